package com.nhncorp.lineq.ama;

import static org.robolectric.Shadows.shadowOf;

import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.start.SignUp;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the AMA, poll and note tests: several members on one device, each signed
 * up through the app (SignUp), then switched between by their stored sign-in keys.
 */
public final class Accounts {

	public final int userno;
	public final String key;

	private Accounts(int userno, String key) {
		this.userno = userno;
		this.key = key;
	}

	/** Signs a new member up on a fresh install (the previous member's keys are cleared first). */
	public static Accounts signUp(String nickname) throws Exception {
		LineqSharedPreferences.clearLineqApplicationSharedPreferences();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// activities the previous member's screens started
		}
		int userno = SignUp.member(nickname);
		return new Accounts(userno, LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
	}

	/** Makes this member the one signed in on the device. */
	public Accounts use() {
		LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", key);
		LineqSharedPreferences.saveAppicationSpInt("lineq_pref_user_no", userno);
		return this;
	}
}
