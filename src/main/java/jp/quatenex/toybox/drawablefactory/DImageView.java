/*
 * An ImageView that loads images through DrawableFactory and hands their memory back when the view
 * leaves the screen. Static helpers let a plain ImageView use the same logic. Setting an image
 * first removes the listener from any current BitmapHolderDrawable, then passes the view to the
 * factory. After a window detach, or a temporary detach that swapped the drawable, the old
 * BitmapHolderDrawable goes to its factory's recycleMemoryIfNotCreatedAndUsed. requestImageBound
 * arms a one-shot rebind of the next invalidated drawable.
 */
package jp.quatenex.toybox.drawablefactory;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DImageView extends ImageView {

    /**
     * One-shot flag: set by requestImageBound and cleared by the next invalidateDrawable that
     * rebinds.
     */
    private boolean requestImageBound = false;
    /**
     * Static, so one guard is shared by every DImageView; while it is set, invalidateDrawable
     * takes the plain super path.
     */
    private static boolean isRecurciveInvalidation = false;
    /**
     * The drawable shown when a temporary detach began, checked afterwards to see whether it was
     * replaced.
     */
    private Drawable recycleCandidate;

    public DImageView(Context context) {
        this(context, null);
    }

    public DImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Skips release while the owning Activity is finishing; a context that is not an Activity
     * always proceeds.
     */
    public static void onDetachedFromWindow(ImageView imageView) {
        Context context = imageView.getContext();

        if (context != null && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        onDetached(imageView);
    }

    public static void setImage(
            ImageView imageView, DrawableFactory factory, String source, Object extraKey,
            Options decodeOptions, BitmapStatusListener listener) {

        // Only a BitmapHolderDrawable has its listener removed before the factory replaces it;
        // other drawables are left alone.
        Drawable currDrawable = imageView.getDrawable();
        if (currDrawable != null && currDrawable instanceof BitmapHolderDrawable) {
            BitmapHolderDrawable drawable = (BitmapHolderDrawable) currDrawable;
            drawable.removeBitmapStatusListener();
        }

        factory.createAndSetWithExtra(imageView, source, extraKey, decodeOptions, listener);
    }

    /**
     * The drawable stays set on the view; the factory decides whether its memory is freed, and
     * drawables without a factory are skipped.
     */
    public static void onDetached(ImageView imageView) {
        Drawable currDrawable = imageView.getDrawable();

        if (currDrawable != null && currDrawable instanceof BitmapHolderDrawable) {
            BitmapHolderDrawable drawable = (BitmapHolderDrawable) currDrawable;
            DrawableFactory factory = drawable.getFactory();
            if (factory != null) {
                factory.recycleMemoryIfNotCreatedAndUsed(drawable);
            }
        }
    }

    /**
     * The overloads below all call the static setImage, passing null for whichever of extraKey,
     * decodeOptions and listener they omit.
     */
    public void setImage(DrawableFactory factory, String source) {
        DImageView.setImage(this, factory, source, null, null, null);
    }

    public void setImage(DrawableFactory factory, String source, BitmapStatusListener listener) {
        DImageView.setImage(this, factory, source, null, null, listener);
    }

    public void setImage(DrawableFactory factory, String source, Options decodeOptions, BitmapStatusListener listener) {
        DImageView.setImage(this, factory, source, null, decodeOptions, listener);
    }

    public void setImageWithExtra(DrawableFactory factory, String source, Object extraKey) {
        DImageView.setImage(this, factory, source, extraKey, null, null);
    }

    public void setImageWithExtra(DrawableFactory factory, String source, Object extraKey, BitmapStatusListener listener) {
        DImageView.setImage(this, factory, source, extraKey, null, listener);
    }

    public void setImageWithExtra(DrawableFactory factory, String source, Object extraKey, Options decodeOptions, BitmapStatusListener listener) {
        DImageView.setImage(this, factory, source, extraKey, decodeOptions, listener);
    }

    public void requestImageBound() {
        this.requestImageBound = true;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Setting null first matters because ImageView ignores setImageDrawable with the drawable
        // it already holds; re-setting then recomputes its size and bounds.
        if (this.requestImageBound && !isRecurciveInvalidation) {
            isRecurciveInvalidation = true;//recursive call
            setImageDrawable(null);
            setImageDrawable(drawable);
            isRecurciveInvalidation = false;
            this.requestImageBound = false;
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        this.recycleCandidate = getDrawable();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Release memoreis
        Drawable currDrawable = getDrawable();
        // Acts only when the candidate was a BitmapHolderDrawable that is no longer shown.
        if (this.recycleCandidate != null && this.recycleCandidate != currDrawable && this.recycleCandidate instanceof BitmapHolderDrawable) {
            BitmapHolderDrawable drawable = (BitmapHolderDrawable) this.recycleCandidate;

            if (currDrawable != null && currDrawable instanceof BitmapHolderDrawable) {
                String candKey = DrawableFactory.getKeyFromDrawable(drawable);
                String currKey = DrawableFactory.getKeyFromDrawable((BitmapHolderDrawable) currDrawable);

                // An equal cache key means the new drawable shows the same image, so the old one
                // is kept; a null candidate key always falls through to release.
                if (candKey != null && candKey.equals(currKey)) {
                    this.recycleCandidate = null;
                    return;
                }
            }

            DrawableFactory factory = drawable.getFactory();
            if (factory != null) {
                factory.recycleMemoryIfNotCreatedAndUsed(drawable);
            }

            this.recycleCandidate = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs the shared static detach logic after the framework's own detach.
        DImageView.onDetachedFromWindow(this);
    }
}
