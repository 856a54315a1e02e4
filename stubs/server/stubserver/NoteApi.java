package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server, note area on API_DOMAIN (NoteCoverEditActivity, NoteEditActivity,
 * NoteItemEditActivity, NoteSelectTagActivity, NoteViewerActivity, NoteRecommendActivity,
 * NoteListActivity): notes written, drafted (openYn N), published, edited and deleted; a note with
 * its pages, counts and writer; subscribing; recommended, hot and recent notes; YouTube link checks.
 * Notes are kept in Content.notes as the posted note (NoteDto fields) with noteId, userno, tagIds,
 * regYmdt and viewCnt; each page gets a pageId. Comments are CommentApi's.
 */
class NoteApi implements Routes.Area {

	/** A note that is not there (NoteViewerActivity shows it as deleted). */
	static final int DELETED = 420;
	/** A cover (510) or a page (512) that cannot be posted; returnValue says which. */
	static final int COVER_REFUSED = 510;
	static final int PAGE_REFUSED = 512;

	private static final Pattern YOUTUBE = Pattern.compile("^https?://(?:www\\.|m\\.)?(?:youtube\\.com/watch\\?(?:.*&)?v=|youtu\\.be/)([\\w-]{11})");

	private Store store;

	@Override
	public void register(Routes routes, Store store) {
		this.store = store;
		routes.on(Hosts.API, "/note", this::note);
		routes.on(Hosts.API, "/note/insert", r -> save(r, null));
		routes.on(Hosts.API, "/note/update", r -> save(r, own(r, Cards.number(parse(r), "noteId"))));
		routes.on(Hosts.API, "/note/delete", r -> {
			store.content.notes.remove(Cards.number(own(r, Long.parseLong(r.param("noteId"))), "noteId"));
			return Json.ok(null);
		});
		routes.on(Hosts.API, "/note/subscribe", r -> subscribe(r, true));
		routes.on(Hosts.API, "/note/subscribe/cancel", r -> subscribe(r, false));
		routes.on(Hosts.API, "/note/comment/count", r -> {
			int viewer = Cards.reader(store, r);
			List<Map<String, Object>> comments = CommentApi.of(store, "note", Long.parseLong(r.param("noteId")));
			return Json.ok(Json.map("commentCnt", comments.size(), "commentedByMe", commented(comments, viewer)));
		});
		routes.on(Hosts.API, "/note/recommend", this::recommend);
		routes.on(Hosts.API, "/note/hot", r -> list(r, Comparator.comparingLong((Map<String, Object> n) -> -weight(n))));
		routes.on(Hosts.API, "/note/recent", r -> list(r, Comparator.comparingLong((Map<String, Object> n) -> -Cards.number(n, "regYmdt"))));
		routes.on(Hosts.API, "/first/note", r -> {
			int userno = store.member(r).userno;
			return Json.ok(store.content.notes.values().stream().noneMatch(n -> Cards.number(n, "userno") == userno));
		});
		routes.on(Hosts.API, "/member/note/tag/list", r -> Json.ok(QuestionApi.tagList(store, store.member(r).tagIds)));
		routes.on(Hosts.API, "/attach/youtube/validate", r -> {
			Matcher m = YOUTUBE.matcher(r.param("url") == null ? "" : r.param("url").trim());
			if (!m.find()) {
				throw new ApiError(400, "This is not a YouTube video link.");
			}
			return Json.ok(Json.map("videoId", m.group(1)));
		});
	}

	private static boolean commented(List<Map<String, Object>> comments, int viewer) {
		return comments.stream().anyMatch(c -> Cards.number(c, "userno") == viewer);
	}

	private long weight(Map<String, Object> note) {
		long id = Cards.number(note, "noteId");
		return Cards.number(note, "viewCnt") + 10L * store.content.subscribers("note", id) + 5L * CommentApi.of(store, "note", id).size();
	}

