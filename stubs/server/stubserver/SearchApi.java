/*
 * Five search routes each read q through q(), where a blank or missing value gives error 400. Each
 * route scans the Store, keeps items with at least one case-insensitive hit, sorts them, builds
 * rows with highlighted text and returns one page. hits steps past each match by the query's
 * length, so "aa" in "aaaa" counts 2: found at 0, then at 2, then none from 4. highlight escapes
 * the text between and inside matches separately, so the added b tags stay unescaped. A question's
 * hits include its answers', and its row shows the first answer that matches. In sort, a missing
 * or unknown sort value uses the hit-count order. page slices by start and display (display
 * defaults to 20); a start at or past the end gives an empty list, and total is always the full
 * count.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, search area on API_DOMAIN (SearchActivity, the tag pickers): questions (by their
 * text or their answers', also inside one tag), tags, AMAs, members and open notes holding the
 * word, case aside. Texts come XML-escaped with each hit in &lt;b&gt;..&lt;/b&gt;, as the search
 * adapters highlight them; sort rel puts the most hits first. Paged by start and display.
 */
class SearchApi implements Routes.Area {

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/search/question", this::questions);
		routes.on(Hosts.API, "/search/tag", this::tags);
		routes.on(Hosts.API, "/search/ama", this::amas);
		routes.on(Hosts.API, "/search/nickname", this::members);
		routes.on(Hosts.API, "/search/note", this::notes);
	}

	private static String q(Request r) {
		String q = r.param("q") == null ? "" : r.param("q").trim();
		if (q.isEmpty()) {
			throw new ApiError(400, "Please enter a word to search for.");
		}
		return q;
	}

	static int hits(String text, String q) {
		int count = 0;
		String lower = text == null ? "" : text.toLowerCase();
		for (int i = lower.indexOf(q.toLowerCase()); i >= 0; i = lower.indexOf(q.toLowerCase(), i + q.length())) {
			count++;
		}
		return count;
	}

	/** The text XML-escaped, its hits of q in &lt;b&gt; tags. */
	static String highlight(String text, String q) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		String lower = text.toLowerCase();
		int from = 0;
		for (int i = lower.indexOf(q.toLowerCase()); i >= 0; i = lower.indexOf(q.toLowerCase(), from)) {
			out.append(escape(text.substring(from, i))).append("<b>").append(escape(text.substring(i, i + q.length()))).append("</b>");
			from = i + q.length();
		}
		return out.append(escape(text.substring(from))).toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** A number parameter; the app sends zeros as "null" (BaseApi.addParams), so anything else is the default. */
	static long number(Request r, String name, long otherwise) {
		return r.param(name) != null && r.param(name).matches("\\d+") ? Long.parseLong(r.param(name)) : otherwise;
	}

	/** A page of rows (start, display) with the total. */
	private static Map<String, Object> page(Request r, List<Map<String, Object>> rows, String listName) {
		int start = (int) number(r, "start", 0);
		int display = (int) number(r, "display", 20);
		return Json.map("total", rows.size(), listName, start >= rows.size() ? List.of() : rows.subList(start, Math.min(rows.size(), start + display)));
	}

	/** Posts by sort: rel (most hits, then newest), date (newest), subs (most followers), view (most read). */
	private void sort(List<Cards.Post> posts, String sort, Map<Cards.Post, Integer> hits) {
		Comparator<Cards.Post> newest = Comparator.comparingLong(post -> -post.seq());
		if ("subs".equals(sort)) {
			posts.sort(Comparator.comparingInt((Cards.Post post) -> -store.content.subscribers(post.kind, post.id)).thenComparing(newest));
		} else if ("view".equals(sort)) {
			posts.sort(Comparator.comparingLong((Cards.Post post) -> -Cards.number(post.item, "viewCnt")).thenComparing(newest));
		} else if ("date".equals(sort)) {
			posts.sort(newest);
		} else {
			posts.sort(Comparator.comparingInt((Cards.Post post) -> -hits.get(post)).thenComparing(newest));
		}
	}

	private Object questions(Request r) {
		String q = q(r);
		long tagId = number(r, "tagId", 0);
		String filter = r.param("filter");
		List<Cards.Post> found = new ArrayList<>();
		Map<Cards.Post, Integer> hits = new java.util.HashMap<>();
		for (Cards.Post question : Cards.questions(store)) {
			int count = hits(String.valueOf(question.item.get("contents")), q);
			for (Map<String, Object> answer : Cards.answers(store, question.id)) {
				count += hits(String.valueOf(answer.get("contents")), q);
			}
			boolean kept = "completed".equals(filter) ? "Y".equals(question.item.get("solvedYn"))
					: !"point".equals(filter) || Cards.number(question.item, "point") > 0;
			if (count > 0 && kept && (tagId == 0 || question.tagIds().contains(tagId))) {
				found.add(question);
				hits.put(question, count);
			}
		}
		sort(found, r.param("sort"), hits);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Cards.Post question : found) {
			String answer = null;
			for (Map<String, Object> reply : Cards.answers(store, question.id)) {
				answer = answer == null && hits(String.valueOf(reply.get("contents")), q) > 0 ? (String) reply.get("contents") : answer;
			}
			rows.add(Json.map("qid", question.id, "question", highlight((String) question.item.get("contents"), q),
					"answer", highlight(answer, q), "datetime", String.valueOf(Cards.number(question.item, "regYmdt")),
					"answerCnt", Cards.answers(store, question.id).size(), "subscriptionCnt", store.content.subscribers("question", question.id),
					"point", Cards.number(question.item, "point"), "completed", "Y".equals(question.item.get("solvedYn")),
					"tagList", QuestionApi.tagList(store, question.tagIds())));
		}
		return Json.ok(page(r, rows, "searchItemList"));
	}

	/** Tags whose name holds q, names starting with it first, then by followers. */
	private Object tags(Request r) {
		String q = q(r);
		List<Store.Tag> found = new ArrayList<>();
		for (Store.Tag tag : store.tags.values()) {
			if (hits(tag.name, q) > 0) {
				found.add(tag);
			}
		}
		found.sort(Comparator.comparing((Store.Tag t) -> !t.name.toLowerCase().startsWith(q.toLowerCase()))
				.thenComparingInt(t -> -store.subscribers(t)));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Tag tag : found) {
			int questions = 0;
			for (Cards.Post question : Cards.questions(store)) {
				questions += question.tagIds().contains(tag.id) ? 1 : 0;
			}
			rows.add(Json.map("tagId", tag.id, "tagName", highlight(tag.name, q), "subscriptionCnt", store.subscribers(tag),
					"questionCnt", questions));
		}
		return Json.ok(page(r, rows, "tagList"));
	}

	private Object amas(Request r) {
		String q = q(r);
		int viewer = Content.viewer(store, r);
		List<Cards.Post> found = new ArrayList<>();
		Map<Cards.Post, Integer> hits = new java.util.HashMap<>();
		for (Cards.Post ama : Cards.posts(store)) {
			Map<String, Object> card = ama.kind.equals("ama") ? Cards.card(store, ama, viewer) : null;
			Store.Member host = card == null ? null : store.members.get(ama.userno());
			String filter = r.param("filter") == null ? "all" : r.param("filter");
			boolean kept = filter.equals("not.complete.ama") ? !Boolean.TRUE.equals(card.get("completed"))
					: filter.equals("famed.ama") ? host != null && host.official
					: !filter.equals("exist.ama.question") || card != null && (Integer) card.get("questionCnt") > 0;
			if (card != null && hits(String.valueOf(ama.item.get("contents")), q) > 0 && kept) {
				found.add(ama);
				hits.put(ama, hits(String.valueOf(ama.item.get("contents")), q));
			}
		}
		sort(found, r.param("sort"), hits);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Cards.Post ama : found) {
			Map<String, Object> card = Cards.card(store, ama, viewer);
			int answered = 0;
			for (Map<String, Object> question : store.content.questions.values()) {
				boolean byHost = false;
				for (Map<String, Object> answer : Cards.answers(store, Cards.number(question, "qid"))) {
					byHost |= Cards.number(answer, "userno") == ama.userno();
				}
				answered += Cards.number(question, "amaId") == ama.id && byHost ? 1 : 0;
			}
			rows.add(Json.map("amaId", ama.id, "contents", highlight((String) ama.item.get("contents"), q), "rdate", card.get("rdate"),
					"completeDate", Cards.number(ama.item, "completeDate"), "questionCnt", card.get("questionCnt"),
					"solvedAmaQuestionCount", answered, "subscriptionCnt", card.get("subscriptionCnt"), "tagList", card.get("tagList"),
					"simpleProfile", card.get("profile"), "completed", card.get("completed"), "remainAmaTime", card.get("remainAmaTime"),
					"infiniteAma", card.get("infiniteAma")));
		}
		return Json.ok(page(r, rows, "searchItemList"));
	}

	/** Members whose nickname holds q, most followed first. */
	private Object members(Request r) {
		String q = q(r);
		int viewer = Content.viewer(store, r);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Member member : store.members.values()) {
			if (hits(member.nickname, q) > 0) {
				Map<String, Object> profile = store.content.profile(store, member.userno, viewer);
				profile.put("nickname", highlight(member.nickname, q));
				profile.put("introduction", highlight(member.introduction, q));
				rows.add(profile);
			}
		}
		rows.sort(Comparator.comparingInt((Map<String, Object> row) -> -(Integer) row.get("followerCnt")));
		return Json.ok(page(r, rows, "nicknameList"));
	}

	/** Open notes whose title or text holds q. */
	private Object notes(Request r) {
		String q = q(r);
		List<Cards.Post> found = new ArrayList<>();
		Map<Cards.Post, Integer> hits = new java.util.HashMap<>();
		for (Cards.Post note : Cards.posts(store)) {
			int count = note.kind.equals("note") ? hits((String) note.item.get("title"), q) + hits(text(note.item), q) : 0;
			if (count > 0) {
				found.add(note);
				hits.put(note, count);
			}
		}
		sort(found, r.param("sort"), hits);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Cards.Post note : found) {
			Object pages = note.item.get("notePageList");
			rows.add(Json.map("noteId", note.id, "title", highlight((String) note.item.get("title"), q), "contents", highlight(text(note.item), q),
					"rdate", Cards.number(note.item, "regYmdt"), "viewCnt", Cards.number(note.item, "viewCnt"),
					"pageCnt", pages instanceof List ? ((List<?>) pages).size() : 0, "subscriptionCnt", store.content.subscribers("note", note.id),
					"commentCnt", Cards.comments(store, "note", note.id), "attachData", note.item.get("attachData"),
					"tagList", QuestionApi.tagList(store, note.tagIds())));
		}
		return Json.ok(page(r, rows, "searchItemList"));
	}

	/** A note's text: its pages' texts, one a line. */
	private static String text(Map<String, Object> note) {
		StringBuilder text = new StringBuilder();
		if (note.get("notePageList") instanceof List) {
			for (Object page : (List<?>) note.get("notePageList")) {
				Object contents = page instanceof Map ? ((Map<?, ?>) page).get("contents") : null;
				text.append(contents == null ? "" : contents + "\n");
			}
		}
		return text.toString().trim();
	}
}
