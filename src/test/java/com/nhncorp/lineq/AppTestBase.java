package com.nhncorp.lineq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import stubserver.StandInServer;

/**
 * Base of the app's tests: a stand-in server answers every host the app calls (through the JVM's
 * proxy setting, as a phone's network proxy would), and screens start from Intents as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static StandInServer server;

    /** A fresh stand-in server for each test, as each test starts from a fresh install. */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.useAsProxy();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Starts the Activity that the Intent resolves to, as the activity manager would, and lets it settle. */
    protected static Activity launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalArgumentException("no activity for " + intent);
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (!controller.get().isFinishing()) {
            // as on a device, a screen that finishes in onCreate is neither started nor resumed
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        settle(Duration.ofMillis(300));
        return activity;
    }

    /** The launcher's Intent for this app. */
    protected static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Runs the main looper, and lets background work (network, timers) finish, for about the given time. */
    protected static void settle(Duration time) throws InterruptedException {
        long end = System.currentTimeMillis() + time.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to the given time for the next Activity that the app starts; null when none starts. */
    protected static Intent nextStarted(Duration timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (true) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            settle(Duration.ofMillis(100));
        }
    }

    /** Starts what the app started next, failing when it started nothing. */
    protected static Activity followNext() throws Exception {
        Intent next = nextStarted(Duration.ofSeconds(5));
        if (next == null) {
            throw new AssertionError("no Activity was started");
        }
        return launch(next);
    }

    /** Fails unless the view measures at least widthDp x heightDp on screen, so a user can see and tap it. */
    protected static void assertSizeAtLeast(View view, int widthDp, int heightDp) {
        float dp = view.getResources().getDisplayMetrics().density;
        org.junit.Assert.assertTrue(view.getWidth() + "x" + view.getHeight() + " px",
                view.getWidth() >= widthDp * dp && view.getHeight() >= heightDp * dp);
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        settle(Duration.ofMillis(200));
    }

    /** The texts of the visible views of a screen, one a line: what a user sees on it. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
