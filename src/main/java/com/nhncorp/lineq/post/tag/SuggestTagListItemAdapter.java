/*
 * Binds suggested tags to single-text rows, bolding the first case-insensitive match of the
 * current query inside each name. The owning activity fills the shared list, calls setQuery, and
 * then notifies. getView reuses the holder from a recycled row and hands the name to
 * setTagNameWithBoldStyle. That method falls back to plain text when the name or query is empty,
 * or when the query does not occur in the name.
 */
package com.nhncorp.lineq.post.tag;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.CustomStyleSpan;

import java.util.List;

public class SuggestTagListItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TagContentDto> items;
	/**
	 * Null until setQuery is first called, so names render without bold until then.
	 */
	private String query;

	public SuggestTagListItemAdapter(Context context, List<TagContentDto> items) {
		if (context == null) {
			LineQLog.e(getClass().getSimpleName(), "constructor context is null.");
		}

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.items = items;
	}

	public void setQuery(String query) {
		this.query = query;
	}
	
	@Override
	public int getCount() {
		// Reports zero rows when Validator treats the list as empty, instead of calling size on
		// it.
		return Validator.isEmpty(items) ? 0 : items.size();
	}

	@Override
	public TagContentDto getItem(int position) {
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
			// Storing the holder in the row's tag lets recycled views skip the child lookups.
			view = inflater.inflate(R.layout.question_suggest_tag_list_item, null);
			holder = new TagListItemViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (TagListItemViewHolder) view.getTag();
		}

		if (Validator.isEmpty(items)) {
			LineQLog.w(getClass().getSimpleName(), "getView items is null.");
		} else {
			TagContentDto item = getItem(position);
			setTagNameWithBoldStyle(holder.getNameTextView(), item.getTagName());
		}

		return view;
	}
	
	/**
	 * 키워드명에 검색어 포함된 부분을 bold처리
	 * 
	 * @param textView 꾸밀 TextView
	 * @param tagName 키워드명
	 */
	private void setTagNameWithBoldStyle(TextView textView, String tagName) {
		// 검색어가 없거나 키워드명이 없으면 원본으로 TextView 셋팅
		if (StringUtils.isEmpty(tagName) || StringUtils.isEmpty(query)) {
			textView.setText(tagName);
			return;
		}

		// 키워드명에서 검색어 인덱스 찾음
		int startIndex = tagName.toLowerCase().indexOf(query.toLowerCase());
		// 키워드명에서 검색어를 찾지 못하면 원본으로 TextView 셋팅
		if (startIndex < 0) {
			textView.setText(tagName);
			return;
		}
		
		// bold처리를 위해 SpannableString 추가
		SpannableString spannableTagName = new SpannableString(tagName);
		// 파라미터 설정을 위한 CustomStyleSpan 사용(font bold)
		CustomStyleSpan customStyleSpan = new CustomStyleSpan(Typeface.BOLD);
		// 검색어 bold처리
		spannableTagName.setSpan(customStyleSpan, startIndex, startIndex + query.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// SpannableString 적용
		textView.setText(spannableTagName);
	}
}
