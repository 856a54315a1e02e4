/*
 * Drives the tag lounge tab of the home screen against the stub server. lounge() opens home and
 * switches to the tag tab. Each test seeds accounts and posts, reads the order of text on screen
 * or clicks a row's subscribe button, and then checks the member's tagIds in the server store. The
 * h4000dp qualifier gives a 4000dp-tall screen, so more of the list is laid out at once for
 * screenText to read.
 */
package com.nhncorp.lineq.lounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.home.HomeTest;
import com.nhncorp.lineq.home.Posts;
import com.nhncorp.lineq.my.Members;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The tag lounge lists the followed tags with their latest posts; following and unfollowing a tag changes it. */
@Config(qualifiers = "h4000dp")
public class LoungeTest extends AppTestBase {

	/**
	 * Returns the home activity with the tag tab selected; no separate lounge activity is started.
	 */
	private static Activity lounge() throws Exception {
		Activity main = HomeTest.home();
		HomeTest.tab(main, R.id.tag_layout);
		return main;
	}

	@Test
	public void followedTagsComeFirstWithTheirLatestPosts() throws Exception {
		Accounts asker = Accounts.signUp("LoungeAsk");
		Posts.question(server, asker.userno, "Best guitar for beginners?", 203);
		Accounts me = Accounts.signUp("LoungeMe");
		Activity main = lounge();
		String before = screenText(main);
		// The indexOf checks compare positions in the screen text: before following, Cooking comes
		// before Music, and the asker's question appears after the Music heading.
		assertTrue(before.indexOf("Cooking") < before.indexOf("Music"));
		assertTrue(before.indexOf("Music") < before.lastIndexOf("Best guitar for beginners?"));

		// The first follow shows a dialog, and its positive button confirms. The settle gives the
		// request time to reach the stub server before the store is checked.
		Posts.row(main, R.id.pullAndLoadListView, "Music", R.id.subscription_button_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.post_detail_positive_button).performClick();
		settle(Duration.ofMillis(300));
		assertTrue(server.store().members.get(me.userno).tagIds.contains(203L));
		TextView button = (TextView) Posts.row(main, R.id.pullAndLoadListView, "Music", R.id.subscription_button);
		assertEquals(main.getString(R.string.tag_list_subscription_selected), button.getText().toString());

		// The tag tab is opened again so the order is read after the follow; the followed Music
		// now comes before Games.
		String after = screenText(lounge());
		assertTrue(after.indexOf("Music") < after.indexOf("Games"));

		// Unfollowing here needs no dialog because this member has not posted under the tag; the
		// second test shows the opposite case.
		Posts.row(main, R.id.pullAndLoadListView, "Music", R.id.subscription_button_layout).performClick();
		settle(Duration.ofMillis(300));
		assertFalse(server.store().members.get(me.userno).tagIds.contains(203L));
		assertEquals(main.getString(R.string.tag_list_subscription), button.getText().toString());
	}

	@Test
	public void unfollowingATagWhereTheMemberPostedAsksFirst() throws Exception {
		Accounts me = Accounts.signUp("LoungeActive");
		// The tag id is added straight into the store, so the member already follows the tag
		// before posting a question under it.
		server.store().members.get(me.userno).tagIds.add(204L);
		Posts.question(server, me.userno, "Which console should I buy?", 204);
		Activity main = lounge();
		Posts.row(main, R.id.pullAndLoadListView, "Games", R.id.subscription_button_layout).performClick();
		settle(Duration.ofMillis(300));
		// After the first click only a confirmation is shown, so the tag is still held.
		// Members.confirmDialog then presses the confirming button, and only after that is the tag
		// removed.
		assertTrue(server.store().members.get(me.userno).tagIds.contains(204L));
		Members.confirmDialog(main);
		settle(Duration.ofMillis(300));
		assertFalse(server.store().members.get(me.userno).tagIds.contains(204L));
	}
}
