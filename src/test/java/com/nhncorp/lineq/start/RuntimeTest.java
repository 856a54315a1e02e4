/*
 * Checks the work LineqApplication does at start and the checks that run on screens opened from
 * outside. It covers the configuration and libraries the application set up, the notice library's
 * app-link callback, links that check login state and country, and error logs held while offline.
 * sent scans every request the stub server received and looks for one to the log host whose UTF-8
 * body contains the given text.
 */
package com.nhncorp.lineq.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.CustomBoardActivity;
import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.SplashActivity;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.auth.LineqAgreeActivity;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.nelo2.android.NeloLog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import stubserver.Hosts;
import stubserver.Request;

/** The application's start, the checks of screens opened by a link, and error logs kept until the network returns. */
public class RuntimeTest extends AppTestBase {

	@Test
	public void applicationSetsThePhaseAndStartsTheLibraries() throws Exception {
		// The configured API domain and test mode show that the application's start chose the test
		// settings.
		assertEquals("http://203.0.113.10:10000", LineQConfig.API_DOMAIN);
		assertTrue(LineQConfig.isTestMode());
		// The log library counts as started if its default instance is set up or if any instance
		// exists.
		assertTrue(NeloLog.isInit("default") || !NeloLog.getInstanceList().isEmpty());
		assertEquals(CustomBoardActivity.class, LineNoticeConfig.getBoardActivity());

		// The notice library's app-link callback must start a VIEW intent carrying the same link.
		LineqApplication.getInstance().noticeListener.onReceiveAppLink("lineq://ranking");
		Intent link = nextStarted(Duration.ofSeconds(1));
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("lineq://ranking", link.getDataString());
	}

	@Test
	public void linksCheckTheUserAndTheLocale() throws Exception {
		// A link opened before anyone has signed up in this test gets the invalid-login dialog,
		// and dismissing it goes back to the splash.
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/question")));
		assertEquals("Your login information is not valid. Please start again.", Dialogs.message());
		Dialogs.positive();
		assertEquals(SplashActivity.class.getName(), nextStarted(Duration.ofSeconds(1)).getComponent().getClassName());

		SignUp.guestOnMain();
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/question")));
		// A guest gets the login popup instead. Its positive button opens the terms screen with
		// LOGIN_TARGET set to the question screen, the one the link asked for.
		Dialogs.popup().findViewById(com.nhncorp.lineq.R.id.post_detail_positive_button).performClick();
		Intent agree = nextStarted(Duration.ofSeconds(1));
		assertEquals(LineqAgreeActivity.class.getName(), agree.getComponent().getClassName());
		assertEquals("LOGIN_POPUP", agree.getStringExtra("from"));
		assertEquals(QuestionActivity.class.getName(), agree.getStringExtra("LOGIN_TARGET"));

		SignUp.member("Toma");
		String key = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
		// Sign-up chose Japan, so a link carrying locale=TW must show the other-country dialog.
		// The startup request with the member's key must still be sent.
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://tag/detail?tagId=168&locale=TW")));
		assertEquals("This link is for another country. Start the app again?", Dialogs.message());
		assertTrue(server.received(Hosts.API, "/member/startup/update").stream().anyMatch(r -> key.equals(r.param("userno"))));
		Dialogs.positive();
		Intent next = nextStarted(Duration.ofSeconds(1));
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void errorLogsKeptOfflineAreSentWhenTheNetworkReturns() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, so the log call must not reach the
		// server.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NeloLog.error("E-OFFLINE", "kept while offline");
		settle(Duration.ofMillis(500));
		assertTrue(!sent("kept while offline"));

		// The log is sent only after a connected network is set and the connectivity broadcast
		// goes out. The 1500 ms wait gives the resend time to finish.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(Duration.ofMillis(1500));
		assertTrue(sent("kept while offline"));
	}

	static boolean sent(String text) {
		for (Request r : server.received()) {
			// Only requests to a host starting with Hosts.NELO count. The body is decoded as UTF-8
			// before the text is searched for.
			if (r.host.startsWith(Hosts.NELO) && new String(r.body, StandardCharsets.UTF_8).contains(text)) {
				return true;
			}
		}
		return false;
	}
}
