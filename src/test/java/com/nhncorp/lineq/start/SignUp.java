package com.nhncorp.lineq.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.auth.LineqAgreeActivity;
import com.nhncorp.lineq.auth.NickNameRegActivity;
import com.nhncorp.lineq.auth.UserTagRegActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import jp.quatenex.line.android.sdk.auth.LineAuthManager;

/**
 * Test helper: signs a new member up through the app's own screens, as a first-time user does:
 * launcher, country select (Japan), tutorial, main screen as a guest, my-page tab, login popup, terms
 * agreement, the stand-in messenger sign-in (an account named after the nickname), nickname, the
 * suggested tags, sign-up. Nicknames must differ within a test run (the stand-in server lives as long
 * as the run).
 */
public final class SignUp extends AppTestBase {

	private SignUp() {
	}

	/**
	 * Signs up a member with this nickname and returns their userno, once the member's key
	 * (lineq_pref_user_key) and expiry are stored. The main screen that sign-up opens is left unstarted.
	 */
	public static int member(String nickname) throws Exception {
		Activity nickName = nicknameScreen(nickname);
		((EditText) nickName.findViewById(R.id.line_profile)).setText(nickname);
		click(nickName, R.id.login_nick_reg_nextTextView);

		Activity tags = followNext();
		assertTrue(tags instanceof UserTagRegActivity);
		settle(Duration.ofMillis(300));
		click(tags, R.id.user_reg_tag_nextTextView);

		Intent next = nextStarted(Duration.ofSeconds(5));
		assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
		return LineqSharedPreferences.readAppicationSpInt("lineq_pref_user_no");
	}

	/**
	 * A guest on the main screen logs in with a new messenger account (named account) from the my-page
	 * tab's login popup and agrees to the terms: the nickname screen of sign-up.
	 */
	public static Activity nicknameScreen(String account) throws Exception {
		ActivityController<MainContainerActivity> main = guestOnMain();
		System.setProperty(LineAuthManager.ACCOUNT_PROPERTY, account);
		click(main.get(), R.id.mypage_layout);
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.post_detail_positive_button).performClick();
		agree(main);
		Activity nickName = followNext();
		assertTrue(nickName instanceof NickNameRegActivity);
		return nickName;
	}

	/**
	 * A fresh start (the app's preferences cleared, as its invalid-login dialog does) run through
	 * country select and the tutorial: the guest's main screen, with its controller, so that it can be
	 * paused and resumed around the screens it opens.
	 */
	public static ActivityController<MainContainerActivity> guestOnMain() throws Exception {
		LineqSharedPreferences.clearLineqApplicationSharedPreferences();
		launch(launcherIntent());
		Activity country = followNext();
		click(country, R.id.japan_layout);
		click(country, R.id.go_tutorial_button);
		Activity tutorial = followNext();
		click(tutorial, R.id.lineq_start_button_layout);
		Intent main = nextStarted(Duration.ofSeconds(2));
		ActivityController<MainContainerActivity> controller = Robolectric.buildActivity(MainContainerActivity.class, main).setup();
		settle(Duration.ofMillis(300));
		return controller;
	}

	/**
	 * The terms screen that host opened (from its login button or login popup): the user agrees, the
	 * terms screen closes and host comes back to the front while the stand-in sign-in answers.
	 */
	public static void agree(ActivityController<? extends Activity> host) throws Exception {
		host.pause();
		Activity agree = followNext();
		assertTrue(agree instanceof LineqAgreeActivity);
		agree.findViewById(R.id.btn_agree).performClick();
		host.resume();
		settle(Duration.ofMillis(300));
	}
}
