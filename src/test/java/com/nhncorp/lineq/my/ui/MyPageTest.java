/*
 * Tests my page, another member's profile, the sub-lists and the follow lists against the stub
 * server. Each test signs up accounts and seeds questions, AMAs, notes, answers, subscriptions and
 * follows, then opens the my page tab through HomeTest. The first test checks what appears, opens
 * drafts, and follows and unfollows aki from bo's view of the profile. The second checks that the
 * follow list keeps its tab when the screen is recreated. The third pages through a long question
 * list. The h4000dp qualifier gives a tall screen, so more of each list is laid out at once.
 */
package com.nhncorp.lineq.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.home.HomeTest;
import com.nhncorp.lineq.home.Posts;
import com.nhncorp.lineq.listicle.Notes;
import com.nhncorp.lineq.listicle.edit.NoteEditActivity;
import com.nhncorp.lineq.my.Members;
import com.nhncorp.lineq.my.follow.FollowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** My page and another member's profile show the member's posts; follow, unfollow; the sub-lists and follow lists. */
@Config(qualifiers = "h4000dp")
public class MyPageTest extends AppTestBase {

	@Test
	public void pagesShowWhatTheMemberDidAndOthersFollow() throws Exception {
		Accounts bo = Accounts.signUp("PageBo");
		long other = Posts.question(server, bo.userno, "Where to buy rice?", 201);
		Accounts aki = Accounts.signUp("PageAki");
		// aki is marked as allowed to write an AMA before Posts.ama posts one.
		server.store().members.get(aki.userno).amaWritable = true;
		Posts.question(server, aki.userno, "Is tofu healthy?", 201);
		Posts.ama(server, aki.userno, "Ask me about tofu", 201);
		Notes.publish("Tofu recipes", 201, "Press the tofu first");
		Notes.draft("Miso soup basics", 201, "Heat the dashi first");
		Posts.answer(server, aki.userno, other, "At the market");
		// Subscribing aki to bo's question makes "Where to buy rice?" appear on aki's page next to
		// aki's own answer to it.
		server.store().content.subscribed("question", aki.userno).add(other);
		Activity main = HomeTest.home();
		HomeTest.tab(main, R.id.mypage_layout);
		String mine = screenText(main);
		for (String shown : new String[] {"PageAki", "Is tofu healthy?", "Ask me about tofu", "Tofu recipes", "At the market", "Where to buy rice?", "Cooking"}) {
			// Each expected text is passed as the assertion message, so a failure names the
			// missing one.
			assertTrue(shown, mine.contains(shown));
		}
		Posts.shown(main.getWindow().getDecorView(), R.id.header_subscribed_button).performClick();
		Activity drafts = launch(Posts.started(MyPageSubListCommonActivity.class));
		// The subscribed button opens a sub-list that shows the draft note. Tapping the draft
		// opens the note editor with its title.
		Posts.row(drafts, R.id.my_page_sub_listview, "Miso soup basics", R.id.body_layout).performClick();
		assertTrue(screenText(launch(Posts.started(NoteEditActivity.class))).contains("Miso soup basics"));

		bo.use();
		// The profile is opened as bo, with aki's number passed as a string extra.
		Activity profile = launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
				.putExtra("target_user_no", String.valueOf(aki.userno)));
		String theirs = screenText(profile);
		assertTrue(theirs.contains("Is tofu healthy?") && theirs.contains("Ask me about tofu") && theirs.contains("At the market"));
		assertSizeAtLeast(profile.findViewById(R.id.subscribe_user_layout), 0, 32);
		click(profile, R.id.subscribe_user_layout);
		// The follow is checked in the server's following set for bo, and the button text changes
		// to "following".
		assertTrue(server.store().content.following(bo.userno).contains(aki.userno));
		assertEquals(profile.getString(R.string.following), ((TextView) profile.findViewById(R.id.subscribe_user_text)).getText().toString());

		click(profile, R.id.profile_follower_layout);
		Activity followers = launch(Posts.started(FollowActivity.class));
		assertTrue(screenText(followers).contains("PageBo"));

		click(profile, R.id.subscribe_user_layout);
		// Unfollowing asks first. confirmDialog presses the CommonDialog's confirming button, and
		// only then is aki removed from bo's following set.
		Members.confirmDialog(profile);
		settle(Duration.ofMillis(300));
		assertFalse(server.store().content.following(bo.userno).contains(aki.userno));
		assertEquals(profile.getString(R.string.un_follow), ((TextView) profile.findViewById(R.id.subscribe_user_text)).getText().toString());
	}

	@Test
	public void followersCountOnTheAmaHeaderAndTheFollowListAfterTheScreenIsRecreated() throws Exception {
		Accounts fan = Accounts.signUp("TurnFan");
		Accounts star = Accounts.signUp("TurnStar");
		Posts.follow(server, fan.userno, star.userno);
		Posts.ama(server, star.userno, "Ask me about turns", 201);
		Activity main = HomeTest.home();
		HomeTest.tab(main, R.id.mypage_layout);
		// The AMA header shows a follower count of "1", the single follow seeded from TurnFan.
		assertTrue(screenText(main).contains(main.getString(R.string.ama_follower_count, "1")));

		// The member turns to the following tab, then the screen is recreated (as on rotation): the
		// tab the Intent names is shown again, and only it.
		ActivityController<FollowActivity> follow = Robolectric.buildActivity(FollowActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class).putExtra("is_mine", true)
						.putExtra("follow_type", FollowActivity.FollowType.FOLLOWER)).setup();
		settle(Duration.ofMillis(300));
		click(follow.get(), R.id.following_tab_btn);
		// recreate() rebuilds the activity from the same Intent, which names the FOLLOWER list, so
		// the tab clicked before is not kept.
		follow.recreate();
		settle(Duration.ofMillis(300));
		String shown = screenText(follow.get());
		// The follower TurnFan must show, and the following list's empty text must not, which
		// proves only the follower tab is on screen.
		assertTrue(shown, shown.contains("TurnFan") && !shown.contains(follow.get().getString(R.string.following_empty_text)));
	}

	@Test
	public void subListPagesThroughTheMembersQuestions() throws Exception {
		Accounts sub = Accounts.signUp("PageSub");
		// Twenty-three questions are more than the first page holds, so reaching the oldest needs
		// the next page.
		for (int i = 1; i <= 23; i++) {
			Posts.question(server, sub.userno, "Sub question " + i, 202);
		}
		Activity main = HomeTest.home();
		HomeTest.tab(main, R.id.mypage_layout);
		// A null row text selects the row by its view-more layout alone.
		Posts.row(main, R.id.my_profile_level_list, null, R.id.my_page_view_more_layout).performClick();
		Activity list = launch(Posts.started(MyPageSubListCommonActivity.class));
		assertTrue(screenText(list).contains("Sub question 23"));
		Posts.scrollToEnd(Posts.list(list, R.id.my_page_sub_listview));
		// The trailing newline makes the check match "Sub question 1" and not "Sub question 10"
		// through "Sub question 19".
		assertTrue(screenText(list).contains("Sub question 1\n"));
	}
}
