/*
 * Five routes read the shared Store, and "/rank/top" merges the first page of hot questions with
 * all three ranker lists and the banner users. Hot questions sort by descending Cards.weight, and
 * rankers by descending answer or follower count. rows numbers ranks 1, 2, 3 in list order, and
 * List.sort is stable, so equal counts keep the input's order.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, ranking area on API_DOMAIN (RankingFragment, RankingBannerPagerAdapter,
 * RankerActivity): the top questions by answers plus subscribers (newest first among equals), paged
 * by startKey (offset); the rankers: respondents by answers, AMA owners by followers, AMA experts
 * (members who may hold AMAs) by followers; the banner's members, from the seed's "rankingBanners"
 * (userno, tagId, detailMsg holding the tag's name).
 */
class RankingApi implements Routes.Area {

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/rank/top", this::top);
		routes.on(Hosts.API, "/rank/top/more", r -> {
			Map<String, Object> page = hot(Cards.reader(store, r), Cards.start(r, "startKey"), Integer.parseInt(r.param("count")));
			page.put("hotQuestionList", page.remove("list"));
			return Json.ok(page);
		});
		routes.on(Hosts.API, "/rank/ranker/answer/list", r -> Json.ok(respondents(Cards.reader(store, r))));
		routes.on(Hosts.API, "/ama/rank", r -> Json.ok(byFollowers(amaOwners(), Cards.reader(store, r))));
		routes.on(Hosts.API, "/ama/expert", r -> Json.ok(byFollowers(experts(), Cards.reader(store, r))));
	}

	private Map<String, Object> hot(int viewer, int start, int count) {
		List<Cards.Post> questions = Cards.questions(store);
		questions.sort(Comparator.comparingInt((Cards.Post q) -> -Cards.weight(store, q)));
		return Cards.slice(Cards.cards(store, questions, viewer), start, count);
	}

	private Object top(Request r) {
		int viewer = Cards.reader(store, r);
		Map<String, Object> page = hot(viewer, 0, Integer.parseInt(r.param("count")));
		return Json.ok(Json.map("hotQuestionList", page.get("list"), "next", page.get("next"), "nextStartKey", page.get("nextStartKey"),
				"answerRankerList", respondents(viewer), "followerRankerList", byFollowers(amaOwners(), viewer),
				"amaExpertList", byFollowers(experts(), viewer), "topBannerUserList", bannerUsers(viewer)));
	}

	private List<Map<String, Object>> bannerUsers(int viewer) {
		List<Map<String, Object>> users = new ArrayList<>();
		for (Map<?, ?> banner : store.seedList("rankingBanners", Map[].class)) {
			int userno = ((Number) banner.get("userno")).intValue();
			Store.Member member = store.members.get(userno);
			Store.Tag tag = store.tags.get(((Number) banner.get("tagId")).longValue());
			if (member != null && tag != null) {
				users.add(Json.map("userno", userno, "nickname", member.nickname, "profileUrl", member.profileUrl, "tagName", tag.name,
						"detailMsg", banner.get("detailMsg"), "mine", userno == viewer));
			}
		}
		return users;
	}

	private List<Map<String, Object>> rows(List<Integer> usernos, int viewer) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Integer userno : usernos) {
			rows.add(Cards.ranker(store, userno, viewer, rows.size() + 1));
		}
		return rows;
	}

	private List<Map<String, Object>> respondents(int viewer) {
		List<Integer> usernos = new ArrayList<>();
		for (Store.Member member : store.members.values()) {
			if (!Cards.answersBy(store, member.userno).isEmpty()) {
				usernos.add(member.userno);
			}
		}
		usernos.sort(Comparator.comparingInt((Integer u) -> -Cards.answersBy(store, u).size()));
		return rows(usernos, viewer);
	}

	private List<Integer> amaOwners() {
		List<Integer> owners = new ArrayList<>();
		for (Map<String, Object> ama : store.content.amas.values()) {
			int userno = (int) Cards.number(ama, "userno");
			if (!owners.contains(userno) && store.members.containsKey(userno)) {
				owners.add(userno);
			}
		}
		return owners;
	}

	private List<Integer> experts() {
		List<Integer> experts = new ArrayList<>();
		for (Store.Member member : store.members.values()) {
			if (member.amaWritable) {
				experts.add(member.userno);
			}
		}
		return experts;
	}

	private List<Map<String, Object>> byFollowers(List<Integer> usernos, int viewer) {
		usernos.sort(Comparator.comparingInt((Integer u) -> -Cards.followers(store, u)));
		return rows(usernos, viewer);
	}
}
