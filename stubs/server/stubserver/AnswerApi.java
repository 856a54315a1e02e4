package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, question detail area on API_DOMAIN (PostDetailActivity, AnswerDetailActivity,
 * AnswerGoodUserListActivity, PhotoViewerActivity): a question with its answers, answering, likes
 * and who gave them, choosing the best answer, subscribing, sharing, deleting, the anonymous-answer
 * check and the answer images. Answers are kept in Content as maps: aid, qid, userno, nickname,
 * contents, nicknameBlindYn, attachType, attachDataList, rdate, regYmdt, selectedYn and goodUsers
 * (the usernos that liked it).
 */
class AnswerApi implements Routes.Area {

	/** Answers sent per page of a question, newest page first. */
	static final int PAGE = 20;
	/** Not allowed: someone else's post, one's own answer liked, a solved question chosen again. */
	static final int REFUSED = 400;
	static final int GONE = 404;
	/** The question's writer blocked the member from answering anonymously. */
	static final int BLOCKED = 320;
	/** Likers shown with an answer (PostDetailHeaderManager shows six). */
	static final int GOOD_USERS_SHOWN = 6;

	private Store store;
	private Content content;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		this.content = store.content;
		routes.on(Hosts.API, "/question", r -> detail(r, Long.MAX_VALUE));
		routes.on(Hosts.API, "/question/more", r -> detail(r, Long.parseLong(r.param("aid"))));
		routes.on(Hosts.API, "/answer/insert", this::insert);
		routes.on(Hosts.API, "/answer", this::answerDetail);
		routes.on(Hosts.API, "/answer/good", r -> good(r, true));
		routes.on(Hosts.API, "/answer/good/cancel", r -> good(r, false));
		routes.on(Hosts.API, "/answer/good/list", this::goodList);
		routes.on(Hosts.API, "/answer/select", this::select);
		routes.on(Hosts.API, "/answer/delete", this::deleteAnswer);
		routes.on(Hosts.API, "/question/delete", this::deleteQuestion);
		routes.on(Hosts.API, "/answer/check/block", this::checkBlock);
		routes.on(Hosts.API, "/question/subscribe", r -> subscribe(r, true));
		routes.on(Hosts.API, "/question/subscribe/cancel", r -> subscribe(r, false));
		routes.on(Hosts.API, "/question/share/url", r -> Json.ok(Json.map("url", shareUrl(question(r)))));
		routes.on(Hosts.API, "/viewer/answer/image/list", this::answerImages);
		routes.on(Hosts.API, "/viewer/tag/image/list", this::tagImages);
	}

	static String shareUrl(Map<String, Object> question) {
		return "http://share.example/q/" + question.get("qid");
	}

	private Map<String, Object> question(Request r) {
		Map<String, Object> question = content.questions.get(Long.parseLong(r.param("qid")));
		if (question == null) {
			throw new ApiError(GONE, "This question has been deleted.");
		}
		return question;
	}

	private Map<String, Object> answer(Request r) {
		Map<String, Object> answer = content.answers.get(Long.parseLong(r.param("aid")));
		if (answer == null) {
			throw new ApiError(GONE, "This answer has been deleted.");
		}
		return answer;
	}

	private static long number(Map<String, Object> item, String key) {
		return QuestionApi.number(item.get(key));
	}

	/** The usernos that liked the answer. */
	@SuppressWarnings("unchecked")
	static List<Integer> goodUsers(Map<String, Object> answer) {
		return (List<Integer>) answer.computeIfAbsent("goodUsers", k -> new ArrayList<Integer>());
	}

	/**
	 * The question (a deleted one as an empty text, which the screen shows as deleted), the page of
	 * its answers before aid, oldest first, and the chosen answer apart; without the answers of the
	 * members the viewer blocked, or that the viewer blocked by aid.
	 */
	private Object detail(Request r, long before) {
		int viewer = Cards.reader(store, r);
		long qid = Long.parseLong(r.param("qid"));
		Map<String, Object> question = content.questions.get(qid);
		if (question == null) {
			return Json.ok(Json.map("question", Json.map("qid", qid, "contents", "", "subscribeYn", "N")));
		}
		List<Map<String, Object>> answers = new ArrayList<>();
		Map<String, Object> selected = null;
		Map<String, Object> amaAnswer = null;
		Map<String, Object> ama = content.amas.get(number(question, "amaId"));
		List<Map<String, Object>> blocks = content.blocks.getOrDefault(viewer, List.of());
		for (Map<String, Object> answer : Cards.answers(store, qid)) {
			if (blocks.contains(Json.map("blockedUserno", (int) number(answer, "userno"))) || blocks.contains(Json.map("aid", number(answer, "aid")))) {
				continue;
			}
			if ("Y".equals(answer.get("selectedYn"))) {
				selected = view(answer, question, viewer);
			} else if (ama != null && number(answer, "userno") == number(ama, "userno")) {
				amaAnswer = view(answer, question, viewer);
				amaAnswer.put("answeredByAma", true);
			} else if (number(answer, "aid") < before) {
				answers.add(view(answer, question, viewer));
			}
		}
		boolean hasNext = answers.size() > PAGE;
		return Json.ok(Json.map("question", questionView(question, viewer), "hasNext", hasNext,
				"answerList", answers.subList(Math.max(0, answers.size() - PAGE), answers.size()), "selectedAnswer", selected,
				"amaAnswer", amaAnswer, "amaUserProfile", ama == null ? null : Cards.writer(store, ama, viewer),
				"answerShareUrlPrefix", shareUrl(question) + "?a=", "myProfile", viewer == 0 ? null : content.profile(store, viewer, viewer)));
	}

	/** The question as QuestionDetailDto, seen by viewer. */
	Map<String, Object> questionView(Map<String, Object> question, int viewer) {
		long qid = number(question, "qid");
		boolean mine = number(question, "userno") == viewer;
		boolean answered = false;
		for (Map<String, Object> answer : Cards.answers(store, qid)) {
			answered |= number(answer, "userno") == viewer;
		}
		List<Map<String, Object>> tags = QuestionApi.tagList(store, new Cards.Post("question", qid, question).tagIds());
		Map<String, Object> view = new java.util.LinkedHashMap<>(question);
		view.putAll(Json.map("profile", Cards.writer(store, question, viewer), "tagList", tags, "answerCnt", Cards.answers(store, qid).size(),
				"subscriptionCnt", content.subscribers("question", qid), "subscribedByMe", content.subscribed("question", viewer).contains(qid),
				"subscribeYn", mine ? "N" : "Y", "answeredByMe", answered, "shareUrl", shareUrl(question), "blindYn", "N",
				"updatable", mine, "deletable", mine && Cards.answers(store, qid).isEmpty(),
				"beginnerQuestion", firstQuestion(question)));
		return view;
	}

	/** The writer's first question. */
	private boolean firstQuestion(Map<String, Object> question) {
		for (Map<String, Object> other : content.questions.values()) {
			if (number(other, "userno") == number(question, "userno")) {
				return other == question;
			}
		}
		return false;
	}

	/** An answer as QuestionAnswerDto, seen by viewer. */
	Map<String, Object> view(Map<String, Object> answer, Map<String, Object> question, int viewer) {
		List<Integer> goodUsers = goodUsers(answer);
		boolean mine = number(answer, "userno") == viewer;
		Map<String, Object> writer = Cards.writer(store, answer, viewer);
		Map<String, Object> view = new java.util.LinkedHashMap<>(answer);
		view.remove("goodUsers");
		view.putAll(Json.map("nickname", writer.get("nickname"), "profileUrl", writer.get("profileUrl"), "unregistered", writer.get("unregistered"),
				"mine", mine, "goodCnt", goodUsers.size(), "donateGood", goodUsers.contains(viewer), "deleteYn", "N", "blindYn", "N",
				"questionerAnswer", number(answer, "userno") == number(question, "userno"), "updatable", mine, "deletable", mine && !"Y".equals(answer.get("selectedYn")),
				"shareUrl", shareUrl(question) + "?a=" + answer.get("aid"), "level", 1,
				"answerGoodUserList", goodUserPage(answer, question, viewer, 0, GOOD_USERS_SHOWN)));
		return view;
	}

	/** An answer with text and one kind of attachment; not to a question that is gone. */
	private Object insert(Request r) {
		Store.Member member = store.member(r);
		store.checkWritable(member);
		Map<String, Object> question = question(r);
		if (r.param("contents") == null || r.param("contents").trim().isEmpty()) {
			throw new ApiError(REFUSED, "Please write an answer.");
		}
		long now = store.now();
		Map<String, Object> answer = Json.map("aid", content.nextId(), "qid", question.get("qid"), "userno", member.userno,
				"nickname", member.nickname, "contents", r.param("contents"), "nicknameBlindYn", "Y".equals(r.param("nicknameBlindYn")) ? "Y" : "N",
				"attachType", r.param("attachType"), "attachDataList", QuestionApi.attachments(store, r),
				"rdate", now, "udate", now, "regYmdt", now, "selectedYn", "N", "goodUsers", new ArrayList<Integer>());
		content.answers.put(number(answer, "aid"), answer);
		return Json.ok(view(answer, question, member.userno));
	}

	/** The answer with its question and the question's other liked answers. */
	private Object answerDetail(Request r) {
		int viewer = Cards.reader(store, r);
		Map<String, Object> answer = answer(r);
		Map<String, Object> question = content.questions.get(number(answer, "qid"));
		List<Map<String, Object>> others = new ArrayList<>();
		for (Map<String, Object> other : Cards.answers(store, number(question, "qid"))) {
			if (other != answer && !goodUsers(other).isEmpty()) {
				others.add(view(other, question, viewer));
			}
		}
		String status = "Y".equals(answer.get("selectedYn")) ? "selected" : goodUsers(answer).isEmpty() ? null : "good";
		return Json.ok(Json.map("answerStatus", status, "question", questionView(question, viewer), "answer", view(answer, question, viewer),
				"anotherGoodAnswerList", others, "myProfile", viewer == 0 ? null : content.profile(store, viewer, viewer)));
	}

	/** A like of someone else's answer, once per member; cancel takes it back. */
	private Object good(Request r, boolean give) {
		Store.Member member = store.member(r);
		Map<String, Object> answer = answer(r);
		List<Integer> goodUsers = goodUsers(answer);
		if (number(answer, "userno") == member.userno) {
			throw new ApiError(REFUSED, "You cannot like your own answer.");
		}
		if (give && !goodUsers.contains(member.userno)) {
			goodUsers.add(member.userno);
		} else if (!give) {
			goodUsers.remove(Integer.valueOf(member.userno));
		}
		return Json.ok(null);
	}

	/** Who liked an answer, newest first, a page of display (default 20) from startKey (a position). */
	private Object goodList(Request r) {
		Map<String, Object> answer = answer(r);
		int start = r.param("startKey") == null ? 0 : Integer.parseInt(r.param("startKey"));
		int count = r.param("display") == null ? PAGE : Integer.parseInt(r.param("display"));
		return Json.ok(goodUserPage(answer, content.questions.get(number(answer, "qid")), Cards.reader(store, r), start, count));
	}

	/** A page of the members who liked an answer (QuestionAnswerGoodUserDto), newest first. */
	private Map<String, Object> goodUserPage(Map<String, Object> answer, Map<String, Object> question, int viewer, int start, int count) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Integer userno : goodUsers(answer)) {
			Map<String, Object> profile = content.profile(store, userno, viewer);
			profile.put("questioner", question != null && userno == number(question, "userno"));
			list.add(0, profile);
		}
		int end = Math.min(list.size(), start + count);
		return Json.map("list", list.subList(Math.min(start, end), end), "nextStartKey", end < list.size() ? end : 0,
				"totalCount", list.size());
	}

	/** The asker chooses one answer by someone else; the question is then solved. */
	private Object select(Request r) {
		Store.Member member = store.member(r);
		Map<String, Object> answer = answer(r);
		Map<String, Object> question = content.questions.get(number(answer, "qid"));
		if (question == null || number(question, "userno") != member.userno || number(answer, "userno") == member.userno) {
			throw new ApiError(REFUSED, "Only the asker can choose another member's answer.");
		}
		if ("Y".equals(question.get("solvedYn"))) {
			throw new ApiError(REFUSED, "An answer has already been chosen.");
		}
		answer.put("selectedYn", "Y");
		question.put("solvedYn", "Y");
		return Json.ok(null);
	}

	private Object deleteAnswer(Request r) {
		Store.Member member = store.member(r);
		Map<String, Object> answer = answer(r);
		if (number(answer, "userno") != member.userno || "Y".equals(answer.get("selectedYn"))) {
			throw new ApiError(REFUSED, "This answer cannot be deleted.");
		}
		content.answers.remove(number(answer, "aid"));
		return Json.ok(null);
	}

	/** The asker deletes a question no one has answered yet; its bounty comes back with it. */
	private Object deleteQuestion(Request r) {
		Store.Member member = store.member(r);
		Map<String, Object> question = question(r);
		if (number(question, "userno") != member.userno || !Cards.answers(store, number(question, "qid")).isEmpty()) {
			throw new ApiError(REFUSED, "A question that has answers cannot be deleted.");
		}
		content.questions.remove(number(question, "qid"));
		for (Map<Integer, java.util.Set<Long>> bySubscriber : content.subscriptions.values()) {
			bySubscriber.values().forEach(ids -> ids.remove(number(question, "qid")));
		}
		return Json.ok(null);
	}

	/** Anonymous answering is refused to a member the question's writer blocked. */
	private Object checkBlock(Request r) {
		Store.Member member = store.member(r);
		Map<String, Object> question = question(r);
		for (Map<String, Object> block : content.blocks.getOrDefault((int) number(question, "userno"), List.of())) {
			Object aid = block.get("aid");
			Map<String, Object> blockedAnswer = aid == null ? null : content.answers.get((Long) aid);
			if (Integer.valueOf(member.userno).equals(block.get("blockedUserno"))
					|| blockedAnswer != null && number(blockedAnswer, "userno") == member.userno) {
				throw new ApiError(BLOCKED, "You cannot answer this member's questions anonymously.");
			}
		}
		return Json.ok(null);
	}

	private Object subscribe(Request r, boolean on) {
		Store.Member member = store.member(r);
		Map<String, Object> question = question(r);
		long qid = number(question, "qid");
		if (on && number(question, "userno") == member.userno) {
			throw new ApiError(REFUSED, "You cannot subscribe to your own question.");
		}
		if (on) {
			content.subscribed("question", member.userno).add(qid);
		} else {
			content.subscribed("question", member.userno).remove(qid);
		}
		return Json.ok(content.subscribers("question", qid));
	}

	/** The images of a question's answers, a page of count after timeid (an aid), oldest first. */
	@SuppressWarnings("unchecked")
	private Object answerImages(Request r) {
		Map<String, Object> question = question(r);
		long after = r.param("timeid") == null || r.param("timeid").isEmpty() ? 0 : Long.parseLong(r.param("timeid"));
		int count = Integer.parseInt(r.param("count"));
		List<Map<String, Object>> images = new ArrayList<>();
		boolean next = false;
		for (Map<String, Object> answer : Cards.answers(store, number(question, "qid"))) {
			if (number(answer, "aid") <= after || !"IMG".equals(answer.get("attachType"))) {
				continue;
			}
			if (images.size() >= count) {
				next = true;
				break;
			}
			for (Map<String, Object> image : (List<Map<String, Object>>) answer.get("attachDataList")) {
				Map<String, Object> item = new java.util.LinkedHashMap<>(image);
				item.put("targetId", answer.get("aid"));
				item.put("contents", answer.get("contents"));
				images.add(item);
			}
		}
		String key = images.isEmpty() ? null : String.valueOf(images.get(images.size() - 1).get("targetId"));
		return Json.ok(Json.map("attachDataList", images, "next", next, "nextStartKey", key));
	}

	/** The images of the questions in a tag, newest first, a page of count before timeid (a qid). */
	@SuppressWarnings("unchecked")
	private Object tagImages(Request r) {
		long tagId = Long.parseLong(r.param("tagId"));
		long before = r.param("timeid") == null ? Long.MAX_VALUE : Long.parseLong(r.param("timeid"));
		int count = Integer.parseInt(r.param("count"));
		List<Map<String, Object>> images = new ArrayList<>();
		boolean next = false;
		String key = null;
		for (Cards.Post post : Cards.questions(store)) {
			if (post.id >= before || !post.tagIds().contains(tagId) || !"IMG".equals(post.item.get("attachType"))) {
				continue;
			}
			if (images.size() >= count) {
				next = true;
				break;
			}
			images.addAll((List<Map<String, Object>>) post.item.get("attachDataList"));
			key = String.valueOf(post.id);
		}
		return Json.ok(Json.map("attachDataList", images, "next", next, "nextStartKey", key));
	}
}
