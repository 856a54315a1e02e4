package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, the notice library's API (jp.quatenex.common.android.notice: LineNotice,
 * NoticeBoardActivity) on its plain-http host. Answers from the seed's "notices": an entry with a
 * "type" is a notification (id, revision, type, format (a number), title, body, linkUrl, …; open and close in
 * ms, or openDaysAgo), one with a "category" (notice, help, terms) a board document (id, title,
 * body, openDaysAgo). Every answer is {"result": …}; an unknown board document is a 404 with
 * {"error": {"code", "message"}}.
 */
class NoticeApi implements Routes.Area {

	/** Board documents opened within these days count as new to a board never listed. */
	static final long NEW_TERM_DAYS = 14;

	private Store store;
	private final List<Map<String, Object>> notices = new ArrayList<>();

	@SuppressWarnings("unchecked")
	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		long start = store.now();
		for (Map<String, Object> notice : store.seedList("notices", Map[].class)) {
			notice.replaceAll((k, v) -> v instanceof Double && (Double) v % 1 == 0 ? (Object) ((Double) v).longValue() : v);
			long open = notice.containsKey("open") ? number(notice.get("open"))
					: start - number(notice.getOrDefault("openDaysAgo", 1)) * Store.DAY;
			notice.put("open", open);
			notice.putIfAbsent("close", open + 365 * Store.DAY);
			notice.putIfAbsent("status", "OPENED");
			notice.putIfAbsent("format", 1L);
			notices.add(notice);
		}
		notices.sort(Comparator.comparingLong((Map<String, Object> n) -> -number(n.get("open"))));
		routes.on(Hosts.NOTICE, "/api/notice/unified", r -> result(Json.map(
				"notifications", result(notifications(r.param("notificationLocalRv"))),
				"noticeNewCount", result(newCount("notice", r.param("noticeTimestamp"))),
				"app", result(Json.map("latestVer", store.seed.has("appLatestVer") ? store.seed.get("appLatestVer").getAsString() : "",
						"marketAppLink", "market://details?id=com.nhncorp.lineq")))));
		routes.on(Hosts.NOTICE, "/api/notice/notifications", r -> result(notifications(r.param("localRv"))));
		routes.on(Hosts.NOTICE, "/api/board/newCount", r -> result(newCount(r.param("category"), r.param("timestamp"))));
		routes.on(Hosts.NOTICE, "/api/board/list", r -> {
			List<Map<String, Object>> documents = new ArrayList<>();
			for (Map<String, Object> document : documents(r.param("category"))) {
				documents.add(Json.map("id", String.valueOf(document.get("id")), "title", document.get("title"), "openDate", document.get("open")));
			}
			return result(Json.map("timestamp", store.now(), "documents", documents));
		});
		routes.on(Hosts.NOTICE, "/api/board/content", this::content);
	}

	/** The open notifications newer than the client's revision; lastRv is the newest revision of all. */
	private Map<String, Object> notifications(String localRv) {
		long since = localRv == null ? 0 : Long.parseLong(localRv);
		long lastRv = 0;
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> notice : notices) {
			if (notice.containsKey("type")) {
				lastRv = Math.max(lastRv, number(notice.get("revision")));
				if (number(notice.get("revision")) > since && number(notice.get("close")) > store.now()) {
					list.add(notice);
				}
			}
		}
		return Json.map("lastRv", lastRv, "count", list.size(), "timestamp", store.now(), "internal", false, "notifications", list);
	}

	/** Documents opened since the board was last listed (timestamp), within the new term. */
	private Map<String, Object> newCount(String category, String timestamp) {
		long since = Math.max(timestamp == null ? 0 : Long.parseLong(timestamp), store.now() - NEW_TERM_DAYS * Store.DAY);
		int count = 0;
		for (Map<String, Object> document : documents(category)) {
			count += number(document.get("open")) > since ? 1 : 0;
		}
		return Json.map("category", category, "newCount", count, "newTerm", NEW_TERM_DAYS);
	}

	/** The document of that id, or the newest whose id starts with it (the app asks its terms by prefix). */
	private Object content(Request r) {
		String id = r.param("documentId") == null ? "" : r.param("documentId");
		Map<String, Object> found = null;
		for (Map<String, Object> document : documents(r.param("category"))) {
			String documentId = String.valueOf(document.get("id"));
			if (documentId.equals(id) || found == null && !id.isEmpty() && documentId.startsWith(id)) {
				found = document;
			}
		}
		if (found == null) {
			return new Reply(404, "application/json;charset=UTF-8",
					Json.GSON.toJson(Json.map("error", Json.map("code", 404, "message", "No such document."))).getBytes(StandardCharsets.UTF_8));
		}
		String html = "<html><head><title>" + found.get("title") + "</title></head><body><h1>" + found.get("title") + "</h1>"
				+ found.get("body") + "</body></html>";
		return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The open documents of a board, newest first. */
	private List<Map<String, Object>> documents(String category) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> notice : notices) {
			if (category != null && category.equals(notice.get("category")) && number(notice.get("open")) <= store.now()) {
				list.add(notice);
			}
		}
		return list;
	}

	private static Map<String, Object> result(Object result) {
		return Json.map("result", result);
	}

	private static long number(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
	}
}
