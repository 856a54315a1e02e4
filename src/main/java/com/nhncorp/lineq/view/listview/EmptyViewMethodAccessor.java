/*
 * Lets a list view expose an internal and a public empty-view setter.
 */
package com.nhncorp.lineq.view.listview;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyViewInternal(View emptyView);
	public void setEmptyView(View emptyView);
}
