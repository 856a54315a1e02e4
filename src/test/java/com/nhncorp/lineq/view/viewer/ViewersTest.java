/*
 * Runs two viewers through real screens. In the first, one member asks with two photos and another
 * answers with one photo. The photo viewer opened from the question pages through all three photos
 * and shows the answer's text. It then refuses to save without storage permission and saves once
 * permission is granted. The answer's text opens the answer detail. In the second, a question with
 * a place opens a map viewer with the place's name, address and marker position.
 */
package com.nhncorp.lineq.view.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.model.Marker;
import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.home.map.LocationViewerActivity;
import com.nhncorp.lineq.post.DeviceMedia;
import com.nhncorp.lineq.post.Places;
import com.nhncorp.lineq.post.Screens;
import com.nhncorp.lineq.postdetail.answerdetail.AnswerDetailActivity;
import com.nhncorp.lineq.start.SignUp;
import com.nhncorp.lineq.transfer.Transfers;
import com.nhncorp.lineq.util.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Paging through a question's photos and its answers' photos, saving one; a question's place on a map. */
public class ViewersTest extends AppTestBase {

    /**
     * The question detail opens by deep link with the question id in the q parameter.
     */
    static Activity open(long qid) throws Exception {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://detail?q=" + qid)));
    }

    @Test
    public void pageThroughAQuestionsPhotosThenItsAnswersAndSaveOne() throws Exception {
        SignUp.member("Potter");
        // Two device images are placed in DCIM/Camera so the photo picker has something to pick.
        DeviceMedia.install();
        DeviceMedia.addImage("DCIM/Camera", "bowl1.jpg", Color.RED);
        DeviceMedia.addImage("DCIM/Camera", "bowl2.jpg", Color.BLUE);
        Screens.allowStorage();
        // The service is bound so the photo uploads of the question and answer can run.
        Transfers.bind();
        long qid = Screens.ask("Which of these two bowls looks better?", Screens.photos(2));
        // A second member signs up, so the answer comes from someone other than the asker.
        SignUp.member("Critic");
        Activity detail = open(qid);
        ((EditText) detail.findViewById(R.id.input_edit_text)).setText("The red one, see mine.");
        // The answer gets one gallery photo through the menu before it is sent and the confirm
        // dialog is accepted.
        click(detail, R.id.qend_menu_button);
        click(detail, R.id.attach_gallery_layout);
        Screens.pickPhotos(detail, 1);
        click(detail, R.id.send_button_text);
        Screens.confirm();

        ((ViewGroup) detail.findViewById(R.id.question_attach_thumb_list_layout)).getChildAt(0).findViewById(R.id.image_view).performClick();
        // Tapping the first question thumbnail starts the photo viewer, which followNext launches.
        Activity viewer = followNext();
        assertTrue(viewer instanceof PhotoViewerActivity);
        assertTrue(screenText(viewer).contains("Which of these two bowls looks better?"));
        ViewPager pager = viewer.findViewById(R.id.photo_view_pager);
        pager.setCurrentItem(1);
        settle(Duration.ofMillis(500));
        // Three pages: two question photos and the answer's photo.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        settle(Duration.ofMillis(200));
        // The answer's page shows its text after an "A." line.
        assertTrue(screenText(viewer).contains("A.\nThe red one, see mine."));

        // Saving without storage permission is refused and leaves no progress dialog over the screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission denied, save must stop before any progress dialog fragment is added.
        click(viewer, R.id.photo_save_button);
        assertNull(((LineqBaseActivity) viewer).getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
        Screens.allowStorage();

        // Mounted storage with free blocks is needed for the save to write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        click(viewer, R.id.photo_save_button);
        settle(Duration.ofSeconds(1));
        assertEquals(viewer.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        // The saved image lands in the app's own directory as the only .jpg there.
        File[] saved = FileUtils.getLineQDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // The current page is the answer's, so tapping its text opens AnswerDetailActivity.
        click(viewer, R.id.photo_content_text);
        assertEquals(AnswerDetailActivity.class.getName(), nextStarted(Duration.ofSeconds(2)).getComponent().getClassName());
    }

    @Test
    public void aQuestionsPlaceOpensOnAMap() throws Exception {
        SignUp.member("Tourist");
        // The question carries the place found for "tokyo tower", and the map button opens the
        // location viewer.
        long qid = Screens.ask("Is the view from this tower worth it?", Screens.place("tokyo tower"));
        Activity detail = open(qid);
        click(detail, R.id.map);
        Activity map = followNext();
        assertTrue(map instanceof LocationViewerActivity);
        // The viewer shows the place name and its address on two lines.
        assertTrue(screenText(map).contains("Tokyo Tower\n4-2-8 Shibakoen, Minato, Tokyo"));
        Marker marker = Places.map(map).getMarkers().get(0);
        // The first marker sits at the place's coordinates, compared to within 1e-9 degrees.
        assertEquals(35.6586, marker.getPosition().latitude, 1e-9);
        assertEquals(139.7454, marker.getPosition().longitude, 1e-9);
    }
}
