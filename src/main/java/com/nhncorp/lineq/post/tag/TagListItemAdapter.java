/*
 * Binds tag entries to rows with a selection mark, the tag name plus a styled subscriber count
 * when it is positive, and an event image shown only for event tags. Rows are recycled through the
 * holder stored in each view's tag. Every bound field is set again on each call, so a reused row
 * does not keep the previous entry's mark, text or image.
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
import com.nhncorp.lineq.util.Validator;

import java.util.List;

public class TagListItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TagContentDto> items;

	public TagListItemAdapter(Context context, List<TagContentDto> items) {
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
		// Also returns null for a position at or past the end, instead of letting List.get throw.
		return Validator.isEmpty(items) || position >= getCount() ? null : items.get(position);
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
			// The holder stored below lets recycled rows reuse their looked-up child views.
			view = inflater.inflate(R.layout.question_tag_list_item, null);
			holder = new TagListItemViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (TagListItemViewHolder) view.getTag();
		}

		if (Validator.isEmpty(items)) {
			LineQLog.w(getClass().getSimpleName(), "getView items is null.");
		} else {
			TagContentDto item = getItem(position);

			// 선택표시 이미지 처리
			holder.getCheckBoxImageView().setSelected(item.isChecked());

			// 키워드 명 처리
			holder.getNameTextView().setText(item.getTagName());
			
			int subscriptionCnt = item.getSubscriptionCnt();
			// A zero or negative count shows the name alone. Because setText ran first, any count
			// appended for a recycled row's previous entry is gone.
			if (subscriptionCnt > 0) {
				// 구독자수 text 생성 및 style 처리(키워드 명과의 font 차이 반영용)
				String subscriptionCount = " " + String.format("%,d" + context.getResources().getString(R.string.writepost_person_count_unit), subscriptionCnt);
				SpannableString subscriptionCountSpan = new SpannableString(subscriptionCount);
				// The span covers only the appended count, so the name keeps the TextView's
				// default appearance.
				subscriptionCountSpan.setSpan(new TextAppearanceSpan(context, R.style.question_tag_list), 0, subscriptionCount.length(), 0);

				// 키워드 명에 구독자수 추가 표시
				holder.getNameTextView().append(subscriptionCountSpan);
			}

			// 이벤트 키워드 일 경우 이벤트 로고 표시 유무 설정
			holder.getEventImage().setVisibility(item.isEvent() ? View.VISIBLE : View.GONE);
		}

		return view;
	}
}
