package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server, friend-invite area on API_DOMAIN (main screen's FriendInviteEventPopupManager and
 * FriendInviteCodeInputPopup; InviteFriendActivity may add its own paths here).
 * <ul>
 * <li>Invitations: {@link Invite}, one per messenger friend (mid) a member invited, kept per store
 * ({@link #of}). A member's invite code is their userno in 8 digits ({@link #code}).</li>
 * <li>/invite/check/popup: true while the member was invited (an invitation to their mid) and has
 * entered no code yet.</li>
 * <li>/invite/confirm/code (inviteCode): completes the inviter's invitations to the member; 232 for
 * an unknown or own code, 306 when the member entered a code before, 305 when another member on the
 * same device did.</li>
 * <li>/invite/check/period: the seed's "inviteEvent" {"startDay":n,"endDay":n,"noticeDays":n}, in days
 * from the day the server started, gives the event period (start to end) and the notice period
 * (noticeDays before start); no event, neither.</li>
 * <li>/invite/cnt/complete: the member's invitations (inviteCnt), those completed
 * (inviteCompleteCnt) and those completed not yet stamped (stampNewCnt); once answered, they are
 * stamped.</li>
 * <li>/invite/list/friend: the member's messenger friends (Store.LineAccount.friends) with their
 * invite status (not_member, member, waiting: invited, complete: joined with the code) and the
 * counts; /invite/friend (mid): invites a friend who is neither a member nor invited yet.</li>
 * </ul>
 */
public class InviteApi implements Routes.Area {

	static final int OTHER_CODE = 232;
	static final int DEVICE_USED = 305;
	static final int CODE_USED = 306;
	/** An invitation to someone who is no messenger friend, a member already, or invited before. */
	static final int NOT_INVITABLE = 233;

	public static class Invite {
		public int userno;
		public String mid;
		public long time;
		/** The invited member who entered the inviter's code, 0 until then. */
		public int joinedUserno;
		public boolean stamped;
	}

	/** What the area keeps for one store. */
	public static class State {
		public final List<Invite> invites = new ArrayList<>();
		/** userno -> the inviter whose code the member entered. */
		public final Map<Integer, Integer> codeEntered = new HashMap<>();
		/** device id -> the member who entered a code on it. */
		public final Map<String, Integer> devices = new HashMap<>();
	}

	private static final Map<Store, State> STATES = new WeakHashMap<>();

	public static synchronized State of(Store store) {
		return STATES.computeIfAbsent(store, s -> new State());
	}

	public static String code(int userno) {
		return String.format("%08d", userno);
	}

	private Store store;
	private LocalDate started;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		started = LocalDate.ofInstant(Instant.ofEpochMilli(store.now()), ZoneId.systemDefault());
		routes.on(Hosts.API, "/invite/check/popup", this::checkPopup);
		routes.on(Hosts.API, "/invite/confirm/code", this::confirmCode);
		routes.on(Hosts.API, "/invite/check/period", r -> {
			store.member(r);
			return Json.ok(period());
		});
		routes.on(Hosts.API, "/invite/cnt/complete", this::counts);
		routes.on(Hosts.API, "/invite/list/friend", this::friends);
		routes.on(Hosts.API, "/invite/friend", this::invite);
	}

	private Object checkPopup(Request r) {
		Store.Member member = store.member(r);
		boolean invited = false;
		for (Invite invite : of(store).invites) {
			invited |= invite.mid != null && invite.mid.equals(member.mid);
		}
		return Json.ok(invited && !of(store).codeEntered.containsKey(member.userno));
	}

	private Object confirmCode(Request r) {
		Store.Token token = store.token(r);
		Store.Member member = store.member(r);
		String code = r.param("inviteCode") == null ? "" : r.param("inviteCode").trim();
		Store.Member inviter = code.matches("\\d{8}") ? store.members.get(Integer.parseInt(code)) : null;
		State state = of(store);
		if (inviter == null || inviter == member) {
			throw new ApiError(OTHER_CODE, "This invite code cannot be used.");
		}
		if (state.codeEntered.containsKey(member.userno)) {
			throw new ApiError(CODE_USED, "You have already entered an invite code.");
		}
		if (token.deviceId != null && state.devices.containsKey(token.deviceId)) {
			throw new ApiError(DEVICE_USED, "An invite code was already entered on this phone.");
		}
		state.codeEntered.put(member.userno, inviter.userno);
		if (token.deviceId != null) {
			state.devices.put(token.deviceId, member.userno);
		}
		for (Invite invite : state.invites) {
			if (invite.userno == inviter.userno && member.mid != null && member.mid.equals(invite.mid)) {
				invite.joinedUserno = member.userno;
			}
		}
		return Json.ok(null);
	}

	private Map<String, Object> period() {
		if (!store.seed.has("inviteEvent")) {
			return Json.map("isEventPeriod", false, "isNoticePeriod", false, "eventPeriodLabel", null);
		}
		Map<?, ?> event = Json.GSON.fromJson(store.seed.get("inviteEvent"), Map.class);
		LocalDate start = started.plusDays(((Number) event.get("startDay")).longValue());
		LocalDate end = started.plusDays(((Number) event.get("endDay")).longValue());
		long noticeDays = event.get("noticeDays") == null ? 0 : ((Number) event.get("noticeDays")).longValue();
		LocalDate today = LocalDate.ofInstant(Instant.ofEpochMilli(store.now()), ZoneId.systemDefault());
		boolean during = !today.isBefore(start) && !today.isAfter(end);
		boolean notice = today.isBefore(start) && !today.isBefore(start.minusDays(noticeDays));
		return Json.map("isEventPeriod", during, "isNoticePeriod", notice, "eventPeriodLabel", start + " - " + end);
	}

	private Object counts(Request r) {
		Store.Member member = store.member(r);
		int sent = 0;
		int complete = 0;
		int unstamped = 0;
		for (Invite invite : of(store).invites) {
			if (invite.userno == member.userno) {
				sent++;
				complete += invite.joinedUserno != 0 ? 1 : 0;
				unstamped += invite.joinedUserno != 0 && !invite.stamped ? 1 : 0;
			}
		}
		for (Invite invite : of(store).invites) {
			invite.stamped |= invite.userno == member.userno && invite.joinedUserno != 0;
		}
		return Json.ok(Json.map("inviteCnt", sent, "inviteCompleteCnt", complete, "stampNewCnt", unstamped));
	}

	private Object friends(Request r) {
		Store.Member member = store.member(r);
		Store.LineAccount account = store.lineAccounts.get(member.mid);
		List<Map<String, Object>> contacts = new ArrayList<>();
		int complete = 0;
		int unstamped = 0;
		for (String mid : account == null ? List.<String>of() : account.friends) {
			Store.LineAccount friend = store.lineAccounts.get(mid);
			Store.Member joined = store.memberByMid(mid);
			Invite invite = invite(member, mid);
			String status = invite != null ? (invite.joinedUserno != 0 ? "complete" : "waiting") : joined != null ? "member" : "not_member";
			complete += invite != null && invite.joinedUserno != 0 ? 1 : 0;
			unstamped += invite != null && invite.joinedUserno != 0 && !invite.stamped ? 1 : 0;
			contacts.add(Json.map("mid", mid, "displayName", friend == null ? null : friend.displayName, "pictureUrl",
					friend == null ? null : friend.pictureUrl, "statusMessage", friend == null ? null : friend.statusMessage,
					"lineqUserno", joined == null ? 0 : joined.userno, "lineqFriend", joined != null, "inviteStatus", status));
		}
		return Json.ok(Json.map("contacts", contacts, "inviteCompleteCnt", complete, "stampNewCnt", unstamped));
	}

	private Object invite(Request r) {
		Store.Member member = store.member(r);
		String mid = r.param("mid");
		Store.LineAccount account = store.lineAccounts.get(member.mid);
		if (account == null || !account.friends.contains(mid) || store.memberByMid(mid) != null || invite(member, mid) != null) {
			throw new ApiError(NOT_INVITABLE, "This friend cannot be invited.");
		}
		Invite invite = new Invite();
		invite.userno = member.userno;
		invite.mid = mid;
		invite.time = store.now();
		of(store).invites.add(invite);
		return Json.ok(null);
	}

	/** The member's invitation to mid, or null. */
	private Invite invite(Store.Member member, String mid) {
		for (Invite invite : of(store).invites) {
			if (invite.userno == member.userno && invite.mid.equals(mid)) {
				return invite;
			}
		}
		return null;
	}
}
