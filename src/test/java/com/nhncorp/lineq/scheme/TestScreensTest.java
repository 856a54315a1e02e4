/*
 * Taps every touchable view on two developer screens and checks the Intents they start. clickAll
 * builds the screen through a Robolectric ActivityController, clicks each button in turn, pauses
 * and resumes the screen, then drains every Intent started within 200 ms, keeping their order. The
 * scheme sample test resolves and launches each link it gets; the share test sums up each Intent
 * as one line and compares the whole text at once.
 */
package com.nhncorp.lineq.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.sns.share.SnsShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The developer screens hand their Intents on. */
public class TestScreensTest extends AppTestBase {

    @Test
    public void schemeSampleLinksEachOpenTheirScreen() throws Exception {
        java.util.List<Intent> links = clickAll(SchemeSampleActivity.class);
        // The sample screen is expected to start exactly 31 links, one or more per button.
        assertEquals(31, links.size());
        for (Intent link : links) {
            // Each link must resolve through the package manager, and launching it must create the
            // activity class it resolves to.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
            assertNotNull("no screen for " + link.getData(), info);
            assertEquals(info.activityInfo.name, launch(link).getClass().getName());
        }
    }

    @Test
    public void snsShareHandsItsShareIntentsOn() throws Exception {
        // Registers an activity of another package with an ACTION_SEND filter for image/jpeg, so
        // the share screen finds a target for JPEG shares.
        ComponentName other = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
        images.addDataType("image/jpeg");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, images);
        StringBuilder shared = new StringBuilder();
        for (Intent intent : clickAll(SnsShareActivity.class)) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            shared.append(inner == null ? intent.getScheme() + "://" + intent.getData().getHost() + "/" + intent.getData().getPathSegments().get(0)
                    : inner.getType() + " " + (inner.getPackage() != null ? inner.getPackage() : inner.getExtras().keySet().size())).append('\n');
        }
        assertEquals("text/plain 2\ntext/plain 3\ntext/plain 7\nimage/jpg 4\nimage/jpeg com.facebook.katana\nline://msg/text\nline://msg/image\n", shared.toString());
    }

    /** Clicks each button of the screen in turn: the Intents it started, in order. */
    private static java.util.List<Intent> clickAll(Class<? extends Activity> screen) throws Exception {
        // setup takes the screen through create, start and resume, so its buttons are laid out
        // before they are collected.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        java.util.List<Intent> started = new java.util.ArrayList<>();
        for (View button : controller.get().getWindow().getDecorView().getTouchables()) {
            // Asks the parent views to scroll the button into view; the assert then fails for any
            // button with no height or no visible area.
            button.requestRectangleOnScreen(new android.graphics.Rect(0, 0, button.getWidth(), button.getHeight()), true);
            assertTrue(button + " is off the screen", button.getHeight() > 0 && button.getGlobalVisibleRect(new android.graphics.Rect()));
            button.performClick();
            // Pausing and resuming after each click lets the screen run its return-to-front code
            // before the next button.
            controller.pause().resume();
            // Keeps taking started Intents until none arrives within 200 ms, so a click that
            // starts several Intents adds them all.
            for (Intent next; (next = nextStarted(Duration.ofMillis(200))) != null; ) {
                started.add(next);
            }
        }
        return started;
    }
}
