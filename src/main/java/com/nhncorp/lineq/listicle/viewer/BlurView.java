/*
 * Shows a darkened, blurred copy of whatever drawable it is given. setImageDrawable keeps the
 * drawable as orgDrawable and starts a BlurTask. The task draws a fresh copy of that drawable into
 * a bitmap off the UI thread and blurs it with ImageUtils. In onPostExecute it stores the result
 * as blurDrawable, shows it through the parent's setImageDrawable, notifies the listener and
 * reapplies the stored alpha. Null or zero-sized drawables skip this path and are shown unblurred.
 * resetDrawable clears both stored drawables, so isCompleteBlurImage turns false until the next
 * blur finishes.
 */
package com.nhncorp.lineq.listicle.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nhncorp.lineq.util.ImageUtils;
import com.galredor.android.base.async.AsyncTaskEx;
import com.galredor.android.base.widget.RecyclingImageView;

public class BlurView extends RecyclingImageView {

    /**
     * Applied in init with SRC_ATOP, so the tint covers only the pixels the image actually draws,
     * on top of the blur.
     */
    private static final String BACKGROUD_COLOR = "#B2000000";
    private Drawable orgDrawable;
    private Drawable blurDrawable;
    private OnBlurImageListener onBlurImageListener;
    /**
     * Kept so an alpha set before the blur exists is still applied; onPostExecute calls
     * setBlurImageAlpha with it once blurDrawable is created.
     */
    private int alpha = 255;
    private volatile boolean isCompleteBlurImage = false;
    public BlurView(Context context) {
        super(context);
        init();
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setColorFilter(Color.parseColor(BACKGROUD_COLOR), PorterDuff.Mode.SRC_ATOP);
    }

    public interface OnBlurImageListener{
        void onLoadComplete();
    }

    /**
     * True only after a blur task has finished and orgDrawable has not been cleared by
     * resetDrawable since.
     */
    public synchronized boolean isCompleteBlurImage() {
        return blurDrawable != null && orgDrawable != null;
    }

    /**
     * set blur complete listener.
     */
    public void setOnBlurImageListener(OnBlurImageListener onBlurImageListener){
    	this.onBlurImageListener = onBlurImageListener;
    }

    /**
     * set blur image alpha. (0 ~ 255)
     */
    public void setBlurImageAlpha(int alpha){
        // Stored first so that a blur finishing later picks up this value even when blurDrawable
        // is still null now.
        this.alpha = alpha;
        if(blurDrawable != null){
            blurDrawable.setAlpha(alpha);
        }
    }

    public BitmapDrawable getOrgDrawable(){
        if(orgDrawable == null){
            return null;
        }else{
        	/**
        	 * drawable -> Bitmap -> new drawable
        	 */
        	Bitmap bitmap = Bitmap.createBitmap(orgDrawable.getIntrinsicWidth(), orgDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds match the new bitmap, so the drawable fills it exactly; each call returns a
            // new BitmapDrawable backed by a new bitmap.
            orgDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            orgDrawable.draw(canvas);
        	return new BitmapDrawable(getResources(), bitmap);
        }
    }

    public Drawable getBlurDrawable(){
    	return blurDrawable;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Bitmap.createBitmap needs positive width and height, so drawables that are null or have
        // no intrinsic size are shown directly, without blurring, and orgDrawable keeps its
        // previous value.
        if(drawable == null || drawable.getIntrinsicHeight() <= 0 || drawable.getIntrinsicWidth() <= 0){
            super.setImageDrawable(drawable);
            return;
        }

        // Set right away, while blurDrawable is only set when the task completes; until then the
        // view keeps its previous image.
        this.orgDrawable = drawable;
        //set blur to imageview.
        BlurTask blurTask = new BlurTask(getContext(), this);
		// A new task starts on every call and earlier ones are not cancelled, so each finished
		// task replaces the shown image in turn.
		blurTask.execute(drawable);
    }


	public void resetDrawable(){
		blurDrawable = null;
		orgDrawable = null;
	}

	public class BlurTask extends AsyncTaskEx<Drawable, Void, Bitmap> {
		private static final int BLUR_RADIUS = 25;
		private final Context context;
		private final View view;
		private final int radius;

		public BlurTask(Context context, View view, int radius) {
			this.context = context;
			this.view = view;
			this.radius = radius;
		}

		public BlurTask(Context context, View view) {
			this(context, view, BLUR_RADIUS);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Drawable... srcBitmap) {
			// Only the first execute argument is used.
			if (srcBitmap[0] == null) {
				return null;
			}

			// newDrawable gives a separate instance, so setBounds and draw here do not alter the
			// drawable the caller passed in.
			Drawable newDraw = srcBitmap[0].getConstantState().newDrawable();
			Bitmap bitmap = Bitmap.createBitmap(newDraw.getIntrinsicWidth(), newDraw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            newDraw.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            newDraw.draw(canvas);

			// Uses the radius from the constructor, 25 unless the three-argument constructor is
			// used.
			return ImageUtils.makeBlurBitmap(getContext(), bitmap, radius);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// A null result leaves the current image unchanged and does not notify the listener.
			if (result != null && context != null) {
				blurDrawable = new BitmapDrawable(getResources(), result);
				// BlurView.super skips the overridden setImageDrawable, which would otherwise
				// start another blur task on the already blurred drawable.
				BlurView.super.setImageDrawable(blurDrawable);

				if(onBlurImageListener != null){
					onBlurImageListener.onLoadComplete();
				}
				// Runs after the listener, so the listener sees blurDrawable with whatever alpha
				// it had before.
				setBlurImageAlpha(alpha);
			}
		}

	}

}
