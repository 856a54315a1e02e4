/*
 * End-to-end Robolectric test of inviting a friend, run against the stub server's store. An
 * inviter signs up and sees an empty list; two friends are then added to the inviter's messenger
 * account directly in the store, and one of them is invited. The invited friend then signs up
 * under another device id and enters the inviter's code. The saved user key is then set back to
 * the inviter's, so the list shows the friend as joined and the stamp card shows one filled stamp.
 * The helpers render adapter rows and grid cells as text or drawable resource ids so that plain
 * equality checks can compare them.
 */
package com.nhncorp.lineq.etc.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.start.SignUp;
import com.nhncorp.lineq.view.GridHeaderFooterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.InviteApi;
import stubserver.Store;

/** A member invites a messenger friend; once the friend joins with the member's code, the stamp card counts it. */
public class InviteFriendTest extends AppTestBase {

    /**
     * A shared template: each launch copies it with new Intent, so no screen changes this
     * instance.
     */
    private static final Intent INVITE = new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://etc/invite"));

    @Test
    public void invitedFriendWhoJoinsFillsAStamp() throws Exception {
        int inviter = signUp("Inviter");
        // Kept so the test can switch back to the inviter after the second sign-up replaces the
        // stored key.
        String inviterKey = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
        Activity empty = launch(new Intent(INVITE));
        // The inviter has no messenger friends yet, so the empty layout is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_layout).getVisibility());

        Store store = server.store();
        // The store is changed while holding its lock, the same lock the other tests take before
        // touching it.
        synchronized (store) {
            Store.LineAccount account = store.lineAccounts.get(store.members.get(inviter).mid);
            account.friends.add(store.lineAccount("u-invited-aki", "Aki", "JP").mid);
            account.friends.add(store.lineAccount("u-invited-mei", "Mei", "JP").mid);
        }
        Activity invite = launch(new Intent(INVITE));
        ListView friends = (ListView) invite.findViewById(R.id.list_view);
        // Each line reads name, button text and enabled state; both friends can still be invited.
        assertEquals("Aki Invite true\nMei Invite true\n", rows(friends));
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.friend_invite_status_btn).performClick();
        settle(Duration.ofMillis(200));
        // The dialog's confirm action sits in the negative button slot.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(Duration.ofMillis(500));
        assertTrue(ShadowToast.showedToast("Invitation sent."));
        assertEquals("Aki Invited false\nMei Invite true\n", rows(friends));
        // The last invite the stub invite API recorded must name Aki's messenger id.
        assertEquals("u-invited-aki", InviteApi.of(store).invites.get(InviteApi.of(store).invites.size() - 1).mid);

        // Aki joins on her own phone, signing in with the messenger account the inviter invited.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "akis-phone");
        // Maps this nickname to Aki's messenger id, so signing up under it uses the account that
        // was invited.
        RuntimeEnvironment.getApplication().getSharedPreferences("stub.line.accounts", Context.MODE_PRIVATE).edit()
                .putString("Aki the invited", "u-invited-aki").commit();
        signUp("Aki the invited");
        launch(new Intent(RuntimeEnvironment.getApplication(), MainContainerActivity.class));
        // For the new member, the main screen opens a dialog that asks for an invite code.
        Dialog codeInput = ShadowDialog.getLatestDialog();
        ((EditText) codeInput.findViewById(R.id.code_text_view)).setText(InviteApi.code(inviter));
        codeInput.findViewById(R.id.positive_button).performClick();
        settle(Duration.ofMillis(500));

        // Puts back the inviter's key without a new sign-in, so the next screens act for the
        // inviter.
        LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", inviterKey);
        invite = launch(new Intent(INVITE));
        friends = (ListView) invite.findViewById(R.id.list_view);
        // Aki's row now reads Joined and stays disabled; Mei's row is unchanged.
        assertEquals("Aki Joined false\nMei Invite true\n", rows(friends));
        click(invite, R.id.invite_friend_stamp_card_btn);
        Activity card = followNext();
        // One friend who joined counts as one completed invite in the card's extra.
        assertEquals(1, card.getIntent().getIntExtra(InviteFriendStampActivity.EXTRA_INVITE_COMPLETE_COUNT, 0));
        GridHeaderFooterView stamps = (GridHeaderFooterView) card.findViewById(R.id.invite_friend_stamp_gridview);
        // The first cell shows the first stamp image together with its new marker, while the
        // second cell still shows a different drawable.
        assertEquals(R.drawable.q_img_setting_invite_stamp_01, image(stamp(stamps, 0), R.id.invite_friend_stamp_img));
        assertEquals(View.VISIBLE, stamp(stamps, 0).findViewById(R.id.invite_friend_stamp_new_img).getVisibility());
        assertEquals(R.drawable.q_stamp_02, image(stamp(stamps, 1), R.id.invite_friend_stamp_img));
    }

    /** Signs a member up through the app on a fresh start (the previous member's keys cleared). */
    private static int signUp(String nickname) throws Exception {
        // Clears the stored keys and drains every intent started so far, so later followNext and
        // nextStarted calls see only this member's screens.
        LineqSharedPreferences.clearLineqApplicationSharedPreferences();
        while (nextStarted(Duration.ZERO) != null) {
            // what the previous member's screens started
        }
        return SignUp.member(nickname);
    }

    /** Each friend row: name, the status button's text and whether it can be tapped. */
    private static String rows(ListView friends) {
        StringBuilder rows = new StringBuilder();
        // Each row is built with a null convertView, so it is inflated fresh and reflects the
        // adapter's current data.
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            TextView status = (TextView) row.findViewById(R.id.friend_invite_status_btn);
            rows.append(((TextView) row.findViewById(R.id.friend_name)).getText()).append(' ').append(status.getText())
                    .append(' ').append(status.isEnabled()).append('\n');
        }
        return rows.toString();
    }

    /** A cell of the stamp card's first row (the row after the card's header). */
    private static View stamp(GridHeaderFooterView stamps, int cell) {
        // Adapter position 0 is the card's header, so position 1 is the first row, and cell picks
        // one of its children.
        return ((ViewGroup) stamps.getAdapter().getView(1, null, stamps)).getChildAt(cell);
    }

    private static int image(View view, int id) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so images can
        // be compared by id.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
