/*
 * Holds one tag row's root view and finds each child view by id on the first call to its getter.
 * Every later call returns the cached view, so rebinding a recycled row does no further lookups.
 */
package com.nhncorp.lineq.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class UserTagRegItemViewHolder {

	private LinearLayout baseView;
	private ImageView checkBoxImageView;
	private TextView nameTextView;
	private TextView subscriptionCountTextView;



	UserTagRegItemViewHolder (View baseView) {
		// The row root must be a LinearLayout, or this cast throws ClassCastException.
		this.baseView = (LinearLayout) baseView;
	}

	public ImageView getCheckBoxImageView() {
		if (checkBoxImageView == null) {
			checkBoxImageView = (ImageView) this.baseView.findViewById(R.id.user_reg_tag_check_box);
		}
		return checkBoxImageView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) this.baseView.findViewById(R.id.user_reg_tag_name);
		}
		return nameTextView;
	}

	public TextView getSubscriptionCountTextView() {
		if (subscriptionCountTextView == null) {
			subscriptionCountTextView = (TextView) this.baseView.findViewById(R.id.user_reg_tag_subscription_count);
		}
		return subscriptionCountTextView;
	}
}
