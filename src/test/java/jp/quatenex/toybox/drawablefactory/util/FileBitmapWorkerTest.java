package jp.quatenex.toybox.drawablefactory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.downloader.basic.DecodingFailException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Images read from file:// keys: the size comes from the file, and a file that cannot be read is an error. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileBitmapWorkerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FileBitmapWorker<Object> worker = new FileBitmapWorker<Object>(null);

    private String png(int width, int height) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; only the dimensions matter
            // here.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    private String missing() {
        // Names a file in the temporary folder that is never created.
        return "file://" + folder.getRoot().getAbsolutePath() + "/missing.png";
    }

    private static BitmapFactory.Options boundsOnly() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder for width and height only, without pixels.
        options.inJustDecodeBounds = true;
        return options;
    }

    @Test
    public void sizeLookupReadsTheFileAndFailsWhereItCannot() throws Exception {
        // The sizes 30 by 20 differ, so the check also catches width and height being swapped.
        Size size = worker.getBitmapSize(null, png(30, 20), null, boundsOnly());
        assertEquals(30, size.width);
        assertEquals(20, size.height);
        try {
            worker.getBitmapSize(null, missing(), null, boundsOnly());
            fail("a size for a missing file");
        } catch (DecodingFailException expected) {
        }
    }
}
