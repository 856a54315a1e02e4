package com.nhncorp.lineq.post.attachmedia.gallery;

import android.widget.BaseAdapter;

/**
 * Base of the gallery grids' adapters.
 */
public abstract class GalleryImageAdapter extends BaseAdapter {

	/**
	 * Stops a running thumbnail load before the screen leaves the grid. Adapters that load
	 * thumbnails in a task of their own cancel it here.
	 */
	public void stopBitmapDownloaderTask() {
	}
}
