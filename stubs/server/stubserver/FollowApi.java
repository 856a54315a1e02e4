package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, follow area on API_DOMAIN (UserFollowHelper from every screen, FollowActivity):
 * following and unfollowing a member (Content.follows, logged in Content.followLog for the
 * messages), and a member's following and follower lists, newest follow first, paged by startKey
 * (offset).
 */
class FollowApi implements Routes.Area {

	/** Following a member already followed. */
	static final int ALREADY_FOLLOWING = 313;
	/** Unfollowing a member not followed. */
	static final int NOT_FOLLOWING = 413;

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/follow", r -> follow(r, true));
		routes.on(Hosts.API, "/unfollow", r -> follow(r, false));
		routes.on(Hosts.API, "/following/list", r -> list(r, true));
		routes.on(Hosts.API, "/follower/list", r -> list(r, false));
	}

	private Object follow(Request r, boolean on) {
		Store.Member member = store.member(r);
		int target = Integer.parseInt(r.param("targetUserno"));
		if (!store.members.containsKey(target) || target == member.userno) {
			throw new ApiError(400, "You cannot follow this member.");
		}
		if (on == store.content.following(member.userno).contains(target)) {
			throw on ? new ApiError(ALREADY_FOLLOWING, "You already follow this member.") : new ApiError(NOT_FOLLOWING, "You do not follow this member.");
		}
		if (on) {
			store.content.following(member.userno).add(target);
			store.content.followLog.add(Json.map("id", store.content.nextId(), "userno", member.userno, "targetUserno", target,
					"regYmdt", store.now()));
		} else {
			store.content.following(member.userno).remove(target);
		}
		return Json.ok(Cards.followers(store, target));
	}

	/** When the member followed whom, or 0. */
	private long since(int follower, int followed) {
		long when = 0;
		for (Map<String, Object> event : store.content.followLog) {
			if (Cards.number(event, "userno") == follower && Cards.number(event, "targetUserno") == followed) {
				when = Cards.number(event, "regYmdt");
			}
		}
		return when;
	}

	private Object list(Request r, boolean following) {
		int viewer = Cards.reader(store, r);
		int userno = r.param("targetUserno") != null ? Integer.parseInt(r.param("targetUserno")) : store.member(r).userno;
		List<Integer> usernos = new ArrayList<>();
		if (following) {
			usernos.addAll(store.content.following(userno));
		} else {
			store.content.follows.forEach((follower, followed) -> {
				if (followed.contains(userno)) {
					usernos.add(follower);
				}
			});
		}
		usernos.sort((a, b) -> Long.compare(following ? since(userno, b) : since(b, userno), following ? since(userno, a) : since(a, userno)));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Integer other : usernos) {
			Map<String, Object> row = store.content.profile(store, other, viewer);
			row.putAll(Json.map("userno", String.valueOf(other), "rdate", following ? since(userno, other) : since(other, userno),
					"isSubscribed", row.get("following")));
			rows.add(row);
		}
		int start = Cards.start(r, "startKey");
		Map<String, Object> page = Cards.slice(rows, start, Integer.parseInt(r.param("count")));
		Map<String, Object> profile = store.content.profile(store, userno, viewer);
		page.putAll(Json.map("nextStartKey", (boolean) page.get("next") ? start + Integer.parseInt(r.param("count")) : 0,
				"hasNext", page.get("next"), "followerCount", profile.get("followerCnt"), "followingCnt", profile.get("followingCnt")));
		return Json.ok(page);
	}
}
