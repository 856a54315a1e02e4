/*
 * Horizontal scroll view that passes scroll changes on to an optional listener. When its context
 * is a LineqBaseActivity, it also claims that activity's touchTarget field on touch down and
 * clears the field on touch up or cancel. Every touch event is still handled by the normal scroll
 * view code.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.nhncorp.lineq.LineqBaseActivity;

public class ImageHorizontalScrollView extends HorizontalScrollView {

	private onScrollChangedListener onScrollViewListener;
	private Context context;

	public ImageHorizontalScrollView(Context context) {
		super(context);

		this.context = context;
	}

	public ImageHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public ImageHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}

	public void setOnScrollViewListener(onScrollChangedListener listener) {
		onScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Called after the normal scroll handling, with the new and old scroll offsets.
		if (onScrollViewListener != null) {
			onScrollViewListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (context == null) {
			return super.onTouchEvent(ev);
		}

		// Only a LineqBaseActivity context has the touchTarget field, so any other context skips
		// the tracking.
		if (!(context instanceof LineqBaseActivity)) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the target only if no other view holds it, so an earlier claimant is not
			// replaced.
			if (((LineqBaseActivity) context).touchTarget == null) {
				((LineqBaseActivity) context).touchTarget = this;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Clears the field on release, even when another view had claimed it.
			if (((LineqBaseActivity) context).touchTarget != null) {
				((LineqBaseActivity) context).touchTarget = null;
			}

			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Receives the new left and top scroll positions followed by the old ones.
	 */
	public interface onScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
