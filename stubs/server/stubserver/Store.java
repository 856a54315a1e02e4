package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nhncorp.lineq.api.ErrorCodeConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server: everything the server holds, in memory. Starts from the seed file (what no
 * screen of the app creates: messenger accounts, tags, official accounts, word lists, settings);
 * the rest is made by the app's own requests. Handlers run one at a time (StandInServer locks the
 * store around each), so the maps need no locking of their own.
 */
public class Store {

	public static final long DAY = 24L * 60 * 60 * 1000;
	/** Guests send this as userno (LineqTutorialActivity). */
	public static final String GUEST = "301";

	/** A messenger account, as the sign-in SDK's server would know it; keyed by mid. */
	public static class LineAccount {
		public String mid;
		public String displayName;
		public String userId;
		public String pictureUrl;
		public String statusMessage;
		/** JP or TW. */
		public String regionCode = "JP";
		/** The mids of the account's messenger friends. */
		public List<String> friends = new ArrayList<>();
	}

	public static class Member {
		public int userno;
		public String mid;
		public String nickname;
		public String lineDisplayName;
		public String regionCode;
		public String introduction;
		/** Profile photo (where an upload is read back), null for none. */
		public String profileUrl;
		public boolean official;
		public boolean amaWritable;
		public boolean noteWritable = true;
		/** null, BAN (no use at all), PERMANENT or PERIOD (no writing; PERIOD until penaltyUntil). */
		public String penalty;
		public long penaltyUntil;
		public String penaltyMessage;
		public String deviceInfo;
		public String osInfo;
		public String lineqVersion;
		public long joined;
		/** Followed tags. */
		public List<Long> tagIds = new ArrayList<>();
		/** Points given by the operator (campaigns, events), outside any screen of the app. */
		public long grantedPoints;
	}

	/** A member token (the app's userno parameter), one per sign-in on a device. */
	public static class Token {
		public String value;
		public int userno;
		public String deviceId;
		public String gcmCode;
		public long expire;
		/** Set when the member signed in again (elsewhere): the token then answers DUPLICATE_USER. */
		public boolean displaced;
	}

	public static class Tag {
		public long id;
		public String name;
		public long categoryId;
		public boolean recommend;
		/** Followers that no member of this store stands for (from the seed). */
		public int subscribers;
	}

	/** A file sent to the upload server (UploadApi); keyed by oid. */
	public static class Upload {
		public String sid;
		public String oid;
		public String hash;
		public int userno;
		public Request.Part file;
	}

	public final JsonObject seed;
	public final Map<String, LineAccount> lineAccounts = new LinkedHashMap<>();
	public final Map<Integer, Member> members = new LinkedHashMap<>();
	public final Map<String, Token> tokens = new HashMap<>();
	public final Map<Long, Tag> tags = new LinkedHashMap<>();
	public final Map<String, Upload> uploads = new HashMap<>();
	/** Questions, answers, AMAs, notes, polls and reports (shared by the content areas). */
	public final Content content = new Content();
	/** Point exchange requests by userno, oldest first (PointApi). */
	public final Map<Integer, List<Map<String, Object>>> exchanges = new HashMap<>();
	/** Token lifetime; the app renews from 5 days before expiry to 10 days after. */
	public long tokenLifetime = 30 * DAY;
	/** Added to the clock, for tests of expiry. */
	public long clockOffset;
	private int nextUserno = 10001;

	public Store(JsonObject seed) {
		this.seed = seed;
		for (LineAccount account : seedList("lineAccounts", LineAccount[].class)) {
			lineAccounts.put(account.mid, account);
		}
		for (Member member : seedList("members", Member[].class)) {
			members.put(member.userno, member);
		}
		for (Tag tag : seedList("tags", Tag[].class)) {
			tags.put(tag.id, tag);
		}
		if (seed.has("tokenDays")) {
			tokenLifetime = seed.get("tokenDays").getAsLong() * DAY;
		}
	}

