/*
 * Draws a determinate progress bar as a ring: first a full background circle, then an arc from the
 * top covering progress/max, with a title and a smaller subtitle in the centre. Colours, stroke
 * width and texts come from XML attributes, with resource colours as defaults. The setters change
 * these values and call invalidate so that onDraw repaints. The ring and the text sizes scale with
 * the shorter side of the view.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.enquete.EnqueteContants;

/**
 * Ring-shaped progress bar with a title and a subtitle drawn in its middle.
 */
public class CircularProgressBar extends ProgressBar {

	/**
	 * Used as a pixel value when the strokeWidth attribute is absent.
	 */
	private static final int STROKE_WIDTH = 10;

	private final RectF circleBounds = new RectF();
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String title = "";
	private String subTitle = "";
	private int backgroundColor;
	private boolean isBackgroundShown = true;

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
		float strokeWidth = a.getDimension(R.styleable.CircularProgressBar_strokeWidth, STROKE_WIDTH);
		progressPaint.setColor(a.getColor(R.styleable.CircularProgressBar_progressColor,
				getResources().getColor(EnqueteContants.PROGRESS_COLOR[0])));
		backgroundColor = a.getColor(R.styleable.CircularProgressBar_backgroundColor,
				getResources().getColor(R.color.circular_progress_default_background));
		titlePaint.setColor(a.getColor(R.styleable.CircularProgressBar_titleColor,
				getResources().getColor(R.color.circular_progress_default_title)));
		subtitlePaint.setColor(a.getColor(R.styleable.CircularProgressBar_subtitleColor,
				getResources().getColor(R.color.circular_progress_default_subtitle)));
		// When the attributes are absent the empty-string defaults stay, so onDraw always has a
		// string to draw.
		if (a.getString(R.styleable.CircularProgressBar_title) != null) {
			title = a.getString(R.styleable.CircularProgressBar_title);
		}
		if (a.getString(R.styleable.CircularProgressBar_subtitle) != null) {
			subTitle = a.getString(R.styleable.CircularProgressBar_subtitle);
		}
		a.recycle();

		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		subtitlePaint.setTextAlign(Paint.Align.CENTER);
		// Max is fixed at 100, so progress reads as a percent: setProgress(40) sweeps 144 degrees.
		setIndeterminate(false);
		setMax(100);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float stroke = progressPaint.getStrokeWidth();
		int size = Math.min(getWidth(), getHeight());
		// Drawn in the top-left square of side min(width, height) and inset by half the stroke so
		// the stroke stays inside it. For example, 200 px with a stroke of 10 gives bounds from 5
		// to 195.
		circleBounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		// The colour is picked at each draw, so setBackGroundShown only needs to call invalidate.
		backgroundPaint.setColor(isBackgroundShown ? backgroundColor
				: getResources().getColor(R.color.circular_progress_default_invisible_background));
		canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);
		// The arc starts at -90 (twelve o'clock) and sweeps clockwise; progress 25 of 100 gives 90
		// degrees. The max-of-0 guard avoids dividing by zero.
		float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0;
		canvas.drawArc(circleBounds, -90, sweep, false, progressPaint);

		// The title is a fifth of the ring size and the subtitle a tenth: at 200 px these are 40
		// and 20.
		titlePaint.setTextSize(size / 5f);
		subtitlePaint.setTextSize(size / 10f);
		float centerX = size / 2f;
		// The title baseline sits at the centre and the subtitle baseline 1.5 subtitle sizes
		// lower: 100 and 130 at 200 px.
		float titleY = size / 2f;
		canvas.drawText(title, centerX, titleY, titlePaint);
		canvas.drawText(subTitle, centerX, titleY + subtitlePaint.getTextSize() * 1.5f, subtitlePaint);
	}

	/**
	 * @param colorIndex index into EnqueteContants.PROGRESS_COLOR
	 */
	public void setProgressColor(int colorIndex) {
		// colorIndex must be a valid index into PROGRESS_COLOR, or the array access throws.
		progressPaint.setColor(getResources().getColor(EnqueteContants.PROGRESS_COLOR[colorIndex]));
		invalidate();
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		invalidate();
	}

	/**
	 * Draws the ring under the progress in the background color when true, in the invisible
	 * background color otherwise.
	 */
	public void setBackGroundShown(boolean shown) {
		isBackgroundShown = shown;
		invalidate();
	}
}
