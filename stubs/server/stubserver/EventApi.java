package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server, daily-visit event on API_DOMAIN (HomeFragment, DailyVisitEventActivity): the
 * first visit of a day marks that day's stamp (true; false when already marked or the card is
 * full); the check gives the stamps marked and, on the day the card is filled, the achievement
 * message. Guests get 229 (log in).
 */
class EventApi implements Routes.Area {

	static final int STAMPS = 10;

	private Store store;
	/** The days (yyyyMMdd) each member visited, by userno. */
	private final Map<Integer, Set<String>> visits = new HashMap<>();

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/event/dailyVisit", r -> {
			Set<String> days = days(store.member(r));
			return Json.ok(days.size() < STAMPS && days.add(today()));
		});
		routes.on(Hosts.API, "/event/dailyVisit/check", r -> {
			Set<String> days = days(store.member(r));
			boolean filledToday = days.size() == STAMPS && days.toArray()[STAMPS - 1].equals(today());
			return Json.ok(Json.map("joinCount", days.size(),
					"message", filledToday ? "You visited " + STAMPS + " days. Your stamp card is complete!" : null));
		});
	}

	private Set<String> days(Store.Member member) {
		return visits.computeIfAbsent(member.userno, k -> new LinkedHashSet<>());
	}

	private String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(store.now()));
	}
}
