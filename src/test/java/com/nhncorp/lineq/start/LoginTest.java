/*
 * Checks what the app does at login time, end to end against the stub server: each test signs a
 * member up through SignUp, then edits the server's store or relaunches the app and checks where
 * the splash flow goes. It checks this through the stored key, the expiry timestamp, the dialogs
 * shown and the requests the server received. The server's store is shared state that tests change
 * before a launch: tag suggestions, token lifetime, an extra issued token, or a member's penalty.
 * key reads the stored user key, and sentWith checks that an API path was called with that key as
 * its userno parameter.
 */
package com.nhncorp.lineq.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.SplashActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.Hosts;
import stubserver.Store;

/** Sign-up through the app's screens, the checks of a relaunch, renewal, re-login, refusals and the ban. */
public class LoginTest extends AppTestBase {

	@Test
	public void signUpStoresKeyAndRelaunchOpensMain() throws Exception {
		int userno = SignUp.member("Hana");
		String key = key();
		// The expiry is a millisecond timestamp, so it must lie more than 25 days past now;
		// keyNearExpiryIsRenewed shows that a 3-day lifetime does trigger renewal.
		assertTrue(Long.parseLong(LineqSharedPreferences.readAppicationSpString("lineq_pref_expire_timestamp_key"))
				> System.currentTimeMillis() + 25 * Store.DAY);
		Store.Member member = server.store().members.get(userno);
		assertEquals("Hana", member.nickname);
		// Sign-up keeps three tags here; the next test shows the count follows how many tags the
		// server suggests.
		assertEquals(3, member.tagIds.size());

		// A relaunch with a valid key must skip every sign-up screen and reach the main screen
		// within 3 seconds.
		launch(launcherIntent());
		assertEquals(MainContainerActivity.class.getName(), nextStarted(Duration.ofSeconds(3)).getComponent().getClassName());
		for (String path : new String[] {"/profile/penalty", "/line/connected", "/member/startup/update"}) {
			assertTrue(path, sentWith(path, key));
		}
		// No renewal is expected while the expiry is far off, so the key must be unchanged.
		assertEquals(key, key());
	}

	@Test
	public void signUpGoesOnWhenFewerThanThreeTagsAreSuggested() throws Exception {
		// Only recommended tags move the counter, because && skips the suggested++ < 2 part when
		// tag.recommend is false. For three recommended tags A, B and C: A gives 0 < 2 and stays,
		// B gives 1 < 2 and stays, C gives 2 < 2 and is cleared.
		int suggested = 0;
		for (Store.Tag tag : server.store().tags.values()) {
			tag.recommend = tag.recommend && suggested++ < 2;
		}
		int userno = SignUp.member("Mio");
		assertEquals(2, server.store().members.get(userno).tagIds.size());
	}

	@Test
	public void refusedWordAndTakenNicknameAreRefused() throws Exception {
		Activity nickName = SignUp.nicknameScreen("Yuki");
		EditText field = (EditText) nickName.findViewById(R.id.line_profile);
		field.setText("spamword fan");
		click(nickName, R.id.login_nick_reg_nextTextView);
		assertEquals("The text contains words that cannot be used.", Dialogs.message());
		// The refusal dialog is dismissed first, so the second message read comes from the
		// taken-nickname check alone.
		Dialogs.positive();

		field.setText("Official team");
		click(nickName, R.id.login_nick_reg_nextTextView);
		assertEquals("This nickname is already in use.", Dialogs.message());
		// No screen may start within 300 ms after a refused nickname, so the user stays on the
		// nickname screen.
		assertNull(nextStarted(Duration.ofMillis(300)));
	}

	@Test
	public void keyNearExpiryIsRenewed() throws Exception {
		long lifetime = server.store().tokenLifetime;
		// The short lifetime applies only to this sign-up. The finally block restores it even if
		// sign-up fails, so later sign-ups on the same store get the normal lifetime.
		server.store().tokenLifetime = 3 * Store.DAY;
		try {
			SignUp.member("Ken");
		} finally {
			server.store().tokenLifetime = lifetime;
		}
		String old = key();
		launch(launcherIntent());
		assertEquals(MainContainerActivity.class.getName(), nextStarted(Duration.ofSeconds(3)).getComponent().getClassName());
		// Renewal must be requested with the old key, and it must store both a new key and an
		// expiry more than 25 days ahead.
		assertTrue(sentWith("/member/renew", old));
		assertNotEquals(old, key());
		assertTrue(Long.parseLong(LineqSharedPreferences.readAppicationSpString("lineq_pref_expire_timestamp_key"))
				> System.currentTimeMillis() + 25 * Store.DAY);
	}

	@Test
	public void memberLoggedInElsewhereLogsInAgainFromTheLoginButton() throws Exception {
		int userno = SignUp.member("Mio");
		String old = key();
		// Issuing a second token for the same member makes the stored key outdated, so the next
		// launch must show the logged-in-elsewhere dialog.
		server.store().issueToken(server.store().members.get(userno), "another device");

		// The splash is built through a controller so that SignUp.agree can pause it and resume it
		// around the terms screen.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
		settle(Duration.ofMillis(300));
		assertEquals("You have logged in on another device.", Dialogs.message());
		assertTrue(splash.get().findViewById(R.id.intro_login_layout).isShown());
		Dialogs.positive();
		SignUp.agree(splash);

		Intent next = nextStarted(Duration.ofSeconds(3));
		assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
		// Logging in again yields a new key but the same member, so the stored nickname is still
		// the one from sign-up.
		assertNotEquals(old, key());
		assertEquals("Mio", LineqSharedPreferences.readAppicationSpString("lineq_pref_nickname"));
	}

	@Test
	public void bannedMemberSeesTheBanDialog() throws Exception {
		int userno = SignUp.member("Rin");
		Store.Member member = server.store().members.get(userno);
		// The penalty is set directly on the stored member, so the next launch sees the ban
		// without any request from the app.
		member.penalty = "BAN";

		Activity splash = launch(launcherIntent());
		assertEquals("The account " + member.lineDisplayName + " has been banned from this app.", Dialogs.message());
		// A banned member must not get past the splash, and dismissing the dialog finishes the
		// splash.
		assertNull(nextStarted(Duration.ofMillis(300)));
		Dialogs.positive();
		assertTrue(splash.isFinishing());
	}

	static String key() {
		return LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
	}

	static boolean sentWith(String path, String key) {
		return server.received(Hosts.API, path).stream().anyMatch(r -> key.equals(r.param("userno")));
	}
}
