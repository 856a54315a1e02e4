/*
 * Caches the child views of one folder row: each is looked up by id on first access and reused
 * afterward, so repeated binds of a recycled row skip findViewById.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class GalleryFolderListItemHolder {
	/**
	 * Root of the row; the adapter sets its visibility, and every lookup searches beneath it.
	 */
	View baseView; // LayoutElement VisibilityのBaseにするView
	
	private ImageView folderImage;
	private TextView selectImageCount;
	private TextView folderName;
	private TextView folderImageCount;

	public GalleryFolderListItemHolder(View v) {
		baseView = v;
	}

	public ImageView getFolderImage() {
		if (folderImage == null) {
			folderImage = (ImageView) baseView.findViewById(R.id.folder_image);
		}
		return folderImage;
	}

	public TextView getSelectImageCount() {
		if (selectImageCount == null) {
			selectImageCount = (TextView) baseView.findViewById(R.id.select_image_count);
		}
		return selectImageCount;
	}

	public TextView getFolderName() {
		if (folderName == null) {
			folderName = (TextView) baseView.findViewById(R.id.folder_name);
		}
		return folderName;
	}

	public TextView getFolderImageCount() {
		if (folderImageCount == null) {
			folderImageCount = (TextView) baseView.findViewById(R.id.folder_image_count);
		}
		return folderImageCount;
	}
}
