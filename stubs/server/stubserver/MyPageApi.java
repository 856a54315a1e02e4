package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, my page and profile area on API_DOMAIN (MyPageFragment, MyPageSubListCommonActivity,
 * SimpleProfilePopupManager): a member's page (profile, follow counts, tag levels, and the first
 * AMAs, questions, answered questions, subscribed questions and notes, with whether more exist), the
 * sub-lists paged by timeid (or startKey for notes), the tag levels and the short profile. Without
 * targetUserno the caller's own page; drafts (notes with openYn N) only there.
 */
class MyPageApi implements Routes.Area {

	/** Items per section on the page itself. */
	static final int PREVIEW = 3;

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/mypage", this::page);
		routes.on(Hosts.API, "/mypage/question", r -> Json.ok(section(posts(target(r), "question"), r)));
		routes.on(Hosts.API, "/mypage/answer", r -> Json.ok(answers(target(r), r)));
		routes.on(Hosts.API, "/mypage/subscribedquestion", r -> Json.ok(subscribed(target(r), r)));
		routes.on(Hosts.API, "/mypage/note/list", this::notes);
		routes.on(Hosts.API, "/profile/taglevel", r -> {
			List<Map<String, Object>> levels = levels(target(r));
			return Json.ok(Cards.slice(levels, Cards.start(r, "start"), Integer.parseInt(r.param("count"))).get("list"));
		});
		routes.on(Hosts.API, "/simpleProfile", this::simpleProfile);
	}

	/** targetUserno, else the caller. */
	private int target(Request r) {
		int userno = r.param("targetUserno") != null ? Integer.parseInt(r.param("targetUserno")) : store.member(r).userno;
		if (!store.members.containsKey(userno)) {
			throw new ApiError(404, "This member has left.");
		}
		return userno;
	}

	private List<Cards.Post> posts(int userno, String kind) {
		List<Cards.Post> posts = new ArrayList<>();
		for (Cards.Post post : Cards.posts(store)) {
			if (post.kind.equals(kind) && post.userno() == userno) {
				posts.add(post);
			}
		}
		return posts;
	}

	/** One page (timeid, count) of posts as MyPageUserCommonContentDto. */
	private Map<String, Object> section(List<Cards.Post> posts, Request r) {
		long timeid = r.param("timeid") == null ? 0 : Long.parseLong(r.param("timeid"));
		return section(posts, timeid, Integer.parseInt(r.param("count")), Cards.reader(store, r));
	}

	private Map<String, Object> section(List<Cards.Post> posts, long timeid, int count, int viewer) {
		List<Cards.Post> page = Cards.page(posts, timeid, count);
		boolean next = page.size() > count;
		List<Cards.Post> shown = next ? page.subList(0, count) : page;
		int unsolved = 0;
		for (Cards.Post post : posts) {
			unsolved += "Y".equals(post.item.get("solvedYn")) ? 0 : 1;
		}
		List<Map<String, Object>> cards = Cards.cards(store, shown, viewer);
		return Json.map("questionList", cards, "cardList", cards, "amaCardList", cards, "next", next,
				"startTimeid", shown.isEmpty() ? 0 : shown.get(0).seq(), "endTimeid", shown.isEmpty() ? 0 : shown.get(shown.size() - 1).seq(),
				"questionCnt", posts.size(), "unsolvedQuestionCnt", unsolved, "totalCnt", posts.size(), "totalCount", posts.size());
	}

	/** The questions the member answered, by the time of the member's latest answer. */
	private List<Cards.Post> answered(int userno) {
		List<Cards.Post> posts = new ArrayList<>();
		List<Long> seen = new ArrayList<>();
		List<Map<String, Object>> answers = Cards.answersBy(store, userno);
		for (int i = answers.size() - 1; i >= 0; i--) {
			long qid = Cards.number(answers.get(i), "qid");
			Map<String, Object> question = store.content.questions.get(qid);
			if (question != null && !seen.contains(qid)) {
				seen.add(qid);
				posts.add(new Cards.Post("question", qid, question, Cards.seq(answers.get(i), Cards.number(answers.get(i), "aid"))));
			}
		}
		return posts;
	}

	private Map<String, Object> answers(int userno, Request r) {
		Map<String, Object> section = section(answered(userno), r);
		section.putAll(Json.map("answerCnt", Cards.answersBy(store, userno).size(), "selectedAnswerCnt", selected(userno)));
		return section;
	}

	private int selected(int userno) {
		int selected = 0;
		for (Map<String, Object> answer : Cards.answersBy(store, userno)) {
			selected += Cards.selected(answer) ? 1 : 0;
		}
		return selected;
	}

	private List<Cards.Post> subscribedPosts(int userno) {
		List<Cards.Post> posts = new ArrayList<>();
		for (Cards.Post post : Cards.questions(store)) {
			if (store.content.subscribed("question", userno).contains(post.id)) {
				posts.add(post);
			}
		}
		return posts;
	}

	private Map<String, Object> subscribed(int userno, Request r) {
		return section(subscribedPosts(userno), r);
	}

	/** The member's notes, published (openYn Y) or drafts (N, own notes only). */
	private List<Map<String, Object>> noteCards(int userno, boolean open, int viewer) {
		List<Map<String, Object>> cards = new ArrayList<>();
		store.content.notes.forEach((id, note) -> {
			if (Cards.number(note, "userno") == userno && open != "N".equals(note.get("openYn")) && (open || userno == viewer)) {
				cards.add(0, Cards.card(store, new Cards.Post("note", id, note), viewer));
			}
		});
		return cards;
	}

	private Object notes(Request r) {
		int userno = target(r);
		int start = Cards.start(r, "startKey");
		int count = Integer.parseInt(r.param("count"));
		Map<String, Object> page = Cards.slice(noteCards(userno, !"N".equals(r.param("openYn")), Cards.reader(store, r)), start, count);
		page.put("nextStartKey", (boolean) page.get("next") ? start + count : 0);
		return Json.ok(page);
	}

	/** The member's tags (followed or answered in) as MyPageTagLevelListDto, highest level first. */
	private List<Map<String, Object>> levels(int userno) {
		Map<Long, Integer> answers = Cards.answersByTag(store, userno);
		List<Long> tagIds = new ArrayList<>(store.members.get(userno).tagIds);
		for (Long tagId : answers.keySet()) {
			if (!tagIds.contains(tagId)) {
				tagIds.add(tagId);
			}
		}
		List<Map<String, Object>> levels = new ArrayList<>();
		for (Long tagId : tagIds) {
			Store.Tag tag = store.tags.get(tagId);
			int count = answers.getOrDefault(tagId, 0);
			int rank = 1;
			for (Store.Member other : store.members.values()) {
				rank += Cards.answersByTag(store, other.userno).getOrDefault(tagId, 0) > count ? 1 : 0;
			}
			levels.add(Json.map("tagId", tagId, "tagName", tag == null ? null : tag.name, "level", Cards.level(count), "rank", rank,
					"selectedAnswerCnt", count, "multiplier", 1));
		}
		levels.sort(Comparator.comparingInt((Map<String, Object> l) -> -(int) l.get("level")));
		return levels;
	}

	@SuppressWarnings("unchecked")
	private Object page(Request r) {
		int viewer = Cards.reader(store, r);
		int userno = target(r);
		Store.Member member = store.members.get(userno);
		Map<String, Object> profile = store.content.profile(store, userno, viewer);
		List<Map<String, Object>> levels = levels(userno);
		List<Map<String, Object>> maxLevel = new ArrayList<>();
		for (Map<String, Object> level : levels) {
			if ((int) level.get("level") == Cards.MAX_LEVEL) {
				maxLevel.add(level);
			}
		}
		List<Map<String, Object>> notes = noteCards(userno, true, viewer);
		Map<String, Object> page = Json.map("nickname", member.nickname, "introduction", member.introduction, "profileUrl", member.profileUrl,
				"point", userno == viewer ? PointApi.current(store, member) : 0, "official", member.official,
				"selectedAnswerCnt", selected(userno), "answerCnt", Cards.answersBy(store, userno).size(),
				"questionCnt", posts(userno, "question").size(), "subscriptionCnt", subscribedPosts(userno).size(),
				"followingCnt", profile.get("followingCnt"), "followerCnt", profile.get("followerCnt"),
				"followable", profile.get("followable"), "following", profile.get("following"),
				"profileShareUrl", "lineq://profile?user=" + MessageApi.base62(userno), "amaExpert", member.amaWritable,
				"amaWritable", member.official || member.amaWritable, "noteWritable", member.noteWritable,
				"userTagLevel", Json.map("tagLevelList", levels.subList(0, Math.min(PREVIEW, levels.size())), "next", levels.size() > PREVIEW,
						"totalCount", levels.size(), "returnCount", Math.min(PREVIEW, levels.size())),
				"tagLevelCount", levels.size(), "maxLevelTagList", maxLevel,
				"userAma", section(posts(userno, "ama"), 0, PREVIEW, viewer),
				"userQuestion", section(posts(userno, "question"), 0, PREVIEW, viewer),
				"userAnswerdQuestion", section(answered(userno), 0, PREVIEW, viewer),
				"userSubscription", section(subscribedPosts(userno), 0, PREVIEW, viewer),
				"userNote", Cards.slice(notes, 0, PREVIEW));
		((Map<String, Object>) page.get("userNote")).put("nextStartKey", notes.size() > PREVIEW ? PREVIEW : 0);
		return Json.ok(page);
	}

	private Object simpleProfile(Request r) {
		int viewer = Cards.reader(store, r);
		int userno = target(r);
		Store.Member member = store.members.get(userno);
		List<Map<String, Object>> tags = new ArrayList<>();
		for (Map<String, Object> level : levels(userno)) {
			tags.add(Json.map("tagId", level.get("tagId"), "tagName", level.get("tagName"), "answerCnt", level.get("selectedAnswerCnt")));
		}
		return Json.ok(Json.map("userno", String.valueOf(userno), "nickname", member.nickname, "profileUrl", member.profileUrl,
				"introduction", member.introduction, "official", member.official, "amaExpert", member.amaWritable, "mine", userno == viewer,
				"selectedAnswerCnt", selected(userno), "tagList", tags));
	}
}
