/*
 * List row holder for my-page cards; it finds the profile image lazily and sends taps on it to the
 * profileOnClickListener inherited from CommonCardItemViewHolder.
 */
package com.nhncorp.lineq.my.ui;

import android.content.Context;
import android.view.View;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.view.RoundedImageView;

public class MyPageSubCommonViewHolder extends CommonCardItemViewHolder {

	public MyPageSubCommonViewHolder(Context context, View baseview) {
		super(context, baseview);
		
	}

	@Override
	public RoundedImageView getUserPictureImageView() {
		// Looked up on the first call and cached in the inherited field.
		if (userPictureImageView == null) {
			userPictureImageView = (RoundedImageView) baseView.findViewById(R.id.user_profile_image);
		}
		
		// The listener is set on every call, so each returned view forwards taps.
		userPictureImageView.setOnClickListener(this.pictureImageOnClickListener);
		return userPictureImageView;
	}
	
	private View.OnClickListener pictureImageOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			profileOnClickListener.onClick(v);
			
		}
	};

}
