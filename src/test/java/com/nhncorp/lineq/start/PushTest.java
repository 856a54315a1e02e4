/*
 * Tests the push path on the test runtime, with no device. runServices goes through the services
 * the app started and runs each NPushIntentService intent in place. push builds a GCM message
 * intent from field pairs, runs the service on it and returns the notification at index 0 of the
 * manager's list. tap reads the intent saved in a notification's content PendingIntent. The tests
 * check that the token is stored and reaches the server, what each message type shows and opens,
 * the badge count kept in MessageSP and its broadcast, and that a token refresh stores a new
 * token.
 */
package com.nhncorp.lineq.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.nhn.npush.gcm.GcmConstants;
import com.nhn.npush.gcm.GcmInstanceHelper;
import com.nhn.npush.gcm.GcmInstanceIDService;
import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.NPushIntentService;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.MessageSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The push token is stored and sent; a message raises a notification that opens its screen and updates the badge. */
public class PushTest extends AppTestBase {

	/** Hands the intents the push client sent to the app's services, as the system would, and lets them run. */
	static void runServices() throws Exception {
		// The wait first lets pending work start its services.
		settle(Duration.ofMillis(300));
		Application app = RuntimeEnvironment.getApplication();
		// The loop takes started services until none are left; intents for any other service are
		// taken off the queue and not run.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			if (NPushIntentService.class.getName().equals(intent.getComponent().getClassName())) {
				// The intent service handles the intent on the calling thread, so its effects can
				// be read as soon as this line returns.
				Robolectric.buildIntentService(NPushIntentService.class, intent).create().handleIntent();
			}
		}
	}

	/** A push message as the push client hands it to the app's service. */
	static Notification push(String... fields) throws Exception {
		Bundle bundle = new Bundle();
		// Fields come as key and value pairs, all stored as strings, so "q" gets "42" and not a
		// number.
		for (int i = 0; i < fields.length; i += 2) {
			bundle.putString(fields[i], fields[i + 1]);
		}
		// The "content" field is copied into EXTRA_CONTENT as well, alongside the whole bundle.
		Intent intent = new Intent(GcmConstants.INTENT_FROM_GCM_MESSAGE).putExtra(GcmConstants.EXTRA_BUNDLE, bundle)
				.putExtra(GcmConstants.EXTRA_CONTENT, bundle.getString("content"));
		Robolectric.buildIntentService(NPushIntentService.class, intent).create().handleIntent();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications().get(0);
	}

	static Intent tap(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void tokenIsSentAndMessagesOpenTheirScreens() throws Exception {
		SignUp.member("Aoi");
		runServices();
		// The push token must be stored once the services have run. After a relaunch, the server
		// must hold the same token under the member's key.
		String token = LineqSharedPreferences.readAppicationSpString("lineq_gcm_key");
		assertNotNull(token);
		launch(launcherIntent());
		assertEquals(MainContainerActivity.class.getName(), nextStarted(Duration.ofSeconds(3)).getComponent().getClassName());
		settle(Duration.ofMillis(300));
		assertEquals(token, server.store().tokens.get(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key")).gcmCode);

		Notification answer = push("t", "ADD_ANSWER_TO_MY_QUESTION", "q", "42", "badge", "3", "content", "Someone answered your question.");
		assertEquals("Someone answered your question.", String.valueOf(answer.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(PostDetailActivity.class.getName(), tap(answer).getComponent().getClassName());
		// The "q" string "42" must arrive as the long extra qid. The "badge" string "3" must be
		// stored as the badge count and broadcast as messageCount 3.
		assertEquals(42L, tap(answer).getLongExtra("qid", 0));
		assertEquals(3, MessageSP.getBadgeCount());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> MainContainerActivity.ACTION_UPDATE_MESSAGE_COUNT.equals(i.getAction()) && i.getIntExtra("messageCount", 0) == 3));

		Notification level = push("t", "UP_LEVEL", "badge", "4", "content", "Level up", "ti", "201", "td", "Cooking", "l", "2");
		assertEquals(ProfileActivity.class.getName(), tap(level).getComponent().getClassName());
		// A level-up push opens the member's own profile, marked by is_mine.
		assertTrue(tap(level).getBooleanExtra("is_mine", false));

		Notification notice = push("t", "NOTICE", "content", "News");
		assertEquals(MainContainerActivity.class.getName(), tap(notice).getComponent().getClassName());
		// The notice carries no badge field, yet the count read after it must be 5.
		assertEquals(5, MessageSP.getBadgeCount());

		Notification link = push("t", "FOLLOW", "badge", "5", "s", "lineq://ranking", "content", "Ranking");
		// A push with an "s" field opens that link as the intent's data and marks the intent with
		// from_scheme "push".
		assertEquals("lineq://ranking", tap(link).getDataString());
		assertEquals("push", tap(link).getStringExtra("from_scheme"));

		// A push whose bundle holds nothing counts and shows nothing.
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification count is taken before the empty push so the test can check that the
		// push adds none.
		int shown = shadowOf(manager).getAllNotifications().size();
		Intent empty = new Intent(GcmConstants.INTENT_FROM_GCM_MESSAGE).putExtra(GcmConstants.EXTRA_BUNDLE, new Bundle());
		Robolectric.buildIntentService(NPushIntentService.class, empty).create().handleIntent();
		// Both the badge count and the number of notifications must stay as they were before the
		// empty push.
		assertEquals(5, MessageSP.getBadgeCount());
		assertEquals(shown, shadowOf(manager).getAllNotifications().size());
	}

	@Test
	public void tokenRefreshRegistersANewToken() throws Exception {
		SignUp.member("Eri");
		runServices();
		String old = LineqSharedPreferences.readAppicationSpString("lineq_gcm_key");
		Context app = RuntimeEnvironment.getApplication();
		// Deleting the token for the sender id and the GCM scope makes the refresh below produce a
		// different token.
		InstanceID.getInstance(app).deleteToken(GcmInstanceHelper.getGcmSenderId(app), GoogleCloudMessaging.INSTANCE_ID_SCOPE);

		Intent refresh = new Intent(GcmConstants.INTENT_FROM_GCM_IID);
		// Starting the ID service with a refresh intent, then running the services it starts, must
		// store a new token that differs from the old one.
		Robolectric.buildService(GcmInstanceIDService.class, refresh).create().startCommand(0, 1);
		runServices();
		String token = LineqSharedPreferences.readAppicationSpString("lineq_gcm_key");
		assertNotNull(token);
		assertNotEquals(old, token);
	}
}
