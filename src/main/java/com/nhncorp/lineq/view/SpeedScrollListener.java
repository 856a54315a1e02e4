package com.nhncorp.lineq.view;

import android.widget.AbsListView;

/**
 * Measures how fast a list scrolls; rows shown during a fling are not animated.
 */
public class SpeedScrollListener implements AbsListView.OnScrollListener {

	/** Rows per second above which row animations are skipped. */
	private static final double MAX_ANIMATION_SPEED = 10;

	private int previousFirstVisibleItem;
	private long previousEventTime;
	private double speed;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			speed = 0;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (previousFirstVisibleItem != firstVisibleItem) {
			long currentTime = System.currentTimeMillis();
			long timeToScrollOneItem = currentTime - previousEventTime;
			speed = timeToScrollOneItem > 0 ? 1000d / timeToScrollOneItem : 0;
			previousFirstVisibleItem = firstVisibleItem;
			previousEventTime = currentTime;
		}
	}

	public boolean doNotAnimation() {
		return speed > MAX_ANIMATION_SPEED;
	}
}
