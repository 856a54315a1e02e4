/*
 * Image view that shows an ad image supplied by the SDK and blocks the app from altering how that
 * image looks. The SDK draws through setBitmap and clearBitmap, which call the superclass
 * directly. The public setters are overridden to either ignore their arguments or re-apply the
 * SDK's stored bitmap. Draw and detach events go to a ViewLifecycleListener when one is set, and
 * draw events are sent only once a loader is also assigned.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * MediaView扱いになるCustomImageView
 */
public class NendAdNativeImageView extends ImageView {

    /**
     * Last bitmap given to setBitmap. setImageDrawable and setImageBitmap re-apply it in place of
     * whatever the caller passes.
     */
    private Bitmap bitmap;
    private ViewLifecycleListener drawListener;
    private AdLoaders.ImageLoader loader;
    /**
     * Stored exactly as passed to setBitmap, not read from the bitmap.
     */
    private int imageWidth, imageHeight;

    public NendAdNativeImageView(Context context) {
        this(context, null);
    }

    public NendAdNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void setDrawListener(ViewLifecycleListener listener) {
        this.drawListener = listener;
    }

    final void setBitmap(Bitmap newBitmap, int width, int height) {
        // A null bitmap is ignored, and the previous image and sizes stay in place.
        if (newBitmap == null) {
            return;
        }
        bitmap = newBitmap;
        imageWidth = width;
        imageHeight = height;
        // Example: at 480 dpi the density is 3.0, so 480 / (3.0 / 2) = 320. Android uses this
        // bitmap density when scaling the bitmap for drawing.
        final float densityScale = getResources().getDisplayMetrics().densityDpi / (getResources().getDisplayMetrics().density / 2);
        bitmap.setDensity((int) densityScale);
        // Calls super so the override below, which ignores its argument, is bypassed.
        super.setImageBitmap(bitmap);
    }

    final void clearBitmap() {
        // Removes only the displayed image. The bitmap field is kept, so a later setImageDrawable
        // shows it again.
        super.setImageDrawable(null);
    }

    final AdLoaders.ImageLoader getLoader() {
        return loader;
    }

    final void setLoader(AdLoaders.ImageLoader loader) {
        this.loader = loader;
    }

    final int getImageWidth() {
        return imageWidth;
    }

    final int getImageHeight() {
        return imageHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view with no image sends no draw notification.
        if (super.getDrawable() == null) {
            return;
        }
        if (drawListener != null && loader != null) {
            drawListener.onDraw(this);
        }
    }

    final Bitmap getBitmap() {
        // Reads through super because this class's getDrawable returns null. The cast relies on
        // images being installed through setBitmap or the overrides, all of which set bitmap
        // drawables.
        BitmapDrawable drawable = (BitmapDrawable) super.getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No detach notification is sent while the window is GONE.
        if (drawListener != null && getWindowVisibility() != View.GONE) {
            drawListener.onDetached(this);
        }
    }

    @Override
    public Drawable getDrawable() {
        // Hides the drawable from outside callers. Code in this class uses getBitmap instead.
        return null;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is ignored, so the image cannot be placed with an arbitrary matrix.
        if (scaleType != ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setImageResource(int resId) {
    }

    @Override
    public void setImageURI(Uri uri) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The argument is discarded, and a fresh BitmapDrawable of the stored bitmap is set.
        // Before setBitmap has run, the call does nothing.
        if (bitmap != null) {
            super.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The argument is discarded. The stored bitmap is re-applied only if it exists and has not
        // been recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            super.setImageBitmap(bitmap);
        }
    }

    /**
     * Requests to change visibility are ignored, as are the alpha, color filter, rotation, scale
     * and translation setters around it.
     */
    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Always true, whatever the caller passes.
        super.setAdjustViewBounds(true);
    }

    @Override
    public void setRotation(float rotation) {
    }

    @Override
    public void setRotationY(float rotationY) {
    }

    @Override
    public void setRotationX(float rotationX) {
    }

    @Override
    public void setScaleX(float scaleX) {
    }

    @Override
    public void setScaleY(float scaleY) {
    }

    @Override
    public void setTranslationX(float translationX) {
    }

    @Override
    public void setTranslationY(float translationY) {
    }

    @Override
    public void setTranslationZ(float translationZ) {
    }

}
