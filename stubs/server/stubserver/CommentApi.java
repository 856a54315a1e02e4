package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, comments on polls and notes on API_DOMAIN (EnqueteDetailActivity,
 * NoteCommentActivity, CommentModifyActivity): /enquete/comment/* and /note/comment/* list, insert,
 * update and delete. Comments are kept in Content.comments with kind (enquete|note), parentId,
 * userno, contents, regYmdt and uudate (when edited).
 */
class CommentApi implements Routes.Area {

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		for (String kind : new String[] {"enquete", "note"}) {
			routes.on(Hosts.API, "/" + kind + "/comment/list", r -> list(r, kind));
			routes.on(Hosts.API, "/" + kind + "/comment/insert", r -> insert(r, kind));
			routes.on(Hosts.API, "/" + kind + "/comment/update", r -> {
				Map<String, Object> comment = own(r, kind);
				comment.put("contents", text(r));
				comment.put("uudate", store.now());
				return Json.ok(null);
			});
			routes.on(Hosts.API, "/" + kind + "/comment/delete", r -> {
				store.content.comments.remove(Cards.number(own(r, kind), "commentId"));
				return Json.ok(null);
			});
		}
	}

	private static Map<Long, Map<String, Object>> parents(Store store, String kind) {
		return kind.equals("note") ? store.content.notes : store.content.enquetes;
	}

	/** The comments on one poll or note, oldest first. */
	static List<Map<String, Object>> of(Store store, String kind, long parentId) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> comment : store.content.comments.values()) {
			if (kind.equals(comment.get("kind")) && Cards.number(comment, "parentId") == parentId) {
				found.add(comment);
			}
		}
		return found;
	}

	private String text(Request r) {
		String contents = r.param("contents") == null ? "" : r.param("contents").trim();
		if (contents.isEmpty()) {
			throw new ApiError(400, "Please enter a comment.");
		}
		return contents;
	}

	/**
	 * The newest count comments, oldest first; startKey (from the previous page) is where the
	 * older ones end, 0 when there are none.
	 */
	private Object list(Request r, String kind) {
		int viewer = Cards.reader(store, r);
		List<Map<String, Object>> all = of(store, kind, Long.parseLong(r.param(kind + "Id")));
		int end = r.param("startKey") == null ? all.size() : Math.min(all.size(), Integer.parseInt(r.param("startKey")));
		int start = Math.max(0, end - Integer.parseInt(r.param("count")));
		List<Map<String, Object>> page = new ArrayList<>();
		for (Map<String, Object> comment : all.subList(start, end)) {
			Map<String, Object> row = Json.map(kind + "Id", Cards.number(comment, "parentId"), "commentId", Cards.number(comment, "commentId"),
					"userno", Cards.number(comment, "userno"), "contents", comment.get("contents"), "blindYn", "N", "nicknameBlindYn", "N",
					"timeid", Cards.number(comment, "commentId"), "rdate", Cards.number(comment, "regYmdt"), "uudate", Cards.number(comment, "uudate"),
					"simpleProfile", store.content.profile(store, (int) Cards.number(comment, "userno"), viewer));
			row.put("nickname", ((Map<?, ?>) row.get("simpleProfile")).get("nickname"));
			page.add(row);
		}
		return Json.ok(Json.map("list", page, "next", start > 0, "nextStartKey", String.valueOf(start)));
	}

	private Object insert(Request r, String kind) {
		Store.Member member = store.member(r);
		store.checkWritable(member);
		long parentId = Long.parseLong(r.param(kind + "Id"));
		if (!parents(store, kind).containsKey(parentId)) {
			throw new ApiError(404, "This post has been deleted.");
		}
		long id = store.content.nextId();
		store.content.comments.put(id, Json.map("commentId", id, "kind", kind, "parentId", parentId, "userno", member.userno,
				"contents", text(r), "regYmdt", store.now()));
		return Json.ok(id);
	}

	/** The caller's own comment of this kind. */
	private Map<String, Object> own(Request r, String kind) {
		Store.Member member = store.member(r);
		store.checkWritable(member);
		Map<String, Object> comment = store.content.comments.get(Long.parseLong(r.param("commentId")));
		if (comment == null || !kind.equals(comment.get("kind"))) {
			throw new ApiError(404, "This comment has been deleted.");
		}
		if (Cards.number(comment, "userno") != member.userno) {
			throw new ApiError(400, "You can only change your own comments.");
		}
		return comment;
	}
}
