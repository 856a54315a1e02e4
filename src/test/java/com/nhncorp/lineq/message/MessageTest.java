/*
 * Tests the message inbox, which opens from the main screen's header. inbox() builds the main
 * activity through HomeTest.main, taps the message button and waits for the list to load. Each
 * test seeds the stub server with accounts, questions, answers and follows, and most switch the
 * device to an account with use(). The tests then check the listed rows, the intents that rows
 * start, the badge-count request, paging with day headers, and the level-up popup. popup() finds
 * whichever MessagePopup is showing at that moment.
 */
package com.nhncorp.lineq.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.common.dialog.MessagePopup;
import com.nhncorp.lineq.home.HomeTest;
import com.nhncorp.lineq.home.Posts;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubserver.Hosts;
import stubserver.Request;
import stubserver.Store;

/** The message inbox lists answers to the member's questions and new followers, opens them, clears the unread count; the level-up popup posts to the timeline. */
@Config(qualifiers = "h4000dp")
public class MessageTest extends AppTestBase {

	/**
	 * The click goes to the arrow image's parent, which is the tappable button; the arrow is only
	 * its child.
	 */
	private static ActivityController<MainContainerActivity> inbox() throws Exception {
		ActivityController<MainContainerActivity> main = HomeTest.main();
		((View) main.get().findViewById(R.id.menu_header_message_arrow_img).getParent()).performClick();
		settle(Duration.ofMillis(500));
		return main;
	}

	@Test
	public void answersAndFollowersAreListedOpenedAndRead() throws Exception {
		Accounts aki = Accounts.signUp("MsgAki");
		long qid = Posts.question(server, aki.userno, "How do I boil an egg?", 201);
		Accounts bo = Accounts.signUp("MsgBo");
		Posts.answer(server, bo.userno, qid, "Ten minutes");
		Posts.follow(server, bo.userno, aki.userno);
		aki.use();
		ActivityController<MainContainerActivity> inbox = inbox();
		Activity main = inbox.get();
		String text = screenText(main);
		// The count "2" is the one answer plus the one follow seeded for aki.
		assertEquals("2", ((TextView) main.findViewById(R.id.menu_header_message_count)).getText().toString());
		assertTrue(text.contains("MsgBo answered your question."));
		assertTrue(text.contains("MsgBo followed you."));

		Posts.row(main, R.id.message_list_view, "MsgBo answered your question.", R.id.message_list_layout).performClick();
		// Opening the answer row starts post detail with the question id as the "qid" extra.
		assertEquals(qid, Posts.started(PostDetailActivity.class).getLongExtra("qid", 0));
		// Pausing and resuming brings the inbox back to the resumed state after the first row
		// started another activity.
		inbox.pause().resume();
		Posts.row(main, R.id.message_list_view, "MsgBo followed you.", R.id.message_list_layout).performClick();
		Intent profile = nextStarted(Duration.ofSeconds(2));
		// The follower row opens a profile through a URI whose "from" query parameter is "msg",
		// and launching that intent must give ProfileActivity.
		assertEquals("msg", profile.getData().getQueryParameter("from"));
		assertTrue(launch(profile) instanceof ProfileActivity);

		View button = (View) main.findViewById(R.id.menu_header_message_arrow_img).getParent();
		// Tapping the button again marks the messages read, so the count view becomes GONE.
		button.performClick();
		settle(Duration.ofMillis(500));
		assertEquals(View.GONE, main.findViewById(R.id.menu_header_message_count).getVisibility());
		// with no count and the arrow gone, the button still shows its word and can be tapped again
		assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
		// The most recent /badge/count request must carry aki's key as its userno parameter.
		List<Request> badges = server.received(Hosts.API, "/badge/count");
		assertEquals(aki.key, badges.get(badges.size() - 1).param("userno"));
	}

	@Test
	public void aRefreshThenTheNextPageShowsOneHeaderPerDay() throws Exception {
		Accounts eve = Accounts.signUp("MsgEve");
		long qid = Posts.question(server, eve.userno, "Which flour for bagels?", 201);
		Accounts fay = Accounts.signUp("MsgFay");
		// Twenty-one answers are backdated two days through regYmdt, so the first page is loaded
		// from older messages that all fall on one day.
		for (int i = 0; i < 21; i++) {
			long aid = Posts.answer(server, fay.userno, qid, "Answer " + i);
			server.store().content.answers.get(aid).put("regYmdt", server.store().now() - 2 * Store.DAY);
		}
		eve.use();
		Activity main = inbox().get();
		// This answer is added after the inbox has loaded, so only the refresh below can bring it
		// in.
		Posts.answer(server, fay.userno, qid, "A late answer");
		PullToRefreshView view = (PullToRefreshView) Posts.shown(main.getWindow().getDecorView(), R.id.message_list_view);
		view.setRefreshing();
		settle(Duration.ofSeconds(1));
		ListView list = view.getRefreshableView();
		Posts.scrollToEnd(list);
		int headers = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Section headers are counted by view type, which separates them from message rows.
			headers += list.getAdapter().getItemViewType(i) == BasePinnedAdapter.SectionItem.SECTION ? 1 : 0;
		}
		// today's answer and the 21 from two days ago, both pages, each day under one header
		assertEquals(24, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// 22 messages (1 today and 21 from two days ago) plus 2 day headers make the 24 items.
		// Exactly 2 headers shows that the older day got one header even though it spans both
		// pages.
		assertEquals(2, headers);
	}

	/** The message popup on screen. */
	private static Dialog popup() {
		// The loop keeps the last visible MessagePopup it finds, and returns null if none is
		// showing.
		Dialog shown = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			shown = dialog instanceof MessagePopup && dialog.isShowing() ? dialog : shown;
		}
		return shown;
	}

	@Test
	public void levelUpPopupPostsToTheTimeline() throws Exception {
		Accounts cho = Accounts.signUp("MsgCho");
		long qid = Posts.question(server, cho.userno, "Best knife for sushi?", 201);
		Accounts dan = Accounts.signUp("MsgDan");
		Posts.answer(server, dan.userno, qid, "A yanagiba");
		Activity main = inbox().get();
		// The level-up row starts MainContainerActivity, and launching that intent is what brings
		// up the popup.
		Posts.row(main, R.id.message_list_view, "You reached level 2 in Cooking.", R.id.message_list_layout).performClick();
		Activity mine = launch(Posts.started(MainContainerActivity.class));
		assertTrue(mine instanceof MainContainerActivity);
		popup().findViewById(R.id.message_positive_button).performClick();
		// popup() is called again for the second press, so it reaches whichever MessagePopup is
		// showing by then.
		popup().findViewById(R.id.message_positive_button).performClick();
		settle(Duration.ofMillis(300));
		List<Request> posts = server.received(Hosts.API, "/line/levelUp");
		// The last /line/levelUp request must name tag 201, the same tag the question was posted
		// under.
		assertEquals("201", posts.get(posts.size() - 1).param("tagId"));
	}
}
