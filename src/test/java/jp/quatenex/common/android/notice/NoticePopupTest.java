/*
 * Drives the main screen against the notice server to check when posted notifications appear as
 * dialogs, and round-trips the unified notice data through its JSON handler. Before each test the
 * server is restarted with its seed data plus the posted notices. The screen tests then mark a
 * fresh startup, open the main screen as a guest, and use closeShownNotices to read and dismiss
 * whatever dialogs came up. Pausing and resuming the controller triggers another fetch, and the
 * server's request log counts those fetches. setStartup(true) is called before the screen opens so
 * that the first fetch counts as a launch.
 */
package jp.quatenex.common.android.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.start.SignUp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.UnifiedNoticesDataParser;
import jp.quatenex.common.android.notice.notification.NotificationConfig;
import jp.quatenex.common.android.notice.notification.control.UnifiedDataGetter;
import jp.quatenex.common.android.notice.notification.model.UnifiedNoticesData;
import stubserver.Hosts;
import stubserver.StandInServer;

/**
 * Notifications that the main screen fetches from the notice server each time it resumes: one meant
 * for app start only shows at the first fetch, one for later at the next, and each shows only once.
 */
public class NoticePopupTest extends AppTestBase {

    /** The stand-in server with the seed's data and two notifications an operator posted. */
    @Before
    public void postNotifications() throws Exception {
        // Notice 9101 is startupOnly and 9102 is not; the single quotes and bare keys are accepted
        // because JsonParser.parseString parses leniently.
        postNotifications("{id: 9101, revision: 9101, type: 'system', format: 0, startupOnly: true,"
                + " title: 'Maintenance tonight', body: 'Posting stops from 2:00 to 4:00.'}",
                "{id: 9102, revision: 9102, type: 'system', format: 0, title: 'New tags', body: 'Try the new tags.'}");
    }

    /** Restarts the stand-in server with its current data and these notifications added. */
    private void postNotifications(String... posted) throws Exception {
        // Edits a deep copy so the running server's seed is left as it was; a missing notices
        // array starts empty, and posted notices go after any seeded ones.
        JsonObject seed = server.store().seed.deepCopy();
        JsonArray notices = seed.has("notices") ? seed.getAsJsonArray("notices") : new JsonArray();
        for (String notice : posted) {
            notices.add(JsonParser.parseString(notice));
        }
        seed.add("notices", notices);
        // The new seed is handed over as a temporary file whose path the server reads from the
        // standin.seed system property when it starts.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes("UTF-8"));
        System.setProperty("standin.seed", file.toString());
        // The old server is stopped before the new one starts; the property is cleared in finally
        // so it cannot reach a later start, even if this start throws.
        server.stop();
        try {
            server = StandInServer.start();
        } finally {
            System.clearProperty("standin.seed");
        }
        // The field now holds a new instance, so it must be made the proxy again or requests would
        // not reach it.
        server.useAsProxy();
    }

    /** Closes every notification dialog shown on the resumed screen, one after another, and returns their titles. */
    private static List<String> closeShownNotices() throws Exception {
        // Gives the fetch and the first dialog a second to appear before looking.
        settle(Duration.ofSeconds(1));
        List<String> titles = new ArrayList<String>();
        // Each click dismisses the top dialog and may let a queued one show, so the latest dialog
        // is read again after each settle until none is showing; titles end up in display order.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        while (dialog != null && dialog.isShowing()) {
            titles.add(String.valueOf(shadowOf(dialog).getTitle()));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(Duration.ofMillis(100));
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        return titles;
    }

    @Test
    public void startupNoticeShowsAtLaunchAndTheOtherAtTheNextResumeEachOnce() throws Exception {
        NotificationConfig.setStartup(true); // a fresh process
        ActivityController<MainContainerActivity> main = SignUp.guestOnMain();
        List<String> atLaunch = closeShownNotices();
        // The list's text is the failure message, so a failure shows which titles did appear.
        assertTrue(atLaunch.toString(), atLaunch.contains("Maintenance tonight") && !atLaunch.contains("New tags"));

        // The next resume fetches again: now only the non-startup notice may show, and the startup
        // one must not return.
        main.pause().resume();
        List<String> next = closeShownNotices();
        assertTrue(next.toString(), next.contains("New tags") && !next.contains("Maintenance tonight"));

        main.pause().resume();
        // The third resume shows nothing, yet each of the three screen starts fetched, giving
        // three requests to the unified endpoint.
        assertEquals(new ArrayList<String>(), closeShownNotices());
        assertEquals(3, server.received(Hosts.NOTICE, "/api/notice/unified").size());
    }

    @Test
    public void aBrowserLinkWithoutAnAddressOpensNothing() throws Exception {
        // The link has a browser scheme but no address after it; after its dialog is closed, the
        // main screen must still be running rather than finishing.
        postNotifications("{id: 9103, revision: 9103, type: 'system', format: 0, startupOnly: true,"
                + " title: 'Our page', body: 'Read more on our page.', linkUrl: 'lan://browser'}");
        NotificationConfig.setStartup(true);
        ActivityController<MainContainerActivity> main = SignUp.guestOnMain();
        List<String> shown = closeShownNotices();
        assertTrue(shown.toString(), shown.contains("Our page"));
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void unifiedNoticesWrittenAsJsonReadBackTheSame() throws Exception {
        NoticeJsonHandler<UnifiedNoticesData> json = new NoticeJsonHandler<UnifiedNoticesData>(new UnifiedNoticesDataParser());
        UnifiedDataGetter<UnifiedNoticesData> getter = new UnifiedDataGetter<UnifiedNoticesData>();
        // Fetches from the server directly, without going through an activity.
        getter.setParams("notice");
        UnifiedNoticesData fetched = getter.get("/api/notice/unified", json);
        assertTrue(fetched.toString(), fetched.notifications.getCount() > 0);
        // The round trip is judged by toString output; the count above 0 keeps it from passing on
        // empty data.
        assertEquals(fetched.toString(), json.fromJson(json.toJson(fetched)).toString());
    }
}
