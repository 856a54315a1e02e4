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
		Activity main = guestOnMain();
		System.setProperty(LineAuthManager.ACCOUNT_PROPERTY, nickname);
		click(main, R.id.mypage_layout);
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.post_detail_positive_button).performClick();
		Activity agree = followNext();
		assertTrue(agree instanceof LineqAgreeActivity);
		click(agree, R.id.btn_agree);

		Activity nickName = followNext();
		assertTrue(nickName instanceof NickNameRegActivity);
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

	/** A fresh install run through country select and the tutorial: the guest's main screen. */
	public static Activity guestOnMain() throws Exception {
		launch(launcherIntent());
		Activity country = followNext();
		click(country, R.id.japan_layout);
		click(country, R.id.go_tutorial_button);
		Activity tutorial = followNext();
		click(tutorial, R.id.lineq_start_button_layout);
		return followNext();
	}
}
