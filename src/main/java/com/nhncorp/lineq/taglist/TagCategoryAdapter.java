/*
 * Feeds tag categories to a list widget, inflating one row per category and showing its tag name.
 * A null list counts as empty in getCount and getItem.
 */
package com.nhncorp.lineq.taglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.taglist.TagCategoryDto;

import java.util.List;

/**
 * Rows of the tag category list, one category name each.
 */
public class TagCategoryAdapter extends BaseAdapter {

	private final Context context;
	private List<TagCategoryDto> items;

	public TagCategoryAdapter(Context context, List<TagCategoryDto> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * This only swaps the list reference and does not call notifyDataSetChanged. The caller must
	 * notify the adapter before the rows refresh.
	 */
	public void setItems(List<TagCategoryDto> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView skips inflation, and only its text is reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tag_category_list_item, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.tag_name);
		nameText.setText(items.get(position).getTagName());
		return convertView;
	}
}
