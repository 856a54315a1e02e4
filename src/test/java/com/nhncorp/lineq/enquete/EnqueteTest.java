package com.nhncorp.lineq.enquete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.ama.Ui;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.ui.CommentModifyActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stubserver.Hosts;
import stubserver.Json;
import stubserver.Store;

/** A poll with its items, voting, subscribing, and its comments added, edited and deleted. */
@Config(qualifiers = "h2000dp")
public class EnqueteTest extends AppTestBase {

	/** A poll open for a day more (no screen of the app makes one). */
	static long poll(String question, String... items) {
		Store store = server.store();
		// Holding the store's lock makes taking the next id and inserting the poll one step for
		// any other code that locks the store.
		synchronized (store) {
			long id = store.content.nextId();
			List<Object> list = new java.util.ArrayList<>();
			for (int i = 0; i < items.length; i++) {
				// Item numbers start at 1, so "Spring" is item 1 and "Autumn" is item 2.
				list.add(Json.map("itemNo", i + 1, "title", items[i]));
			}
			// The poll starts a day before now and ends a day after, so it is open for voting; the
			// closed case moves endDate into the past.
			store.content.enquetes.put(id, Json.map("enqueteId", id, "contents", question, "startDate", store.now() - Store.DAY,
					"endDate", store.now() + Store.DAY, "regYmdt", store.now(), "items", list));
			return id;
		}
	}

	static Activity open(long id) throws Exception {
		return launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://enquete?enqueteId=" + id)));
	}

	static View item(Activity detail, int position) {
		// getChildAt counts only the grid cells that are laid out, so a position matches its item
		// only while the first item is on screen.
		return ((GridView) detail.findViewById(R.id.enquete_gridview)).getChildAt(position);
	}

	@Test
	public void voteSubscribeAndComment() throws Exception {
		Accounts.signUp("Voter");
		long id = poll("Which season do you like best?", "Spring", "Autumn");
		Activity detail = open(id);
		String seen = screenText(detail);
		assertTrue(seen, seen.contains("Which season do you like best?") && seen.contains("Spring") && seen.contains("Autumn"));

		android.widget.ImageView box = item(detail, 1).findViewById(R.id.enquete_item_checkbox);
		assertTrue(box.getDrawable() != null);
		assertSizeAtLeast(box, 24, 0);
		Ui.tap(box);
		// Tapping the second item records exactly one vote in the poll's votes map.
		assertEquals(1, ((java.util.Map<?, ?>) server.store().content.enquetes.get(id).get("votes")).size());

		click(detail, R.id.subscription_button);
		assertEquals(1, server.store().content.subscribers("enquete", id));

		((EditText) detail.findViewById(R.id.input_edit_text)).setText("Autumn leaves are the best.");
		click(detail, R.id.send_button_text);
		// The comment shows up only after an asynchronous reload, so waitFor polls for it instead
		// of reading the screen once.
		assertTrue(Ui.waitFor(detail, "Autumn leaves are the best.", true));

		click(detail, R.id.answer_context_menu_button);
		// Menu entry 1 on the comment starts CommentModifyActivity; the Intent is kept so that its
		// result can be handed back.
		Ui.menu(1);
		Intent edit = nextStarted(Duration.ofSeconds(2));
		assertEquals(CommentModifyActivity.class.getName(), edit.getComponent().getClassName());
		Activity modify = launch(edit);
		((EditText) modify.findViewById(R.id.edit)).setText("Autumn colours are the best.");
		click(modify, R.id.right_text);
		assertTrue(modify.isFinishing());
		// The edit screen's result is delivered to the detail by hand with RESULT_OK, and that
		// makes the detail reload and show the edited text.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
		assertTrue(Ui.waitFor(detail, "Autumn colours are the best.", true));

		click(detail, R.id.answer_context_menu_button);
		// Menu entry 2, once confirmed, deletes the comment, and waitFor then waits for its text
		// to go away.
		Ui.menu(2);
		Ui.confirm();
		assertTrue(Ui.waitFor(detail, "Autumn colours", false));
	}

	@Test
	public void refusedWordsOneVoteAndClosedOrMissingPolls() throws Exception {
		Accounts.signUp("Critic");
		long id = poll("Is pineapple on pizza fine?", "Yes", "No");
		Activity detail = open(id);
		((EditText) detail.findViewById(R.id.input_edit_text)).setText("What a badword idea");
		click(detail, R.id.send_button_text);
		// A comment containing a refused word is blocked in the app: no insert request is sent and
		// nothing is stored.
		assertTrue(server.received(Hosts.API, "/enquete/comment/insert").isEmpty());
		assertEquals(0, server.store().content.comments.size());

		Ui.tap(item(detail, 0).findViewById(R.id.enquete_item_checkbox));
		Ui.tap(item(detail, 1).findViewById(R.id.enquete_item_checkbox));
		// The second tap, on another item, sends no further join, so a member can vote only once
		// per poll.
		assertEquals(1, server.received(Hosts.API, "/enquete/join").size());

		long closed = poll("Closed question?", "A", "B");
		// Moving endDate one millisecond before now closes the poll; the finish view appears, and
		// a tap sends no join, so the count stays at 1.
		server.store().content.enquetes.get(closed).put("endDate", server.store().now() - 1);
		detail = open(closed);
		assertTrue(detail.findViewById(R.id.activity_enquete_finish).isShown());
		Ui.tap(item(detail, 0).findViewById(R.id.enquete_item_checkbox));
		assertEquals(1, server.received(Hosts.API, "/enquete/join").size());

		// An id 100 past the last poll made here matches no poll, so the empty layout is shown.
		assertTrue(open(closed + 100).findViewById(R.id.enquete_empty_layout).isShown());
	}

	@Test
	public void resultAfterVoteAndSubscribeKeepsTheVote() throws Exception {
		Accounts.signUp("Taster");
		Activity detail = open(poll("Tea or coffee?", "Tea", "Coffee"));
		Ui.tap(item(detail, 1).findViewById(R.id.enquete_item_checkbox));
		click(detail, R.id.subscription_button);
		// The result Intent after the subscribe still carries the vote: one join, and item 1
		// selected by the member.
		CountSyncDto sync = shadowOf(detail).getResultIntent().getParcelableExtra("count_sync");
		assertEquals(1, sync.getEnqueteJoinCnt());
		assertTrue(sync.getEnqueteItemList().get(1).isSelectedByMe());
	}

	@Test
	public void aSubscribeThatFailsInTransitCanBeTappedAgain() throws Exception {
		Accounts.signUp("Retrier");
		long id = poll("Rain or shine?", "Rain", "Shine");
		Activity detail = open(id);
		// the stand-in server answers this poll's next subscribe with HTTP 500
		server.store().content.enquetes.get(id).put("enqueteId", "unreadable");
		click(detail, R.id.subscription_button);
		settle(Duration.ofMillis(500));
		// With the id restored, the second tap succeeds: two requests arrive but the poll ends up
		// with a single subscriber.
		server.store().content.enquetes.get(id).put("enqueteId", id);
		click(detail, R.id.subscription_button);
		settle(Duration.ofMillis(500));
		assertEquals(2, server.received(Hosts.API, "/enquete/subscribe").size());
		assertEquals(1, server.store().content.subscribers("enquete", id));
	}
}
