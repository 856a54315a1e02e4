package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: the content the members post, one store shared by every area (Store.content).
 * Each item is a JSON-like map (field names as the app's DTOs read them) keyed by its id, with
 * "userno" for its writer, "regYmdt" for when it was made (ms) and "tagIds" (List of Long) for
 * its tags; ids come from one counter.
 * Questions to an AMA are questions with "amaId"; answers carry the "qid" they answer; comments
 * carry "kind" (note|enquete) and "parentId". Areas compute lists and counts from these maps.
 */
public class Content {

	public final Map<Long, Map<String, Object>> questions = new LinkedHashMap<>();
	public final Map<Long, Map<String, Object>> answers = new LinkedHashMap<>();
	public final Map<Long, Map<String, Object>> amas = new LinkedHashMap<>();
	public final Map<Long, Map<String, Object>> notes = new LinkedHashMap<>();
	public final Map<Long, Map<String, Object>> enquetes = new LinkedHashMap<>();
	public final Map<Long, Map<String, Object>> comments = new LinkedHashMap<>();
	/** Reports of content or members, in the order received. */
	public final List<Map<String, Object>> reports = new ArrayList<>();
	/** kind (question, ama, note, enquete) -> userno -> subscribed ids. */
	public final Map<String, Map<Integer, Set<Long>>> subscriptions = new LinkedHashMap<>();
	/** userno -> the usernos that member follows. */
	public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<>();
	/** userno -> what that member blocked: maps with "blockedUserno", or with "aid" for an anonymous answer. */
	public final Map<Integer, List<Map<String, Object>>> blocks = new LinkedHashMap<>();
	private long nextId = 1;

	public long nextId() {
		return nextId++;
	}

	public Set<Long> subscribed(String kind, int userno) {
		return subscriptions.computeIfAbsent(kind, k -> new LinkedHashMap<>()).computeIfAbsent(userno, k -> new LinkedHashSet<>());
	}

	public int subscribers(String kind, long id) {
		int count = 0;
		for (Set<Long> ids : subscriptions.computeIfAbsent(kind, k -> new LinkedHashMap<>()).values()) {
			count += ids.contains(id) ? 1 : 0;
		}
		return count;
	}

	public Set<Integer> following(int userno) {
		return follows.computeIfAbsent(userno, k -> new LinkedHashSet<>());
	}
}
