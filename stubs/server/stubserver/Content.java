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
	/** Follows as they were made (FollowApi): "id" (nextId), "userno" (follower), "targetUserno", "regYmdt". */
	public final List<Map<String, Object>> followLog = new ArrayList<>();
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

	/** The calling member's userno, or 0 for a guest or an unknown token (for what guests may read). */
	public static int viewer(Store store, Request request) {
		Store.Token token = request.param("userno") == null ? null : store.tokens.get(request.param("userno"));
		return token == null ? 0 : token.userno;
	}

	/** A member as the app's ProfileDto reads it, seen by viewer (0 for a guest). */
	public Map<String, Object> profile(Store store, int userno, int viewer) {
		Store.Member member = store.members.get(userno);
		int followers = 0;
		for (Set<Integer> followed : follows.values()) {
			followers += followed.contains(userno) ? 1 : 0;
		}
		return Json.map("userno", userno, "nickname", member == null ? null : member.nickname, "unregistered", member == null,
				"profileUrl", member == null ? null : member.profileUrl, "introduction", member == null ? null : member.introduction, "mine", userno == viewer,
				"official", member != null && member.official, "followerCnt", followers, "followingCnt", following(userno).size(),
				"followable", viewer != 0 && viewer != userno && member != null, "following", following(viewer).contains(userno));
	}
}
