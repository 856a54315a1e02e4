package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the members' posts (Store.content) as the app's list cards (TimelineDto), seen
 * by a viewer (0 for a guest), for the home, ranking, my page and pickup areas; and the members'
 * standing computed from them (answers, tag levels, followers). Questions to an AMA and notes kept
 * as drafts (openYn N) are no cards.
 */
final class Cards {

	/** Tag levels run from 1 (no answer in the tag) to this, one more for each answer. */
	static final int MAX_LEVEL = 5;

	/** A post: its kind (question, ama, note, enquete, as Content.subscriptions names them), id and map. */
	static final class Post {
		final String kind;
		final long id;
		final Map<String, Object> item;
		/** Order and paging key: newest highest, above 100 (the lists send no smaller timeid). */
		final long seq;

		Post(String kind, long id, Map<String, Object> item) {
			this(kind, id, item, Cards.seq(item, id));
		}

		Post(String kind, long id, Map<String, Object> item, long seq) {
			this.kind = kind;
			this.id = id;
			this.item = item;
			this.seq = seq;
		}

		long seq() {
			return seq;
		}

		int userno() {
			return (int) number(item, "userno");
		}

		@SuppressWarnings("unchecked")
		List<Long> tagIds() {
			return item.get("tagIds") == null ? List.of() : (List<Long>) item.get("tagIds");
		}
	}

	private Cards() {
	}

	static long number(Map<String, Object> item, String key) {
		return QuestionApi.number(item.get(key));
	}

	static long seq(Map<String, Object> item, long id) {
		return number(item, "regYmdt") * 1000 + id % 1000;
	}

	/** The caller: 0 for a guest (or no userno), else the member, with the token's errors (226-228, 307). */
	static int reader(Store store, Request r) {
		return r.param("userno") == null || Store.GUEST.equals(r.param("userno")) ? 0 : store.member(r).userno;
	}

	/** Every post that lists show, newest first. */
	static List<Post> posts(Store store) {
		Content content = store.content;
		List<Post> posts = new ArrayList<>();
		content.questions.forEach((id, q) -> {
			if (number(q, "amaId") == 0) {
				posts.add(new Post("question", id, q));
			}
		});
		content.amas.forEach((id, a) -> posts.add(new Post("ama", id, a)));
		content.notes.forEach((id, n) -> {
			if (!"N".equals(n.get("openYn"))) {
				posts.add(new Post("note", id, n));
			}
		});
		content.enquetes.forEach((id, e) -> posts.add(new Post("enquete", id, e)));
		posts.sort(Comparator.comparingLong(Post::seq).reversed());
		return posts;
	}

	static List<Post> questions(Store store) {
		List<Post> questions = new ArrayList<>();
		for (Post post : posts(store)) {
			if (post.kind.equals("question")) {
				questions.add(post);
			}
		}
		return questions;
	}

	static List<Map<String, Object>> answers(Store store, long qid) {
		List<Map<String, Object>> answers = new ArrayList<>();
		for (Map<String, Object> answer : store.content.answers.values()) {
			if (number(answer, "qid") == qid) {
				answers.add(answer);
			}
		}
		return answers;
	}

	/** A question's answers and subscribers: how the rankings and pickups weigh it. */
	static int weight(Store store, Post question) {
		return answers(store, question.id).size() + store.content.subscribers("question", question.id);
	}

	/** The writer's profile; an anonymous writer's nickname is hidden. */
	static Map<String, Object> writer(Store store, Map<String, Object> post, int viewer) {
		Map<String, Object> profile = store.content.profile(store, (int) number(post, "userno"), viewer);
		if ("Y".equals(post.get("nicknameBlindYn"))) {
			profile.put("nicknameBlind", true);
			profile.put("nickname", null);
		}
		return profile;
	}

