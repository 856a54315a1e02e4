package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, tag lounge area on API_DOMAIN (LoungeFragment, and every screen that follows a
 * tag through CommonApi): the lounge rows, newest questions, AMAs and notes first, then the
 * member's followed tags and then the recommended tags not followed, each with its three latest
 * questions; following and unfollowing a tag (Store.Member.tagIds); whether the member was active
 * in a tag (asked or answered there).
 */
class LoungeApi implements Routes.Area {

	/** Following a tag already followed. */
	static final int ALREADY_FOLLOWING = 303;
	/** Unfollowing a tag not followed. */
	static final int NOT_FOLLOWING = 407;
	/** Posts shown under a lounge row. */
	static final int LATEST = 3;

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/tag/home", this::home);
		routes.on(Hosts.API, "/tag/subscribe", r -> subscribe(r, true));
		routes.on(Hosts.API, "/tag/subscribe/cancel", r -> subscribe(r, false));
		routes.on(Hosts.API, "/tag/checkActivity", r -> {
			Store.Member member = store.member(r);
			boolean active = Cards.answersByTag(store, member.userno).containsKey(Long.valueOf(r.param("tagId")));
			for (Cards.Post question : Cards.questions(store)) {
				active |= question.userno() == member.userno && question.tagIds().contains(Long.valueOf(r.param("tagId")));
			}
			return Json.ok(Json.map("active", active, "msg", active ? "You have posted in this tag." : null));
		});
	}

	private Object subscribe(Request r, boolean on) {
		Store.Member member = store.member(r);
		Store.Tag tag = store.tags.get(Long.valueOf(r.param("tagId")));
		if (tag == null) {
			throw new ApiError(404, "This tag does not exist.");
		}
		if (on == member.tagIds.contains(tag.id)) {
			throw on ? new ApiError(ALREADY_FOLLOWING, "You already follow this tag.") : new ApiError(NOT_FOLLOWING, "You do not follow this tag.");
		}
		if (on) {
			member.tagIds.add(tag.id);
		} else {
			member.tagIds.remove(tag.id);
		}
		return Json.ok(store.subscribers(tag));
	}

	private Map<String, Object> row(String type, long tagId, List<Map<String, Object>> cards) {
		return Json.map("tagHomeCardType", type, "tagId", tagId, "cardList", cards);
	}

	/** A post as LoungeQuestionDto. */
	private Map<String, Object> item(Cards.Post post) {
		Map<String, Object> writer = Cards.writer(store, post.item, 0);
		Map<String, Object> item = Json.map("contents", post.item.get("contents"), "attachType", post.item.get("attachType"),
				"attachList", post.item.get("attachDataList"), "nicknameBlindYn", post.item.get("nicknameBlindYn"),
				"unregistered", writer.get("unregistered"), "profileUrl", writer.get("profileUrl"));
		item.put(post.kind.equals("ama") ? "amaId" : "qid", post.id);
		if (post.kind.equals("note")) {
			item.put("note", Cards.card(store, post, 0).get("note"));
		}
		return item;
	}

	private List<Map<String, Object>> latest(String kind, Long tagId) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (Cards.Post post : Cards.posts(store)) {
			if (post.kind.equals(kind) && (tagId == null || post.tagIds().contains(tagId)) && items.size() < LATEST) {
				items.add(item(post));
			}
		}
		return items;
	}

	private int count(String kind, Long tagId, boolean open) {
		int count = 0;
		for (Cards.Post post : Cards.posts(store)) {
			boolean completed = Boolean.TRUE.equals(post.item.get("completed"))
					|| !"Y".equals(post.item.get("infiniteYn")) && Cards.number(post.item, "completeDate") > 0 && Cards.number(post.item, "completeDate") < store.now();
			count += post.kind.equals(kind) && (tagId == null || post.tagIds().contains(tagId)) && !(open && completed) ? 1 : 0;
		}
		return count;
	}

	private Object home(Request r) {
		int viewer = Cards.reader(store, r);
		List<Long> followed = viewer == 0 ? List.of() : store.members.get(viewer).tagIds;
		List<Map<String, Object>> rows = new ArrayList<>();
		Map<String, Object> recent = row("RECENT_QUESTION", -1, latest("question", null));
		recent.put("questionCnt", count("question", null, false));
		rows.add(recent);
		Map<String, Object> amas = row("RECENT_AMA", 0, latest("ama", null));
		amas.putAll(Json.map("amaCnt", count("ama", null, false), "notCompletedAmaCnt", count("ama", null, true)));
		rows.add(amas);
		Map<String, Object> notes = row("RECENT_NOTE", -2, latest("note", null));
		notes.put("noteCnt", count("note", null, false));
		rows.add(notes);
		List<Store.Tag> tags = new ArrayList<>();
		for (Long tagId : followed) {
			tags.add(store.tags.get(tagId));
		}
		for (Store.Tag tag : store.tags.values()) {
			if (tag.recommend && !followed.contains(tag.id)) {
				tags.add(tag);
			}
		}
		for (Store.Tag tag : tags) {
			Map<String, Object> row = row(null, tag.id, latest("question", tag.id));
			row.putAll(Json.map("tagName", tag.name, "questionCnt", count("question", tag.id, false),
					"subscriptionCnt", store.subscribers(tag), "subscribedByMe", followed.contains(tag.id)));
			rows.add(row);
		}
		int start = Cards.start(r, "start");
		return Json.ok(Cards.slice(rows, start, Integer.parseInt(r.param("count"))).get("list"));
	}
}
