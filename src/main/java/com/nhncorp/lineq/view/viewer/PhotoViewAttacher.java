/*
 * Zooms and pans an ImageView through two matrices: baseMatrix fits the drawable into the view by
 * scale type, suppMatrix holds the user's zoom and pan, and their product is set as the image
 * matrix. Pinch, double tap and drag reach two gesture detectors fed by onTouch; each changes
 * suppMatrix, and checkAndDisplayMatrix then corrects the pan, applies the matrix and reports the
 * image bounds. update and size changes rebuild baseMatrix, and update also clears the zoom.
 */
package com.nhncorp.lineq.view.viewer;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Lets an ImageView be zoomed by pinch or double tap and moved while zoomed. The image is first
 * placed by the view's scale type (FIT_CENTER, FIT_START or CENTER_CROP), then the zoom is applied
 * on top of that.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	public interface OnMatrixChangedListener {
		/** @param rect the displayed image bounds */
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		/** x and y are fractions (0 to 1) of the image's width and height. */
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		/** x and y are positions in the view. */
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Zoom limits relative to baseMatrix: 1 is the fitted image, 4 is four times that.
	 */
	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 2.0f;
	static final float MAX_SCALE = 4.0f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan, applied after baseMatrix; getScale reads only this matrix.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Reused buffer that getScale fills on every call.
	 */
	private final float[] matrixValues = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

	private OnMatrixChangedListener matrixChangeListener;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Zooming in stops at MAX_SCALE and zooming out at MIN_SCALE, but at a limit the
				// opposite direction still passes.
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					// Clamps the step so the result lands exactly on the limit. Example: scale 3.5
					// and factor 1.5 give min(4 / 3.5, 1.5) = 1.143, ending at 4.0.
					factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At the fitted size there is nothing to pan, so the scroll is ignored.
				if (getScale() > MIN_SCALE) {
					suppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndDisplayMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2 goes to 2, otherwise back to 1. Example: at 3 the factor is 1 / 3,
				// giving 1, and checkAndDisplayMatrix then resets suppMatrix.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float factor = target / getScale();
				suppMatrix.postScale(factor, factor, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					// Example: image bounds starting at left 100 with width 400 and a tap at x 300
					// give x = 0.5.
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
							(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
					return true;
				}
				// Taps outside the image, or any tap when no photo listener is set, go to the view
				// listener.
				if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}
		});
		// Without MATRIX the view ignores setImageMatrix and places the image by its own scale
		// type.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixChangeListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		update();
	}

	public float getMinScale() {
		return MIN_SCALE;
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Length of the matrix's first column, so the scale reads right even with a rotation; with
		// scaling alone it equals the x scale.
		return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
				+ matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
	}

	/** Drops the zoom and places the image again by its scale type. */
	public void update() {
		// Clearing the zoom first means checkAndDisplayMatrix starts from the fitted image.
		suppMatrix.reset();
		updateBaseMatrix();
		checkAndDisplayMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without an image the event is not consumed, so the view's normal touch handling runs.
		if (imageView.getDrawable() == null) {
			return false;
		}
		// While zoomed, a pager around the view must not take the drag.
		ViewParent parent = v.getParent();
		if (parent != null) {
			// Sent again on every event, so the parent may intercept once the zoom is back to 1.
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Only a size change rebuilds baseMatrix; the zoom in suppMatrix is kept.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			updateBaseMatrix();
			checkAndDisplayMatrix();
		}
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable d = imageView.getDrawable();
		float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		// In these cases baseMatrix stays the identity, so the image is drawn unscaled.
		if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float drawableWidth = d.getIntrinsicWidth();
		float drawableHeight = d.getIntrinsicHeight();
		float widthScale = viewWidth / drawableWidth;
		float heightScale = viewHeight / drawableHeight;
		if (scaleType == ImageView.ScaleType.CENTER_CROP) {
			// The larger factor fills both sides and crops the other. Example: a 500x500 image in
			// a 1000x500 view scales by 2 to 1000x1000 and moves up 250 to center.
			float scale = Math.max(widthScale, heightScale);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
		} else {
			RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// Every scale type other than CENTER_CROP and FIT_START is placed as FIT_CENTER.
			baseMatrix.setRectToRect(src, dst, scaleType == ImageView.ScaleType.FIT_START
					? Matrix.ScaleToFit.START : Matrix.ScaleToFit.CENTER);
		}
	}

	/** Keeps the zoomed image covering the view where it can, then shows it. */
	private void checkAndDisplayMatrix() {
		// At or below the fitted size the zoom and pan are dropped, which also snaps a zoom-out
		// below 1 back to the fitted image.
		if (getScale() <= MIN_SCALE) {
			suppMatrix.reset();
		}
		RectF rect = getDisplayRect();
		if (rect != null) {
			float viewWidth = imageView.getWidth();
			float viewHeight = imageView.getHeight();
			float deltaX = 0;
			float deltaY = 0;
			if (rect.width() <= viewWidth) {
				// A narrower image is centered while zoomed; at scale 1 it stays where baseMatrix
				// put it, which keeps FIT_START at the start.
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
				if (getScale() <= MIN_SCALE) {
					deltaX = 0;
				}
			} else if (rect.left > 0) {
				// A wider image is pushed back so no gap shows at an edge. Example: a 1500-wide
				// image at left 100 in a 1000-wide view moves 100 to the left.
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
				if (getScale() <= MIN_SCALE) {
					deltaY = 0;
				}
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			suppMatrix.postTranslate(deltaX, deltaY);
		}
		imageView.setImageMatrix(getDrawMatrix());
		if (matrixChangeListener != null) {
			// The listener receives the shared displayRect, which the next call overwrites.
			RectF displayed = getDisplayRect();
			if (displayed != null) {
				matrixChangeListener.onMatrixChanged(displayed);
			}
		}
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		// Base first, then supp, so the zoom acts in view coordinates on the already fitted image.
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Maps the drawable's own bounds through the current matrices into view coordinates.
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}
}