	/** Reads the seed: the system property standin.seed, else stubs/server/seed.json here or above. */
	static Store load() throws IOException {
		String configured = System.getProperty("standin.seed");
		Path path = configured != null ? Paths.get(configured) : null;
		for (Path dir = Paths.get("").toAbsolutePath(); path == null && dir != null; dir = dir.getParent()) {
			Path candidate = dir.resolve("stubs/server/seed.json");
			path = Files.exists(candidate) ? candidate : null;
		}
		String text = path == null ? "{}" : new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(text).getAsJsonObject());
	}

	public <T> List<T> seedList(String name, Class<T[]> type) {
		JsonElement list = seed.get(name);
		return list == null ? new ArrayList<>() : new ArrayList<>(List.of(Json.GSON.fromJson(list, type)));
	}

	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** Adds (or replaces) a messenger account, as if made in the messenger app. */
	public LineAccount lineAccount(String mid, String displayName, String regionCode) {
		LineAccount account = new LineAccount();
		account.mid = mid;
		account.displayName = displayName;
		account.regionCode = regionCode;
		lineAccounts.put(mid, account);
		return account;
	}

	public Member newMember() {
		while (members.containsKey(nextUserno)) {
			nextUserno++;
		}
		Member member = new Member();
		member.userno = nextUserno;
		member.joined = now();
		members.put(member.userno, member);
		return member;
	}

	public Member memberByMid(String mid) {
		for (Member member : members.values()) {
			if (mid != null && mid.equals(member.mid)) {
				return member;
			}
		}
		return null;
	}

	public Member memberByNickname(String nickname) {
		for (Member member : members.values()) {
			if (member.nickname != null && member.nickname.equalsIgnoreCase(nickname.trim())) {
				return member;
			}
		}
		return null;
	}

	/** A new token for the member on a device; the member's older tokens are displaced. */
	public Token issueToken(Member member, String deviceId) {
		for (Token old : tokens.values()) {
			old.displaced |= old.userno == member.userno;
		}
		Token token = new Token();
		token.value = UUID.randomUUID().toString().replace("-", "");
		token.userno = member.userno;
		token.deviceId = deviceId;
		token.expire = now() + tokenLifetime;
		tokens.put(token.value, token);
		return token;
	}

	/** The caller's token (userno parameter), or the error the app expects: ILLEGAL_GUEST_USER, INVALID_USER_TOKEN, DUPLICATE_USER, EXPIRED_USER_TOKEN. */
	public Token token(Request request) {
		String value = request.param("userno");
		if (GUEST.equals(value)) {
			throw new ApiError(ErrorCodeConstants.ILLEGAL_GUEST_USER, "Please log in to use this.");
		}
		Token token = value == null ? null : tokens.get(value);
		if (token == null || !members.containsKey(token.userno)) {
			throw new ApiError(ErrorCodeConstants.INVALID_USER_TOKEN, "Your login is no longer valid. Please log in again.");
		}
		if (token.displaced) {
			throw new ApiError(ErrorCodeConstants.DUPLICATE_USER, "You have logged in on another device.");
		}
		if (now() > token.expire + 10 * DAY) {
			throw new ApiError(ErrorCodeConstants.EXPIRED_USER_TOKEN, "Your login has expired. Please log in again.");
		}
		return token;
	}

	/** The calling member; a banned member gets TOKEN_BAN_USER_ERROR. */
	public Member member(Request request) {
		Member member = members.get(token(request).userno);
		if ("BAN".equals(member.penalty)) {
			throw new ApiError(ErrorCodeConstants.TOKEN_BAN_USER_ERROR, "This account has been banned.");
		}
		return member;
	}

	/** The member's writing penalty now in force as its error code (PENALTY_WARN_PERMANENT, PENALTY_WARN_PERIOD), else 0. */
	public int penaltyCode(Member member) {
		if ("PERMANENT".equals(member.penalty)) {
			return ErrorCodeConstants.PENALTY_WARN_PERMANENT;
		}
		return "PERIOD".equals(member.penalty) && now() < member.penaltyUntil ? ErrorCodeConstants.PENALTY_WARN_PERIOD : 0;
	}

	/** Throws that penalty code when the member may not write. */
	public void checkWritable(Member member) {
		int code = penaltyCode(member);
		if (code != 0) {
			throw new ApiError(code, member.penaltyMessage != null ? member.penaltyMessage : "You cannot post for now.");
		}
	}

	public int subscribers(Tag tag) {
		int count = tag.subscribers;
		for (Member member : members.values()) {
			count += member.tagIds.contains(tag.id) ? 1 : 0;
		}
		return count;
	}
}
