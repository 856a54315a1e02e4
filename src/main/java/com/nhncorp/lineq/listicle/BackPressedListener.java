/*
 * Declares one method, onBackPressed, that returns a boolean to whoever handles a back press.
 */
package com.nhncorp.lineq.listicle;

public interface BackPressedListener {
	public boolean onBackPressed();
}
