package com.nhncorp.lineq.listicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.ama.Ui;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Hosts;

/** Reading a note page by page, its counts, author and subscription, its page collection, and related lists. */
@Config(qualifiers = "h2000dp")
public class NoteReadTest extends AppTestBase {

	/**
	 * The note id goes into the link's query; tests that need other ids build the link themselves.
	 */
	static Activity open(long noteId) throws Exception {
		return launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://note/view?noteId=" + noteId)));
	}

	@Test
	public void pageThroughSubscribeCollectionAndComments() throws Exception {
		Accounts.signUp("Baker");
		// Three text pages after the cover, so the viewer has four items in all: cover at 0 and
		// pages at 1 to 3.
		long id = Notes.publish("Five bread tips", 201, "Use strong flour", "Knead for ten minutes", "Bake it hot");
		Accounts reader = Accounts.signUp("Reader");
		Activity viewer = open(id);
		String cover = screenText(viewer);
		// The message argument puts the whole screen text into a failure, which shows what was
		// rendered instead.
		assertTrue(cover, cover.contains("Five bread tips") && cover.contains("Baker") && cover.contains("Cooking"));
		ViewPager pager = viewer.findViewById(R.id.note_viewpager);
		pager.setCurrentItem(2);
		settle(Duration.ofMillis(300));
		// Item 2 is the second text page of three, hence "2/3"; the cover is not counted.
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.page_count_text)).getText().toString());

		click(viewer, R.id.subscription_count_layout);
		// The count rises from 0 to 1. The store check below confirms the reader's subscription,
		// not just the label.
		assertEquals("1", ((TextView) viewer.findViewById(R.id.subscription_count_text)).getText().toString());
		assertTrue(server.store().content.subscribed("note", reader.userno).contains(id));

		// Gives the subscription request and its screen update time to finish before the next tap.
		settle(Duration.ofMillis(600));
		click(viewer, R.id.page_count_layout);
		// One-slot array that Ui.open fills with the intent that started the child; Ui.deliver
		// needs it to return the result to the right request.
		Intent[] request = new Intent[1];
		Activity collection = Ui.open(request);
		GridView grid = collection.findViewById(R.id.lsticle_page_collection_gridview);
		// Grid position 3 maps to pager item 3, the last text page. The assertion after delivery
		// checks the viewer moved there.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Ui.deliver(viewer, request[0], collection);
		assertEquals(3, pager.getCurrentItem());

		settle(Duration.ofMillis(600));
		click(viewer, R.id.comment_count_layout);
		Activity comments = Ui.open(request);
		((EditText) comments.findViewById(R.id.comment_edit_text)).setText("Great tips, thank you!");
		click(comments, R.id.comment_send_layout);
		// The true argument waits for the text to appear; the false form further down waits for it
		// to disappear.
		assertTrue(Ui.waitFor(comments, "Great tips, thank you!", true));
		Ui.deliver(viewer, request[0], comments);
		// The viewer's comment count changes only after the comment screen's result is delivered
		// back to it.
		assertEquals("1", ((TextView) viewer.findViewById(R.id.comment_count_text)).getText().toString());
		click(comments, R.id.comment_context_menu_button);
		// First entry of the comment's menu opens the edit screen; entry 1 further down leads to
		// deletion and its confirmation.
		Ui.menu(0);
		Intent[] edit = new Intent[1];
		Activity modify = Ui.open(edit);
		((EditText) modify.findViewById(R.id.edit)).setText("Great tips, my bread rose well!");
		click(modify, R.id.right_text);
		Ui.deliver(comments, edit[0], modify);
		assertTrue(Ui.waitFor(comments, "Great tips, my bread rose well!", true));
		click(comments, R.id.comment_context_menu_button);
		Ui.menu(1);
		Ui.confirm();
		// A fragment of the edited comment suffices, since the check is that no part of it
		// remains.
		assertTrue(Ui.waitFor(comments, "my bread rose well", false));
	}

	/**
	 * Two notes on the same tag; the reader opens the first and expects the second among its
	 * recommendations.
	 */
	@Test
	public void recommendedHotAndRecentNotes() throws Exception {
		Accounts.signUp("Cook");
		long bread = Notes.publish("Bread for beginners", 201, "Use strong flour");
		long soup = Notes.publish("Soup in ten minutes", 201, "Boil the water first");
		Accounts.signUp("Visitor");
		Activity viewer = open(bread);
		ViewPager pager = viewer.findViewById(R.id.note_viewpager);
		pager.setCurrentItem(2);
		settle(Duration.ofMillis(300));
		click(viewer, R.id.note_recommend_layout);
		Activity recommended = Ui.open(new Intent[1]);
		assertTrue(screenText(recommended).contains("Soup in ten minutes"));
		GridView grid = recommended.findViewById(R.id.note_recommend_grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The note id is passed to the next viewer as an int extra, so the long id is narrowed to
		// compare.
		assertEquals((int) soup, nextStarted(Duration.ofSeconds(2)).getIntExtra("note_id", 0));

		Activity lists = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://note/popular")));
		String hot = screenText(lists);
		// The popular list's first tab puts bread before soup. The second tab orders by recency,
		// and soup, published later, comes first.
		assertTrue(hot, hot.indexOf("Bread for beginners") < hot.indexOf("Soup in ten minutes"));
		click(lists, R.id.second_tab_btn);
		String recent = screenText(lists);
		assertTrue(recent, recent.indexOf("Soup in ten minutes") < recent.indexOf("Bread for beginners"));
	}

	@Test
	public void ownNoteCannotBeSubscribedAndDeletedNoteIsGone() throws Exception {
		Accounts.signUp("Author");
		long id = Notes.publish("Tea notes", 201, "Green tea first");
		Activity viewer = open(id);
		// Baseline count of subscribe requests, so a request from the author's own tap would show
		// as a difference.
		int asked = server.received(Hosts.API, "/note/subscribe").size();
		click(viewer, R.id.subscription_count_layout);
		assertEquals(asked, server.received(Hosts.API, "/note/subscribe").size());

		// Removed straight from the store, so reopening finds the note gone without any delete
		// request.
		server.store().content.notes.remove(id);
		viewer = open(id);
		assertTrue(screenText(viewer).contains(viewer.getString(R.string.note_deleted)));
	}

	/**
	 * The recommendation list is opened while no other note exists; refreshing it must then pick
	 * up one published afterwards.
	 */
	@Test
	public void recommendedNotesShowOnRefreshAfterAnEmptyList() throws Exception {
		Accounts.signUp("Baker");
		long bread = Notes.publish("Bread for beginners", 201, "Use strong flour");
		Activity viewer = open(bread);
		((ViewPager) viewer.findViewById(R.id.note_viewpager)).setCurrentItem(2);
		settle(Duration.ofMillis(300));
		click(viewer, R.id.note_recommend_layout);
		Activity recommended = Ui.open(new Intent[1]);
		// Soup has not been published yet, so the first load of recommendations cannot contain it.
		assertFalse(screenText(recommended).contains("Soup in ten minutes"));
		Notes.publish("Soup in ten minutes", 201, "Boil the water first");
		// This tap asks for the recommendations again, without reopening the screen.
		click(recommended, R.id.note_outlook_btn);
		settle(Duration.ofMillis(300));
		assertTrue(screenText(recommended).contains("Soup in ten minutes"));
	}

	@Test
	public void linkWithAWordForTheNoteIdOpensNoNote() throws Exception {
		Accounts.signUp("Reader");
		// A noteId that is a word, not a number, must end in the deleted-note message rather than
		// a crash.
		Activity viewer = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://note/view?noteId=tips&page=two")));
		assertTrue(screenText(viewer).contains(viewer.getString(R.string.note_deleted)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void picturePageOfUnknownSizeShowsItsText() throws Exception {
		Accounts.signUp("Baker");
		long id = Notes.publish("Rye bread", 201, "Rye needs a sour starter");
		Map<String, Object> note = server.store().content.notes.get(id);
		// Copies the cover's picture data, so setting a zero size here leaves the note's cover
		// unchanged.
		Map<String, Object> picture = new HashMap<>((Map<String, Object>) note.get("attachData"));
		picture.put("imageWidth", 0);
		picture.put("imageHeight", 0);
		Map<String, Object> page = ((List<Map<String, Object>>) note.get("notePageList")).get(0);
		// Turns the first text page into a picture page whose size is 0 by 0, while its text
		// stays.
		page.put("attachType", "IMG");
		page.put("attachData", picture);
		Activity viewer = open(id);
		((ViewPager) viewer.findViewById(R.id.note_viewpager)).setCurrentItem(1);
		settle(Duration.ofMillis(300));
		assertTrue(screenText(viewer).contains("Rye needs a sour starter"));
	}
}
