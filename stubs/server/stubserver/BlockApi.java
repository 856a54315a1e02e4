package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, block area on API_DOMAIN: blocking a member or an anonymous answer
 * (PostDetailContextMenuHelper), the blocked list in its named and anonymous tabs and unblocking
 * (BlockListActivity). Blocks are kept in Content.blocks.
 */
class BlockApi implements Routes.Area {

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/block/user/insert", this::insert);
		routes.on(Hosts.API, "/block/list", this::list);
		routes.on(Hosts.API, "/block/user/delete", this::delete);
	}

	private List<Map<String, Object>> blocks(Store.Member member) {
		return store.content.blocks.computeIfAbsent(member.userno, k -> new ArrayList<>());
	}

	/** An anonymous answer by aid, else a member by targetUserno; each once. */
	private Object insert(Request r) {
		Store.Member member = store.member(r);
		Map<String, Object> block;
		if ("Y".equals(r.param("nicknameBlindYn")) && r.param("aid") != null) {
			long aid = Long.parseLong(r.param("aid"));
			if (!store.content.answers.containsKey(aid)) {
				throw new ApiError(404, "This answer has been deleted.");
			}
			block = Json.map("aid", aid);
		} else {
			int target = r.param("targetUserno") == null ? 0 : Integer.parseInt(r.param("targetUserno"));
			if (target == member.userno || !store.members.containsKey(target)) {
				throw new ApiError(404, "This member cannot be blocked.");
			}
			block = Json.map("blockedUserno", target);
		}
		if (!blocks(member).contains(block)) {
			blocks(member).add(block);
		}
		return Json.ok(null);
	}

	/** Newest first: answers (nicknameBlindYn=Y) with their question and text, or members. */
	private Object list(Request r) {
		boolean anonymous = "Y".equals(r.param("nicknameBlindYn"));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> block : blocks(store.member(r))) {
			if (anonymous && block.containsKey("aid")) {
				Map<String, Object> answer = store.content.answers.get((Long) block.get("aid"));
				// The anonymous writer stays hidden: the row shows the answer, not who wrote it.
				list.add(0, Json.map("aid", block.get("aid"), "qid", answer == null ? 0 : answer.get("qid"),
						"contents", answer == null ? null : answer.get("contents"), "unregistered", answer == null));
			} else if (!anonymous && block.containsKey("blockedUserno")) {
				Store.Member blocked = store.members.get((Integer) block.get("blockedUserno"));
				list.add(0, Json.map("userno", block.get("blockedUserno"), "nickname", blocked == null ? null : blocked.nickname,
						"profileUrl", blocked == null ? null : blocked.profileUrl, "unregistered", blocked == null));
			}
		}
		return Json.ok(list);
	}

	/** By aid in the anonymous tab, else by blockedUserno. */
	private Object delete(Request r) {
		Store.Member member = store.member(r);
		boolean removed = "Y".equals(r.param("nicknameBlindYn"))
				? blocks(member).remove(Json.map("aid", Long.parseLong(r.param("aid"))))
				: blocks(member).remove(Json.map("blockedUserno", Integer.parseInt(r.param("blockedUserno"))));
		if (!removed) {
			throw new ApiError(404, "This member is not blocked.");
		}
		return Json.ok(null);
	}
}
