package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, writing area on API_DOMAIN (QuestionActivity, QuestionSelectTargetActivity,
 * QuestionBaseActivity): new questions, AMAs and questions to an AMA, their edits and answer edits,
 * the tags offered for a text, the AMA tags, the first-post checks. Posts are kept in Content as
 * maps: qid/amaId, userno, nickname, contents, nicknameBlindYn, point, tagIds, attachType,
 * attachDataList (AttachDataDto fields), rdate, udate, regYmdt, solvedYn; an AMA adds completeDate
 * and infiniteYn, a question to an AMA its amaId.
 */
class QuestionApi implements Routes.Area {

	/** Tag id of a post with no tag (QuestionSelectTargetActivity's "etc"). */
	static final long NO_TAG = -2;
	/** A bounty the member's points do not cover, or a post edited by someone else. */
	static final int REFUSED = 400;
	/** A post that is no longer there. */
	static final int GONE = 404;

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/question/insert", this::insertQuestion);
		routes.on(Hosts.API, "/ama/insert", this::insertAma);
		routes.on(Hosts.API, "/question/update", r -> update(r, store.content.questions, "qid"));
		routes.on(Hosts.API, "/ama/update", r -> update(r, store.content.amas, "amaId"));
		routes.on(Hosts.API, "/answer/update", r -> update(r, store.content.answers, "aid"));
		routes.on(Hosts.API, "/tag/suggest", this::suggest);
		routes.on(Hosts.API, "/member/ama/tag/list", r -> Json.ok(tagList(store, store.member(r).tagIds)));
		routes.on(Hosts.API, "/isOfficial", r -> Json.ok(store.member(r).official));
		routes.on(Hosts.API, "/beginner", r -> Json.ok(!wrote(store.member(r), store.content.questions)));
		routes.on(Hosts.API, "/first/ama", r -> Json.ok(!wrote(store.member(r), store.content.amas)));
	}

	private boolean wrote(Store.Member member, Map<Long, Map<String, Object>> posts) {
		for (Map<String, Object> post : posts.values()) {
			if (number(post.get("userno")) == member.userno) {
				return true;
			}
		}
		return false;
	}

	/** A question, or a question to an AMA (amaId, no tags, no bounty); answers the new qid. */
	private Object insertQuestion(Request r) {
		Store.Member member = writer(r);
		Map<String, Object> question = post(r, member, "qid");
		long amaId = r.param("amaId") == null ? 0 : Long.parseLong(r.param("amaId"));
		if (amaId != 0) {
			if (!store.content.amas.containsKey(amaId)) {
				throw new ApiError(GONE, "This AMA has been deleted.");
			}
			question.put("amaId", amaId);
			question.put("amaQuestion", true);
		} else {
			long point = r.param("point") == null ? 0 : Long.parseLong(r.param("point"));
			if (point < 0 || point > PointApi.current(store, member)) {
				throw new ApiError(REFUSED, "You do not have enough points.");
			}
			question.put("point", point);
		}
		question.put("solvedYn", "N");
		store.content.questions.put(number(question.get("qid")), question);
		return Json.ok(question.get("qid"));
	}

	private Object insertAma(Request r) {
		Store.Member member = writer(r);
		if (!member.official && !member.amaWritable) {
			throw new ApiError(REFUSED, "You cannot start an AMA.");
		}
		Map<String, Object> ama = post(r, member, "amaId");
		ama.put("infiniteYn", r.param("infiniteYn"));
		ama.put("completeDate", r.param("completeDate") == null ? 0L : Long.parseLong(r.param("completeDate")));
		store.content.amas.put(number(ama.get("amaId")), ama);
		return Json.ok(ama.get("amaId"));
	}

	/** Text and attachments of the writer's own post; an AMA also takes its end. */
	private Object update(Request r, Map<Long, Map<String, Object>> posts, String idName) {
		Store.Member member = writer(r);
		Map<String, Object> post = posts.get(Long.parseLong(r.param(idName)));
		if (post == null) {
			throw new ApiError(GONE, "This post has been deleted.");
		}
		if (number(post.get("userno")) != member.userno) {
			throw new ApiError(REFUSED, "You can only edit your own posts.");
		}
		post.put("contents", r.param("contents"));
		post.put("attachType", r.param("attachType"));
		post.put("attachDataList", attachments(store, r));
		post.put("udate", store.now());
		post.put("uudate", store.now());
		if (r.param("infiniteYn") != null) {
			post.put("infiniteYn", r.param("infiniteYn"));
		}
		if (r.param("completeDate") != null) {
			post.put("completeDate", Long.parseLong(r.param("completeDate")));
		}
		return Json.ok(null);
	}

	/** The writing member: penalties (310/311) refuse. */
	private Store.Member writer(Request r) {
		Store.Member member = store.member(r);
		store.checkWritable(member);
		return member;
	}

	/** The fields every post shares, from the request. */
	private Map<String, Object> post(Request r, Store.Member member, String idName) {
		long now = store.now();
		Map<String, Object> post = Json.map(idName, store.content.nextId(), "userno", member.userno, "nickname", member.nickname,
				"contents", r.param("contents"), "nicknameBlindYn", "Y".equals(r.param("nicknameBlindYn")) ? "Y" : "N",
				"attachType", r.param("attachType"), "attachDataList", attachments(store, r),
				"rdate", now, "udate", now, "uudate", 0L, "regYmdt", now);
		List<Long> tagIds = new ArrayList<>();
		for (String id : r.param("tagIds") == null ? new String[0] : r.param("tagIds").split(",")) {
			if (!id.isEmpty() && Long.parseLong(id) != NO_TAG && store.tags.containsKey(Long.parseLong(id))) {
				tagIds.add(Long.parseLong(id));
			}
		}
		post.put("tagIds", tagIds);
		return post;
	}

	/**
	 * The attachments a post or an answer sends (QuestionApi.saveQuestion, PostDetailActivity):
	 * images and videos by the oid and hash the upload server gave (sizes paired by position),
	 * a sticker id, or a place.
	 */
	static List<Map<String, Object>> attachments(Store store, Request r) {
		List<Map<String, Object>> list = new ArrayList<>();
		String type = r.param("attachType");
		if ("IMG".equals(type) || "MOVIE".equals(type)) {
			List<String> oids = r.params("obsOid");
			for (int i = 0; i < oids.size(); i++) {
				Store.Upload upload = store.uploads.get(oids.get(i));
				if (upload == null || !upload.hash.equals(r.params("obsHash").get(i))) {
					throw new ApiError(REFUSED, "The attached file was not uploaded.");
				}
				boolean sized = r.params("imageWidth").size() == oids.size();
				list.add(Json.map("no", i + 1, "attachType", type, "obsOid", upload.oid, "obsHash", upload.hash,
						"imageWidth", sized ? Integer.parseInt(r.params("imageWidth").get(i)) : 0,
						"imageHeight", sized ? Integer.parseInt(r.params("imageHeight").get(i)) : 0,
						"url", UploadApi.url(upload.sid, upload.oid)));
			}
		} else if ("STICKER".equals(type)) {
			list.add(Json.map("no", 1, "attachType", type, "stickerId", r.param("stickerId")));
		} else if ("MAP".equals(type)) {
			list.add(Json.map("no", 1, "attachType", type, "mapTitle", r.param("mapTitle"), "mapAddress", r.param("mapAddress"),
					"mapLat", Double.parseDouble(r.param("mapLat")), "mapLng", Double.parseDouble(r.param("mapLng"))));
		}
		return list;
	}

	/** Tags whose name the text holds, then the member's own tags, then the most followed; ten at most. */
	private Object suggest(Request r) {
		Store.Member member = store.member(r);
		String text = r.param("contents") == null ? "" : r.param("contents").toLowerCase();
		List<Long> ids = new ArrayList<>();
		for (Store.Tag tag : store.tags.values()) {
			if (text.contains(tag.name.toLowerCase())) {
				ids.add(tag.id);
			}
		}
		List<Store.Tag> popular = new ArrayList<>(store.tags.values());
		popular.sort((a, b) -> store.subscribers(b) - store.subscribers(a));
		List<Long> more = new ArrayList<>(member.tagIds);
		for (Store.Tag tag : popular) {
			more.add(tag.id);
		}
		for (Long id : more) {
			if (!ids.contains(id) && ids.size() < 10) {
				ids.add(id);
			}
		}
		return Json.ok(tagList(store, ids));
	}

	/** Tags as the app's TagDto reads them. */
	static List<Map<String, Object>> tagList(Store store, List<Long> ids) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Long id : ids) {
			Store.Tag tag = store.tags.get(id);
			if (tag != null) {
				list.add(Json.map("tagId", tag.id, "tagName", tag.name, "subscriptionCnt", store.subscribers(tag)));
			}
		}
		return list;
	}

	static long number(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
	}
}
