package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, poll area on API_DOMAIN (EnqueteDetailActivity, EnqueteListCommonSetData): a
 * poll with its items and counts, voting, subscribing. No screen of the app makes a poll: they
 * come from the seed's "enquetes" or a test, kept in Content.enquetes as maps with enqueteId,
 * contents, startDate, endDate, regYmdt, tagIds, items (maps with itemNo and title) and votes
 * (userno as a string -> itemNo).
 */
class EnqueteApi implements Routes.Area {

	/** A second vote, or a vote on a closed poll. */
	static final int VOTE_REFUSED = 400;

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		for (Map<String, Object> poll : store.seedList("enquetes", Map[].class)) {
			store.content.enquetes.put(Cards.number(poll, "enqueteId"), poll);
		}
		routes.on(Hosts.API, "/enquete", this::detail);
		routes.on(Hosts.API, "/enquete/join", this::join);
		routes.on(Hosts.API, "/enquete/subscribe", r -> subscribe(r, true));
		routes.on(Hosts.API, "/enquete/subscribe/cancel", r -> subscribe(r, false));
	}

	private Map<String, Object> poll(Request r) {
		Map<String, Object> poll = store.content.enquetes.get(Long.parseLong(r.param("enqueteId")));
		if (poll == null) {
			throw new ApiError(404, "This poll has been deleted.");
		}
		return poll;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> votes(Map<String, Object> poll) {
		return (Map<String, Object>) poll.computeIfAbsent("votes", k -> Json.map());
	}

	/** A poll as the app's EnqueteDto reads it, seen by viewer. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> enquete(Store store, Map<String, Object> poll, int viewer) {
		long id = Cards.number(poll, "enqueteId");
		Object mine = votes(poll).get(String.valueOf(viewer));
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> item : (List<Map<String, Object>>) poll.get("items")) {
			long itemNo = Cards.number(item, "itemNo");
			int selected = 0;
			for (Object vote : votes(poll).values()) {
				selected += QuestionApi.number(vote) == itemNo ? 1 : 0;
			}
			items.add(Json.map("enqueteId", id, "itemNo", itemNo, "title", item.get("title"), "selectedCnt", selected,
					"selectedByMe", mine != null && QuestionApi.number(mine) == itemNo));
		}
		boolean commented = false;
		for (Map<String, Object> comment : CommentApi.of(store, "enquete", id)) {
			commented |= Cards.number(comment, "userno") == viewer;
		}
		return Json.map("enqueteId", id, "contents", poll.get("contents"), "startDate", Cards.number(poll, "startDate"),
				"endDate", Cards.number(poll, "endDate"), "completed", Cards.number(poll, "endDate") < store.now(),
				"subscriptionCnt", store.content.subscribers("enquete", id), "subscribedByMe", store.content.subscribed("enquete", viewer).contains(id),
				"joinCnt", votes(poll).size(), "shareUrl", "lineq://enquete?enqueteId=" + id, "enqueteItemList", items,
				"tagList", QuestionApi.tagList(store, poll.get("tagIds") == null ? List.of() : (List<Long>) poll.get("tagIds")),
				"selectedByMe", mine != null, "commentCnt", CommentApi.of(store, "enquete", id).size(), "commentedByMe", commented);
	}

	/** The poll and the other polls still open. */
	private Object detail(Request r) {
		int viewer = Cards.reader(store, r);
		Map<String, Object> poll = store.content.enquetes.get(Long.parseLong(r.param("enqueteId")));
		if (poll == null) {
			return Json.ok(null);
		}
		List<Map<String, Object>> others = new ArrayList<>();
		for (Map<String, Object> other : store.content.enquetes.values()) {
			if (other != poll && Cards.number(other, "endDate") > store.now()) {
				others.add(enquete(store, other, viewer));
			}
		}
		return Json.ok(Json.map("enquete", enquete(store, poll, viewer), "otherEnqueteList", others));
	}

	/** One vote per member, while the poll is open. */
	@SuppressWarnings("unchecked")
	private Object join(Request r) {
		Store.Member member = store.member(r);
		Map<String, Object> poll = poll(r);
		long itemNo = Long.parseLong(r.param("itemNo"));
		if (Cards.number(poll, "endDate") < store.now() || votes(poll).containsKey(String.valueOf(member.userno))) {
			throw new ApiError(VOTE_REFUSED, "You cannot vote in this poll.");
		}
		boolean known = false;
		for (Map<String, Object> item : (List<Map<String, Object>>) poll.get("items")) {
			known |= Cards.number(item, "itemNo") == itemNo;
		}
		if (!known) {
			throw new ApiError(VOTE_REFUSED, "You cannot vote in this poll.");
		}
		votes(poll).put(String.valueOf(member.userno), itemNo);
		return Json.ok(enquete(store, poll, member.userno));
	}

	/** Answers the new subscriber count; 255 when already subscribed, 245 when not. */
	private Object subscribe(Request r, boolean on) {
		Store.Member member = store.member(r);
		long id = Cards.number(poll(r), "enqueteId");
		if (on != store.content.subscribed("enquete", member.userno).contains(id)) {
			if (on) {
				store.content.subscribed("enquete", member.userno).add(id);
			} else {
				store.content.subscribed("enquete", member.userno).remove(id);
			}
			return Json.ok(store.content.subscribers("enquete", id));
		}
		throw on ? new ApiError(255, "You already subscribe to this poll.") : new ApiError(245, "You do not subscribe to this poll.");
	}
}
