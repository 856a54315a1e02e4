package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, message area on API_DOMAIN (MessageFragment, MainContainerActivity's badge,
 * LevelUpExpertPopup): a member's messages are computed from the store, newest first, grouped by
 * day and paged by timeid: answers to the member's questions, new followers (opening their profile
 * by a lineq://profile link) and the tag levels the member's own answers reached (Cards.level).
 * Reading the first page marks all as read; the badge counts the unread. The "post to the
 * messenger timeline" requests are answered, refused for a level or title the member does not hold.
 */
class MessageApi implements Routes.Area {

	/** A timeline post for a standing the member does not hold. */
	static final int NOT_HELD = 400;

	private Store store;
	/** userno -> the newest message timeid read. */
	private final Map<Integer, Long> read = new HashMap<>();

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/mypage/message", this::messages);
		routes.on(Hosts.API, "/badge/count", r -> {
			int userno = store.member(r).userno;
			int unread = 0;
			for (Map<String, Object> message : messages(userno)) {
				unread += Cards.number(message, "timeid") > read.getOrDefault(userno, 0L) ? 1 : 0;
			}
			return Json.ok(unread);
		});
		routes.on(Hosts.API, "/line/levelUp", r -> post(r, 2));
		routes.on(Hosts.API, "/line/master", r -> post(r, Cards.MAX_LEVEL));
		for (String path : new String[] {"/line/become/starExpert", "/line/become/legendExpert", "/line/rankFirst"}) {
			routes.on(Hosts.API, path, r -> post(r, Cards.MAX_LEVEL));
		}
	}

	/** The userno as ProfileActivity's user parameter (Base62IntUtils). */
	static String base62(int userno) {
		String base64 = Base64.getEncoder().encodeToString(String.valueOf(userno).getBytes(StandardCharsets.UTF_8));
		return base64.replace("i", "ii").replace("+", "ip").replace("/", "is").replace("=", "ie");
	}

	private Map<String, Object> message(String type, long timeid, long targetId, int from, String msg, long when) {
		Store.Member sender = store.members.get(from);
		return Json.map("msgType", type, "timeid", timeid, "targetId", targetId, "userno", from, "msg", msg, "udate", when,
				"profileUrl", sender == null ? null : sender.profileUrl, "roundProfileImage", true, "lineqProfile", true,
				"noImage", sender == null || sender.profileUrl == null);
	}

	private String nickname(int userno) {
		Store.Member member = store.members.get(userno);
		return member == null ? "" : member.nickname;
	}

	/** All the member's messages, newest first. */
	private List<Map<String, Object>> messages(int userno) {
		List<Map<String, Object>> messages = new ArrayList<>();
		for (Map<String, Object> answer : store.content.answers.values()) {
			Map<String, Object> question = store.content.questions.get(Cards.number(answer, "qid"));
			int from = (int) Cards.number(answer, "userno");
			if (question != null && Cards.number(question, "userno") == userno && from != userno) {
				String who = "Y".equals(answer.get("nicknameBlindYn")) ? "Someone" : "<b>" + nickname(from) + "</b>";
				messages.add(message("ADD_ANSWER_TO_MY_QUESTION", Cards.seq(answer, Cards.number(answer, "aid")), Cards.number(question, "qid"),
						from, who + " answered your question.", Cards.number(answer, "regYmdt")));
			}
		}
		for (Map<String, Object> event : store.content.followLog) {
			int from = (int) Cards.number(event, "userno");
			if (Cards.number(event, "targetUserno") == userno) {
				Map<String, Object> message = message("FOLLOW", Cards.seq(event, Cards.number(event, "id")), from, from,
						"<b>" + nickname(from) + "</b> followed you.", Cards.number(event, "regYmdt"));
				message.put("schemeUrl", "lineq://profile?user=" + base62(from));
				messages.add(message);
			}
		}
		Map<Long, Integer> answered = new HashMap<>();
		for (Map<String, Object> answer : Cards.answersBy(store, userno)) {
			for (Long tagId : Cards.tagsOf(store, answer)) {
				int level = Cards.level(answered.merge(tagId, 1, Integer::sum));
				Store.Tag tag = store.tags.get(tagId);
				if (level > Cards.level(answered.get(tagId) - 1) && tag != null) {
					Map<String, Object> message = message("UP_LEVEL", Cards.seq(answer, Cards.number(answer, "aid")), tagId, userno,
							"You reached level " + level + " in <b>" + tag.name + "</b>.", Cards.number(answer, "regYmdt"));
					message.put("serviceInfo", tag.name + "||" + level + "||Y");
					messages.add(message);
				}
			}
		}
		messages.sort((a, b) -> Long.compare(Cards.number(b, "timeid"), Cards.number(a, "timeid")));
		return messages;
	}

	private Object messages(Request r) {
		int userno = store.member(r).userno;
		long timeid = r.param("timeid") == null ? 0 : Long.parseLong(r.param("timeid"));
		int count = Integer.parseInt(r.param("count"));
		List<Map<String, Object>> all = messages(userno);
		if (timeid == 0 && !all.isEmpty()) {
			read.put(userno, Cards.number(all.get(0), "timeid"));
		}
		Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
		int shown = 0;
		for (Map<String, Object> message : all) {
			if ((timeid == 0 || Cards.number(message, "timeid") < timeid) && shown++ < count) {
				String day = new SimpleDateFormat("yyyyMMdd").format(new Date(Cards.number(message, "udate")));
				days.computeIfAbsent(day, k -> new ArrayList<>()).add(message);
			}
		}
		List<Map<String, Object>> groups = new ArrayList<>();
		days.forEach((day, list) -> groups.add(Json.map("groupingDate", day, "pushmsgList", list)));
		return Json.ok(groups);
	}

	/** A timeline post about a tag level (at least level) or a title (a tag at the top level). */
	private Object post(Request r, int level) {
		Store.Member member = store.member(r);
		Map<Long, Integer> answers = Cards.answersByTag(store, member.userno);
		boolean held = false;
		for (Map.Entry<Long, Integer> tag : answers.entrySet()) {
			held |= (r.param("tagId") == null || tag.getKey().equals(Long.valueOf(r.param("tagId")))) && Cards.level(tag.getValue()) >= level;
		}
		if (!held) {
			throw new ApiError(NOT_HELD, "You have not reached this yet.");
		}
		return Json.ok(null);
	}
}