	/** The post as a list card. */
	static Map<String, Object> card(Store store, Post post, int viewer) {
		Content content = store.content;
		boolean mine = post.userno() == viewer;
		boolean subscribed = content.subscribed(post.kind, viewer).contains(post.id);
		Map<String, Object> card = new LinkedHashMap<>(post.item);
		Map<String, Object> common = Json.map("profile", writer(store, post.item, viewer), "mine", mine,
				"tagList", QuestionApi.tagList(store, post.tagIds()), "subscribedByMe", subscribed,
				"subscriptionCnt", content.subscribers(post.kind, post.id), "timeid", String.valueOf(post.seq()),
				"rdate", number(post.item, "regYmdt"), "displayDate", number(post.item, "regYmdt"));
		card.putAll(common);
		if (post.kind.equals("question")) {
			List<Map<String, Object>> answers = answers(store, post.id);
			boolean answered = false;
			for (Map<String, Object> answer : answers) {
				answered |= number(answer, "userno") == viewer;
			}
			card.putAll(Json.map("cardType", "QUESTION", "qid", post.id, "answerCnt", answers.size(), "answeredByMe", answered,
					"timelineType", mine ? "MY_QUESTION" : subscribed ? "MY_SUBSCRIPTION_QUESTION" : answered ? "MY_ANSWER_QUESTION" : "MY_TAG_QUESTION"));
			if (!answers.isEmpty()) {
				Map<String, Object> last = answers.get(answers.size() - 1);
				card.putAll(Json.map("aid", number(last, "aid"), "answerContents", last.get("contents"), "answerAttachType", last.get("attachType"),
						"answerRdate", number(last, "regYmdt"), "answerProfile", writer(store, last, viewer)));
			}
			return card;
		}
		if (post.kind.equals("ama")) {
			int questions = 0;
			boolean questioned = false;
			for (Map<String, Object> question : content.questions.values()) {
				if (number(question, "amaId") == post.id) {
					questions++;
					questioned |= number(question, "userno") == viewer;
				}
			}
			long end = number(post.item, "completeDate");
			boolean infinite = "Y".equals(post.item.get("infiniteYn"));
			card.putAll(Json.map("cardType", "AMA", "amaId", post.id, "amaProfile", common.get("profile"), "questionCnt", questions,
					"questionedByMe", questioned, "infiniteAma", infinite, "remainAmaTime", Math.max(0, end - store.now()),
					"completed", Boolean.TRUE.equals(post.item.get("completed")) || !infinite && end > 0 && end < store.now(),
					"timelineType", mine ? "MY_AMA" : subscribed ? "MY_FOLLOWING_AMA" : "MY_TAG_AMA"));
			return card;
		}
		if (post.kind.equals("enquete")) {
			return Json.map("timelineType", "ENQUETE", "cardType", "ENQUETE", "timeid", common.get("timeid"), "rdate", common.get("rdate"),
					"mine", mine, "enquete", EnqueteApi.enquete(store, post.item, viewer));
		}
		card.putAll(Json.map("noteId", post.id, "commentCnt", comments(store, "note", post.id)));
		card.put("noteCnt", Json.map("noteId", post.id, "subscriptionCnt", common.get("subscriptionCnt"), "commentCnt", card.get("commentCnt"),
				"viewCnt", number(post.item, "viewCnt")));
		return Json.map("timelineType", "NOTE", "cardType", "NOTE", "timeid", common.get("timeid"), "rdate", common.get("rdate"), "mine", mine,
				"note", card);
	}

	static int comments(Store store, String kind, long id) {
		return CommentApi.of(store, kind, id).size();
	}

	static List<Map<String, Object>> cards(Store store, List<Post> posts, int viewer) {
		List<Map<String, Object>> cards = new ArrayList<>();
		for (Post post : posts) {
			cards.add(card(store, post, viewer));
		}
		return cards;
	}

	/** Posts older than timeid (all when 0), at most count; one more tells that a next page exists. */
	static List<Post> page(List<Post> posts, long timeid, int count) {
		List<Post> page = new ArrayList<>();
		for (Post post : posts) {
			if ((timeid <= 0 || post.seq() < timeid) && page.size() <= count) {
				page.add(post);
			}
		}
		return page;
	}

	/** A paging offset parameter (startKey, start); 0 when absent or not a number (the app may send "null"). */
	static int start(Request r, String name) {
		String value = r.param(name);
		return value == null || !value.matches("\\d+") ? 0 : Integer.parseInt(value);
	}

	/** The first count of list from start, and the start of the next page ("" when none). */
	static <T> Map<String, Object> slice(List<T> list, int start, int count) {
		int end = Math.min(list.size(), start + count);
		return Json.map("list", start >= end ? List.of() : list.subList(start, end), "next", end < list.size(),
				"nextStartKey", end < list.size() ? String.valueOf(end) : "", "totalCount", list.size());
	}

	/** The member's answers, oldest first. */
	static List<Map<String, Object>> answersBy(Store store, int userno) {
		List<Map<String, Object>> answers = new ArrayList<>();
		for (Map<String, Object> answer : store.content.answers.values()) {
			if (number(answer, "userno") == userno) {
				answers.add(answer);
			}
		}
		return answers;
	}

	/** The tags of the question an answer answers. */
	@SuppressWarnings("unchecked")
	static List<Long> tagsOf(Store store, Map<String, Object> answer) {
		Map<String, Object> question = store.content.questions.get(number(answer, "qid"));
		return question == null || question.get("tagIds") == null ? List.of() : (List<Long>) question.get("tagIds");
	}

	/** tagId -> the member's answers in that tag. */
	static Map<Long, Integer> answersByTag(Store store, int userno) {
		Map<Long, Integer> counts = new LinkedHashMap<>();
		for (Map<String, Object> answer : answersBy(store, userno)) {
			for (Long tagId : tagsOf(store, answer)) {
				counts.merge(tagId, 1, Integer::sum);
			}
		}
		return counts;
	}

	/** Whether the answer was chosen as its question's best answer. */
	static boolean selected(Map<String, Object> answer) {
		return "Y".equals(answer.get("selectedYn"));
	}

	static int level(int answersInTag) {
		return Math.min(MAX_LEVEL, 1 + answersInTag);
	}

	static int followers(Store store, int userno) {
		return (int) store.content.profile(store, userno, 0).get("followerCnt");
	}

	/** A member as the rankers' and follow lists' rows read it (RankerContentsDto, ProfileDto). */
	static Map<String, Object> ranker(Store store, int userno, int viewer, int rank) {
		Map<String, Object> row = store.content.profile(store, userno, viewer);
		Store.Member member = store.members.get(userno);
		List<Long> tags = new ArrayList<>(answersByTag(store, userno).keySet());
		row.putAll(Json.map("rank", rank, "selectedAnswerCnt", answersBy(store, userno).size(), "tagList", QuestionApi.tagList(store, tags),
				"amaExpert", member != null && member.amaWritable, "expert", !tags.isEmpty()));
		return row;
	}
}
