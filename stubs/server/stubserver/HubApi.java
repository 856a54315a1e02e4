package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, main screen area on API_DOMAIN (MainContainerActivity, SallyOfficialPopup):
 * the official accounts (the members marked official, numbered from 1 in store order: the oid of
 * lineq://me?oid=), the ad settings (the seed's "ads": adCode, show, start, interval; none in the TW
 * locale, where the app shows no in-feed ads), and the official question popup: the question of qid
 * as it stands (404 when it is gone).
 */
class HubApi implements Routes.Area {

	static final int GONE = 404;

	@Override
	public void register(Routes routes, Store store) {
		routes.on(Hosts.API, "/official", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Store.Member member : store.members.values()) {
				if (member.official) {
					list.add(Json.map("id", list.size() + 1, "userno", member.userno));
				}
			}
			return Json.ok(list);
		});
		routes.on(Hosts.API, "/ad", r -> Json.ok("TW".equalsIgnoreCase(r.header("lineqLocale")) ? List.of()
				: store.seedList("ads", Object[].class)));
		routes.on(Hosts.API, "/question/popup", r -> {
			Map<String, Object> question = store.content.questions.get(Long.parseLong(r.param("qid")));
			if (question == null) {
				throw new ApiError(GONE, "This question has been deleted.");
			}
			return Json.ok(Json.map("qid", question.get("qid"), "userno", question.get("userno"), "nickname", question.get("nickname"),
					"contents", question.get("contents"), "point", question.get("point"), "attachType", question.get("attachType"),
					"attachDataList", question.get("attachDataList")));
		});
	}
}
