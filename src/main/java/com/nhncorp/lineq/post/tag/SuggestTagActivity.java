/*
 * Lets the user pick a tag by typing. Each new search text triggers a suggestion request, and the
 * response is unpacked into suggestTagList, which the list adapter displays with the typed query
 * in bold. The list is emptied before each request and refilled in place by each successful
 * response, followed by a notify. The activity ends with RESULT_OK and the chosen name under the
 * "tag" extra, either when a suggestion is tapped or when Go/Enter is pressed on non-blank text.
 */
package com.nhncorp.lineq.post.tag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.api.dto.question.tag.TagDto;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 태그 검색 Activity 
 *
 */
public class SuggestTagActivity extends LineqBaseActivity {
	/**
	 * Shared by reference with the adapter, so it is only mutated in place and then notified;
	 * reassigning it would leave the adapter showing the old list.
	 */
	private List<TagContentDto> suggestTagList;
	private	LinearLayout searchCancelLayout;
	private EditText searchEditText;
	private ListView suggestTagListView;
	private SuggestTagListItemAdapter suggestTagListItemAdapter;
	/**
	 * Holds the listener built for the most recent request, since each call to
	 * suggestTagHttpListener(q) overwrites it.
	 */
	private HttpListener suggestTagHttpListener;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_suggest_tag_activity);

		searchEditText = (EditText) findViewById(R.id.autoEdit);
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clears the hint when the finger lifts; returning false lets the EditText still
				// handle the touch for focus and cursor placement.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					searchEditText.setHint("");
				}
				return false;
			}
		}); 
		searchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				/* Go버튼이 눌러지거나, Enter버튼이 눌러졌을 때 */
				if (actionId == EditorInfo.IME_ACTION_GO ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					/* 텍스트 내용이 있을 경우에만 */
					if(v.getText() != null) {
						String searchText = v.getText().toString();
						if (StringUtils.isBlank(searchText)) {
							// Blank text returns false, so the key is not consumed and the editor
							// performs its default action.
							return false;
						}
						finish(searchText);
					}
				}
				// Every other action, including a null text, is reported as handled; a matching
				// key with text has already ended the activity.
				return true;
			}
		});
		searchCancelLayout = (LinearLayout) findViewById(R.id.search_cancel_layout);
		searchCancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 텍스트 내용 모두 제거
				searchEditText.setText(null);
			}
		});
		
		suggestTagListView = (ListView) findViewById(R.id.suggest_tag_list_view);
		// 추천 태그 list 정의
		suggestTagList = new ArrayList<TagContentDto>();
		// 추천 태그 list adapter 정의
		suggestTagListItemAdapter = new SuggestTagListItemAdapter(this, suggestTagList);
		// 추천 태그 list에 추천 태그 list adapter 등록
		suggestTagListView.setAdapter(suggestTagListItemAdapter);
		// 추천 태그 list에 클릭 이벤트 등록
		suggestTagListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight into suggestTagList because the adapter displays that
				// same list.
				TagContentDto tagContentDto = suggestTagList.get(position);
				if (tagContentDto != null) {
					// 선택 태그명 파라미터 삽입
					finish(tagContentDto.getTagName());
				}
			}
		});
	}

	/**
	 * Private overload beside Activity.finish(): it sets the result intent first and then calls
	 * the no-argument finish, which delivers the result to the starting activity.
	 */
	private void finish(String tag) {
		// 리턴할 Intent 생성
		Intent intent = new Intent();
		intent.putExtra("tag", tag);
		// 리턴 값 설정, 액티비티 종료
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
	/**
	 * Blank text hides the list entirely with GONE, but makes the cancel button only INVISIBLE so
	 * it keeps its layout space.
	 */
	private void setVisibility(boolean isNotBlankSearchText) {
		// 추천 태그 list view 표시 유무 설정
		suggestTagListView.setVisibility(isNotBlankSearchText ? View.VISIBLE : View.GONE);
		// '취소' 버튼 표시 유무 설정
		searchCancelLayout.setVisibility(isNotBlankSearchText ? View.VISIBLE : View.INVISIBLE);
	}

	private TextWatcher searchTextWatcher = new TextWatcher() {
		// Last text the watcher accepted, compared against each change to skip repeats.
		String text;
		
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			// Example: changing "java" to "Java" is ignored because equalsIgnoreCase matches, so
			// no new request is sent. Blank text is never skipped, so clearing the field always
			// updates visibility.
			String searchText = charSequence.toString();
			// 직전과 같은 검색어가 다시 들어오면 무시
			if (!StringUtils.isBlank(searchText) && searchText.equalsIgnoreCase(text)) {
				return;
			}
			// Stored even when blank, so retyping the previous query after clearing counts as new
			// and requests again.
			text = searchText;

			// 텍스트에 내용이 있는 경우에만 표시
			setVisibility(StringUtils.isNotBlank(searchText));
			
			if (StringUtils.isBlank(searchText)) {
				return;
			}
			requestSuggestTagList(searchText);
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};
	
	private void requestSuggestTagList(String q) {
		if (StringUtils.isBlank(q)) {
			LineQLog.d(getClass().getSimpleName(), "requestSuggestTagList q is null");	
			return;
		}
		removeAllWorkers();
		suggestTagList.clear();
		// Notifying right after the clear empties the visible rows while the request is
		// outstanding.
		suggestTagListItemAdapter.notifyDataSetChanged();
		
		// 추천 태그 목록 요청
		QuestionApi.requestSuggestTagList(this, q, suggestTagHttpListener(q));
	}

	/**
	 * QuestionApi.requestSuggestTagList 에 대한 Response 리스너
	 * 
	 * @return HttpListener
	 */
	private HttpListener suggestTagHttpListener(final String query) {
		// Each call builds a new listener that captures its own query, so the bold highlight uses
		// the text that this response was requested for.
		suggestTagHttpListener = new HttpListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onSuccess(Object response) {
				TagDto tagResult = (TagDto) response;
				// An empty or null response returns here, so the rows stay empty from the clear
				// done before the request.
				if (tagResult == null || Validator.isEmpty(tagResult.getItems())) {
					LineQLog.d(getClass().getSimpleName(), "requestSuggestTagList result is null");
					return;
				}
				
				List<TagContentDto> tagList = new ArrayList<TagContentDto>();
				
				// 태그 목록 가져오기
				List items = tagResult.getItems();

				// The response is nested lists. Each outer item is a list of entries, and each
				// entry holds lists at positions 0, 1 and 2 whose first strings are the name, the
				// subscriber count and the id. Example: [["java"], ["12"], ["7"]] becomes tag java
				// with 12 subscribers and id 7.
				Iterator iterator = items.iterator();
				while(iterator.hasNext()) {
					List detailItem = (List) iterator.next();
					
					Iterator detailIterator = detailItem.iterator();
					
					while (detailIterator.hasNext()) {
						List detail = (List) detailIterator.next();
						TagContentDto tagContentDto = new TagContentDto();
						
						List tagNameDetail = (List) detail.get(0);
						// An entry without a name is skipped. The count and id are optional and
						// left unset when absent, but a non-numeric string makes Integer.parseInt
						// throw out of onSuccess.
						if (Validator.isEmpty(tagNameDetail)) {
							continue;
						}
						
						// 태그 명 가져오기
						tagContentDto.setTagName((String) tagNameDetail.get(0));
						
						// 구독자 수 가져오기
						List subscriptionCntDetail = (List) detail.get(1);
						if (Validator.isNotEmpty(subscriptionCntDetail)) {
							tagContentDto.setSubscriptionCnt(Integer.parseInt((String) subscriptionCntDetail.get(0)));
						}
						
						// 태그 아이디 가져오기
						List tagIdDetail = (List) detail.get(2);
						if (Validator.isNotEmpty(tagIdDetail)) {
							tagContentDto.setTagId(Integer.parseInt((String) tagIdDetail.get(0)));
						}
						
						tagList.add(tagContentDto);
					}
				}

				// Replaced in place, so the adapter, which holds this same list object, sees the
				// new rows after the notify.
				suggestTagList.clear();

				if (Validator.isNotEmpty(tagList)) {
					suggestTagList.addAll(tagList);
				}

				// 추천 태그 list adapter에 검색 키워드 등록 후 아이템 변경 처리
				suggestTagListItemAdapter.setQuery(query);
				// setQuery comes first so that rows rebound during this notify already use the new
				// highlight.
				suggestTagListItemAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int statusCode, InputStream errorStream) {
				// error 시 별도 처리 필요 없음
			}

			@Override
			public void onCancel() {
				// cancel 시 별도 처리 필요 없음
			}
		};
		return suggestTagHttpListener;
	}
}
