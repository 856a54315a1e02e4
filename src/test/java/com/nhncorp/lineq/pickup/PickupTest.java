package com.nhncorp.lineq.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.home.Posts;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The picked contents, members, experts and official accounts, with follow. */
@Config(qualifiers = "h4000dp")
public class PickupTest extends AppTestBase {

	@Test
	public void pickedContentsAndMembersWithFollow() throws Exception {
		// Aki asks the sushi question and four knife questions, and Bo answers all five, so only
		// Bo has answers; the expert tab check below expects Bo listed and Aki not.
		Accounts aki = Accounts.signUp("PickAki");
		long qid = Posts.question(server, aki.userno, "Most asked about sushi", 201);
		Accounts bo = Accounts.signUp("PickBo");
		for (int i = 0; i < 4; i++) {
			Posts.answer(server, bo.userno, Posts.question(server, aki.userno, "Knife question " + i, 201), "Sharpen it");
		}
		Posts.answer(server, bo.userno, qid, "Fresh fish");
		// Cho is signed up last, and the follow assertion reads Cho's following list, so the user
		// screen is expected to act as this most recent account.
		Accounts cho = Accounts.signUp("PickCho");
		Activity pickup = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://pickup/contents")));
		// Tapping the collection layout of the sushi row must start PostDetailActivity;
		// getLongExtra falls back to 0 when the extra is absent, so a missing qid fails the
		// equality.
		Posts.row(pickup, R.id.pickup_contents_listview, "Most asked about sushi", R.id.pickup_collection_layout).performClick();
		assertEquals(qid, Posts.started(PostDetailActivity.class).getLongExtra("qid", 0));

		Activity users = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://pickup/user")));
		View follow = Posts.row(users, R.id.pickup_user_listview, "PickBo", R.id.user_profile_card_follow_btn);
		assertSizeAtLeast(follow, 0, 32);
		follow.performClick();
		// The follow reaches the store only after the tap is processed, so the test waits 300 ms
		// before reading Cho's following set.
		settle(java.time.Duration.ofMillis(300));
		assertTrue(server.store().content.following(cho.userno).contains(bo.userno));

		((View) Posts.text(users.getWindow().getDecorView(), users.getString(R.string.pickup_expert_user)).getParent()).performClick();
		// The expert tab was just tapped through the parent of its label, found by the label's
		// string resource; 500 ms lets the list load before the whole screen text is read.
		settle(java.time.Duration.ofMillis(500));
		String experts = screenText(users);
		assertTrue(experts.contains("PickBo") && !experts.contains("PickAki"));
		((View) Posts.text(users.getWindow().getDecorView(), users.getString(R.string.pickup_official_user)).getParent()).performClick();
		settle(java.time.Duration.ofMillis(500));
		// After the official tab is tapped, the list must show the "Official team" entry.
		assertTrue(screenText(users).contains("Official team"));
	}

	@Test
	public void theLinkedTabIsShownAgainWhenTheScreenIsRecreated() throws Exception {
		Accounts aki = Accounts.signUp("TurnAki");
		// One question is seeded so the contents tab has a known row to look for after recreation.
		Posts.question(server, aki.userno, "Rotated sushi question", 201);
		Accounts.signUp("TurnViewer");
		// buildActivity constructs the activity directly instead of resolving the link, so
		// setClass pins the intent to PickupActivity while the pickup/contents data stays on it.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://pickup/contents")).setClass(RuntimeEnvironment.getApplication(), PickupActivity.class);
		ActivityController<PickupActivity> pickup = Robolectric.buildActivity(PickupActivity.class, link).setup();
		settle(java.time.Duration.ofMillis(300));
		// Tapping the recommend-user button moves off the linked tab before the screen is rebuilt.
		pickup.get().findViewById(R.id.pickup_recommend_user_btn).performClick();
		settle(java.time.Duration.ofMillis(500));
		// recreate() destroys and rebuilds the activity, as a configuration change would, and the
		// rebuilt activity gets the same intent.
		pickup.recreate();
		settle(java.time.Duration.ofMillis(500));
		String shown = screenText(pickup.get());
		// The rebuilt screen must show the linked contents tab again: the seeded question appears
		// and the expert-user label does not; the screen text is the failure message.
		assertTrue(shown, shown.contains("Rotated sushi question") && !shown.contains(pickup.get().getString(R.string.pickup_expert_user)));
	}
}
