/*
 * Backs a row of attachment thumbnails built from two lists: existing attachments
 * (UpdateAttachDto) take the first positions and new AttachItems follow. Every position lookup,
 * removal and id query splits on the size of the first list through adjustAttachPosition. getView
 * loads each thumbnail with Glide, sets its margins, adds to a width total exposed by getWidthPx,
 * and opens a photo viewer on tap. The cancel icon is tagged with its position so a click handler
 * elsewhere can pass it to remove.
 */
package com.nhncorp.lineq.post.attachmedia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.UpdateAttachDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class AttachItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * New attachments, shown after the existing ones; may be null or empty.
	 */
	private List<AttachItem> items;
	/**
	 * Existing attachments, listed first; null when the two-argument constructor is used.
	 */
	private List<UpdateAttachDto> updateAttachItems;
	private Context context;

	private int widthPx;

	public AttachItemAdapter(Context context, List<AttachItem> items) {
		this.context = context;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this returns the
		// LayoutInflater service.
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.items = items;
	}

	public AttachItemAdapter(Context context, List<AttachItem> items, List<UpdateAttachDto> updateAttachItems) {
		this(context, items);
		this.updateAttachItems = updateAttachItems;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as 0. For example, 2 existing plus 3 new gives 5.
		int updateSize = Validator.isEmpty(updateAttachItems) ? 0 : updateAttachItems.size();
		int size = Validator.isEmpty(items) ? 0 : items.size();
		return updateSize + size;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;

		if (Validator.isEmpty(updateAttachItems)) {
			if (!Validator.isEmpty(items)) {
				obj = items.get(position);
			}
		} else {
			// For example, with 2 existing entries, position 3 maps to items index 1.
			if (position < updateAttachItems.size()) {
				obj = updateAttachItems.get(position);
			} else {
				int adjustedPosition = adjustAttachPosition(position);
				if (!Validator.isEmpty(items)) {
					obj = items.get(adjustedPosition);
				}
			}
		}

		return obj;
	}

	@Override
	public long getItemId(int position) {
		Object obj = this.getItem(position);
		return obj.hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With no entries, the recycled view is returned unchanged.
		if (getCount() == 0) {
			LineQLog.w(this.getClass().getSimpleName(), "getView items is null.");
			return convertView;
		}

		View itemView = convertView;
		AttachItemViewHolder holder;
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.list_attach_item_thumbnail_x_icon, null);
			// The holder caches subview lookups and is stored as the tag, so recycled rows reuse
			// it.
			holder = new AttachItemViewHolder(itemView);
			itemView.setTag(holder);
		} else {
			holder = (AttachItemViewHolder) itemView.getTag();
		}

		String fullUrl = getImageUrl(position);
		setSuitableImageWidth(position, fullUrl, holder);

		// dontAnimate draws the loaded bitmap without a transition.
		Glide.with(context).load(fullUrl).asBitmap().dontAnimate().into(holder.getAttachmentThumbnailImageView());

		holder.getAttachmentThumbnailImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Validator.isEmpty(items) && Validator.isEmpty(updateAttachItems)) {
					return;
				}

				// The viewer receives the image URLs from both lists, existing ones first, and
				// opens at this entry's index among those images.
				PhotoDto item = new PhotoDto(null, getImageIndex(position), getImageUrls(), null);
				item.setEnableMenu(false);

				Intent startIntent = new Intent(v.getContext(), PhotoViewerActivity.class);
				startIntent.putExtra("photoViewerData", item);
				v.getContext().startActivity(startIntent);
			}
		});

		// The position is stored on the cancel icon so a click handler can pass it to remove.
		holder.getAttachmentCancelImageView().setTag(position);

		return itemView;
	}

	private boolean isUpdateAttachItemPosition(int position) {
		// True only for positions inside the existing list. A null or empty existing list makes
		// every position a new item.
		return !(Validator.isEmpty(updateAttachItems) || position >= updateAttachItems.size());
	}

	/**
	 * Counts the image entries with a non-blank URL that come before position, which gives the
	 * entry's index within getImageUrls. For example, with existing [IMG, MOVIE] and new [IMG],
	 * position 2 yields 1.
	 */
	private int getImageIndex(int position) {
		int index = 0;
		for (int i = 0; i < position; i++) {
			if (isUpdateAttachItemPosition(i)) {
				UpdateAttachDto attachDto = updateAttachItems.get(i);
				// Existing entries carry their type as a string, compared case-sensitively with
				// the enum name "IMG".
				if (!StringUtils.isBlank(attachDto.getUrl()) && AttachType.IMG.toString().equals(attachDto.getAttachType())) {
					index++;
				}
			} else {
				AttachItem dto = items.get(adjustAttachPosition(i));
				if (!StringUtils.isBlank(dto.getFullUrl()) && dto.getType() == AttachType.IMG) {
					index++;
				}
			}
		}
		return index;
	}

	/**
	 * Applies the same filters in the same order as getImageIndex, so the index and this list stay
	 * aligned.
	 */
	private List<String> getImageUrls() {
		List<String> items = new ArrayList<String>();
		if (Validator.isNotEmpty(updateAttachItems)) {
			for (UpdateAttachDto attachDto : updateAttachItems) {
				if (!StringUtils.isBlank(attachDto.getUrl()) && AttachType.IMG.toString().equals(attachDto.getAttachType())) {
					items.add(attachDto.getUrl());
				}
			}
		}

		if (Validator.isNotEmpty(this.items)) {
			for (AttachItem dto : this.items) {
				if (!StringUtils.isBlank(dto.getFullUrl()) && dto.getType() != null && dto.getType() == AttachType.IMG) {
					items.add(dto.getFullUrl());
				}
			}
		}
		return items;
	}

	private String getImageUrl(int position) {
		String url = null;
		// 기존 첨부가 없는 경우
		if (Validator.isEmpty(updateAttachItems)) {
			if (!Validator.isEmpty(items)) {
				url = items.get(position).getFullUrl();
			}
		} else {
			if (position < updateAttachItems.size()) {
				// Existing entries get the Tid.IMG_C_198_198 suffix appended to their URL. New
				// entries use their full URL unchanged.
				url = updateAttachItems.get(position).getUrl() + Tid.IMG_C_198_198.getTid();
			} else {
				int adjustedPosition = adjustAttachPosition(position);
				if (!Validator.isEmpty(items)) {
					url = items.get(adjustedPosition).getFullUrl();
				}
			}
		}
		return url;
	}

	/**
	 * Returns the existing entry's number widened to long, or the new item's id, using the same
	 * split as getItem.
	 */
	public long getAttachItemId(int position) {
		Long attachItemId = null;
		// 기존 첨부가 없는 경우
		if (Validator.isEmpty(updateAttachItems)) {
			if (!Validator.isEmpty(items)) {
				attachItemId = items.get(position).getId();
			}
		} else {
			if (position < updateAttachItems.size()) {
				attachItemId = (long) updateAttachItems.get(position).getNo();
			} else {
				int adjustedPosition = adjustAttachPosition(position);
				if (!Validator.isEmpty(items)) {
					attachItemId = items.get(adjustedPosition).getId();
				}
			}
		}
		return attachItemId;
	}

	/**
	 * 썸네일의 좌우 여백을 설정하고 전체 가로 길이를 누적한다
	 * 
	 * @param position
	 * @param fullUrl
	 * @param holder
	 */
	private void setSuitableImageWidth(int position, String fullUrl, AttachItemViewHolder holder) {
		if (StringUtils.isEmpty(fullUrl)) {
			return;
		}

		int margin = ScreenUtil.dp2px(8.67f);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getattachmentThumbnailFrameLayout().getLayoutParams();
		// The first entry gets a 10.67dp left margin and later entries 8.67dp. widthPx adds the
		// frame's layout width each time a position after the first is bound.
		if (position > 0) {
			params.leftMargin = margin;
			widthPx += params.width;
		} else {
			params.leftMargin = ScreenUtil.dp2px(10.67f);
		}

		// Only the last entry gets the 10dp right margin.
		if (position == getCount() - 1) {
			params.rightMargin = ScreenUtil.dp2px(10.0f);
		} else {
			params.rightMargin = ScreenUtil.dp2px(0.0f);
		}

		holder.getattachmentThumbnailFrameLayout().setLayoutParams(params);
	}

	public void remove(int position) {
		// Removes the entry from whichever list holds the position, then refreshes the adapter. A
		// position past the end of the new items returns without any change.
		if (isUpdateAttachItemPosition(position)) {
			if (updateAttachItems.size() - 1 < position) {
				return;
			}
			updateAttachItems.remove(position);
		} else {
			int adjustedPosition = adjustAttachPosition(position);
			if (items.size() - 1 < adjustedPosition) {
				return;
			}

			items.remove(adjustedPosition);
		}

		notifyDataSetChanged();
	}

	private int adjustAttachPosition(int position) {
		int updateSize = Validator.isEmpty(updateAttachItems) ? 0 : updateAttachItems.size();
		// Converts an adapter position into an index into items. For example, position 4 with 3
		// existing entries gives 1.
		return position - updateSize;
	}

	public int getWidthPx() {
		return widthPx;
	}
}
