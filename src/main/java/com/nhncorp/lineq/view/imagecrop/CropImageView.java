/*
 * Displays a bitmap fitted to the view and keeps a crop frame, in view coordinates, on top of it.
 * resetFrame sizes and centers the frame inside the shown image whenever the shape is set or the
 * layout changes. Dragging moves the frame but keeps it inside the shown image, and onDraw dims
 * everything outside the frame's rectangle or oval and outlines it. getCropRect maps the frame
 * back through the inverse image matrix into drawable pixels for the caller.
 */
package com.nhncorp.lineq.view.imagecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image fitted to the view with a crop frame of a fixed aspect ratio on it. The frame is
 * moved by dragging; outside it the image is dimmed.
 */
public class CropImageView extends ImageView {

	/** Part of the shown image's shorter side that the frame first covers. */
	private static final float INITIAL_FRAME_RATE = 0.8f;

	/**
	 * The frame in view coordinates, with padding included.
	 */
	private final RectF cropRect = new RectF();
	/**
	 * On-screen bounds of the image, used to clamp dragging; they are refreshed only in
	 * resetFrame.
	 */
	private final RectF imageRect = new RectF();
	private final Paint dimPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int aspectX = 1;
	private int aspectY = 1;
	private boolean isCircle;
	/**
	 * Last touch point; each move shifts the frame by the distance from it.
	 */
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		dimPaint.setColor(Color.argb(0x88, 0, 0, 0));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
	}

	public void setCropShape(int aspectX, int aspectY, boolean isCircle) {
		// Non-positive ratios fall back to 1, so resetFrame never divides by zero.
		this.aspectX = aspectX > 0 ? aspectX : 1;
		this.aspectY = aspectY > 0 ? aspectY : 1;
		this.isCircle = isCircle;
		resetFrame();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only a changed size or position resets the frame, so layout passes that change nothing
		// keep the frame the user dragged.
		if (changed) {
			resetFrame();
		}
	}

	private void resetFrame() {
		if (getDrawable() == null) {
			return;
		}
		imageRect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		// The image matrix applies the FIT_CENTER scaling within the padded area, so the padding
		// is added on top of it.
		getImageMatrix().mapRect(imageRect);
		imageRect.offset(getPaddingLeft(), getPaddingTop());
		float width = imageRect.width() * INITIAL_FRAME_RATE;
		float height = width * aspectY / aspectX;
		// The frame starts at 80% of the image width and shrinks to 80% of the height if the ratio
		// would make it too tall. For a 500x300 shown image at 1:1, width 400 gives height 400,
		// which is over 240, so the frame becomes 240x240.
		if (height > imageRect.height() * INITIAL_FRAME_RATE) {
			height = imageRect.height() * INITIAL_FRAME_RATE;
			width = height * aspectX / aspectY;
		}
		cropRect.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
				imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
		invalidate();
	}

	/**
	 * The frame in the pixels of the shown bitmap.
	 */
	public Rect getCropRect() {
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		RectF rect = new RectF(cropRect);
		rect.offset(-getPaddingLeft(), -getPaddingTop());
		inverse.mapRect(rect);
		Rect result = new Rect();
		rect.round(result);
		// Clipped to the drawable's bounds so that rounding cannot reach past the edge of the
		// bitmap.
		result.intersect(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			// Clamps the step so the frame stays within imageRect. With 10 px free on the right, a
			// 30 px drag to the right moves the frame only 10 px.
			dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
			cropRect.offset(dx, dy);
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cropRect.isEmpty()) {
			return;
		}
		path.reset();
		if (isCircle) {
			path.addOval(cropRect, Path.Direction.CW);
		} else {
			path.addRect(cropRect, Path.Direction.CW);
		}
		canvas.save();
		// DIFFERENCE dims everything except the frame's shape. Save and restore keep this clip
		// from hiding the outline drawn next.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
		canvas.restore();
		canvas.drawPath(path, framePaint);
	}
}
