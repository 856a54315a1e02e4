package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, profile editing area on API_DOMAIN (MyEditActivity, MyEditIntroductionActivity,
 * MyEditTagsActivity): the member's settings and interest tags, photo (an upload by oid and hash;
 * empty removes it), introduction, tag requests and withdrawal. A new tag name is a request that
 * costs a ticket: one at joining and one for each best answer in a followed tag.
 */
class ProfileApi implements Routes.Area {

	static final int TICKETS_AT_JOIN = 1;
	/** A tag request without a ticket left. */
	static final int NO_TICKET = 236;

	/** userno -> the tag names that member asked for, oldest first. */
	private final Map<Integer, List<String>> requested = new LinkedHashMap<>();
	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/profile/settings", r -> Json.ok(settings(store.member(r))));
		routes.on(Hosts.API, "/profile/tags", r -> Json.ok(settings(store.member(r))));
		routes.on(Hosts.API, "/profile/modify/obs", this::photo);
		routes.on(Hosts.API, "/profile/modify/introduction", r -> {
			Store.Member member = writer(r);
			member.introduction = r.param("introduction");
			return Json.ok(null);
		});
		routes.on(Hosts.API, "/profile/modify/tagIds", this::tags);
		routes.on(Hosts.API, "/tag/create", this::requestTags);
		routes.on(Hosts.API, "/member/delete", this::withdraw);
	}

	private Store.Member writer(Request r) {
		Store.Member member = store.member(r);
		store.checkWritable(member);
		return member;
	}

	private List<String> requested(Store.Member member) {
		return requested.computeIfAbsent(member.userno, k -> new ArrayList<>());
	}

	/** Best answers the member gave in the tags the member follows. */
	private int bestAnswersInFollowedTags(Store.Member member) {
		int count = 0;
		for (Map<String, Object> answer : Cards.answersBy(store, member.userno)) {
			for (Long tagId : Cards.tagsOf(store, answer)) {
				count += Cards.selected(answer) && member.tagIds.contains(tagId) ? 1 : 0;
			}
		}
		return count;
	}

	private int tickets(Store.Member member) {
		return TICKETS_AT_JOIN + bestAnswersInFollowedTags(member) - requested(member).size();
	}

	/** ProfileSettingsContentDto: the followed tags with the member's answers in each. */
	private Map<String, Object> settings(Store.Member member) {
		Map<Long, Integer> answers = Cards.answersByTag(store, member.userno);
		Map<Long, Integer> best = new LinkedHashMap<>();
		for (Map<String, Object> answer : Cards.answersBy(store, member.userno)) {
			for (Long tagId : Cards.tagsOf(store, answer)) {
				best.merge(tagId, Cards.selected(answer) ? 1 : 0, Integer::sum);
			}
		}
		List<Map<String, Object>> tags = new ArrayList<>();
		for (Long id : member.tagIds) {
			Store.Tag tag = store.tags.get(id);
			tags.add(Json.map("tagId", id, "tagName", tag == null ? null : tag.name, "answerCnt", answers.getOrDefault(id, 0),
					"selectedAnswerCnt", best.getOrDefault(id, 0)));
		}
		return Json.map("userno", member.userno, "nickname", member.nickname, "profileUrl", member.profileUrl,
				"introduction", member.introduction, "tagList", tags, "createNewTag", true, "requestTagList", requested(member),
				"requestTagTicket", Math.max(0, tickets(member)), "selectedAnswerCntOfSubscriptionTag", bestAnswersInFollowedTags(member));
	}

	/** The member's own upload (oid with its hash) becomes the photo; empty values remove it. */
	private Object photo(Request r) {
		Store.Member member = writer(r);
		String oid = r.param("obsOid");
		if (oid == null || oid.isEmpty()) {
			member.profileUrl = null;
			return Json.ok(null);
		}
		Store.Upload upload = store.uploads.get(oid);
		if (upload == null || upload.userno != member.userno || !upload.hash.equals(r.param("obsHash"))) {
			throw new ApiError(404, "The image could not be found. Please try again.");
		}
		member.profileUrl = UploadApi.url(upload.sid, upload.oid);
		return Json.ok(null);
	}

	/** The followed tags become the existing ones of tagIds, in their order. */
	private Object tags(Request r) {
		Store.Member member = writer(r);
		List<Long> ids = new ArrayList<>();
		for (String id : r.params("tagIds")) {
			Long tagId = Long.valueOf(id);
			if (store.tags.containsKey(tagId) && !ids.contains(tagId)) {
				ids.add(tagId);
			}
		}
		member.tagIds.clear();
		member.tagIds.addAll(ids);
		return Json.ok(null);
	}

	/** Each new name of tagNames is requested, a ticket each; names of existing tags are refused. */
	private Object requestTags(Request r) {
		Store.Member member = writer(r);
		List<String> names = r.params("tagNames");
		if (names.size() > tickets(member)) {
			throw new ApiError(NO_TICKET, "You have no tag request ticket left.");
		}
		for (String name : names) {
			for (Store.Tag tag : store.tags.values()) {
				if (tag.name.equalsIgnoreCase(name.trim())) {
					throw new ApiError(TagPageApi.TAG_EXISTS, "The tag " + tag.name + " already exists.");
				}
			}
		}
		for (String name : names) {
			if (!requested(member).contains(name.trim())) {
				requested(member).add(name.trim());
			}
		}
		return Json.ok(null);
	}

	/** The member leaves: gone with its tokens, follows and blocks. */
	private Object withdraw(Request r) {
		Store.Member member = store.member(r);
		store.members.remove(member.userno);
		store.tokens.values().removeIf(token -> token.userno == member.userno);
		store.content.follows.remove(member.userno);
		store.content.follows.values().forEach(followed -> followed.remove(member.userno));
		store.content.blocks.remove(member.userno);
		requested.remove(member.userno);
		return Json.ok(null);
	}
}
