/*
 * One test covers the profile settings screen for a signed-in member from start to finish. A
 * picked gallery file goes through the crop screen and is uploaded, after which the photo URL on
 * the server and the OBS image request are checked. The introduction screen refuses a blocked word
 * and saves plain text, which then shows on the settings screen. The withdrawal dialog is
 * cancelled once and then confirmed. That removes the member from the store, clears the stored
 * user key, and leads a relaunch back to country selection. Results travel between screens through
 * receiveResult, using the intents each screen started.
 */
package com.nhncorp.lineq.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.CountrySelectActivity;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.my.edit.MyEditActivity;
import com.nhncorp.lineq.my.edit.MyEditIntroductionActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.UserInfoSP;
import com.nhncorp.lineq.transfer.Transfers;
import com.nhncorp.lineq.view.imagecrop.CropImage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Hosts;
import stubserver.Store;

/** The member's photo, introduction and withdrawal on the profile settings screen. */
public class MyEditTest extends AppTestBase {

    @Test
    public void photoIsCroppedAndUploadedIntroductionSavedAndTheMemberWithdraws() throws Exception {
        Store.Member member = Members.signIn(server, "Mori");
        // Storage write permission is granted before the screen is opened, so the gallery and crop
        // steps can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Transfers.bind();
        Activity edit = launch(new Intent(RuntimeEnvironment.getApplication(), MyEditActivity.class));
        assertTrue(screenText(edit).contains("Mori"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.member_leave_button).getVisibility());

        // A photo from the gallery is cropped, uploaded and shown.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 200x120 PNG is written into the cache directory to serve as the picked
            // gallery image.
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.onContextItemSelected(new RoboMenuItem(R.id.open_gallery));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the file URI from the gallery pick makes the edit screen start the crop
        // activity next.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity crop = launch(cropIntent);
        assertTrue(crop instanceof CropImage);
        click(crop, R.id.btn_action);
        // The crop screen's result is handed back so the edit screen uploads the cropped image.
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle(Duration.ofSeconds(2));
        assertTrue(member.profileUrl.startsWith("http://" + Hosts.OBS + "/r/app/p/"));
        // The server's profileUrl sits under /r/app/p/ on the OBS host. The 146x146 variant of
        // that path must have been requested from OBS.
        assertFalse(server.received(Hosts.OBS, member.profileUrl.substring(("http://" + Hosts.OBS).length()) + "/146x146.rf").isEmpty());

        // The introduction: a refused word is refused, plain text is saved and shown.
        click(edit, R.id.introduce_layout);
        Intent introIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity intro = launch(introIntent);
        assertTrue(intro instanceof MyEditIntroductionActivity);
        ((EditText) intro.findViewById(R.id.edit_text)).setText("I sell spamword here");
        click(intro, R.id.submit_button);
        settle(Duration.ofMillis(300));
        // The refused text keeps the introduction screen open and leaves the server's introduction
        // null.
        assertFalse(intro.isFinishing());
        assertNull(member.introduction);
        ((EditText) intro.findViewById(R.id.edit_text)).setText("I like cooking.");
        click(intro, R.id.submit_button);
        settle(Duration.ofMillis(300));
        assertTrue(intro.isFinishing());
        assertEquals("I like cooking.", member.introduction);
        // The introduction result is returned with no data intent, and the edit screen still shows
        // the saved text.
        shadowOf(edit).receiveResult(introIntent, shadowOf(intro).getResultCode(), null);
        settle(Duration.ofMillis(300));
        assertEquals("I like cooking.", ((TextView) edit.findViewById(R.id.profile_settings_introduce)).getText().toString());

        // Cancelling the withdrawal keeps the member and the stored photo address.
        String photo = UserInfoSP.getUsrProfileUrl();
        // The locally stored photo address must contain the server's profileUrl, so the later
        // equality check compares a real value.
        assertTrue(photo, photo != null && photo.contains(member.profileUrl));
        click(edit, R.id.member_leave_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.post_detail_negative_button).performClick();
        // The negative button cancels the withdrawal and leaves the stored photo address
        // unchanged.
        assertEquals(photo, UserInfoSP.getUsrProfileUrl());

        // Withdrawing removes the member; the app closes and starts over.
        click(edit, R.id.member_leave_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.post_detail_positive_button).performClick();
        settle(Duration.ofMillis(500));
        assertFalse(server.store().members.containsKey(member.userno));
        Intent main = nextStarted(Duration.ofSeconds(2));
        assertEquals(MainContainerActivity.class.getName(), main.getComponent().getClassName());
        // After withdrawal, main is restarted with app_finish set to true, and the stored user key
        // is emptied.
        assertTrue(main.getBooleanExtra("app_finish", false));
        assertEquals("", LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key", ""));
        launch(launcherIntent());
        // A fresh launch with no member goes to country selection.
        assertEquals(CountrySelectActivity.class.getName(), nextStarted(Duration.ofSeconds(3)).getComponent().getClassName());
    }
}
