/*
 * ImageView that hands zoom, pan and taps to a PhotoViewAttacher created in its constructor. It
 * forwards listener setters and image changes to the attacher, so the zoom is rebuilt for each new
 * image.
 */
package com.nhncorp.lineq.view.viewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed and moved (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Read before the attacher exists, because the attacher switches the view to MATRIX; the
		// scale type from XML is then handed to the attacher to place the image.
		ScaleType scaleType = getScaleType();
		attacher = new PhotoViewAttacher(this);
		if (scaleType != ScaleType.MATRIX) {
			attacher.setScaleType(scaleType);
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// attacher is still null while ImageView's own constructor runs, so calls made then go to
		// ImageView. Later, MATRIX is applied directly and any other type only changes how the
		// attacher places the image.
		if (attacher == null || scaleType == ScaleType.MATRIX) {
			super.setScaleType(scaleType);
		} else {
			attacher.setScaleType(scaleType);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (attacher != null) {
			// Drops any zoom and places the new image by the current scale type.
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
		attacher.setOnMatrixChangeListener(listener);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	public float getMinScale() {
		return attacher.getMinScale();
	}

	public float getScale() {
		return attacher.getScale();
	}

	/** Returns to the unzoomed image. */
	public void reset() {
		attacher.update();
	}

	/** Sets the height of this view in its layout. */
	public void setImageViewHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		setLayoutParams(params);
	}
}
