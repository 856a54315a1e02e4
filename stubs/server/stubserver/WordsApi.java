package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, text check on API_DOMAIN (/check/words, CommonApi.requestContentCheck): text
 * holding a word of the seed's bannedWords or dependentWords lists is refused with the words found
 * (ContentsCheckUtils shows them); a member under a writing penalty gets 310/311.
 */
class WordsApi implements Routes.Area {

	/** Text refused for the words it holds. */
	static final int WORDS_REFUSED = 260;

	@Override
	public void register(Routes routes, Store store) {
		routes.on(Hosts.API, "/check/words", r -> {
			if (r.param("userno") != null && !Store.GUEST.equals(r.param("userno"))) {
				store.checkWritable(store.member(r));
			}
			String text = r.param("contents") == null ? "" : r.param("contents").toLowerCase();
			List<String> banned = found(store.seedList("bannedWords", String[].class), text);
			List<String> dependent = found(store.seedList("dependentWords", String[].class), text);
			if (banned.isEmpty() && dependent.isEmpty()) {
				return Json.ok(Json.map("bannedWords", banned, "dependentWords", dependent));
			}
			throw new ApiError(WORDS_REFUSED, "The text contains words that cannot be used.",
					Json.map("bannedWords", banned, "dependentWords", dependent));
		});
	}

	private static List<String> found(List<String> words, String text) {
		List<String> found = new ArrayList<>();
		for (String word : words) {
			if (text.contains(word.toLowerCase())) {
				found.add(word);
			}
		}
		return found;
	}
}
