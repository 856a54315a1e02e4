package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, pickup area on API_DOMAIN (PickupActivity, PickupContentsFragment,
 * PickupUserFragment, the home pickup card): the picks are computed, not edited. Picked contents
 * are the questions, AMAs and notes with the most answers, questions or comments and subscribers;
 * picked members are those who posted or answered, most followed first; experts have a tag at the
 * top level (Cards.MAX_LEVEL); official accounts are the seed's. Lists page by startKey (offset).
 */
class PickupApi implements Routes.Area {

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/pickup", r -> Json.ok(Cards.slice(contents(store, Cards.reader(store, r)), start(r), count(r, 30))));
		routes.on(Hosts.API, "/pickup/user", this::users);
		routes.on(Hosts.API, "/tag/user/maxlevel", r -> profiles(r, experts()));
		routes.on(Hosts.API, "/pickup/official", r -> {
			List<Integer> officials = new ArrayList<>();
			for (Store.Member member : store.members.values()) {
				if (member.official) {
					officials.add(member.userno);
				}
			}
			return profiles(r, officials);
		});
	}

	private static int start(Request r) {
		return Cards.start(r, "startKey");
	}

	private static int count(Request r, int otherwise) {
		return r.param("count") == null ? otherwise : Integer.parseInt(r.param("count"));
	}

	/** Picked contents as PickupDto. */
	static List<Map<String, Object>> contents(Store store, int viewer) {
		List<Cards.Post> picked = new ArrayList<>();
		for (Cards.Post post : Cards.posts(store)) {
			if (!post.kind.equals("enquete")) {
				picked.add(post);
			}
		}
		picked.sort(Comparator.comparingInt((Cards.Post p) -> -weight(store, p)));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Cards.Post post : picked) {
			Object title = post.kind.equals("note") ? post.item.get("title") : post.item.get("contents");
			list.add(Json.map("targetType", post.kind.toUpperCase(), "targetId", post.id, "title", title, "pickupType", "normal",
					"profile", Cards.writer(store, post.item, viewer)));
		}
		return list;
	}

	private static int weight(Store store, Cards.Post post) {
		int replies = post.kind.equals("question") ? Cards.answers(store, post.id).size() : 0;
		for (Map<String, Object> question : store.content.questions.values()) {
			replies += post.kind.equals("ama") && Cards.number(question, "amaId") == post.id ? 1 : 0;
		}
		replies += post.kind.equals("note") ? Cards.comments(store, "note", post.id) : 0;
		return replies + store.content.subscribers(post.kind, post.id);
	}

	/** Members who posted or answered, not the viewer, most followed first. */
	static List<Integer> members(Store store, int viewer) {
		List<Integer> members = new ArrayList<>();
		List<Map<String, Object>> made = new ArrayList<>(store.content.answers.values());
		for (Cards.Post post : Cards.posts(store)) {
			made.add(post.item);
		}
		for (Map<String, Object> item : made) {
			int userno = (int) Cards.number(item, "userno");
			if (userno != viewer && !members.contains(userno) && store.members.containsKey(userno) && !store.members.get(userno).official) {
				members.add(userno);
			}
		}
		members.sort(Comparator.comparingInt((Integer u) -> -Cards.followers(store, u)));
		return members;
	}

	private static Map<String, Object> userPick(Store store, int userno, int viewer) {
		Map<String, Object> profile = store.content.profile(store, userno, viewer);
		Object title = profile.get("introduction") != null ? profile.get("introduction") : profile.get("nickname");
		return Json.map("targetType", "USER", "targetId", userno, "title", title, "pickupType", "normal", "profile", profile);
	}

	/** The home feed's pickup card: the first picked member, then three picked contents; null when nothing is picked. */
	static Map<String, Object> homeCard(Store store, int viewer) {
		List<Map<String, Object>> picks = new ArrayList<>();
		List<Integer> members = members(store, viewer);
		if (!members.isEmpty()) {
			picks.add(userPick(store, members.get(0), viewer));
		}
		List<Map<String, Object>> contents = contents(store, viewer);
		picks.addAll(contents.subList(0, Math.min(3, contents.size())));
		return picks.isEmpty() ? null : Json.map("timelineType", "PICKUP_QUESTION", "cardType", "PICKUP_QUESTION", "title", "Pickup",
				"pickupList", picks);
	}

	private Object users(Request r) {
		int viewer = Cards.reader(store, r);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Integer userno : members(store, viewer)) {
			Map<String, Object> pick = userPick(store, userno, viewer);
			rows.add(Json.map("timelineType", "PICKUP_QUESTION", "pickupUserProfile", pick.get("profile"), "pickup", pick));
		}
		Map<String, Object> page = Cards.slice(rows, start(r), count(r, 30));
		page.putAll(Json.map("returnCount", ((List<?>) page.get("list")).size(), "showPickupUserTab", true, "showPickupAnswerTab", false));
		return Json.ok(page);
	}

	private List<Integer> experts() {
		List<Integer> experts = new ArrayList<>();
		for (Store.Member member : store.members.values()) {
			for (int answers : Cards.answersByTag(store, member.userno).values()) {
				if (Cards.level(answers) == Cards.MAX_LEVEL && !experts.contains(member.userno)) {
					experts.add(member.userno);
				}
			}
		}
		return experts;
	}

	private Object profiles(Request r, List<Integer> usernos) {
		int viewer = Cards.reader(store, r);
		List<Map<String, Object>> profiles = new ArrayList<>();
		for (Integer userno : usernos) {
			profiles.add(Cards.ranker(store, userno, viewer, profiles.size() + 1));
		}
		Map<String, Object> page = Cards.slice(profiles, start(r), count(r, 30));
		page.remove("totalCount");
		return Json.ok(page);
	}
}
