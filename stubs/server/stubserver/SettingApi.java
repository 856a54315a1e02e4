package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, settings area on API_DOMAIN (EtcActivity, PushNotificationActivity): each
 * member's push and message settings, all on ("Y") until the member changes them.
 */
class SettingApi implements Routes.Area {

	/** The settings a member can change (SettingInfoDto). */
	static final List<String> NAMES = List.of("acceptPushMessage", "answerToMyQuestion", "bestAnswer",
			"subscribedQuestionSolved", "questionToMe", "levelup", "rankTop", "sallyQuestion", "amaQuestion", "newAma",
			"completeAma", "amaAnswer", "notice", "preview", "lineTimeline", "completeEnquete", "otherAnswerMsg",
			"answeringQuestionSolvedMsg", "updateNoteMsg");

	private final Map<Integer, Map<String, Object>> settings = new LinkedHashMap<>();
	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/settings", r -> Json.ok(of(store.member(r))));
		routes.on(Hosts.API, "/settings/update/push", this::update);
	}

	private Map<String, Object> of(Store.Member member) {
		return settings.computeIfAbsent(member.userno, userno -> {
			Map<String, Object> map = Json.map("userno", String.valueOf(userno));
			for (String name : NAMES) {
				map.put(name, "Y");
			}
			return map;
		});
	}

	/** Keeps every Y/N value sent; answers with the settings now held. */
	private Object update(Request r) {
		Map<String, Object> mine = of(store.member(r));
		for (String name : NAMES) {
			String value = r.param(name);
			if ("Y".equals(value) || "N".equals(value)) {
				mine.put(name, value);
			}
		}
		return Json.ok(mine);
	}
}
