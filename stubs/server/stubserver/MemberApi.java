package stubserver;

import com.nhncorp.lineq.api.ErrorCodeConstants;

import java.util.Map;

/**
 * Stand-in server, member area on API_DOMAIN: the start (SplashActivity, MemberRenew) and the
 * messenger sign-in and sign-up (LineqAuth, NickNameRegActivity, UserTagRegActivity): penalty,
 * messenger link, member check, sign-up, renewal, start-up and push updates, nickname check,
 * write permissions.
 */
class MemberApi implements Routes.Area {

	/** Sign-up with a nickname another member has. */
	static final int NICKNAME_TAKEN = 315;

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/profile/penalty", this::penalty);
		routes.on(Hosts.API, "/line/connected", r -> Json.ok(connected(store.member(r))));
		routes.on(Hosts.API, "/line/profile", r -> Json.ok(profile(linkedAccount(store.member(r)))));
		routes.on(Hosts.API, "/member/check", this::check);
		routes.on(Hosts.API, "/member/signup", this::signUp);
		routes.on(Hosts.API, "/member/renew", this::renew);
		routes.on(Hosts.API, "/member/startup/update", this::startUpUpdate);
		routes.on(Hosts.API, "/member/update/pushinfo", this::pushInfo);
		routes.on(Hosts.API, "/member/check/nickname", this::checkNickname);
		routes.on(Hosts.API, "/member/writable", this::writable);
	}

	/** A ban is the answer itself (type BAN); a writing penalty answers PENALTY_WARN_PERMANENT or PENALTY_WARN_PERIOD. */
	private Object penalty(Request r) {
		Store.Member member = store.members.get(store.token(r).userno);
		store.checkWritable(member);
		return Json.ok(Json.map("type", member.penalty, "lineNickname", member.lineDisplayName));
	}

	private boolean connected(Store.Member member) {
		return member.mid != null && store.lineAccounts.containsKey(member.mid);
	}

	private Store.LineAccount linkedAccount(Store.Member member) {
		if (!connected(member)) {
			throw new ApiError(ErrorCodeConstants.INVALID_LINE_TOKEN, "Your messenger account is no longer linked.");
		}
		return store.lineAccounts.get(member.mid);
	}

	/**
	 * The messenger account behind a sign-in (mid and a non-empty access token). The sign-in SDK
	 * stand-in makes its accounts on the device, so an unknown mid is taken in on its first sign-in,
	 * named after its mid, in the region of the app's lineqLocale header.
	 */
	private Store.LineAccount account(Request r) {
		String mid = r.param("mid");
		if (mid == null || mid.isEmpty() || r.param("accessToken") == null || r.param("accessToken").isEmpty()) {
			throw new ApiError(ErrorCodeConstants.INVALID_LINE_TOKEN, "Messenger login failed. Please log in again.");
		}
		Store.LineAccount account = store.lineAccounts.get(mid);
		return account != null ? account
				: store.lineAccount(mid, "User " + mid.substring(Math.max(0, mid.length() - 4)), "TW".equals(r.header("lineqLocale")) ? "TW" : "JP");
	}

	private static Map<String, Object> profile(Store.LineAccount account) {
		return Json.map("mid", account.mid, "displayName", account.displayName, "userId", account.userId,
				"pictureUrl", account.pictureUrl, "statusMessage", account.statusMessage, "regionCode", account.regionCode);
	}

	private Object check(Request r) {
		Store.LineAccount account = account(r);
		Store.Member member = store.memberByMid(account.mid);
		if (member != null && "BAN".equals(member.penalty)) {
			throw new ApiError(ErrorCodeConstants.TOKEN_BAN_USER_ERROR, "This account has been banned.");
		}
		return Json.ok(Json.map("lineResponse", profile(account), "isExistingMember", member != null,
				"nickname", member == null ? null : member.nickname));
	}

	/** Signs in an existing member again, or makes a new one with nickname and tags. */
	private Object signUp(Request r) {
		Store.LineAccount account = account(r);
		Store.Member member = store.memberByMid(account.mid);
		if (member == null) {
			String nickname = r.param("nickname");
			if (nickname == null || nickname.trim().isEmpty() || store.memberByNickname(nickname) != null) {
				throw new ApiError(NICKNAME_TAKEN, "This nickname is already in use.",
						Json.map("isUniqueNickname", "false", "status", "joinFailNickname"));
			}
			member = store.newMember();
			member.mid = account.mid;
			member.nickname = nickname.trim();
			member.regionCode = account.regionCode;
			for (String tagId : r.params("tagId")) {
				Long id = Long.valueOf(tagId);
				if (store.tags.containsKey(id) && !member.tagIds.contains(id)) {
					member.tagIds.add(id);
				}
			}
		} else if ("BAN".equals(member.penalty)) {
			throw new ApiError(ErrorCodeConstants.TOKEN_BAN_USER_ERROR, "This account has been banned.");
		}
		member.lineDisplayName = r.param("lineDisplayName") != null ? r.param("lineDisplayName") : account.displayName;
		Store.Token token = store.issueToken(member, r.param("deviceId"));
		token.gcmCode = r.param("gcmCode");
		return signedIn(member, token);
	}

	private static Map<String, Object> signedIn(Store.Member member, Store.Token token) {
		Map<String, Object> answer = Json.ok(Json.map("usernoToken", token.value, "isUniqueNickname", "true",
				"status", "joinSuccess", "blockAllLineFriends", false, "expireTimestamp", String.valueOf(token.expire)));
		answer.put("profile", Json.map("userno", member.userno));
		return answer;
	}

	/** A new token for the same device; the old one is dropped. */
	private Object renew(Request r) {
		Store.Token old = store.token(r);
		Store.Member member = store.member(r);
		if (old.deviceId != null && !old.deviceId.equals(r.param("deviceId"))) {
			throw new ApiError(ErrorCodeConstants.DUPLICATE_USER, "You have logged in on another device.");
		}
		store.tokens.remove(old.value);
		Store.Token token = store.issueToken(member, old.deviceId);
		token.gcmCode = old.gcmCode;
		return signedIn(member, token);
	}

	private Object startUpUpdate(Request r) {
		Store.Member member = store.member(r);
		linkedAccount(member);
		member.deviceInfo = r.param("deviceInfo");
		member.osInfo = r.param("osInfo");
		member.lineqVersion = r.param("lineqVersion");
		return Json.ok(null);
	}

	private Object pushInfo(Request r) {
		Store.Token token = store.token(r);
		store.member(r);
		token.gcmCode = r.param("gcmCode");
		return Json.ok(null);
	}

	/** true when the nickname is free. */
	private Object checkNickname(Request r) {
		String nickname = r.param("nickname");
		return Json.ok(nickname != null && !nickname.trim().isEmpty() && store.memberByNickname(nickname) == null);
	}

	private Object writable(Request r) {
		Store.Member member = store.member(r);
		return Json.ok(Json.map("userno", member.userno, "questionWritable", store.penaltyCode(member) == 0,
				"amaWritable", member.official || member.amaWritable, "noteWritable", member.noteWritable));
	}
}
