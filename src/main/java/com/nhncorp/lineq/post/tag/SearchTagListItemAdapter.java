/*
 * Binds a list of tag entries to rows that show a selection mark and the tag name, followed by a
 * styled subscriber count. getView reuses a recycled row together with the holder stored in its
 * tag. It strips bold markup from the entry's name in place, sets the text, and appends the count
 * only when it is positive. The list is held by reference, so the caller's changes appear once the
 * adapter is notified.
 */
package com.nhncorp.lineq.post.tag;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.util.List;

public class SearchTagListItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TagContentDto> items;

	public SearchTagListItemAdapter(Context context, List<TagContentDto> items) {
		this.context = context;

		if (context == null) {
			LineQLog.e(getClass().getSimpleName(), "constructor context is null.");
		}

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TagContentDto getItem(int position) {
		// Returns null when Validator treats the list as empty; otherwise a position past the end
		// throws from List.get.
		return Validator.isEmpty(items) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Validator.isEmpty(items) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TagListItemViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.question_tag_list_item, null);
			holder = new TagListItemViewHolder(view);
			// Storing the holder on the row lets a recycled convertView return its cached child
			// views in the else branch, without new lookups.
			view.setTag(holder);
		} else {
			holder = (TagListItemViewHolder) view.getTag();
		}

		if (Validator.isEmpty(items)) {
			LineQLog.w(getClass().getSimpleName(), "getView items is null.");
		} else {
			// The markup strip below writes back into this entry, so the list itself loses the
			// tags after the first bind.
			TagContentDto item = getItem(position);

			// 선택표시 이미지 처리
			holder.getCheckBoxImageView().setSelected(item.isChecked());

			// html 태그 처리
			removeHtml(item);

			// 키워드 명 처리
			holder.getNameTextView().setText(item.getTagName());

			// setText above already replaced the whole text, so a recycled row never keeps the
			// count appended for its previous entry.
			int subscriptionCnt = item.getSubscriptionCnt();
			if (subscriptionCnt > 0) {
				// 구독자수 text 생성 및 style 처리(키워드 명과의 font 차이 반영용)
				String subscriptionCount = " " + String.format("%,d" + context.getResources().getString(R.string.writepost_person_count_unit), subscriptionCnt);
				// The count is grouped by the default locale, then followed by the unit resource,
				// with a leading space to separate it from the name. Example: 12345 becomes "
				// 12,345" plus the unit in an English locale.
				SpannableString subscriptionCountSpan = new SpannableString(subscriptionCount);
				// The span covers the whole appended string, so only the count takes the list
				// style while the name keeps the TextView's own appearance.
				subscriptionCountSpan.setSpan(new TextAppearanceSpan(context, R.style.question_tag_list), 0, subscriptionCount.length(), 0);

				// 키워드 명에 구독자수 추가 표시
				holder.getNameTextView().append(subscriptionCountSpan);
			}
		}

		return view;
	}
	
	/**
	 * Removes only the literal lowercase <b> and </b> tags; a blank name is left untouched and not
	 * written back.
	 */
	private void removeHtml(TagContentDto item) {
		String tag = item.getTagName();
		if (!StringUtils.isBlank(tag)) {
			tag = tag.replace("<b>", "");
			tag = tag.replace("</b>", "");
			item.setTagName(tag);
		}
	}
}
