package stubserver;

import com.nhncorp.lineq.api.ErrorCodeConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, tag area: the tags offered at sign-up (UserTagRegActivity) on API_DOMAIN, and
 * the tag autocomplete server (QuestionApi.requestSuggestTagList, TagApi.requestAutoCompleteTagSearch).
 */
class TagApi implements Routes.Area {

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/member/signup/recommand/tag", this::recommended);
		routes.on(Hosts.AUTOCOMPLETE, "/ac", this::autocomplete);
	}

	/** The seed's recommended tags, most followed first; asked before sign-up, with the messenger token. */
	private Object recommended(Request r) {
		if (r.param("accessToken") == null || r.param("accessToken").isEmpty()) {
			throw new ApiError(ErrorCodeConstants.INVALID_LINE_TOKEN, "Messenger login failed. Please log in again.");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Store.Tag tag : byFollowers()) {
			if (tag.recommend) {
				list.add(Json.map("tagId", tag.id, "tagName", tag.name, "subscriptUserCnt", store.subscribers(tag)));
			}
		}
		return Json.ok(list);
	}

	private List<Store.Tag> byFollowers() {
		List<Store.Tag> tags = new ArrayList<>(store.tags.values());
		tags.sort(Comparator.comparingInt((Store.Tag t) -> -store.subscribers(t)));
		return tags;
	}

	/**
	 * Tags whose name holds q, names starting with q first, at most r_lt. The answer is
	 * {"query":[q],"items":[group...]}: one group per digit of st, filled where the digit is 1
	 * (the suggest screen asks st=10 and reads every group, the tag editor asks st=01 and reads
	 * group 1); an entry is [[name],[followers],[id]].
	 */
	private Object autocomplete(Request r) {
		String q = r.param("q") == null ? "" : r.param("q").trim().toLowerCase();
		int limit = r.param("r_lt") == null ? 10 : Integer.parseInt(r.param("r_lt"));
		List<List<List<String>>> found = new ArrayList<>();
		for (int pass = 0; pass < 2; pass++) {
			for (Store.Tag tag : byFollowers()) {
				String name = tag.name.toLowerCase();
				if (!q.isEmpty() && found.size() < limit && (pass == 0 ? name.startsWith(q) : !name.startsWith(q) && name.contains(q))) {
					found.add(List.of(List.of(tag.name), List.of(String.valueOf(store.subscribers(tag))), List.of(String.valueOf(tag.id))));
				}
			}
		}
		String st = r.param("st") == null ? "10" : r.param("st");
		List<Object> items = new ArrayList<>();
		for (char group : st.toCharArray()) {
			items.add(group == '1' ? found : List.of());
		}
		return Json.map("query", List.of(r.param("q") == null ? "" : r.param("q")), "items", items);
	}
}