	/** A note as the app's NoteDto reads it, seen by viewer: the list card (Cards) with its pages and counts. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> dto(Store store, Map<String, Object> note, int viewer) {
		long id = Cards.number(note, "noteId");
		Map<String, Object> dto = (Map<String, Object>) Cards.card(store, new Cards.Post("note", id, note), viewer).get("note");
		List<Map<String, Object>> pages = (List<Map<String, Object>>) note.get("notePageList");
		dto.putAll(Json.map("shareUrl", "lineq://note/view?noteId=" + id, "notePageCnt", pages.size(),
				"commentedByMe", commented(CommentApi.of(store, "note", id), viewer)));
		return dto;
	}

	private Map<String, Object> parse(Request r) {
		return Json.GSON.fromJson(r.param("note"), new TypeToken<Map<String, Object>>() {}.getType());
	}

	/** The caller's own note. */
	private Map<String, Object> own(Request r, long noteId) {
		Store.Member member = store.member(r);
		Map<String, Object> note = store.content.notes.get(noteId);
		if (note == null) {
			throw new ApiError(DELETED, "This note has been deleted.");
		}
		if (Cards.number(note, "userno") != member.userno) {
			throw new ApiError(400, "You can only change your own notes.");
		}
		return note;
	}

	/** A banned word the text holds, or null. */
	private String banned(Object text) {
		String lower = text == null ? "" : text.toString().toLowerCase();
		for (String word : store.seedList("bannedWords", String[].class)) {
			if (lower.contains(word.toLowerCase())) {
				return word;
			}
		}
		return null;
	}

	/** The uploaded file an attachment names (its oid and hash), with the address it is served at. */
	@SuppressWarnings("unchecked")
	private void uploaded(Object attach) {
		if (attach instanceof Map && ((Map<String, Object>) attach).get("obsOid") != null) {
			Map<String, Object> data = (Map<String, Object>) attach;
			Store.Upload upload = store.uploads.get(data.get("obsOid"));
			if (upload == null || !upload.hash.equals(data.get("obsHash"))) {
				throw new ApiError(400, "The attached file was not uploaded.");
			}
			data.put("url", UploadApi.url(upload.sid, upload.oid));
		}
	}

	/** A new note (old null) or the writer's changes to old; answers the note's openYn. */
	@SuppressWarnings("unchecked")
	private Object save(Request r, Map<String, Object> old) {
		Store.Member member = store.member(r);
		store.checkWritable(member);
		Map<String, Object> note = parse(r);
		String openYn = "Y".equals(note.get("openYn")) ? "Y" : "N";
		List<Map<String, Object>> pages = note.get("notePageList") == null ? new ArrayList<>() : (List<Map<String, Object>>) note.get("notePageList");
		if (note.get("title") == null || note.get("title").toString().trim().isEmpty() || banned(note.get("title")) != null) {
			throw new ApiError(COVER_REFUSED, "The title cannot be used.", Json.map("openYn", old == null ? "N" : old.get("openYn"),
					"result", Json.map("0.0", Json.map("noteId", old == null ? 0 : Cards.number(old, "noteId"), "error", true,
							"errorText", "The title cannot be used."))));
		}
		Map<String, Object> failed = Json.map();
		for (Map<String, Object> page : pages) {
			if (banned(page.get("contents")) != null) {
				failed.put(String.valueOf(((Number) page.get("sortNo")).doubleValue()), Json.map("pageId", Cards.number(page, "pageId"),
						"error", true, "errorText", "The text contains words that cannot be used."));
			}
		}
		if (pages.isEmpty() || !failed.isEmpty()) {
			throw new ApiError(PAGE_REFUSED, "Some pages cannot be posted.", Json.map("openYn", openYn, "result", failed));
		}
		uploaded(note.get("attachData"));
		List<Long> tagIds = new ArrayList<>();
		for (Map<String, Object> tag : note.get("tagList") == null ? List.<Map<String, Object>>of() : (List<Map<String, Object>>) note.get("tagList")) {
			tagIds.add(Cards.number(tag, "tagId"));
		}
		long id = old == null ? store.content.nextId() : Cards.number(old, "noteId");
		for (Map<String, Object> page : pages) {
			uploaded(page.get("attachData"));
			page.put("noteId", id);
			if (Cards.number(page, "pageId") == 0) {
				page.put("pageId", store.content.nextId());
			}
		}
		note.keySet().removeAll(List.of("tagList", "profile", "mine", "noteCnt", "subscribedByMe", "commentedByMe", "shareUrl"));
		note.putAll(Json.map("noteId", id, "userno", member.userno, "openYn", openYn, "tagIds", tagIds, "notePageList", pages,
				"regYmdt", old == null ? store.now() : old.get("regYmdt"), "viewCnt", old == null ? 0L : Cards.number(old, "viewCnt")));
		if (old != null) {
			note.put("uudate", store.now());
		}
		store.content.notes.put(id, note);
		return Json.ok(Json.map("openYn", openYn, "result", Json.map()));
	}

