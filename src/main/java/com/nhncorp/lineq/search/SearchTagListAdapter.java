/*
 * Binds tag search results to rows of search_tag_list_item through the shared
 * SearchListItemViewHolder. Each row shows the highlighted tag name, capped at a share of the
 * screen width by getTagNameMaxWidthSize, followed by the question count in parentheses. A click
 * on the row opens TagDetailActivity for that tag. The item list is held by reference, and
 * addItems appends into it.
 */
package com.nhncorp.lineq.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.LineQLog;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

public class SearchTagListAdapter extends SearchBaseAdapter<TagContentDto> {

	private Context context;
	private LayoutInflater inflater;
	private List<TagContentDto> items;

	public SearchTagListAdapter(Context context, List<TagContentDto> itemList) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.items = itemList;
	}

	@Override
	protected void addItems(List<TagContentDto> items) {
		this.items.addAll(items);
	}

	@Override
	protected List<TagContentDto> getItems() {
		return this.items;
	}

	@Override
	public void setItems(List<TagContentDto> items) {
		this.items = items;
	}

	@Override
	public TagContentDto getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TagContentDto dto = getItem(position);
		if (dto == null) {
			LineQLog.w(getClass().getSimpleName(), "getView item is null.");
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_tag_list_item, null);
				// The holder tag is set even for an unbound row, so a later reuse of this view
				// finds the tag it expects.
				convertView.setTag(new SearchListItemViewHolder(convertView));
			}
			return convertView;
		}

		View v = convertView;

		SearchListItemViewHolder holder;

		if (v == null) {
			v = inflater.inflate(R.layout.search_tag_list_item, null);
			holder = new SearchListItemViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (SearchListItemViewHolder) v.getTag();
		}

		// Concatenating with an empty string always yields a String; a null tag name shows as the
		// text null.
		applyHighlightTextView("" + dto.getTagName(), holder.getContentTextView());

		final int tagNameWidth = getTagNameMaxWidthSize();
		holder.getContentTextView().setMaxWidth(tagNameWidth);

		StringBuilder searchCountBudiler = new StringBuilder();
		// With a count of 12, the text becomes a space, then "(12", then the new_post_count_unit
		// string, then ")".
		searchCountBudiler.append(" ")
				.append("(")
				.append(dto.getQuestionCnt())
				.append(context.getResources().getString(R.string.new_post_count_unit))
				.append(")");

		holder.getSearchCountTextView().setText(searchCountBudiler.toString());

		// Unlike the other search adapters, this click logs no NClick event before navigating.
		holder.getSearchItemLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(v.getContext(),
								TagDetailActivity.class);
						intent.putExtra("tagId", dto.getTagId());
						v.getContext().startActivity(intent);
					}
				});

		return v;
	}


	/**
	 * Multiplies before dividing, so a screen 1080 pixels wide gives (70 × 1080) / 100 = 756,
	 * truncated to an int.
	 */
	public static int getTagNameMaxWidthSize() {
		float deviceWidth = ScreenUtil.mWidth;
		return (int) ((70 * deviceWidth) / 100);  // width : 70%
	}

}
