/*
 * Caches the name and subscription-count text views of one tag search row; each is looked up under
 * the row's root view the first time it is requested.
 */
package com.nhncorp.lineq.lounge;

import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class LoungeTagSearchListItemViewHolder {
	private View baseView;

	private TextView nameTextView;

	private TextView subscriptionCountTextView;

	/**
	 * Package-private, so only code in this package creates holders.
	 */
	LoungeTagSearchListItemViewHolder(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView.findViewById(R.id.search_tag_name);
		}

		return nameTextView;
	}

	public TextView getSubscriptionCountTextView() {
		if (subscriptionCountTextView == null) {
			subscriptionCountTextView = (TextView) baseView.findViewById(R.id.tag_subscribe_cnt);
		}

		return subscriptionCountTextView;
	}
}
