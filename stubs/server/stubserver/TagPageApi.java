/*
 * Each handler rebuilds its answer from the shared Store on every call; nothing is cached between
 * requests. Tag lists are filtered from store.tags and sorted by store.subscribers, post lists
 * come from Cards.posts, and rankings count the answers in store.content within one week's bounds.
 * The tag lists page by start and count, and the card lists page by startKey and count; both are
 * offsets into the freshly sorted list. A ranking request ranks both the asked week and the week
 * before it, so that each row can carry its lastRank.
 */
package stubserver;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in server, tag pages on API_DOMAIN (TagDetailActivity, TagRankingActivity,
 * TagCategoryActivity, TagCategorySubActivity, TagListActivity): a tag's summary and status board,
 * its posts by tab (recent, unsolved, hot, AMA, note) and the newest questions of all tags, paged
 * by offset; the weekly ranking of answerers in a tag (weeks from Monday, Japan time); the seed's
 * tag categories, the tags in each, the newest tags and all tags by initial.
 */
class TagPageApi implements Routes.Area {

	/** A tag name asked for that a tag already has. */
	static final int TAG_EXISTS = 237;
	static final ZoneId ZONE = ZoneId.of("Asia/Tokyo");

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/statusBoard/tag", this::statusBoard);
		for (String tab : new String[] {"recent", "unsolved", "hot", "ama"}) {
			routes.on(Hosts.API, "/tag/" + tab, r -> tab(r, tab, "cardList"));
			routes.on(Hosts.API, "/tag/" + tab + "/more", r -> tab(r, tab, "cardList"));
		}
		routes.on(Hosts.API, "/tag/note/list", r -> tab(r, "note", "list"));
		routes.on(Hosts.API, "/tag/home/recent", r -> newest(r, "totalCnt"));
		routes.on(Hosts.API, "/tag/home/recent/more", r -> newest(r, null));
		routes.on(Hosts.API, "/tag/ranking/weekly", this::ranking);
		routes.on(Hosts.API, "/tag/category/top", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<?, ?> category : store.seedList("tagCategories", Map[].class)) {
				list.add(Json.map("tagId", ((Number) category.get("id")).longValue(), "tagName", category.get("name")));
			}
			return Json.ok(list);
		});
		routes.on(Hosts.API, "/tag/category/sub", r -> {
			long category = Long.parseLong(r.param("tagId"));
			return Json.ok(rows(r, byFollowers(t -> t.categoryId == category)));
		});
		routes.on(Hosts.API, "/tag/list/latest", r -> {
			List<Store.Tag> tags = new ArrayList<>(store.tags.values());
			tags.sort(Comparator.comparingLong((Store.Tag t) -> -t.id));
			return Json.ok(Json.map("tagList", page(rows(r, tags), r), "latestExplainMessage", "The newest tags come first."));
		});
		routes.on(Hosts.API, "/tag/list/all", r -> {
			List<Store.Tag> tags = new ArrayList<>();
			for (Store.Tag tag : store.tags.values()) {
				if (initial(tag.name, r.param("filter") == null ? "" : r.param("filter"))) {
					tags.add(tag);
				}
			}
			tags.sort(Comparator.comparing((Store.Tag t) -> t.name.toLowerCase()));
			return Json.ok(Json.map("tagList", page(rows(r, tags), r)));
		});
	}

	private Store.Tag tag(Request r) {
		Store.Tag tag = store.tags.get(Long.valueOf(r.param("tagId")));
		if (tag == null) {
			throw new ApiError(404, "This tag does not exist.");
		}
		return tag;
	}

	private List<Store.Tag> byFollowers(Predicate<Store.Tag> match) {
		List<Store.Tag> tags = new ArrayList<>();
		for (Store.Tag tag : store.tags.values()) {
			if (match.test(tag)) {
				tags.add(tag);
			}
		}
		tags.sort(Comparator.comparingInt((Store.Tag t) -> -store.subscribers(t)));
		return tags;
	}

	/**
	 * Whether the name starts in the filter's group: the kana rows a-ka, sa-ta, na-ha, ma-ya,
	 * ra-wa (katakana as hiragana), az (Latin letters) or 09 (digits); empty is every name.
	 */
	static boolean initial(String name, String filter) {
		char c = Character.toLowerCase(name.charAt(0));
		if (c >= '\u30a1' && c <= '\u30f6') {
			c -= 0x60;
		}
		switch (filter) {
		case "aka": return c >= '\u3041' && c <= '\u3054';
		case "sata": return c >= '\u3055' && c <= '\u3069';
		case "naha": return c >= '\u306a' && c <= '\u307d';
		case "maya": return c >= '\u307e' && c <= '\u3088';
		case "rawa": return c >= '\u3089' && c <= '\u3096';
		case "az": return c >= 'a' && c <= 'z' || c >= '\uff41' && c <= '\uff5a';
		case "09": return c >= '0' && c <= '9' || c >= '\uff10' && c <= '\uff19';
		default: return true;
		}
	}

	/** Tags as TagListData rows, seen by the caller (friends are the members the caller follows). */
	private List<Map<String, Object>> rows(Request r, List<Store.Tag> tags) {
		int viewer = Cards.reader(store, r);
		Set<Integer> followed = store.content.following(viewer);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Tag tag : tags) {
			int friends = 0;
			for (Integer userno : followed) {
				Store.Member friend = store.members.get(userno);
				friends += friend != null && friend.tagIds.contains(tag.id) ? 1 : 0;
			}
			Store.Member me = store.members.get(viewer);
			rows.add(Json.map("tagId", tag.id, "tagName", tag.name, "subscriptionCnt", store.subscribers(tag),
					"questionCnt", posts("question", tag.id).size(), "friendSubscriptionCnt", friends,
					"subscribedByMe", me != null && me.tagIds.contains(tag.id)));
		}
		return rows;
	}

	private static <T> List<T> page(List<T> list, Request r) {
		int start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
		int count = r.param("count") == null ? list.size() : Integer.parseInt(r.param("count"));
		return start >= list.size() ? List.of() : list.subList(start, Math.min(list.size(), start + count));
	}

	/** The posts of a kind in the tag, newest first. */
	private List<Cards.Post> posts(String kind, long tagId) {
		List<Cards.Post> posts = new ArrayList<>();
		for (Cards.Post post : Cards.posts(store)) {
			if (post.kind.equals(kind) && post.tagIds().contains(tagId)) {
				posts.add(post);
			}
		}
		return posts;
	}

	/** A page of cards from startKey (an offset), with next and nextStartKey under the list's name. */
	private Map<String, Object> cards(Request r, List<Cards.Post> posts, String listName) {
		int start = r.param("startKey") == null ? 0 : Integer.parseInt(r.param("startKey"));
		int count = Integer.parseInt(r.param("count"));
		int end = Math.min(posts.size(), start + count);
		List<Cards.Post> page = start >= end ? List.of() : posts.subList(start, end);
		List<Map<String, Object>> cards = Cards.cards(store, page, Cards.reader(store, r));
		return Json.map(listName, cards, "next", end < posts.size(),
				"nextStartKey", end < posts.size() ? end : 0, "totalCount", posts.size());
	}

	/** Recent: newest first; unsolved: questions with no best answer; hot: most answered and followed; ama; note (open ones). */
	private Object tab(Request r, String tab, String listName) {
		Store.Tag tag = tag(r);
		List<Cards.Post> posts;
		if (tab.equals("ama") || tab.equals("note")) {
			posts = posts(tab, tag.id);
		} else {
			posts = posts("question", tag.id);
			if (tab.equals("unsolved")) {
				posts.removeIf(post -> "Y".equals(post.item.get("solvedYn")));
			} else if (tab.equals("hot")) {
				posts.sort(Comparator.comparingInt((Cards.Post post) -> -Cards.weight(store, post)));
			}
		}
		return Json.ok(cards(r, posts, listName));
	}

	/** The newest questions of every tag; the first page also tells how many there are. */
	private Object newest(Request r, String totalName) {
		Map<String, Object> page = cards(r, Cards.questions(store), "cardList");
		if (totalName != null) {
			page.put(totalName, page.get("totalCount"));
		}
		return Json.ok(page);
	}

	/** Monday 00:00 (Japan time) of the week weeksAgo before now's. */
	private ZonedDateTime weekStart(int weeksAgo) {
		ZonedDateTime now = Instant.ofEpochMilli(store.now()).atZone(ZONE);
		return now.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(weeksAgo);
	}

	/** The week's answerers in the tag, most answers first (then most best answers), as TagRankingItemDto. */
	private List<Map<String, Object>> rankers(long tagId, int weeksAgo) {
		long from = weekStart(weeksAgo).toInstant().toEpochMilli();
		long to = weekStart(weeksAgo).plusWeeks(1).toInstant().toEpochMilli();
		Map<Integer, int[]> counts = new LinkedHashMap<>();
		for (Map<String, Object> answer : store.content.answers.values()) {
			long time = Cards.number(answer, "regYmdt");
			if (time >= from && time < to && Cards.tagsOf(store, answer).contains(tagId)) {
				int[] count = counts.computeIfAbsent((int) Cards.number(answer, "userno"), k -> new int[3]);
				count[0]++;
				count[1] += Cards.selected(answer) ? 1 : 0;
				count[2] += answer.get("goodUsers") instanceof List ? ((List<?>) answer.get("goodUsers")).size() : 0;
			}
		}
		List<Integer> usernos = new ArrayList<>(counts.keySet());
		usernos.sort(Comparator.comparingInt((Integer u) -> -counts.get(u)[0]).thenComparingInt(u -> -counts.get(u)[1]));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Integer userno : usernos) {
			Map<String, Object> profile = store.content.profile(store, userno, 0);
			rows.add(Json.map("rank", rows.size() + 1, "userno", userno, "profileUrl", profile.get("profileUrl"),
					"nickname", profile.get("nickname"), "unregistered", profile.get("unregistered"), "answerCnt", counts.get(userno)[0],
					"selectedAnswerCnt", counts.get(userno)[1], "anwerGoodCnt", counts.get(userno)[2]));
		}
		return rows;
	}

	private Object ranking(Request r) {
		Store.Tag tag = tag(r);
		int weeksAgo = r.param("weekAgo") == null ? 0 : Integer.parseInt(r.param("weekAgo"));
		List<Map<String, Object>> rows = rankers(tag.id, weeksAgo);
		List<Map<String, Object>> before = rankers(tag.id, weeksAgo + 1);
		int viewer = Cards.reader(store, r);
		Map<String, Object> mine = null;
		for (Map<String, Object> row : rows) {
			row.put("lastRank", 0);
			for (Map<String, Object> last : before) {
				if (row.get("userno").equals(last.get("userno"))) {
					row.put("lastRank", last.get("rank"));
				}
			}
			mine = row.get("userno").equals(viewer) ? row : mine;
		}
		ZonedDateTime start = weekStart(weeksAgo);
		DateTimeFormatter day = DateTimeFormatter.ofPattern("M/d");
		long left = weeksAgo == 0 ? ChronoUnit.DAYS.between(Instant.ofEpochMilli(store.now()).atZone(ZONE).truncatedTo(ChronoUnit.DAYS), start.plusWeeks(1)) : 0;
		return Json.ok(Json.map("tagStarList", rows, "myTagStar", mine, "rdate", store.now(),
				"periodTitle", start.format(day) + " - " + start.plusDays(6).format(day), "remainedDay", left));
	}

	/** The tag's summary, this week's rankers, its highest-level member and today's questions. */
	private Object statusBoard(Request r) {
		Store.Tag tag = tag(r);
		int viewer = Cards.reader(store, r);
		Store.Member me = store.members.get(viewer);
		List<Cards.Post> questions = posts("question", tag.id);
		long today = store.now() - Store.DAY;
		Set<Integer> askers = new LinkedHashSet<>();
		int todays = 0;
		for (Cards.Post question : questions) {
			if (Cards.number(question.item, "regYmdt") > today) {
				todays++;
				askers.add(question.userno());
			}
		}
		List<Map<String, Object>> rankers = rankers(tag.id, 0);
		List<Map<String, Object>> rankList = new ArrayList<>();
		for (Map<String, Object> row : rankers) {
			rankList.add(Json.map("rank", row.get("rank"), "profileUrl", row.get("profileUrl"), "userno", row.get("userno")));
		}
		Integer expert = null;
		int best = 0;
		for (Store.Member member : store.members.values()) {
			int answers = Cards.answersByTag(store, member.userno).getOrDefault(tag.id, 0);
			if (answers > best) {
				best = answers;
				expert = member.userno;
			}
		}
		Map<String, Object> summary = Json.map("tagId", tag.id, "tagName", tag.name, "subscribedByMe", me != null && me.tagIds.contains(tag.id),
				"subscriptionUserCnt", store.subscribers(tag), "questionCnt", questions.size(), "event", false);
		return Json.ok(Json.map("tagSummary", summary, "tagRankList", rankList,
				"tagTopRank", rankers.isEmpty() ? null : store.content.profile(store, (Integer) rankers.get(0).get("userno"), viewer),
				"tagMaxLevel", expert == null ? null : store.content.profile(store, expert, viewer),
				"question", Json.map("totalQuestionCnt", questions.size(), "questionCnt", todays, "questionUserCnt", askers.size())));
	}
}