	/** An open note (or the writer's draft), counted as viewed by any other member; with notes of its tags. */
	private Object note(Request r) {
		int viewer = Cards.reader(store, r);
		Map<String, Object> note = store.content.notes.get(Long.parseLong(r.param("noteId")));
		if (note == null || "N".equals(note.get("openYn")) && Cards.number(note, "userno") != viewer) {
			throw new ApiError(DELETED, "This note has been deleted.");
		}
		if (Cards.number(note, "userno") != viewer) {
			note.put("viewCnt", Cards.number(note, "viewCnt") + 1);
		}
		return Json.ok(Json.map("note", dto(store, note, viewer), "relatedNoteList", related(note, viewer, 5)));
	}

	/** Other open notes, those sharing a tag with note first, newest first; at most count. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> related(Map<String, Object> note, int viewer, int count) {
		List<Map<String, Object>> others = open(Comparator.comparingLong((Map<String, Object> n) -> -Cards.number(n, "regYmdt")));
		others.remove(note);
		List<Long> tags = (List<Long>) note.get("tagIds");
		others.sort(Comparator.comparing((Map<String, Object> n) -> ((List<Long>) n.get("tagIds")).stream().noneMatch(tags::contains)));
		List<Map<String, Object>> dtos = new ArrayList<>();
		for (Map<String, Object> other : others.subList(0, Math.min(count, others.size()))) {
			dtos.add(dto(store, other, viewer));
		}
		return dtos;
	}

	private List<Map<String, Object>> open(Comparator<Map<String, Object>> order) {
		List<Map<String, Object>> notes = new ArrayList<>();
		for (Map<String, Object> note : store.content.notes.values()) {
			if ("Y".equals(note.get("openYn"))) {
				notes.add(note);
			}
		}
		notes.sort(order);
		return notes;
	}

	private Object recommend(Request r) {
		Map<String, Object> note = store.content.notes.get(Long.parseLong(r.param("noteId")));
		if (note == null) {
			throw new ApiError(DELETED, "This note has been deleted.");
		}
		return Json.ok(related(note, Cards.reader(store, r), 10));
	}

	/** One page of open notes as list cards, from startKey (an index). */
	private Object list(Request r, Comparator<Map<String, Object>> order) {
		int viewer = Cards.reader(store, r);
		List<Map<String, Object>> cards = new ArrayList<>();
		for (Map<String, Object> note : open(order)) {
			cards.add(Cards.card(store, new Cards.Post("note", Cards.number(note, "noteId"), note), viewer));
		}
		int start = r.param("startKey") == null ? 0 : Integer.parseInt(r.param("startKey"));
		Map<String, Object> page = Cards.slice(cards, start, Integer.parseInt(r.param("count")));
		page.put("nextStartKey", (boolean) page.get("next") ? start + Integer.parseInt(r.param("count")) : 0);
		return Json.ok(page);
	}

	/** Answers the subscriber count (and, on subscribing, whether the writer can be followed). */
	private Object subscribe(Request r, boolean on) {
		Store.Member member = store.member(r);
		long id = Long.parseLong(r.param("noteId"));
		Map<String, Object> note = store.content.notes.get(id);
		if (note == null) {
			throw new ApiError(DELETED, "This note has been deleted.");
		}
		int writer = (int) Cards.number(note, "userno");
		if (writer == member.userno) {
			throw new ApiError(400, "You cannot subscribe to your own note.");
		}
		if (on) {
			store.content.subscribed("note", member.userno).add(id);
		} else {
			store.content.subscribed("note", member.userno).remove(id);
		}
		int count = store.content.subscribers("note", id);
		return Json.ok(on ? Json.map("subscriptionCnt", count, "followable", true,
				"following", store.content.following(member.userno).contains(writer)) : count);
	}
}
