/*
 * Turns a list of TagContentDto into tag search rows that show each tag's name and subscription
 * count. Rows are recycled: a holder is created once per inflated view and kept in that view's
 * tag. getView then fills the holder from the item at the given position. A null or empty list
 * counts as zero rows.
 */
package com.nhncorp.lineq.lounge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.Validator;

import java.util.List;

public class LoungeTagSearchListItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TagContentDto> items;

	public LoungeTagSearchListItemAdapter(Context context, List<TagContentDto> items) {
		if (context == null) {
			LineQLog.e(getClass().getSimpleName(), "constructor context is null.");
		}

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	@Override
	public int getCount() {
		return Validator.isEmpty(items) ? 0 : items.size();
	}

	@Override
	public TagContentDto getItem(int position) {
		// Returns null for an empty list; for a non-empty list, a position outside it throws from
		// List.get.
		return Validator.isEmpty(items) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return Validator.isEmpty(items) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		LoungeTagSearchListItemViewHolder itemViewHolder;
		if(itemView == null) {
			// Inflated with a null parent, so layout parameters declared on the row's root are not
			// resolved against the list.
			itemView = inflater.inflate(R.layout.lounge_tag_search_list_item, null);
			itemViewHolder = new LoungeTagSearchListItemViewHolder(itemView);
			itemView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (LoungeTagSearchListItemViewHolder) itemView.getTag();
		}
		if(Validator.isEmpty(items)) {
			LineQLog.w(getClass().getSimpleName(), "getView items is null.");
		} else {
			TagContentDto item = getItem(position);
			itemViewHolder.getNameTextView().setText(item.getTagName());
			// A missing count shows as "0". A fixed suffix character is then appended, so "12" is
			// shown as "12" followed by that character.
			String subscriptCount = item.getSubScriptCntStr() == null ? "0" : item.getSubScriptCntStr();
			itemViewHolder.getSubscriptionCountTextView().setText(subscriptCount + "\u4eba");
		}
		return itemView;
	}
}
