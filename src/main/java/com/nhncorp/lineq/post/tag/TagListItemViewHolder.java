/*
 * Caches the child views of one tag list row, looking each one up by id on first access and
 * returning the cached view after that. Adapters store it in the row's tag so that recycled rows
 * skip repeated searches.
 */
package com.nhncorp.lineq.post.tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class TagListItemViewHolder {
	private LinearLayout baseView;
	private ImageView checkBoxImageView;
	private TextView nameTextView;
	private View eventImage;

	TagListItemViewHolder(View baseView) {
		// The row's root view must be a LinearLayout, or this cast throws ClassCastException.
		this.baseView = (LinearLayout) baseView;
	}

	public ImageView getCheckBoxImageView() {
		if (checkBoxImageView == null) {
			checkBoxImageView = (ImageView) baseView.findViewById(R.id.check_box);
		}

		return checkBoxImageView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView.findViewById(R.id.tag_name);
		}

		return nameTextView;
	}

	public View getEventImage() {
		if (eventImage == null) {
			// If the row layout has no view with this id, the field stays null and every call
			// searches again.
			eventImage = baseView.findViewById(R.id.tag_event_image);
		}

		return eventImage;
	}
}
