/*
 * Robolectric tests of the home timeline. Each test signs members up with Accounts and seeds posts
 * straight into the server store through Posts. It then builds the main screen with home() and
 * drives the rows of its list. Assertions read both the screen text and the store, so a card
 * action is shown to reach the server and to be shown again on a freshly built screen. Store
 * checks read the entries of the member signed up last.
 */
package com.nhncorp.lineq.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.home.statusboard.ActiveUserListActivity;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.Hosts;
import stubserver.Request;

/** The home timeline lists what members posted, keeps what a member does from its cards, pages on, and opens active members. */
@Config(qualifiers = "h4000dp")
public class HomeTest extends AppTestBase {

	/** The main screen, back in front after the daily-visit page it opens on a member's first visit of the day. */
	public static ActivityController<MainContainerActivity> main() throws Exception {
		// setup() runs create, start and resume in one call, so the screen has already begun
		// loading its timeline when it returns.
		ActivityController<MainContainerActivity> main = Robolectric.buildActivity(MainContainerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainContainerActivity.class)).setup();
		// Lets queued work and server responses arrive before the lifecycle is replayed.
		settle(Duration.ofMillis(300));
		// Pausing and resuming replays the return to the main screen after the daily-visit page,
		// so the timeline shows in front again.
		main.pause().resume();
		settle(Duration.ofMillis(100));
		return main;
	}

	/**
	 * Each call builds a new main screen. The tests use this to see state reloaded from the server
	 * rather than state kept in views.
	 */
	public static Activity home() throws Exception {
		return main().get();
	}

	/** Taps a tab of the main screen's menu bar (tab ids also occur inside the cards). */
	public static void tab(Activity main, int id) throws InterruptedException {
		((View) main.findViewById(R.id.home_layout).getParent()).findViewById(id).performClick();
		// The tapped tab loads its content asynchronously, so the caller gets the screen only
		// after this wait.
		settle(Duration.ofMillis(500));
	}

	/**
	 * Four posts are created oldest to newest (question, AMA, note, poll), so a newest-first feed
	 * must show them in the reverse order. The question and AMA share tag 201, and the note has
	 * tag 202.
	 */
	@Test
	public void feedListsPostsNewestFirstAndKeepsCardActions() throws Exception {
		Accounts aki = Accounts.signUp("HomeAki");
		long qid = Posts.question(server, aki.userno, "Which ramen shop is best?", 201);
		long amaId = Posts.ama(server, aki.userno, "Ask me about cooking", 201);
		Posts.note(server, aki.userno, "Ten tips for travel", 202);
		long pollId = Posts.poll(server, aki.userno, "Cats or dogs?", "Cats", "Dogs");
		Accounts mei = Accounts.signUp("HomeMei");
		// Adds tag 202 to the second member's tags directly in the store, which gives the tag
		// shortcut row a Travel entry to tap.
		server.store().members.get(mei.userno).tagIds.add(202L);
		Activity main = home();
		String text = screenText(main);
		int poll = text.indexOf("Cats or dogs?");
		// Checking poll >= 0 first matters because indexOf returns -1 when text is missing, and -1
		// would pass the "less than" check.
		assertTrue(poll >= 0 && poll < text.indexOf("Ten tips for travel"));
		assertTrue(text.indexOf("Ten tips for travel") < text.indexOf("Ask me about cooking"));
		// Compares against the question's last occurrence, so the check still holds if that text
		// also shows higher on the screen.
		assertTrue(text.indexOf("Ask me about cooking") < text.lastIndexOf("Which ramen shop is best?"));
		// "Cooking" with a capital C is in no post text, so it can only come from a tag label on a
		// card.
		assertTrue(text.contains("Cooking"));
		((View) Posts.text(Posts.row(main, R.id.pullAndLoadListView, "Travel", R.id.tag_shortcut_list_in_layout), "Travel").getParent().getParent()).performClick();
		// started() drains the started intents until one targets TagDetailActivity, skipping
		// earlier ones such as the daily-visit page.
		assertEquals(202, Posts.started(TagDetailActivity.class).getIntExtra("tagId", 0));
		// Rebuilt so the following row lookups see a main screen in front again after the tag
		// screen was started.
		main = home();

		View subscribe = Posts.row(main, R.id.pullAndLoadListView, "Which ramen shop is best?", R.id.subscription_button);
		assertSizeAtLeast(subscribe, 0, 32);
		subscribe.performClick();
		// Only the question's subscription asks for confirmation here; the AMA's subscription
		// below is tapped without a dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.post_detail_positive_button).performClick();
		Posts.row(main, R.id.pullAndLoadListView, "Ask me about cooking", R.id.subscription_button).performClick();
		Posts.row(main, R.id.pullAndLoadListView, "Follow", R.id.home_pickup_user_profile_card_follow_btn).performClick();
		GridView items = (GridView) Posts.row(main, R.id.pullAndLoadListView, "Cats or dogs?", R.id.enquete_gridview);
		// Child 1 is the second poll item, "Dogs". Posts.poll numbers items from 1, so this vote
		// is recorded as item 2.
		items.getChildAt(1).findViewById(R.id.enquete_item_checkbox).performClick();
		// The four taps above send requests; this wait lets them all reach the store before it is
		// checked.
		settle(Duration.ofMillis(500));
		assertTrue(server.store().content.subscribed("question", mei.userno).contains(qid));
		assertTrue(server.store().content.subscribed("ama", mei.userno).contains(amaId));
		assertTrue(server.store().content.following(mei.userno).contains(aki.userno));
		// Votes are kept per poll, keyed by the member number as a string, with the chosen itemNo
		// as value: 2 for "Dogs".
		assertEquals(2L, ((Map<?, ?>) server.store().content.enquetes.get(pollId).get("votes")).get(String.valueOf(mei.userno)));

		Activity again = home();
		// On a newly built screen, the selected state can only come from data reloaded from the
		// server.
		assertTrue(Posts.row(again, R.id.pullAndLoadListView, "Which ramen shop is best?", R.id.subscription_button).isSelected());
		assertTrue(Posts.row(again, R.id.pullAndLoadListView, "Ask me about cooking", R.id.subscription_button).isSelected());
		assertTrue(Posts.row(again, R.id.pullAndLoadListView, "HomeAki", R.id.home_pickup_user_profile_card_follow_btn).isSelected());
		assertTrue(screenText(again).contains(again.getString(R.string.enquete_join_count, 1)));
	}

	/**
	 * Thirty-two questions by the member who is signed in, so the member's own post tops the feed
	 * and reaching the oldest post needs a further page load.
	 */
	@Test
	public void ownQuestionIsNotSubscribedAndMoreLoadsOnScroll() throws Exception {
		Accounts sora = Accounts.signUp("HomeSora");
		for (int i = 1; i <= 32; i++) {
			Posts.question(server, sora.userno, "Question number " + i, 203);
		}
		// Baseline taken before the screen opens, so any subscribe request caused by the tap would
		// raise the count.
		int subscribes = server.received(Hosts.API, "/question/subscribe").size();
		Activity main = home();
		Posts.row(main, R.id.pullAndLoadListView, "Question number 32", R.id.subscription_button).performClick();
		settle(Duration.ofMillis(300));
		// An unchanged count means tapping subscribe on one's own question sent no request.
		assertEquals(subscribes, server.received(Hosts.API, "/question/subscribe").size());

		ListView list = Posts.list(main, R.id.pullAndLoadListView);
		Posts.scrollToEnd(list);
		List<Request> pages = server.received(Hosts.API, "/timeline/home");
		// The last timeline request carries a timeid parameter, which marks it as a follow-on page
		// rather than the first load.
		assertTrue(pages.get(pages.size() - 1).param("timeid") != null);
		// The trailing newline keeps "Question number 10" to "19" from matching the oldest
		// question's text.
		assertTrue(screenText(main).contains("Question number 1\n"));
	}

	@Test
	public void activeUsersOpenAProfile() throws Exception {
		Accounts kai = Accounts.signUp("HomeKai");
		Posts.question(server, kai.userno, "Anyone awake?", 204);
		// A second member, so the active-user list has more than the viewer in it.
		Accounts.signUp("HomeRin");
		Activity main = home();
		main.findViewById(R.id.active_user_layout).performClick();
		Activity active = launch(Posts.started(ActiveUserListActivity.class));
		// A null text takes the first row on screen that has an item layout.
		ViewGroup row = (ViewGroup) Posts.row(active, R.id.active_user_listview, null, R.id.active_user_item_layout);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		Intent profile = Posts.started(ProfileActivity.class);
		// The profile screen must be told whose profile to show; an empty member number would mean
		// no target.
		assertFalse(profile.getStringExtra("target_user_no").isEmpty());
	}
}
