package stubserver;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server, home timeline area on API_DOMAIN (HomeFragment, StatusBoardPagerAdapter,
 * ActiveUserListActivity): the feed of every member's posts newest first, paged by timeid, with a
 * pickup card (PickupApi's first picked member and contents) after the third post of the first
 * page, and the seed's "homeBanners" (BannerDto: slot, imageUrl, targetUrl) as banner cards atop it,
 * each picture a plain one at its imageUrl; the new-post check, the followed tags as shortcuts, the
 * status board (members active in the last day, solved questions) and the active members.
 */
class HomeApi implements Routes.Area {

	/** The pickup card's place in the first page. */
	static final int PICKUP_POSITION = 3;

	private Store store;
	private final List<Map<?, ?>> banners = new ArrayList<>();

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		for (Map<?, ?> banner : store.seedList("homeBanners", Map[].class)) {
			banners.add(banner);
			URI image = URI.create((String) banner.get("imageUrl"));
			routes.on(image.getHost(), image.getPath(), r -> UploadApi.picture(720, 160, image.getPath()));
		}
		routes.on(Hosts.API, "/timeline/home", this::home);
		routes.on(Hosts.API, "/timeline/hasNew", r -> {
			Cards.reader(store, r);
			List<Cards.Post> posts = Cards.posts(store);
			return Json.ok(!posts.isEmpty() && posts.get(0).seq() > (r.param("timeid") == null ? 0 : Long.parseLong(r.param("timeid"))));
		});
		routes.on(Hosts.API, "/timeline/tagList", r -> Json.ok(QuestionApi.tagList(store, store.member(r).tagIds)));
		routes.on(Hosts.API, "/statusBoard/timeline", this::statusBoard);
		routes.on(Hosts.API, "/statusBoard/activeUser", r -> Json.ok(activeUsers(Cards.reader(store, r), Integer.parseInt(r.param("count")))));
	}

	private Object home(Request r) {
		int viewer = Cards.reader(store, r);
		long timeid = r.param("timeid") == null ? 0 : Long.parseLong(r.param("timeid"));
		int count = Integer.parseInt(r.param("count"));
		List<Cards.Post> page = Cards.page(Cards.posts(store), timeid, count);
		boolean next = page.size() > count;
		List<Cards.Post> shown = next ? page.subList(0, count) : page;
		List<Map<String, Object>> cards = Cards.cards(store, shown, viewer);
		Map<String, Object> pickup = PickupApi.homeCard(store, viewer);
		if (timeid <= 0 && pickup != null) {
			cards.add(Math.min(PICKUP_POSITION, cards.size()), pickup);
		}
		for (int i = 0; timeid <= 0 && i < banners.size(); i++) {
			cards.add(i, Json.map("timelineType", "BANNER", "banner", banners.get(i)));
		}
		return Json.ok(Json.map("timelineCnt", cards.size(), "timelineList", cards,
				"startTimeid", shown.isEmpty() ? 0 : shown.get(0).seq(), "endTimeid", next ? shown.get(count - 1).seq() : 0));
	}

	/** Members who posted, answered or joined in the last day, most recent first. */
	private List<Integer> active() {
		long since = store.now() - Store.DAY;
		Set<Integer> active = new LinkedHashSet<>();
		List<Map<String, Object>> made = new ArrayList<>();
		for (Cards.Post post : Cards.posts(store)) {
			made.add(post.item);
		}
		made.addAll(store.content.answers.values());
		made.sort((a, b) -> Long.compare(Cards.number(b, "regYmdt"), Cards.number(a, "regYmdt")));
		for (Map<String, Object> item : made) {
			if (Cards.number(item, "regYmdt") > since && store.members.containsKey((int) Cards.number(item, "userno"))) {
				active.add((int) Cards.number(item, "userno"));
			}
		}
		for (Store.Member member : store.members.values()) {
			if (member.joined > since) {
				active.add(member.userno);
			}
		}
		return new ArrayList<>(active);
	}

	private Map<String, Object> activeUsers(int viewer, int count) {
		List<Integer> active = active();
		List<Map<String, Object>> profiles = new ArrayList<>();
		for (Integer userno : active.subList(0, Math.min(count, active.size()))) {
			profiles.add(store.content.profile(store, userno, viewer));
		}
		return Json.map("activeUserCnt", active.size(), "totalUserCnt", store.members.size(), "activeUserList", profiles);
	}

	private Object statusBoard(Request r) {
		int viewer = Cards.reader(store, r);
		long since = store.now() - Store.DAY;
		int solved = 0;
		int solvedToday = 0;
		Set<Integer> askers = new LinkedHashSet<>();
		for (Cards.Post question : Cards.questions(store)) {
			if ("Y".equals(question.item.get("solvedYn"))) {
				solved++;
				if (Cards.number(question.item, "regYmdt") > since) {
					solvedToday++;
					askers.add(question.userno());
				}
			}
		}
		return Json.ok(Json.map("activeUser", activeUsers(viewer, 7),
				"question", Json.map("totalQuestionCnt", solved, "questionCnt", solvedToday, "questionUserCnt", askers.size())));
	}
}
