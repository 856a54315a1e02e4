/*
 * Binds note search results to rows of search_note_list_item. getView fills in the title, the tags
 * (through setTagList), the relative date, the counts, an optional image and an optional content
 * block (through setContents). A click on the row or the content text opens NoteViewerActivity
 * with the note's id, and a click on a tag opens TagDetailActivity with the tag id. As in the
 * question adapter, the item list is shared with the caller by reference, and addItems appends
 * into it.
 */
package com.nhncorp.lineq.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.search.SearchNoteItemDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

public class SearchNoteListAdapter extends SearchBaseAdapter<SearchNoteItemDto> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference; addItems needs it to be modifiable.
	 */
	private List<SearchNoteItemDto> items;

	public SearchNoteListAdapter(Context context, List<SearchNoteItemDto> postItemList) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		items = postItemList;
	}

	@Override
	public void setItems(List<SearchNoteItemDto> items) {
		this.items = items;
	}

	@Override
	protected void addItems(List<SearchNoteItemDto> items) {
		this.items.addAll(items);
	}

	@Override
	protected List<SearchNoteItemDto> getItems() {
		return items;
	}

	@Override
	public SearchNoteItemDto getItem(int position) {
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
		final SearchNoteItemDto dto = getItem(position);
		// A null item is skipped with a warning; convertView is returned as is, or an unbound row is
		// inflated when there is none.
		if (dto == null) {
			LineQLog.w(getClass().getSimpleName(), "getView item is null.");
			if (convertView == null) {
				// Inflating against the parent with attachToRoot false gives the row layout params
				// from the parent without adding it to the parent.
				convertView = LayoutInflater.from(context).inflate(R.layout.search_note_list_item, parent, false);
			}
			return convertView;
		}

		ViewHolder holder;

		// A recycled view is used only if its tag is this adapter's ViewHolder; anything else,
		// including a null tag, leads to a fresh inflate.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_note_list_item, parent, false);
			holder = new ViewHolder(convertView);
		}

		String highlightText = StringUtils.unescapeXML(dto.getTitle());
		applyHighlightTextView(highlightText, holder.titleText);

		setTagList(holder, convertView, dto);

		// getRdate is passed to the date helper as is, unlike the question adapter, which parses
		// its date from a string.
		String submissionTime = DateUtils.getRelativeDateString(
				convertView.getContext(),
				dto.getRdate());
		holder.submissionTimeText.setText(submissionTime);

		// The count is formatted with commas and inserted into the note_view_count format string.
		holder.viewCountText.setText(
				context.getResources().getString(R.string.note_view_count, StringUtils.addCommas(dto.getViewCnt())));

		// The image is shown only when attach data exists with a non-empty URL. The
		// Tid.IMG_C_1000_1000 suffix is appended to that URL before Glide loads it without
		// animation.
		if (dto.getAttachData() != null && StringUtils.isNotEmpty(dto.getAttachData().getUrl())) {
			holder.noteImage.setVisibility(View.VISIBLE);
			String imageUrl = dto.getAttachData().getUrl() + Tid.IMG_C_1000_1000.getTid();
			Glide.with(context).load(imageUrl).dontAnimate().into(holder.noteImage);
		} else {
			holder.noteImage.setVisibility(View.GONE);
		}

		holder.pageCountText.setText(
				context.getResources()
						.getString(R.string.note_page_count, StringUtils.addCommas(dto.getPageCnt())));

		holder.subscriptionCountText.setText(
				context.getResources().getString(R.string.subscription) + " "
						+ StringUtils.addCommas(dto.getSubscriptionCnt()));

		holder.commentCountText.setText(
				context.getResources().getString(R.string.note_comment_tile) + " "
						+ StringUtils.addCommas(dto.getCommentCnt()));

		setContents(dto, holder);

		// Set on every bind, so a recycled row opens the note now bound to it.
		holder.searchItemLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startNoteViewerActivity(dto, view);
					}
				});

		return convertView;
	}

	/**
	 * Hides the content block when the unescaped text is empty. The click listener is attached
	 * only when the block is shown.
	 */
	private void setContents(final SearchNoteItemDto dto, ViewHolder holder) {
		String content = StringUtils.unescapeXML(dto.getContents());
		if (StringUtils.isEmpty(content)) {
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.contentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startNoteViewerActivity(dto, v);
				}
			});
			applyHighlightTextView(content, holder.contentText);
		}
	}

	private void startNoteViewerActivity(final SearchNoteItemDto dto,
										 final View view) {
		Intent intent = new Intent(view.getContext(), NoteViewerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("note_id", dto.getNoteId());
		view.getContext().startActivity(intent);
	}

	private void setTagList(ViewHolder holder, View v, final SearchNoteItemDto detailDto) {
		List<TagDto> tagList = detailDto.getTagList();

		holder.tagListInLayout.removeAllViews();
		holder.tagListLayout.setVisibility(Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);

		if (!Validator.isEmpty(tagList)) {
			// Walks back past trailing blank names so that the last tag shown gets no separator;
			// with "x" followed by two blanks, the index ends at 0 and "x" stays bare.
			int lastVisibleIndex = tagList.size() - 1;
			while (lastVisibleIndex >= 0 && StringUtils.isBlank(tagList.get(lastVisibleIndex).getTagName())) {
				lastVisibleIndex--;
			}
			for (int i = 0; i < tagList.size(); i++) {
				String tagName = tagList.get(i).getTagName();
				if (StringUtils.isBlank(tagName)) {
					continue;
				}
				final int tagId = tagList.get(i).getTagId();
				TextView textView = new TextView(context);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				textView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
				// The separator follows every tag but the last one shown.
				if (i < lastVisibleIndex) {
					tagName += "、";
				}
				applyHighlightTextView(tagName, textView);
				ViewUtils.setBackground(textView,
						ContextCompat.getDrawable(context, R.drawable.tag_item_selector));
				textView.setIncludeFontPadding(false);
				// Left padding is dropped only at list index 0. If the first tag is blank and
				// skipped, the first tag shown still gets the 2.67dp left padding.
				textView.setPadding(i == 0 ? 0 : ScreenUtil.dp2px(2.67f),
						0,
						ScreenUtil.dp2px(2.67f),
						0);

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NClickManager.requestNClick(ClickType.CCKEY_SRC_TAG);

						Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
						intent.putExtra("tagId", tagId);
						v.getContext().startActivity(intent);
					}
				});

				holder.tagListInLayout.addView(textView);
			}
		}
	}

	/**
	 * Looks up every child once, in the constructor, and keeps the lookups for the life of the
	 * row. Being an inner class, it keeps a reference to the adapter.
	 */
	private class ViewHolder {
		private LinearLayout searchItemLayout;

		private ImageView noteImage;

		private TextView titleText;
		private TextView viewCountText;
		private TextView submissionTimeText;

		/**
		 * Typed as View because it is only shown or hidden, never cast.
		 */
		private View tagListLayout;
		private LinearLayout tagListInLayout;

		private TextView pageCountText;

		private TextView subscriptionCountText;
		private TextView commentCountText;

		private LinearLayout contentLayout;
		private TextView contentText;


		public ViewHolder(View view) {
			searchItemLayout = (LinearLayout) view.findViewById(R.id.search_item_layout);
			noteImage = (ImageView) view.findViewById(R.id.search_note_image);
			titleText = (TextView) view.findViewById(R.id.search_note_title);
			viewCountText = (TextView) view.findViewById(R.id.search_note_view_count);
			submissionTimeText = (TextView) view.findViewById(R.id.search_note_submission_time);

			tagListLayout = view.findViewById(R.id.tag_list_layout);
			tagListInLayout = (LinearLayout) view.findViewById(R.id.tag_list_in_layout);

			pageCountText = (TextView) view.findViewById(R.id.search_note_page_count);

			subscriptionCountText = (TextView) view.findViewById(R.id.search_note_subscription_count);
			commentCountText = (TextView) view.findViewById(R.id.search_note_comment_count);

			contentLayout = (LinearLayout) view.findViewById(R.id.search_note_content_layout);
			contentText = (TextView) view.findViewById(R.id.search_note_content);
		}
	}

}
