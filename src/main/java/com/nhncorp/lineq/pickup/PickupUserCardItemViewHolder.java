/*
 * Adds a bottom margin view to the shared user card holder, looked up on first request and cached
 * for later calls.
 */
package com.nhncorp.lineq.pickup;

import android.content.Context;
import android.view.View;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.ui.UserCardItemViewHolder;

public class PickupUserCardItemViewHolder extends UserCardItemViewHolder {
	private View bottomMarginView;

	public PickupUserCardItemViewHolder(Context context, View baseView) {
		super(context, baseView);
	}

	public View getBottomMarginView() {

		// When the lookup finds nothing, it is repeated on the next call.
		if (bottomMarginView == null) {
			bottomMarginView = baseView.findViewById(R.id.bottom_margin_view);
		}
		return bottomMarginView;
	}
}
