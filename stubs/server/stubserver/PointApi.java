package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server, points area on API_DOMAIN (PointExchangeFragment, PointExchangeApplyFragment,
 * PointFragment, GiftCodeFragment, SevenElevenCodeFragment, PointUserInfoInputActivity). A member's
 * points are computed from the store: points granted by the operator, plus the bounty of each
 * question where the member's answer was chosen as best, less the bounties the member offered on
 * questions and the points exchanged. An exchange request of GIFT_CODE or SEVEN_ELEVEN is issued
 * at once as codes of 10,000 points each, listed in its tab; LINE_POINT goes to the messenger.
 */
class PointApi implements Routes.Area {

	/** An exchange the points do not cover, or an amount outside the exchange rules. */
	static final int EXCHANGE_REFUSED = 330;
	/** Account details with an empty field. */
	static final int ACCOUNT_INCOMPLETE = 331;
	static final long MIN_EXCHANGE = 30000;
	static final long CODE_UNIT = 10000;
	private static final int PAGE = 10;

	private Store store;
	/** Exchange account details by userno: email, lastName, firstName, type. */
	private final Map<Integer, Map<String, Object>> accounts = new HashMap<>();

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/point/current", r -> Json.ok(current(store, store.member(r))));
		routes.on(Hosts.API, "/point/expected", this::expected);
		routes.on(Hosts.API, "/profile/exchange/request", this::exchange);
		routes.on(Hosts.API, "/profile/exchange/giftCode", r -> codes(r, "GIFT_CODE"));
		routes.on(Hosts.API, "/profile/exchange/sevenEleven", r -> codes(r, "SEVEN_ELEVEN"));
		routes.on(Hosts.API, "/profile/account", r -> Json.ok(accounts.getOrDefault(store.member(r).userno, Json.map())));
		routes.on(Hosts.API, "/profile/account/update", this::updateAccount);
	}

	/** The member's points now (see the class comment). */
	static long current(Store store, Store.Member member) {
		long points = member.grantedPoints;
		for (Map<String, Object> question : store.content.questions.values()) {
			points -= isBy(question, member) ? number(question.get("point")) : 0;
		}
		for (Map<String, Object> answer : store.content.answers.values()) {
			Map<String, Object> question = store.content.questions.get(number(answer.get("qid")));
			if (question != null && isBy(answer, member) && "Y".equals(answer.get("selectedYn"))) {
				points += number(question.get("point"));
			}
		}
		for (Map<String, Object> exchange : store.exchanges.getOrDefault(member.userno, List.of())) {
			points -= number(exchange.get("requestedPoint"));
		}
		return points;
	}

	/** Expected: the current points and the bounties of unsolved questions the member has answered. */
	private Object expected(Request r) {
		Store.Member member = store.member(r);
		long current = current(store, member);
		long pending = 0;
		for (Map.Entry<Long, Map<String, Object>> question : store.content.questions.entrySet()) {
			boolean answered = false;
			for (Map<String, Object> answer : store.content.answers.values()) {
				answered |= isBy(answer, member) && number(answer.get("qid")) == question.getKey();
			}
			pending += answered && !"Y".equals(question.getValue().get("solvedYn")) ? number(question.getValue().get("point")) : 0;
		}
		return Json.ok(Json.map("currentPoint", current, "expectedPoint", current + pending));
	}

	private Object exchange(Request r) {
		Store.Member member = store.member(r);
		String cashType = r.param("cashType");
		long requested = Long.parseLong(r.param("requestedPoint"));
		if (!List.of("LINE_POINT", "GIFT_CODE", "SEVEN_ELEVEN").contains(cashType) || requested < MIN_EXCHANGE
				|| requested % CODE_UNIT != 0) {
			throw new ApiError(EXCHANGE_REFUSED, "Points are exchanged from 30,000 in steps of 10,000.");
		}
		if (requested > current(store, member)) {
			throw new ApiError(EXCHANGE_REFUSED, "You do not have enough points.");
		}
		long now = store.now();
		List<Map<String, Object>> codes = new ArrayList<>();
		for (long i = 0; !"LINE_POINT".equals(cashType) && i < requested / CODE_UNIT; i++) {
			codes.add(Json.map("code", UUID.randomUUID().toString().substring(0, 16).toUpperCase(), "point", CODE_UNIT,
					"expiredDate", date(now + 180 * Store.DAY), "valid", true));
		}
		store.exchanges.computeIfAbsent(member.userno, k -> new ArrayList<>()).add(Json.map("cashType", cashType,
				"requestedPoint", requested, "requestDate", date(now), "issueDate", date(now), "itemList", codes));
		return Json.ok(null);
	}

	/** The member's requests of one cash type, newest first, PAGE at a time from startKey (a position). */
	private Object codes(Request r, String cashType) {
		List<Map<String, Object>> requests = new ArrayList<>();
		for (Map<String, Object> exchange : store.exchanges.getOrDefault(store.member(r).userno, List.of())) {
			if (cashType.equals(exchange.get("cashType"))) {
				requests.add(0, exchange);
			}
		}
		int start = r.param("startKey") == null ? 0 : Integer.parseInt(r.param("startKey"));
		int end = Math.min(requests.size(), start + PAGE);
		return Json.ok(Json.map("hasNext", end < requests.size(), "nextStartKey", end,
				"list", requests.subList(Math.min(start, end), end)));
	}

	private Object updateAccount(Request r) {
		Store.Member member = store.member(r);
		Map<String, Object> account = Json.map("type", "PRIVATE");
		for (String field : new String[] {"email", "lastName", "firstName"}) {
			String value = r.param(field);
			if (value == null || value.trim().isEmpty()) {
				throw new ApiError(ACCOUNT_INCOMPLETE, "Please fill in your name and mail address.");
			}
			account.put(field, value.trim());
		}
		accounts.put(member.userno, account);
		return Json.ok(null);
	}

	private static boolean isBy(Map<String, Object> item, Store.Member member) {
		return number(item.get("userno")) == member.userno;
	}

	private static long number(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
	}
}
