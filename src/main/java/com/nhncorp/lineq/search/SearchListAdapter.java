/*
 * Binds question search results to rows, either inside a list or as standalone header rows.
 * getView and getViewForHeader both go through createView. createView inflates or reuses a row,
 * keeps a SearchListItemViewHolder in the view tag, and fills in the question text. It then calls
 * setTagList and setAnswer for the tags, the answer, the date and the counts. The item list is
 * held by reference: setItems swaps it and addItems appends into whichever list is current, so
 * that list must support addAll. Clicks on the row, the question text or the answer open
 * PostDetailActivity with the item's qid, and tag clicks open TagDetailActivity.
 */
package com.nhncorp.lineq.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.search.SearchItemDto;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

public class SearchListAdapter extends SearchBaseAdapter<SearchItemDto> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept as is, not copied, so changes made through either reference show
	 * in both.
	 */
	private List<SearchItemDto> items;

	public SearchListAdapter(Context context, List<SearchItemDto> postItemList) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.items = postItemList;
	}

	@Override
	public void setItems(List<SearchItemDto> items) {
		this.items = items;
	}

	@Override
	protected void addItems(List<SearchItemDto> items) {
		// Appends into the list given to the constructor or to setItems; an unmodifiable list
		// throws UnsupportedOperationException here.
		this.items.addAll(items);
	}

	@Override
	protected List<SearchItemDto> getItems() {
		return this.items;
	}

	@Override
	public SearchItemDto getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when items are inserted or
		// removed before it.
		return position;
	}

	@Override
	protected View getViewForHeader(final SearchItemDto dto) {
		// Passing a null convertView always inflates a fresh row. SearchResultHeaderWithAdLayout
		// uses this to show items outside the list.
		return createView(null, dto);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SearchItemDto dto = getItem(position);

		// A null item is not bound; the recycled view is handed back untouched, or an unbound row
		// is inflated when there is none.
		if (dto == null) {
			LineQLog.w(getClass().getSimpleName(), "getView item is null.");
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_list_item, null);
				convertView.setTag(new SearchListItemViewHolder(convertView));
			}
			return convertView;
		}

		convertView = createView(convertView, dto);

		return convertView;
	}

	/**
	 * A reused view is assumed to carry a SearchListItemViewHolder tag. Both inflate paths in this
	 * class set one, including the null-item branch of getView.
	 */
	private View createView(View convertView, final SearchItemDto dto) {
		View v = convertView;

		SearchListItemViewHolder holder;

		if (v == null) {
			v = inflater.inflate(R.layout.search_list_item, null);
			holder = new SearchListItemViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (SearchListItemViewHolder) v.getTag();
		}

		String highlightText = StringUtils.unescapeXML(dto.getQuestion());
		applyHighlightTextView(highlightText, holder.getContentTextView());

		// Every listener is set again on each bind, so a recycled row opens the item now bound to
		// it rather than an earlier one. The holder getter installs an empty listener first, and
		// this one replaces it.
		holder.getSearchItemLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						startPostDetailActivity(dto, view);

					}
				});

		holder.getContentTextView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Only the question-text click logs CCKEY_SRC_QTEXT; a click elsewhere on
						// the row navigates without logging.
						NClickManager.requestNClick(ClickType.CCKEY_SRC_QTEXT);

						startPostDetailActivity(dto, view);
					}
				});

		setTagList(holder, v, dto);
		setAnswer(dto, holder, v);

		return v;
	}

	private void setAnswer(final SearchItemDto dto,
						   SearchListItemViewHolder holder,
						   View v) {
		// getDatetime must hold a decimal number; Long.parseLong throws NumberFormatException for
		// null or non-numeric text, and that aborts binding the row.
		String submissionTime = DateUtils.getRelativeDateString(
				v.getContext(),
				Long.parseLong(dto.getDatetime()));
		holder.getSubmissionTimeTextView().setText(submissionTime);

		holder.getAnswerCountTextView().setText(
				context.getResources().getString(R.string.search_answer) + " "
						+ StringUtils.addCommas(dto.getAnswerCnt()));

		holder.getSubscriptionTextView().setText(
				context.getResources().getString(R.string.subscription) + " "
						+ StringUtils.addCommas(dto.getSubscriptionCnt()));

		// The point block is shown only for points above zero. The icon's selected state follows
		// isCompleted, and the number is set even while the block is hidden.
		holder.getPointLayout().setVisibility(
				dto.getPoint() > 0 ? View.VISIBLE : View.GONE);

		holder.getPointIconImageView().setSelected(dto.isCompleted());
		holder.getPointTextView().setText(dto.getPoint() + "");

		String highlightText = StringUtils.unescapeXML(dto.getAnswer());
		// Visibility is decided on the raw answer, while the unescaped copy is what gets
		// displayed.
		boolean hasAnswer = StringUtils.isNotBlank(dto.getAnswer()) ? true
				: false;

		holder.getAnswerLayout().setVisibility(
				hasAnswer ? View.VISIBLE : View.GONE);

		holder.getAnswerLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						NClickManager.requestNClick(ClickType.CCKEY_SRC_ATEXT);

						startPostDetailActivity(dto, view);
					}
				});

		applyHighlightTextView(highlightText, holder.getAnswerTextView());

	}

	private void startPostDetailActivity(final SearchItemDto dto,
										 final View view) {
		Intent intent = new Intent(view.getContext(),
				PostDetailActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the view's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("qid", dto.getQid());
		view.getContext().startActivity(intent);
	}

	private void setTagList(SearchListItemViewHolder holder,
							View v,
							final SearchItemDto detailDto) {
		List<TagDto> tagList = detailDto.getTagList();

		// Tag views from a previously bound item are removed first, so a recycled row does not
		// pile up old tags.
		holder.getTagListInLayout().removeAllViews();
		holder.getTagListLayout().setVisibility(
				Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);

		if (!Validator.isEmpty(tagList)) {
			// Finds the last non-blank tag so the separator is left off the last tag actually
			// shown. For example, tags "a", "b" and a blank give lastVisibleIndex 1, so the row
			// shows "a、" then "b".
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

				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textView.setTextColor(context.getResources()
						.getColor(R.color.color_7e8592));

				// Every tag but the last one shown ends with "、".
				if (i < lastVisibleIndex) {
					tagName += "、";
				}

				applyHighlightTextView(tagName, textView);

				ViewUtils.setBackground(textView,
						ContextCompat.getDrawable(context,
								R.drawable.tag_item_selector));
				textView.setIncludeFontPadding(false);
				// Padding of 2.67dp left and right and 3.33dp top and bottom is converted to
				// pixels for the current screen.
				textView.setPadding(ScreenUtil.dp2px(2.67f),
						ScreenUtil.dp2px(3.33f),
						ScreenUtil.dp2px(2.67f),
						ScreenUtil.dp2px(3.33f));

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						NClickManager.requestNClick(ClickType.CCKEY_SRC_TAG);

						Intent intent = new Intent(v.getContext(),
								TagDetailActivity.class);
						intent.putExtra("tagId", tagId);
						v.getContext().startActivity(intent);
					}
				});

				holder.getTagListInLayout().addView(textView);
			}

		}
	}

}
