/*
 * Tests the block list screen against the server store. Blocks are made by calling UserBlockApi
 * directly with the screen as context rather than through any screen, and BlockListActivity is
 * relaunched to load them. The left tab lists blocked members by nickname. The right tab sends
 * nicknameBlindYn=Y and lists blocked anonymous answers by their text. Unblocking goes through a
 * row's release button and a confirmation, and is checked through the parameters of the last
 * delete request.
 */
package com.nhncorp.lineq.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.UserBlockApi;
import com.nhncorp.lineq.etc.block.BlockListActivity;
import com.nhncorp.lineq.home.Posts;
import com.nhncorp.lineq.my.Members;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import stubserver.Hosts;
import stubserver.Store;

/** Blocked members are listed in the named tab and blocked anonymous answers in the other; unblocking removes one. */
public class BlockListTest extends AppTestBase {

    @Test
    public void blockedMembersAreListedAndUnblocked() throws Exception {
        Store.Member blocked = Members.signIn(server, "Noisy");
        // Signing in Quiet after Noisy makes Quiet the acting member; Noisy serves only as the one
        // to block.
        Members.signIn(server, "Quiet");
        Activity screen = launch(new Intent(RuntimeEnvironment.getApplication(), BlockListActivity.class));
        ListView list = screen.findViewById(R.id.block_list_view);
        // Before any block the screen shows the empty text, and list position 1 is not enabled.
        assertTrue(screen.getString(R.string.etc_empty_block_list), screenText(screen).contains(screen.getString(R.string.etc_empty_block_list)));
        assertFalse(list.getAdapter().isEnabled(1));

        HashMap<String, Object> params = new HashMap<>();
        // The userno parameter takes the stored user key, while targetUserno takes Noisy's member
        // number.
        params.put("userno", LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
        params.put("targetUserno", blocked.userno);
        // settle gives the block request time to finish before the screen is relaunched to read
        // the list.
        UserBlockApi.answerInsertBlock((LineqBaseActivity) screen, params, new LineqCommonHttpListener((LineqBaseActivity) screen));
        settle(Duration.ofMillis(300));

        screen = launch(new Intent(RuntimeEnvironment.getApplication(), BlockListActivity.class));
        list = screen.findViewById(R.id.block_list_view);
        assertTrue(screenText(screen).contains("Noisy"));
        click(screen, R.id.block_right_tab);
        // Switching to the right tab sends a new list request with nicknameBlindYn set to "Y",
        // which leaves out member blocks such as Noisy.
        assertEquals("Y", last("/block/list").param("nicknameBlindYn"));
        assertFalse(screenText(screen).contains("Noisy"));
        click(screen, R.id.block_left_tab);
        assertTrue(screenText(screen).contains("Noisy"));

        // Child 1 holds the blocked entry's row; its release button asks for confirmation before
        // any request is sent.
        list.getChildAt(1).findViewById(R.id.block_release_button).performClick();
        Members.confirmDialog(screen);
        settle(Duration.ofMillis(500));
        // Releasing a member sends that member's number as the blockedUserno String.
        assertEquals(String.valueOf(blocked.userno), last("/block/user/delete").param("blockedUserno"));
        assertFalse(screenText(screen).contains("Noisy"));

        // An anonymous answer blocked from its question is listed in the anonymous tab by its text.
        long qid = Posts.question(server, blocked.userno, "Any cheap flights?", 202);
        long aid = Posts.answer(server, blocked.userno, qid, "Fly on Tuesdays");
        // Marking the answer with nicknameBlindYn "Y" in the store makes it an anonymous answer.
        server.store().content.answers.get(aid).put("nicknameBlindYn", "Y");
        // The same params are reused, but with targetUserno removed and aid plus the blind flag
        // added, so this call blocks the answer rather than a member.
        params.remove("targetUserno");
        params.put("aid", aid);
        params.put("nicknameBlindYn", "Y");
        UserBlockApi.answerInsertBlock((LineqBaseActivity) screen, params, new LineqCommonHttpListener((LineqBaseActivity) screen));
        settle(Duration.ofMillis(300));
        click(screen, R.id.block_right_tab);
        // The right tab names the blocked anonymous answer by its text, never by the author's
        // nickname.
        assertTrue(screenText(screen).contains("Fly on Tuesdays"));
        assertFalse(screenText(screen).contains("Noisy"));
        list.getChildAt(1).findViewById(R.id.block_release_button).performClick();
        Members.confirmDialog(screen);
        settle(Duration.ofMillis(500));
        // Releasing an anonymous answer sends its aid instead of a member number.
        assertEquals(String.valueOf(aid), last("/block/user/delete").param("aid"));
        assertFalse(screenText(screen).contains("Fly on Tuesdays"));
    }

    /**
     * Returns the most recent request the server logged for this path; it throws if there is none,
     * because the index is then -1.
     */
    private static stubserver.Request last(String path) {
        java.util.List<stubserver.Request> found = server.received(Hosts.API, path);
        return found.get(found.size() - 1);
    }
}
