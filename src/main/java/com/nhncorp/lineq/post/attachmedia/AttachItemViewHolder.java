/*
 * Holds the root of an attachment thumbnail row and finds each subview by id on first request,
 * caching it so later calls skip findViewById. The constructor casts the root to LinearLayout, so
 * the inflated layout's root must be one.
 */
package com.nhncorp.lineq.post.attachmedia;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhncorp.lineq.R;

public class AttachItemViewHolder {

	private LinearLayout baseView;

	private FrameLayout attachmentThumbnailFrameLayout;
	private LinearLayout attachmentThumbnailLinearLayout;
	private ImageView attachmentThumbnailImageView;
	private ImageView attachmentCancelImageView;

	/**
	 * Package-private, so only classes in this package can create it.
	 */
	AttachItemViewHolder(View baseView) {
		this.baseView = (LinearLayout) baseView;
	}

	/**
	 * The adapter casts this frame's layout params to LinearLayout.LayoutParams, so the frame's
	 * parent must be a LinearLayout.
	 */
	public FrameLayout getattachmentThumbnailFrameLayout() {
		if (attachmentThumbnailFrameLayout == null) {
			attachmentThumbnailFrameLayout = (FrameLayout) baseView.findViewById(R.id.attachmentThumbnailFrameLayout);
		}
		return attachmentThumbnailFrameLayout;
	}

	public LinearLayout getAttachmentThumbnailLinearLayout() {
		if (attachmentThumbnailLinearLayout == null) {
			attachmentThumbnailLinearLayout = (LinearLayout) baseView.findViewById(R.id.attachmentThumbnailLinearLayout);
		}
		return attachmentThumbnailLinearLayout;
	}

	public ImageView getAttachmentThumbnailImageView() {
		if (attachmentThumbnailImageView == null) {
			attachmentThumbnailImageView = (ImageView) baseView.findViewById(R.id.attachmentThumbnailImageView);
		}
		return attachmentThumbnailImageView;
	}

	public ImageView getAttachmentCancelImageView() {
		if (attachmentCancelImageView == null) {
			attachmentCancelImageView = (ImageView) baseView.findViewById(R.id.attachmentCancelImageView);
		}
		return attachmentCancelImageView;
	}

}
