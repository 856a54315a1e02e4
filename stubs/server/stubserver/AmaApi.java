package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, AMA area on API_DOMAIN (AmaDetailActivity, AmaListActivity, RecentAmaListActivity):
 * an AMA card and its questions with the owner's answers, complete, delete, subscribe, the recent
 * AMAs and a member's AMAs. AMAs, their questions (questions with amaId) and answers are in
 * Store.content, posted through /ama/insert, /question/insert and /answer/insert.
 */
class AmaApi implements Routes.Area {

	private Store store;
	private Content content;

	@Override
	public void register(Routes routes, Store store) {
		// Every handler uses these two fields, so they stay null until register has run.
		this.store = store;
		this.content = store.content;
		// An unknown amaId gives ok with null data here, not the 404 that the other AMA routes
		// throw.
		routes.on(Hosts.API, "/ama", r -> Json.ok(content.amas.containsKey(id(r)) ? card(content.amas.get(id(r)), Content.viewer(store, r)) : null));
		routes.on(Hosts.API, "/ama/question", this::questions);
		routes.on(Hosts.API, "/ama/complete", r -> {
			owned(r).put("completed", true);
			return Json.ok(null);
		});
		routes.on(Hosts.API, "/ama/delete", r -> {
			// Only the AMA map is removed; its questions and answers stay in content and still
			// carry its amaId.
			content.amas.remove(number(owned(r), "amaId"));
			return Json.ok(null);
		});
		routes.on(Hosts.API, "/ama/subscribe", r -> subscribe(r, true));
		routes.on(Hosts.API, "/ama/subscribe/cancel", r -> subscribe(r, false));
		routes.on(Hosts.API, "/ama/recent", r -> list(r, 0));
		routes.on(Hosts.API, "/mypage/ama", r -> list(r, r.param("targetUserno") != null
				? Integer.parseInt(r.param("targetUserno")) : store.member(r).userno));
	}

	private static long id(Request r) {
		return Long.parseLong(r.param("amaId"));
	}

	/**
	 * Narrows the stored number to int so it can be compared with Member.userno and viewer ids.
	 */
	private static int userno(Map<String, Object> item) {
		return (int) QuestionApi.number(item.get("userno"));
	}

	private static long number(Map<String, Object> item, String key) {
		return QuestionApi.number(item.get(key));
	}

	/** The caller's own AMA, for its owner's actions. */
	private Map<String, Object> owned(Request r) {
		Store.Member member = store.member(r);
		Map<String, Object> ama = content.amas.get(id(r));
		if (ama == null || userno(ama) != member.userno) {
			throw new ApiError(404, "This AMA has been deleted.");
		}
		return ama;
	}

