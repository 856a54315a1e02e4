/*
 * Checks a DrawableFactory built with setNoMemoryCache. putToCache must leave a holder with no
 * factory set. Recycling a drawable whose load never finished must also free its holder, so
 * another thread can then set the bitmap. The worker reports no size and always returns a 1x1
 * RGB_565 bitmap.
 */
package jp.quatenex.toybox.drawablefactory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.drawablefactory.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A factory built without a memory cache: putting into the cache does nothing, and a view leaving while its image loads frees the holder. */
@RunWith(RobolectricTestRunner.class)
public class DrawableFactoryTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh factory.
     */
    private final DrawableFactory factory = newFactoryWithoutMemoryCache();

    private static DrawableFactory newFactoryWithoutMemoryCache() {
        DrawableFactory.Builder builder = new DrawableFactory.Builder(RuntimeEnvironment.getApplication(), new RequestBitmapWorker() {
            public Size getBitmapSize(Context context, String key, Object extra, BitmapFactory.Options options) {
                return null;
            }
            public Bitmap getBitmap(Context context, String key, Object extra, BitmapFactory.Options options, Bitmap reuse) {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            }
            public void cancel(Context context, String key, Object extra) {
            }
        });
        builder.setNoMemoryCache();
        return builder.build();
    }

    @Test
    public void putToCacheLeavesTheHolderUnbound() {
        BitmapHolder holder = new BitmapHolder();
        factory.putToCache("a.png", holder);
        assertNull(holder.getFactory());
    }

    @Test
    public void viewLeavingWhileTheImageLoadsUnlocksTheHolder() throws Exception {
        // The main looper is not run, so the loaded bitmap is never delivered.
        final BitmapHolderDrawable drawable = factory.create(RuntimeEnvironment.getApplication(), "a.png");
        factory.recycleMemoryIfNotCreatedAndUsed(drawable);

        // If the holder stayed locked, setBitmap would block this thread; as a daemon it cannot
        // keep the JVM alive, and join waits at most 2 seconds before the alive check.
        Thread other = new Thread(() -> drawable.getBitmapHolder().setBitmap(null));
        other.setDaemon(true);
        other.start();
        other.join(2000);
        assertFalse("the holder is still locked", other.isAlive());
    }
}
