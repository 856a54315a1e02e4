package com.nhncorp.lineq.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.StandInServer;
import stubserver.Store;

/**
 * Test helper for the list tests: posts that other tests' screens make (questions,
 * answers, AMAs, notes, polls), kept in the stand-in server's store as its posting areas keep them;
 * and the rows of a screen's list.
 */
public final class Posts extends AppTestBase {

	private Posts() {
	}

	private static Map<String, Object> post(StandInServer server, String idName, int userno, String text, long... tagIds) {
		Store store = server.store();
		synchronized (store) {
			long id = store.content.nextId();
			long now = store.now();
			return Json.map(idName, id, "userno", userno, "contents", text, "nicknameBlindYn", "N", "tagIds", tagList(tagIds),
					"rdate", now, "udate", now, "uudate", now, "regYmdt", now);
		}
	}

	private static List<Long> tagList(long... tagIds) {
		Long[] ids = new Long[tagIds.length];
		for (int i = 0; i < tagIds.length; i++) {
			ids[i] = tagIds[i];
		}
		return new java.util.ArrayList<>(List.of(ids));
	}

	public static long question(StandInServer server, int userno, String text, long... tagIds) {
		Map<String, Object> question = post(server, "qid", userno, text, tagIds);
		question.put("solvedYn", "N");
		question.put("point", 0L);
		server.store().content.questions.put((Long) question.get("qid"), question);
		return (Long) question.get("qid");
	}

	public static long answer(StandInServer server, int userno, long qid, String text) {
		Map<String, Object> answer = post(server, "aid", userno, text);
		answer.put("qid", qid);
		server.store().content.answers.put((Long) answer.get("aid"), answer);
		return (Long) answer.get("aid");
	}

	/** A member following another, as the follow buttons of the profile and list screens make it. */
	public static void follow(StandInServer server, int userno, int target) {
		Store store = server.store();
		synchronized (store) {
			store.content.following(userno).add(target);
			store.content.followLog.add(Json.map("id", store.content.nextId(), "userno", userno, "targetUserno", target, "regYmdt", store.now()));
		}
	}

	public static long ama(StandInServer server, int userno, String text, long... tagIds) {
		Map<String, Object> ama = post(server, "amaId", userno, text, tagIds);
		ama.put("infiniteYn", "Y");
		ama.put("completeDate", 0L);
		server.store().content.amas.put((Long) ama.get("amaId"), ama);
		return (Long) ama.get("amaId");
	}

	public static long note(StandInServer server, int userno, String title, long... tagIds) {
		Map<String, Object> note = post(server, "noteId", userno, null, tagIds);
		note.put("title", title);
		note.put("openYn", "Y");
		server.store().content.notes.put((Long) note.get("noteId"), note);
		return (Long) note.get("noteId");
	}

	public static long poll(StandInServer server, int userno, String text, String... items) {
		Map<String, Object> poll = post(server, "enqueteId", userno, text);
		List<Map<String, Object>> list = new java.util.ArrayList<>();
		for (int i = 0; i < items.length; i++) {
			list.add(Json.map("enqueteId", poll.get("enqueteId"), "itemNo", i + 1, "title", items[i]));
		}
		poll.put("items", list);
		poll.put("startDate", server.store().now());
		poll.put("endDate", server.store().now() + Store.DAY);
		server.store().content.enquetes.put((Long) poll.get("enqueteId"), poll);
		return (Long) poll.get("enqueteId");
	}

	/** The view with this id that is shown (tabs of the main screen reuse ids). */
	public static View shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown list inside a pull-to-refresh view, or the list view itself. */
	public static ListView list(Activity activity, int id) {
		View view = shown(activity.getWindow().getDecorView(), id);
		return view instanceof PullToRefreshView ? ((PullToRefreshView) view).getRefreshableView() : (ListView) view;
	}

	/** The view with this id in the first list row on screen that shows this text (any text when null) and has one. */
	public static View row(Activity activity, int listId, String text, int id) {
		ListView list = list(activity, listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if ((text == null || shows(list.getChildAt(i), text)) && list.getChildAt(i).findViewById(id) != null) {
				return list.getChildAt(i).findViewById(id);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The shown text view with this text. */
	public static TextView text(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = text(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean shows(View view, String text) {
		return text(view, text) != null;
	}

	/** The latest Activity started for this class, dropping the others started before it (such as the daily-visit page). */
	public static Intent started(Class<?> cls) throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
					return next;
				}
			}
			settle(java.time.Duration.ofMillis(100));
		}
		throw new AssertionError("no " + cls.getSimpleName() + " was started");
	}

	/** Scrolls the list down as a user's finger would, until its last row shows, and lets what that loads arrive. */
	public static void scrollToEnd(ListView list) throws InterruptedException {
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
			settle(java.time.Duration.ofMillis(100));
		}
		settle(java.time.Duration.ofMillis(500));
	}
}
