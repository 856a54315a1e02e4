package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, reports on API_DOMAIN (ReportReasonActivity): the reasons offered for a kind of
 * content (the seed's reportReasons; one with a contentType is offered for that type only), how
 * often a content was reported, and the reports themselves, kept in Content.reports as maps of
 * kind, contentId, reportPolicy, userno and regYmdt. A member reports a content once.
 */
class ReportApi implements Routes.Area {

	/** The member has reported this content before (ReportReasonActivity: result 9000). */
	static final int ALREADY_REPORTED = 304;
	static final int GONE = 404;

	/** A seed reason. */
	static class Reason {
		String reportPolicy;
		String message;
		String contentType;
	}

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/report/reasonCode/list", this::reasons);
		routes.on(Hosts.API, "/report/count", r -> {
			store.member(r);
			return Json.ok(count(kind(r.param("contentType")), Long.parseLong(r.param("contentId"))));
		});
		for (String kind : new String[] {"question", "answer", "ama", "profile", "enquete/comment", "note", "note/comment"}) {
			routes.on(Hosts.API, "/report/" + kind, r -> report(r, kind));
		}
	}

	/** The report kind (its path) of a ReportReasonConstants.ReportType. */
	static String kind(String contentType) {
		switch (contentType) {
		case "QUESTION":
		case "AMA_QUESTION":
			return "question";
		case "ANSWER":
		case "AMA_ANSWER":
			return "answer";
		case "ENQUETE_COMMENT":
			return "enquete/comment";
		case "NOTE_COMMENT":
			return "note/comment";
		default:
			return contentType.toLowerCase();
		}
	}

	private Object reasons(Request r) {
		store.member(r);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Reason reason : store.seedList("reportReasons", Reason[].class)) {
			if (reason.contentType == null || reason.contentType.equals(r.param("contentType"))) {
				list.add(Json.map("reportPolicy", reason.reportPolicy, "message", reason.message));
			}
		}
		return Json.ok(list);
	}

	private int count(String kind, long contentId) {
		int count = 0;
		for (Map<String, Object> report : store.content.reports) {
			count += kind.equals(report.get("kind")) && Long.valueOf(contentId).equals(report.get("contentId")) ? 1 : 0;
		}
		return count;
	}

	/** Whether the content of a kind is there to be reported. */
	private boolean exists(String kind, long id) {
		Content content = store.content;
		switch (kind) {
		case "question":
			return content.questions.containsKey(id);
		case "answer":
			return content.answers.containsKey(id);
		case "ama":
			return content.amas.containsKey(id);
		case "profile":
			return store.members.containsKey((int) id);
		case "note":
			return content.notes.containsKey(id);
		default:
			return content.comments.containsKey(id);
		}
	}

	private Object report(Request r, String kind) {
		Store.Member member = store.member(r);
		long contentId = Long.parseLong(r.param("contentId"));
		if (!exists(kind, contentId)) {
			throw new ApiError(GONE, "This content has been deleted.");
		}
		for (Map<String, Object> report : store.content.reports) {
			if (kind.equals(report.get("kind")) && Long.valueOf(contentId).equals(report.get("contentId"))
					&& Integer.valueOf(member.userno).equals(report.get("userno"))) {
				throw new ApiError(ALREADY_REPORTED, "You have already reported this.");
			}
		}
		store.content.reports.add(Json.map("kind", kind, "contentId", contentId, "reportPolicy", r.param("reportPolicy"),
				"userno", member.userno, "regYmdt", store.now()));
		return Json.ok(null);
	}
}
