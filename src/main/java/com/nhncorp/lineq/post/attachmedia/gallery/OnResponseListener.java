/*
 * Declares success and failure callbacks plus a cancelled() status query.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

public interface OnResponseListener {
	public void onSuccess();
	public void onFailure();
	public boolean cancelled();
}
