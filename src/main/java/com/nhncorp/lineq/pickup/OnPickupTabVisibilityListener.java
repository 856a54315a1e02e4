/*
 * Callback a pickup fragment uses to tell its host which tabs to show.
 */
package com.nhncorp.lineq.pickup;

public interface OnPickupTabVisibilityListener {
	public void onPickupUserTabShow(final boolean showPickupUserTab, final boolean showPickupAnswerTab);
}