	/**
	 * Each match is inserted at index 0, so the result is the reverse of content.questions'
	 * iteration order, which questions() treats as newest first.
	 */
	private List<Map<String, Object>> questionsOf(long amaId) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> question : content.questions.values()) {
			if (number(question, "amaId") == amaId) {
				found.add(0, question);
			}
		}
		return found;
	}

	/** When the post was last edited, or 0. */
	private static long edited(Map<String, Object> post) {
		// Example: regYmdt 100 and uudate 100 give 0, while uudate 150 gives 150.
		return number(post, "uudate") > number(post, "regYmdt") ? number(post, "uudate") : 0;
	}

	/** The AMA owner's answer to a question, or null. */
	private Map<String, Object> ownerAnswer(Map<String, Object> question, int owner) {
		for (Map<String, Object> answer : content.answers.values()) {
			// The first matching answer in map order wins if the owner answered more than once.
			if (number(answer, "qid") == number(question, "qid") && userno(answer) == owner) {
				return answer;
			}
		}
		return null;
	}

	/** The list card (Cards), with what the detail adds: who may complete it and its link. */
	private Map<String, Object> card(Map<String, Object> ama, int viewer) {
		long amaId = number(ama, "amaId");
		Map<String, Object> card = Cards.card(store, new Cards.Post("ama", amaId, ama), viewer);
		// completed comes from the card Cards built, so a completed AMA is never completable, even
		// for its owner.
		card.put("completable", userno(ama) == viewer && !Boolean.TRUE.equals(card.get("completed")));
		card.put("shareUrl", "lineq://ama?amaId=" + amaId);
		return card;
	}

	private Map<String, Object> questionCard(Map<String, Object> question, int owner, int viewer) {
		long qid = number(question, "qid");
		int answers = 0;
		for (Map<String, Object> answer : content.answers.values()) {
			// Counts every answer to the question, the owner's included.
			answers += number(answer, "qid") == qid ? 1 : 0;
		}
		Map<String, Object> card = Json.map("cardType", "QUESTION", "qid", qid, "amaId", number(question, "amaId"),
				"profile", Cards.writer(store, question, viewer), "contents", question.get("contents"),
				"attachType", question.get("attachType"), "attachDataList", question.get("attachDataList"),
				"rdate", number(question, "regYmdt"), "uudate", edited(question), "mine", userno(question) == viewer,
				"answerCnt", answers, "subscriptionCnt", content.subscribers("question", qid),
				"subscribedByMe", content.subscribed("question", viewer).contains(qid), "timeid", String.valueOf(qid));
		Map<String, Object> answer = ownerAnswer(question, owner);
		if (answer != null) {
			card.putAll(Json.map("answeredByAma", true, "aid", number(answer, "aid"), "answerContents", answer.get("contents"),
					"answerRdate", number(answer, "regYmdt"), "answerProfile", content.profile(store, owner, viewer)));
		}
		return card;
	}

	/** One page, newest first, of an AMA's questions (or of those its owner answered). */
	private Object questions(Request r) {
		Map<String, Object> ama = content.amas.get(id(r));
		if (ama == null) {
			throw new ApiError(404, "This AMA has been deleted.");
		}
		int viewer = Content.viewer(store, r);
		int owner = userno(ama);
		long timeid = r.param("timeid") == null ? 0 : Long.parseLong(r.param("timeid"));
		int count = Integer.parseInt(r.param("count"));
		boolean answeredOnly = Boolean.parseBoolean(r.param("answeredByAmaUser"));
		List<Map<String, Object>> page = new ArrayList<>();
		int answered = 0;
		boolean next = false;
		for (Map<String, Object> question : questionsOf(id(r))) {
			boolean hasAnswer = ownerAnswer(question, owner) != null;
			answered += hasAnswer ? 1 : 0;
			// answered counts all owner-answered questions, whatever timeid or answeredOnly are.
			// Example with count 2 and qids 9, 7 and 5 all passing: 9 and 7 fill the page, then 5
			// finds it full and sets next. With timeid 7, only 5 is taken.
			if ((hasAnswer || !answeredOnly) && (timeid <= 0 || number(question, "qid") < timeid)) {
				next |= page.size() == count;
				if (page.size() < count) {
					page.add(questionCard(question, owner, viewer));
				}
			}
		}
		// totalCount counts every question of the AMA and ignores both filters. endTimeid is the
		// last card's qid, to be sent back as the next timeid.
		return Json.ok(Json.map("questionList", page, "totalCount", questionsOf(id(r)).size(), "returnCount", page.size(),
				"next", next, "endTimeid", page.isEmpty() ? 0 : page.get(page.size() - 1).get("qid"),
				"amaAnsweredQuestionCnt", answered));
	}

	private Object subscribe(Request r, boolean on) {
		Store.Member member = store.member(r);
		Map<String, Object> ama = content.amas.get(id(r));
		if (ama == null) {
			throw new ApiError(404, "This AMA has been deleted.");
		}
		// The owner is refused for cancel as well as for subscribe.
		if (userno(ama) == member.userno) {
			throw new ApiError(400, "You cannot subscribe to your own AMA.");
		}
		if (on) {
			content.subscribed("ama", member.userno).add(id(r));
		} else {
			content.subscribed("ama", member.userno).remove(id(r));
		}
		int count = content.subscribers("ama", id(r));
		// Subscribing answers with a map, while cancelling answers with the bare subscriber count.
		return Json.ok(on ? Json.map("subscriptionCnt", count, "followable", true,
				"following", content.following(member.userno).contains(userno(ama))) : count);
	}

	/** One page, newest first, of all AMAs (userno 0) or of one member's AMAs. */
	private Object list(Request r, int userno) {
		int viewer = Content.viewer(store, r);
		long timeid = r.param("timeid") == null ? 0 : Long.parseLong(r.param("timeid"));
		int count = Integer.parseInt(r.param("count"));
		List<Map<String, Object>> page = new ArrayList<>();
		int total = 0;
		List<Map<String, Object>> amas = new ArrayList<>(content.amas.values());
		// Walks the AMAs from the end of the map's order. It takes up to count + 1 cards, and the
		// extra card only signals that there is a next page.
		for (int i = amas.size() - 1; i >= 0; i--) {
			Map<String, Object> ama = amas.get(i);
			if (userno == 0 || userno(ama) == userno) {
				// total counts every AMA of the owner (or all AMAs), before timeid is applied.
				total++;
				if ((timeid <= 0 || number(ama, "amaId") < timeid) && page.size() <= count) {
					page.add(card(ama, viewer));
				}
			}
		}
		boolean next = page.size() > count;
		if (next) {
			// Example with count 2: cards are added while the page holds 0, 1 and 2, so 3 are
			// taken; next is true and the third, at index 2, is dropped.
			page.remove(count);
		}
		Map<String, Object> answer = Json.map("amaCardList", page, "totalCount", total, "returnCount", page.size(), "next", next,
				"endTimeid", page.isEmpty() ? 0 : page.get(page.size() - 1).get("amaId"));
		// Follow data is added only for one member's list, since userno 0 means all AMAs.
		if (userno != 0) {
			Map<String, Object> profile = content.profile(store, userno, viewer);
			answer.putAll(Json.map("followable", profile.get("followable"), "following", profile.get("following"),
					"followerCount", profile.get("followerCnt")));
		}
		return Json.ok(answer);
	}
}
