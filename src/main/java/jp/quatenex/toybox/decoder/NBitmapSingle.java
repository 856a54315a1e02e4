/*
 * Wraps one native decode result, identified by an id, as an NBitmap. The constructor allocates
 * pixel storage and immediately asks the native side to render frame 0 into it. That storage is a
 * Bitmap on API level 8 (FROYO) and later, or an int color array of width × height below it. Every
 * branching method picks the same storage with the same SDK check. Scaled sizes derive from the
 * density set with setDensity, and recycle frees the native result along with the Java-side
 * pixels.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

public class NBitmapSingle implements NBitmap {

    protected final int mWidth;
    protected final int mHeight;
    protected final int mId;
    /**
     * mDensity starts at 0, which scaleFromDensity treats as "no scaling", so scaled sizes equal
     * raw sizes until setDensity is called.
     */
    protected int mDensity = 0;
    /**
     * After construction exactly one of mBitmap and mColorArray is non-null, chosen by the SDK
     * check. Below FROYO, a null mColorArray is what marks the image as recycled.
     */
    protected final Bitmap mBitmap;
    protected int[] mColorArray;

    /**
     *  scale from w/h by a ratio.
     */
    public static int scaleFromDensity(int size, int sdensity, int tdensity) {
        // A source density of 0, or equal densities, returns size unchanged. Otherwise, adding
        // half of sdensity before the integer division rounds to nearest. Size 100 from 160 to 240
        // gives (24000 + 80) / 160 = 150. Size 101 gives (24240 + 80) / 160 = 152, which is 151.5
        // rounded up.
        if (sdensity == 0 || sdensity == tdensity) return size;

        // Scale by tdensity / sdensity, rounding to nearest.
        return ((size * tdensity) + (sdensity >> 1)) / sdensity;
    }

    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getWidth()
     */
    @Override
    public int getWidth() { return mWidth; };
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getHeight()
     */
    @Override
    public int getHeight() { return mHeight; };
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getScaledWidth(android.graphics.Canvas)
     */
    @Override
    public int getScaledWidth(Canvas targetCanvas) {
        // All six scaled getters go through scaleFromDensity with mDensity as the source. They
        // differ only in where the target density comes from: the canvas,
        // DisplayMetrics.densityDpi or a plain int.
        return scaleFromDensity(getWidth(), mDensity, targetCanvas.getDensity());
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getScaledHeight(android.graphics.Canvas)
     */
    @Override
    public int getScaledHeight(Canvas targetCanvas) {
        return scaleFromDensity(getHeight(), mDensity, targetCanvas.getDensity());
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getScaledWidth(android.util.DisplayMetrics)
     */
    @Override
    public int getScaledWidth(DisplayMetrics metrics) {
        return scaleFromDensity(getWidth(), mDensity, metrics.densityDpi);
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getScaledHeight(android.util.DisplayMetrics)
     */
    @Override
    public int getScaledHeight(DisplayMetrics metrics) {
        return scaleFromDensity(getHeight(), mDensity, metrics.densityDpi);
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getScaledWidth(int)
     */
    @Override
    public int getScaledWidth(int density) {
        return scaleFromDensity(getWidth(), mDensity, density);
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getScaledHeight(int)
     */
    @Override
    public int getScaledHeight(int density) {
        return scaleFromDensity(getHeight(), mDensity, density);
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#hasAlpha()
     */
    @Override
    public boolean hasAlpha() {
        return true;
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#isMutable()
     */
    @Override
    public boolean isMutable() {
         return false;
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#isRecycled()
     */
    @Override
    public boolean isRecycled() {
        // On FROYO and later the Bitmap's own flag decides. Below FROYO, only a cleared color
        // array counts as recycled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return mBitmap.isRecycled();
        } else {
            if (mColorArray == null) {
                return true;
            }
            return false;
        }
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#setDensity(int)
     */
    @Override
    public void setDensity(int density) {
        mDensity = density;
        
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getDensity()
     */
    @Override
    public int getDensity() {
        return mDensity;
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getConfig()
     */
    @Override
    public Bitmap.Config getConfig() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return mBitmap.getConfig();
        } else {
            // Below FROYO the pixels live in an int array, so the config is reported as ARGB_8888.
            return NBitmap.NConfig.ARGB_8888.convertToBitmapConfig();
        }
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#draw(android.graphics.Canvas, android.graphics.Rect, android.graphics.Rect, android.graphics.Paint)
     */
    @Override
    public void draw(Canvas canvas, Rect src, Rect dst, Paint p) {
        // The Bitmap path honours src and dst. The color-array path ignores both and draws the
        // whole image at its natural size at the canvas origin, with alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            canvas.drawBitmap(mBitmap, src, dst, p);
        } else {
            canvas.drawBitmap(mColorArray, 0, mWidth, 0, 0, mWidth, mHeight, true, p);
        }
    }
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#recycle()
     */
    @Override
    public void recycle() {
        // The native result is freed first on every platform, then the Java-side pixels: the
        // Bitmap is recycled, or the color array reference is dropped so that isRecycled returns
        // true.
        NBitmapFactoryJNI.recycle(mId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mBitmap.recycle();
        } else {
            if (mColorArray != null) {
                mColorArray = null;
            }
        }
        
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    };
    
    /*package*/ NBitmapSingle(final int id, final int width, final int height, NConfig config) {
        mId = id;
        mWidth = width;
        mHeight = height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // The Bitmap takes its config from the decoder's NConfig. The return code of the
            // native draw is not checked here.
            mBitmap = Bitmap.createBitmap(width, height, config.convertToBitmapConfig());
            mColorArray = null;
            NBitmapFactoryJNI.draw(mId, 0, mBitmap);
        } else {
            // Holds one 32-bit color per pixel, so a 100 × 50 image gets 5000 entries.
            mColorArray = new int[width * height];
            mBitmap = null;
            NBitmapFactoryJNI.draw(mId, 0, mWidth, mHeight, mColorArray);
            
        }
    }

    @Override
    public int getRowBytes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return mBitmap.getRowBytes();
        } else {
            // Each int pixel is 4 bytes, so a 100-pixel-wide image reports 400 bytes per row.
            return mWidth * 4;
        }

    }
    
    
    /* (non-Javadoc)
     * @see jp.quatenex.toybox.decoder.NBitmap#getByteCount()
     */
    @Override
    public int getByteCount() {
        // For example, 400 row bytes and a height of 50 give 20000.
        return getRowBytes() * mHeight;
    }
    
    /**
     * Returns the native decode id, the same value passed to NBitmapFactoryJNI.draw and recycle.
     */
    public int getGenerationId() {
        return mId;
    }

}
