/*
 * An adapter over the recommended tag list. Each row shows its check state, the tag name capped at
 * 60% of screen width, and the subscriber count with a unit. It keeps the list it is given as is,
 * so when the activity flips a row's flag and calls notifyDataSetChanged, the rows redraw with the
 * new state. Rows are recycled through a UserTagRegItemViewHolder stored in each row view's tag.
 */
package com.nhncorp.lineq.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.lineuser.RecommandTagDto;
import com.nhncorp.lineq.sharedpreferences.UserInfoSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

public class UserTagRegItemAdapter extends BaseAdapter{

	private List<RecommandTagDto> items;
	private Context context;


	public UserTagRegItemAdapter(Context context, List<RecommandTagDto> items) {
		this.context = context;
		if (context == null) LineQLog.e(getClass().getSimpleName(), "constructor context is null.");
		this.items = items;
		new UserInfoSP(context);
	}

	@Override
	public int getCount() {
		// A list that Validator reports empty yields zero rows.
		return Validator.isEmpty(items) ? 0 : items.size();
	}

	@Override
	public RecommandTagDto getItem(int position) {
		// Returns null for an empty list, which defaultTagSelect checks for.
		return Validator.isEmpty(items) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Validator.isEmpty(items) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		UserTagRegItemViewHolder viewHolder;

		// A new row is inflated and its holder attached. A recycled row reuses the holder already
		// in its tag.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			rowView = inflater.inflate(R.layout.user_reg_tag_list_item, parent, false);
			viewHolder = new UserTagRegItemViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder =  (UserTagRegItemViewHolder) rowView.getTag();

		}

		if (Validator.isEmpty(items)) {

			LineQLog.w(getClass().getSimpleName(), "getView items is null.");
		} else {
			final RecommandTagDto tagContentDto = getItem(position);
			viewHolder.getCheckBoxImageView().setSelected(tagContentDto.isChecked());
			viewHolder.getNameTextView().setText(tagContentDto.getTagName());
			int tagNameWidth = getTagNameMaxWidthSize();
			viewHolder.getNameTextView().setMaxWidth(tagNameWidth);
			int subscriptionCnt = tagContentDto.getSubscriptUserCnt();
			// "%,d" adds grouping separators for the default locale, e.g. 12345 becomes "12,345"
			// where the comma is the separator. The unit string is then appended.
			viewHolder.getSubscriptionCountTextView().setText(String.format("%,d", subscriptionCnt) + rowView.getResources().getString(R.string.writepost_person_count_unit));
		}
		return rowView;
	}


	/**
	 * 태그명이 보일 최대 너비 사이즈를 화면 너비로부터 계산하여 반환.
	 */
	public static int getTagNameMaxWidthSize() {

		// 태그명의 최대 너비 사이즈 세팅값
		int percent = 60;

		// Example: a width of 1080 gives (int)(1080 × 60 / 100) = 648.
		float f = ScreenUtil.mWidth;
		float n = (float) percent;
		return (int) (f * n/ 100.0f);

	}



}
