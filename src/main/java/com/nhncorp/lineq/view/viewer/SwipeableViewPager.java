/*
 * ViewPager with a switch that, when off, makes it ignore touches, so swipes never change the
 * page.
 */
package com.nhncorp.lineq.view.viewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by swipe can be turned off.
 */
public class SwipeableViewPager extends ViewPager {

	private boolean isSwipe = true;

	public SwipeableViewPager(Context context) {
		super(context);
	}

	public SwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipe(boolean isSwipe) {
		this.isSwipe = isSwipe;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When off, super is skipped and false leaves the touch to the children.
		return isSwipe && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isSwipe && super.onTouchEvent(ev);
	}
}
