/*
 * Tests of the daily visit event on the home screen. A signed-up member opens the home screen
 * twice. The first launch must start the stamp card link and the card shows one stamp; the second
 * launch must not start the card, yet the server must have received a visit request from this
 * member on both launches. A stored user key without a sign-in must be sent to the login screen
 * from the card link.
 */
package com.nhncorp.lineq.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.auth.LineqAgreeActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.start.SignUp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Hosts;

/** The home screen marks today's visit once and opens the stamp card; a guest is sent to log in. */
public class DailyVisitTest extends AppTestBase {

    private static final Uri CARD = Uri.parse("lineq://event/dailyvisit");

    @Test
    public void firstVisitOfTheDayMarksOneStamp() throws Exception {
        SignUp.member("Visitor");
        String key = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainContainerActivity.class);
        launch(main);
        // started skips any other intents the home screen started and returns the one for the card
        // link.
        Activity card = launch(started(CARD));
        LinearLayout stamps = (LinearLayout) card.findViewById(R.id.daily_visit_stamp_layout_1);
        // The first cell shows the sticker and the second does not, so the card shows exactly one
        // stamp.
        assertEquals(R.drawable.sally_sticker, stamp(stamps, 0));
        assertNotEquals(R.drawable.sally_sticker, stamp(stamps, 1));

        launch(main);
        assertNull(started(CARD));
        // Requests are filtered by this member's userno. A count of two means both launches
        // reported the visit, though only the first opened the card.
        assertEquals(2, server.received(Hosts.API, "/event/dailyVisit").stream().filter(r -> key.equals(r.param("userno"))).count());
    }

    @Test
    public void guestIsSentToLogIn() throws Exception {
        LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", "301");
        launch(new Intent(Intent.ACTION_VIEW, CARD));
        // A null link takes the first intent started, which must be the login screen opened as a
        // login popup.
        Intent login = started(null);
        assertEquals(LineqAgreeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LOGIN_POPUP", login.getStringExtra("from"));
    }

    /** The next Activity started with this link (any, when null), skipping others; null when none. */
    private static Intent started(Uri link) throws InterruptedException {
        // Each nextStarted call waits up to two seconds, so a search that finds nothing costs one
        // such wait at the end.
        for (Intent next; (next = nextStarted(Duration.ofSeconds(2))) != null; ) {
            if (link == null || link.equals(next.getData())) {
                return next;
            }
        }
        return null;
    }

    private static int stamp(LinearLayout row, int i) {
        // Compares stamps by the resource id their drawable was loaded from.
        return shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }
}
