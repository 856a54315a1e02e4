package com.nhncorp.lineq.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryActivity;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryPhotoListActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Test helpers for the writing and picking screens. */
public final class Screens extends AppTestBase {

    private Screens() {
    }

    /** The user allows the app to use the device's storage, as the posting screens ask. */
    public static void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts what caller started next and returns it with the Intent it was started with. */
    public static Activity open(Intent[] request) throws Exception {
        request[0] = nextStarted(Duration.ofSeconds(5));
        if (request[0] == null) {
            throw new AssertionError("no Activity was started");
        }
        return launch(new Intent(request[0]));
    }

    /**
     * Hands the result a finished screen set back to the screen that started it for one, which
     * comes back to the front as Android brings it: paused, given the result, resumed.
     */
    public static void deliver(Activity caller, Intent request, Activity finished) throws Exception {
        result(caller, request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A result from a screen of another app (the system's pickers, the camera). */
    public static void result(Activity caller, Intent request, int resultCode, Intent data) throws Exception {
        Instrumentation instrumentation = ReflectionHelpers.getField(caller, "mInstrumentation");
        instrumentation.callActivityOnPause(caller);
        shadowOf(caller).receiveResult(request, resultCode, data);
        instrumentation.callActivityOnResume(caller);
        settle(Duration.ofMillis(300));
    }

    /** Taps the confirming button of the CommonDialog shown last (BaseDialog puts it on the alert's negative button). */
    public static void confirm() throws Exception {
        for (int i = 0; i < 50 && alert() == null; i++) {
            settle(Duration.ofMillis(100));
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(Duration.ofMillis(300));
    }

    /** The message of the alert showing, or null. */
    public static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null || !alert.isShowing() ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    /** Taps row of the list dialog (a context menu) shown last. */
    public static void menu(int row) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, row, row);
        settle(Duration.ofMillis(300));
    }

    /** Closes the image-copyright notice that the first photo pick shows, which then goes on. */
    public static void passCopyrightNotice() throws Exception {
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing() && notice.findViewById(R.id.app_review_4_btn) != null) {
            notice.findViewById(R.id.app_review_4_btn).performClick();
            settle(Duration.ofMillis(200));
        }
    }

    /** What the user does on a screen. */
    public interface Step {
        void on(Activity screen) throws Exception;
    }

    /** The signed-in member asks a question (tagged as suggested) through the question screens; its qid. */
    public static long ask(String text) throws Exception {
        return ask(text, question -> { });
    }

    /** The same, attaching something on the question screen first. */
    public static long ask(String text, Step attach) throws Exception {
        Activity question = launch(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class));
        ((EditText) question.findViewById(R.id.edit)).setText(text);
        attach.on(question);
        click(question, R.id.right_text);
        click(followNext(), R.id.right_text);
        return nextStarted(Duration.ofSeconds(5)).getLongExtra("qid", 0);
    }

    /** Attaches count photos from the device's first folder (the gallery's steps). */
    public static Step photos(int count) {
        return screen -> {
            click(screen, R.id.postAttachPhotoImageView);
            click(screen, R.id.attachPhotoButton2);
            passCopyrightNotice();
            pickPhotos(screen, count);
        };
    }

    /** Attaches the first place the place picker finds for query. */
    public static Step place(String query) {
        return screen -> {
            click(screen, R.id.postAttachMapImageView);
            Intent[] request = new Intent[1];
            Activity picker = open(request);
            Places.search(picker, query);
            Places.choose(picker, 0);
            deliver(screen, request[0], picker);
        };
    }

    /** The sign-in key of the member signed in now. */
    public static String key() {
        return LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
    }

    /** Signs the member of key in again on this device (another member signed up since). */
    public static void use(String key, int userno) {
        LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", key);
        LineqSharedPreferences.saveAppicationSpInt("lineq_pref_user_no", userno);
    }

    /** The row of list at position, as its adapter makes it (with its listeners). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * In the gallery that caller started: opens the first folder, selects its first count photos
     * and attaches them; the selection goes back to caller.
     */
    public static void pickPhotos(Activity caller, int count) throws Exception {
        Intent[] galleryRequest = new Intent[1];
        Activity gallery = open(galleryRequest);
        assertEquals(GalleryActivity.class, gallery.getClass());
        ListView folders = gallery.findViewById(R.id.listView);
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        Intent[] listRequest = new Intent[1];
        Activity list = open(listRequest);
        assertEquals(GalleryPhotoListActivity.class, list.getClass());
        ListView rows = list.findViewById(R.id.listView);
        for (int i = 0; i < count; i++) {
            View row = rows.getAdapter().getView(i / 3, null, rows);
            ((android.view.ViewGroup) ((android.view.ViewGroup) row).getChildAt(1)).getChildAt(i % 3)
                    .findViewById(R.id.image_select_layout).performClick();
        }
        click(list, R.id.info_bar_bottom_layout);
        deliver(gallery, listRequest[0], list);
        deliver(caller, galleryRequest[0], gallery);
    }
}
