/*
 * Starts CropImage with the same extras the profile photo edit sends. A 400x200 red JPEG is saved,
 * cropped with the action button, and read back. The saved file must hold a square, and the result
 * intent must return RESULT_OK and the same path. A path with no file makes the activity finish
 * with RESULT_CANCELED as soon as it is set up.
 */
package com.nhncorp.lineq.view.imagecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.nhncorp.lineq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The profile photo crop as MyEditActivity starts it: a circular 1:1 crop of "image-path", written back to that file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    /**
     * circleCrop Y with aspect 1:1 asks for the circular square crop; image-path is both source
     * and destination.
     */
    private static Intent cropIntent(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), CropImage.class).putExtra("circleCrop", "Y")
                .putExtra("image-path", path).putExtra("aspectX", 1).putExtra("aspectY", 1);
    }

    @Test
    public void savingWritesTheSquareCropBackAndReturnsItsPath() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp_photo.jpg");
        // A 400x200 photo is wider than tall, so a square crop has to cut it.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as a JPEG file because CropImage reads the image from its path.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // setup() runs create, start and resume, so the image is loaded before the button is
        // clicked.
        Activity crop = Robolectric.buildActivity(CropImage.class, cropIntent(file.getPath())).setup().get();
        // btn_action saves the crop, sets the result and finishes.
        crop.findViewById(R.id.btn_action).performClick();

        ShadowActivity shadow = shadowOf(crop);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(file.getPath(), shadow.getResultIntent().getStringExtra("image-path"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Square because of the 1:1 aspect extras.
        assertEquals(saved.getWidth(), saved.getHeight());
        // A square cut from a 200 px tall photo is at most 200 on a side; the check accepts sides
        // from 100 up to, not including, 200.
        assertTrue(saved.getWidth() + "px", saved.getWidth() >= 100 && saved.getWidth() < 200);
    }

    @Test
    public void aMissingImageReturnsCanceled() {
        // No file exists at this path, so the activity finishes during setup.
        Activity missing = Robolectric.buildActivity(CropImage.class, cropIntent("/no/such/photo.jpg")).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());
    }
}
