/*
 * Robolectric tests of the settings hub and the push-notification screen against a stub server.
 * The first test signs a member in and checks that opening the hub makes one /settings request. It
 * then clicks every row and compares the started component, and reuses the last intent to open the
 * push screen. There it turns one item off and checks the value posted on back, and that the value
 * comes back after local preferences are cleared. The other tests hold the stub store's lock so
 * the server cannot answer before a tap, and check that the master toggle controls every item.
 */
package com.nhncorp.lineq.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.CustomBoardActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.block.BlockListActivity;
import com.nhncorp.lineq.etc.invite.InviteFriendActivity;
import com.nhncorp.lineq.etc.notice.HelpWebViewActivity;
import com.nhncorp.lineq.etc.point.PointManageActivity;
import com.nhncorp.lineq.etc.setting.AboutLineQActivity;
import com.nhncorp.lineq.etc.setting.PushNotificationActivity;
import com.nhncorp.lineq.my.Members;
import com.nhncorp.lineq.sharedpreferences.SettingSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Hosts;

/** The settings screen's rows open their screens; push choices are saved on the server and shown again. */
public class SettingsTest extends AppTestBase {

    @Test
    public void rowsOpenTheirScreensAndPushChoicesComeBackFromTheServer() throws Exception {
        Members.signIn(server, "Sato");
        // Requests are counted before the link, so the later assertion measures only the one
        // request that opening the hub adds, whatever sign-in itself sent.
        int asked = server.received(Hosts.API, "/settings").size();
        Activity fromLink = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://etc")));
        assertTrue(fromLink instanceof EtcActivity);
        assertEquals(asked + 1, server.received(Hosts.API, "/settings").size());
        // Each pair is a row id and the activity class its click must start. The push row comes
        // last, so next still holds its intent when the loop ends.
        Object[][] rows = {{R.id.etc_rule, LineqWebViewActivity.class}, {R.id.etc_point, PointManageActivity.class},
                {R.id.etc_block_list, BlockListActivity.class}, {R.id.etc_friend_invite, InviteFriendActivity.class},
                {R.id.etc_about_lineq, AboutLineQActivity.class}, {R.id.etc_notice, CustomBoardActivity.class},
                {R.id.etc_help, HelpWebViewActivity.class}, {R.id.etc_push_notification, PushNotificationActivity.class}};
        Intent next = null;
        for (Object[] row : rows) {
            // A screen starts one screen per visit.
            Activity etc = launch(new Intent(RuntimeEnvironment.getApplication(), EtcActivity.class));
            click(etc, (Integer) row[0]);
            // Waits up to two seconds for a started intent. A null result fails the next assertion
            // with the expected class as the message.
            next = nextStarted(Duration.ofSeconds(2));
            assertNotNull(row[1].toString(), next);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }

        Activity push = launch(next);
        // On first entry both the new-AMA item and the all-select box are selected.
        assertTrue(push.findViewById(R.id.ama_new_ama_check_box).isSelected());
        assertTrue(push.findViewById(R.id.push_notification_all_select_check_box).isSelected());
        View toggle = push.findViewById(R.id.ama_new_ama_check_box);
        assertSizeAtLeast(toggle, 24, 24);
        click(push, R.id.ama_new_ama_check_box);
        // Turning off a single item must also clear the all-select box.
        assertFalse(push.findViewById(R.id.push_notification_all_select_check_box).isSelected());
        // The test expects the update request after back, not after the click. The settle gives
        // that request time to reach the stub server before its parameters are read.
        push.onBackPressed();
        settle(Duration.ofMillis(500));
        // get(0) is the first push update the server received, so the single click must yield N
        // for newAma.
        assertEquals("N", server.received(Hosts.API, "/settings/update/push").get(0).param("newAma"));
        assertTrue(push.isFinishing());

        // A new device copy comes from the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_INFO_PREF", Context.MODE_PRIVATE).edit().clear().commit();
        // Opening the hub fetches the settings again into the cleared preferences, so SettingSP
        // holds N once more.
        launch(new Intent(RuntimeEnvironment.getApplication(), EtcActivity.class));
        assertEquals("N", SettingSP.getSettingInfo().getNewAma());
        push = launch(new Intent(RuntimeEnvironment.getApplication(), PushNotificationActivity.class));
        assertFalse(push.findViewById(R.id.ama_new_ama_check_box).isSelected());
        // Only the item that was toggled comes back off; another item is still selected.
        assertTrue(push.findViewById(R.id.sally_question_check_box).isSelected());
    }

    @Test
    public void aPushChoiceTappedBeforeTheSettingsArriveIsIgnored() throws Exception {
        Members.signIn(server, "Ito");
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_INFO_PREF", Context.MODE_PRIVATE).edit().clear().commit();
        Activity push;
        // a slow network: the server answers only after the tap
        synchronized (server.store()) {
            // Building and clicking inside the synchronized block makes the tap land before the
            // settings response, which is the case under test.
            push = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
            push.findViewById(R.id.ama_new_ama_check_box).performClick();
        }
        settle(Duration.ofMillis(300));
        // Once the response has arrived the item is still selected, which shows that the early tap
        // was dropped.
        assertTrue(push.findViewById(R.id.ama_new_ama_check_box).isSelected());

        // back before the settings arrive leaves the screen
        SettingSP.setSettingInfo(null);
        synchronized (server.store()) {
            push = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
            push.onBackPressed();
        }
        // The screen must already be finishing while the lock is held, that is, before any
        // settings arrive.
        assertTrue(push.isFinishing());
    }

    @Test
    public void theMasterToggleSwitchesEveryPushItem() throws Exception {
        Members.signIn(server, "Kato");
        Activity push = launch(new Intent(RuntimeEnvironment.getApplication(), PushNotificationActivity.class));
        // These are the items the master toggle must turn off and on. other_answer_msg is left out
        // because the master toggle does not change it.
        int[] items = {R.id.answer_in_my_question_check_box, R.id.just_in_posted_answer_check_box, R.id.solve_subscribed_question_check_box,
                R.id.tag_levelup_check_box, R.id.rangking_top_check_box, R.id.ama_question_in_my_ama_check_box, R.id.ama_new_ama_check_box,
                R.id.ama_close_my_subscribe_ama_check_box, R.id.ama_answer_from_registrant_in_my_subscribe_question_check_box,
                R.id.sally_question_check_box, R.id.enquete_complete_check_box};
        // The master box starts selected, so a single click must turn every listed item off.
        click(push, R.id.push_notification_all_select_check_box);
        for (int item : items) {
            assertFalse(push.findViewById(item).isSelected());
        }
        assertTrue(push.findViewById(R.id.other_answer_msg_check_box).isSelected());
        for (int item : items) {
            click(push, item);
        }
        // Turning every item back on one at a time must select the master box again.
        assertTrue(push.findViewById(R.id.push_notification_all_select_check_box).isSelected());
    }
}
