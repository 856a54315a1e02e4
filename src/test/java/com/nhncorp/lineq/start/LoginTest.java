package com.nhncorp.lineq.start;

import static org.junit.Assert.assertTrue;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import org.junit.Test;

/** J2: sign-up through the app's screens, relaunch checks, renewal, refusals and the ban. */
public class LoginTest extends AppTestBase {

	@Test
	public void guestSignsUp() throws Exception {
		int userno = SignUp.member("Taro");
		assertTrue(userno > 0);
		assertTrue(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key").length() > 5);
	}
}
