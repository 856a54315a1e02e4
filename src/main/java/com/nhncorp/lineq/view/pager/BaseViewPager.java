/*
 * Wraps a ViewPager, created in code, inside a FrameLayout and passes adapter and page changes to
 * it; getViewPager gives callers the pager itself for anything else.
 */
package com.nhncorp.lineq.view.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout holding a ViewPager that fills it.
 */
public class BaseViewPager extends FrameLayout {

	private final ViewPager viewPager;

	public BaseViewPager(Context context) {
		// Delegates with null attributes, so both constructors create the pager.
		this(context, null);
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		// FrameLayout parameters with MATCH_PARENT in both directions; the pager is the only child
		// added here.
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
	}
}
