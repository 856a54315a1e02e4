/*
 * Pager adapter reporting three times the subclass's real item count, so 4 real items give 12
 * pages.
 */
package com.nhncorp.lineq.view;

import android.support.v4.view.PagerAdapter;

public abstract class BaseLoopPagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		return getRealCount() * 3;
	}

	protected abstract int getRealCount();

}
