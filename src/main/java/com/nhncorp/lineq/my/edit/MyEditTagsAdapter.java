/*
 * Binds the activity's working tag list to rows of the tag edit list. It keeps the list reference
 * it is given rather than a copy, so the activity swaps it with setAdapterData and then notifies.
 * Each row shows the tag name and its two counts, styled by tag type. Only NONE and ADD rows get a
 * delete button, whose click reports the row position and the live list back through
 * onDeleteClickListener.
 */
package com.nhncorp.lineq.my.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileTagListDto;

import java.util.ArrayList;

/**
 *  My EDit Tags Adapter
 */
public class MyEditTagsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SimpleProfileTagListDto> tagList;
	private onDeleteClickListener onDeleteClickListener;

	public MyEditTagsAdapter(Context context, ArrayList<SimpleProfileTagListDto> tagList) {
		this.context = context;
		this.tagList = tagList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setAdapterData(ArrayList<SimpleProfileTagListDto> tagList) {
		this.tagList = tagList;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return (tagList != null) ? tagList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view without a holder tag is inflated fresh, and the holder caches its child lookups
		// for later reuse.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_page_tag_edit_list_item, null);
			holder = new ViewHolder();
			holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.tag_layout);
			holder.tagName = (TextView) convertView.findViewById(R.id.my_page_tag_text);
			holder.tagCountLayout = (LinearLayout) convertView.findViewById(R.id.tag_edit_count_layout);
			holder.tagSelectedCountText = (TextView) convertView.findViewById(R.id.tag_adopt_text);
			holder.tagAnswerCountText = (TextView) convertView.findViewById(R.id.tag_answer_text);
			holder.applyText = (TextView) convertView.findViewById(R.id.tag_apply_text);
			holder.delete = (ImageView) convertView.findViewById(R.id.tag_delete_button);

			holder.headDivider = convertView.findViewById(R.id.tag_item_header_separator);
			holder.divider = convertView.findViewById(R.id.tag_item_divider);
			holder.lastDivider = convertView.findViewById(R.id.tag_item_last_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows may carry visibility from another position, so every toggled view is reset
		// before this row's rules apply.
		resetViewVisible(holder);
		SimpleProfileTagListDto data = tagList.get(position);
		// These are two separate checks, so a single-row list shows both the head divider and the
		// last divider.
		if (position == 0) {
			holder.headDivider.setVisibility(View.VISIBLE);
		} if (position == (tagList.size()-1)) {
			holder.divider.setVisibility(View.GONE);
			holder.lastDivider.setVisibility(View.VISIBLE);
		}
		// CREATE and ALREADY_CREATE rows hide the counts and show apply text; their delete button
		// stays GONE from the reset, so they cannot be deleted here. Any other type keeps the
		// reset state.
		switch (data.getTagType()) {
			case NONE:
				holder.tagLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
				holder.delete.setVisibility(View.VISIBLE);
				break;
			case ADD:
				holder.tagLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f1f6fd));
				holder.delete.setVisibility(View.VISIBLE);
				break;
			case CREATE:
				holder.tagLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f1f6fd));
				holder.tagCountLayout.setVisibility(View.GONE);
				holder.applyText.setVisibility(View.VISIBLE);
				break;
			case ALREADY_CREATE:
				holder.tagLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
				holder.tagCountLayout.setVisibility(View.GONE);
				holder.applyText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		holder.tagName.setText(data.getTagName());
		// The listener is rebuilt on every bind so its captured position matches the row now
		// shown.
		setDeleteClickListener(holder.delete, position);
		holder.tagSelectedCountText.setText(context.getResources().getString(R.string.profile_answer_cnt, data.getSelectedAnswerCnt())); // n명채용
		holder.tagAnswerCountText.setText(context.getResources().getString(R.string.tag_rank_answer_count, data.getAnswerCnt())); // 답변n개
		return convertView;
	}

	private void resetViewVisible(ViewHolder holder) {
		holder.headDivider.setVisibility(View.GONE);
		holder.divider.setVisibility(View.VISIBLE);
		holder.lastDivider.setVisibility(View.GONE);
		holder.tagCountLayout.setVisibility(View.VISIBLE);
		holder.applyText.setVisibility(View.GONE);
		holder.delete.setVisibility(View.GONE);
	}

	public void setOnDeleteClickListener(onDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	private void setDeleteClickListener(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onDeleteClickListener != null) {
					// Passes the live list, so the activity can remove the row from the same
					// object this adapter reads.
					onDeleteClickListener.onItemClick(view, position, tagList);
				}
			}
		});
	}

	/**
	 * Callback for a delete click; position is the index into tags.
	 */
	public interface onDeleteClickListener {
		public void onItemClick(View view, int position, ArrayList<SimpleProfileTagListDto> tags);
	}

	private class ViewHolder {
		RelativeLayout tagLayout;
		TextView tagName;
		LinearLayout tagCountLayout;
		TextView tagSelectedCountText;
		TextView tagAnswerCountText;
		TextView applyText;
		ImageView delete;

		View headDivider;
		View divider;
		View lastDivider;
	}
}
