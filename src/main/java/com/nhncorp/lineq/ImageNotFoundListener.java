/*
 * Callback for asking that an image be downloaded again into a given view.
 */
package com.nhncorp.lineq;

import android.widget.ImageView;

public interface ImageNotFoundListener {
	public void doReDownload(final ImageView imageView, final String imageUrl);
}
