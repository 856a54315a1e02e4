/*
 * Extends the single-image wrapper with the frame count, duration and repeat count that decodeFile
 * reads from the decoder, and lets callers render any frame by index. Each drawWithIndex call
 * first has the native side write the requested frame into the one inherited Bitmap or color
 * array, then draws it. Frames therefore overwrite one another in that shared buffer.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

/**
 * アニメーションのイメージクラスです。<br>
 * 
 * GIFアニメーション、APNGアニメーションを表現します。
 * 
 */
public class NBitmapAnimation extends NBitmapSingle {
    private final int mImageCount;
    private final int mDuration;
    private final int mRepeatCount;

    @Override
    public void draw(Canvas canvas, Rect src, Rect dst, Paint p) {
        // Plain draw always renders frame 0, which rewrites the buffer even if a different frame
        // was drawn last.
        drawWithIndex(0, canvas, src, dst, p);
    }
    
    public int drawWithIndex(int index, Canvas canvas, Rect src, Rect dst,
            Paint p) {
        int err = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            err = NBitmapFactoryJNI.draw(mId, index, mBitmap);
            canvas.drawBitmap(mBitmap, src, dst, p);
        } else {
            err = NBitmapFactoryJNI.draw(mId, index, mWidth, mHeight, mColorArray);
            canvas.drawBitmap(mColorArray, 0, mWidth, 0, 0, mWidth, mHeight, true, p);
        }
        // The native error code is returned unchecked, and the canvas draw above has already run
        // even when the code is negative.
        return err;
    }
    
    public int getDuration() { return mDuration; }
    public int getImageCount() { return mImageCount; }
    public int getRepeatCount() { return mRepeatCount; }
    
    /*package*/ NBitmapAnimation(int id, int width, int height, NConfig config, int imageCount,
            int duration, int repeatCount) {
        super(id, width, height, config);
        mImageCount = imageCount;
        mDuration = duration;
        mRepeatCount = repeatCount;
    }
    
}
