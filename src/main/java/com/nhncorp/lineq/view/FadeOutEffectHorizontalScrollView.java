/*
 * Reports to a listener when the scroll position reaches or leaves the left and right ends.
 * checkEdges runs after each layout, on every scroll change and when a listener is set. It calls
 * the listener only when an edge state differs from the one last reported, or none was reported
 * yet, so each transition produces one callback per edge.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells its listener when it reaches or leaves either edge, so the
 * caller can show fade-out shades only where more content is hidden.
 */
public class FadeOutEffectHorizontalScrollView extends HorizontalScrollView {

	public interface IScrollStateListener {
		void onScrollMostLeft();

		void onScrollFromMostLeft();

		void onScrollMostRight();

		void onScrollFromMostRight();
	}

	private IScrollStateListener scrollStateListener;
	/** Edge states last reported; null before the first report. */
	private Boolean atLeft;
	private Boolean atRight;

	public FadeOutEffectHorizontalScrollView(Context context) {
		super(context);
	}

	public FadeOutEffectHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadeOutEffectHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollStateListener(IScrollStateListener listener) {
		scrollStateListener = listener;
		// Both states are cleared so the new listener is told the current state of both edges
		// right away.
		atLeft = null;
		atRight = null;
		checkEdges(getScrollX());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The child's width may change on layout, so the edges are checked again even without
		// scrolling.
		checkEdges(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkEdges(l);
	}

	private void checkEdges(int scrollX) {
		if (scrollStateListener == null) {
			return;
		}
		// The largest scroll is the child's width minus this view's width, at least 0: an 800 px
		// child in a 300 px view gives 500. When the content fits, it is 0 and both left and right
		// are true.
		int maxScroll = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
		boolean left = scrollX <= 0;
		boolean right = scrollX >= maxScroll;
		if (atLeft == null || atLeft != left) {
			atLeft = left;
			if (left) {
				scrollStateListener.onScrollMostLeft();
			} else {
				scrollStateListener.onScrollFromMostLeft();
			}
		}
		if (atRight == null || atRight != right) {
			atRight = right;
			if (right) {
				scrollStateListener.onScrollMostRight();
			} else {
				scrollStateListener.onScrollFromMostRight();
			}
		}
	}
}
