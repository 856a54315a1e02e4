/*
 * Tag search field with a server-backed suggestion dropdown. Each text change reschedules a
 * delayed handler message, so requestTagSearch runs once typing pauses. It skips a keyword equal
 * to the last one, clears the list for an empty keyword, and otherwise asks QuestionApi for
 * suggestions. A reply is dropped if the text has moved on; otherwise its nested lists become
 * TagContentDto rows pushed into the single TagSearchListAdapter, whose Filter hands back that
 * list unchanged. setActivityRef must be called before the first search runs, and picking a row
 * clears the field and opens TagDetailActivity.
 */
package com.nhncorp.lineq.taglist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.api.dto.question.tag.TagDto;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.AutoCompleteTextView;
import com.galredor.android.base.util.ActivityUtils;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 태그 검색
 * 
 */
public class TagSearchAutoCompleteView extends AutoCompleteTextView {

    /**
     * Message code used to find and cancel the pending search. It only has to differ from other
     * codes sent to this handler.
     */
    private static final int MSG_CODE_REQUEST_SEARCH_TAG = 1230;
    /**
     * Wait in milliseconds between the last text change and the search call.
     */
    private static final int REQUEST_SEARCH_TAG_TIME_INTERVAL = 200;

    /**
     * Last keyword handed to requestTagSearch. It both suppresses repeat requests and marks which
     * reply is current.
     */
    private String preKeyword;
    /**
     * Held weakly so this view does not keep the activity alive. It is read when a search starts.
     */
    private WeakReference<LineqBaseActivity> activityRef;

    public TagSearchAutoCompleteView(final Context context) {
        super(context);
        initDropDownListPopup();
    }

    public TagSearchAutoCompleteView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDropDownListPopup();
    }

    public TagSearchAutoCompleteView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initDropDownListPopup();
    }

    /**
     * Every constructor ends here, so each way of creating the view gets the same adapter and
     * listeners.
     */
    private void initDropDownListPopup() {
        setAdapter(new TagSearchListAdapter());
        setOnItemClickListener(onItemClickListener);
        addTextChangedListener(textWatcher);
        setOnEditorActionListener(onEditorActionListener);
        // 검색 blind 제거
        setForceIgnoreOutsideTouch(true);
    }

    public void setActivityRef(final LineqBaseActivity activity) {
        activityRef = new WeakReference<LineqBaseActivity>(activity);
    }

    /**
     * Both setText calls go through the text watcher, which replaces the pending search each time.
     * The final empty text is what reaches requestTagSearch, resetting preKeyword and clearing the
     * dropdown.
     */
    public void clearText() {
        setText(getText());
        setText(null);
    }

    /**
     * Throws IllegalArgumentException when no live activity was set, because the API call needs
     * one.
     */
    private void requestTagSearch(final String keyword) {
        if (activityRef == null || activityRef.get() == null) {
            throw new IllegalArgumentException("setActivityRef()를 통해서 activity를 주입해 주어야 합니다.");
        }

        // Example: after "abc" was searched, adding and deleting a letter before the next pause
        // ends on "abc" again, so no new request is sent.
        if (keyword != null && keyword.equals(preKeyword)) {
            return;
        }

        // Set before the request goes out, so a reply for an older keyword fails the check in
        // onSuccess.
        preKeyword = keyword;

        // An empty keyword sets a null list, which the adapter reports as zero rows.
        if (StringUtils.isEmpty(keyword)) {
            setTagSearchListAdapter(null);
            return;
        }

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("q", keyword);

        QuestionApi.requestSuggestTagList(activityRef.get(), keyword, new HttpListener() {

            @Override
            public void onSuccess(final Object response) {
                // Example: "ab" is sent, then "abc". If the "ab" reply arrives after preKeyword
                // became "abc", it is ignored, so older results never overwrite newer ones.
                if (!keyword.equals(preKeyword)) {
                    return;
                }
                // A response of any other type is ignored and the current suggestions stay.
                if (response instanceof TagDto) {
                    // Items nest as groups of entries. Each entry is a list of fields, and each
                    // field is a list whose first element is the value as a string, at the INDEX_
                    // positions below.
                    final List<List<List<List<Object>>>> tagDtos = ((TagDto) response).getItems();

                    // No items yields an empty, non-null list, which still empties the dropdown.
                    if (Validator.isEmpty(tagDtos)) {
                        setTagSearchListAdapter(new ArrayList<TagContentDto>());
                        return;
                    }

                    final List<TagContentDto> tagList = new ArrayList<TagContentDto>();
                    TagContentDto dto = null;

                    for (final List<List<List<Object>>> item : tagDtos) {
                        for (final List<List<Object>> itemDetail : item) {
                            dto = new TagContentDto();
                            final List<Object> tagNameList = itemDetail.get(INDEX_TAG_NAME);
                            // Entries with no name field are skipped entirely, even if they carry
                            // a count or id.
                            if (!Validator.isEmpty(tagNameList)) {
                                // タグ名称
                                dto.setTagName((String) tagNameList.get(0));
                                // 구독수
                                final List<Object> subscriptionCountList = itemDetail.get(INDEX_SUBSCRIPTON_COUNT);
                                if (Validator.isNotEmpty(subscriptionCountList)) {
                                    // Count and id strings go through Integer.parseInt, which
                                    // throws NumberFormatException on non-numeric text.
                                    final int subScriptCntInt = Integer.parseInt((String) subscriptionCountList.get(0));

                                    // A negative count is stored as a number but gets no formatted
                                    // text. Otherwise StringUtils.addCommas builds the text shown
                                    // in the row.
                                    if (subScriptCntInt >= 0) {
                                        final String subScriptCntStr = StringUtils.addCommas(subScriptCntInt);
                                        dto.setSubScriptCntStr(subScriptCntStr);
                                    }
                                    dto.setSubscriptionCnt(subScriptCntInt);
                                }
                                // タグID
                                final List<Object> tagIdList = itemDetail.get(INDEX_TAG_ID);
                                if (Validator.isNotEmpty(tagIdList)) {
                                    dto.setTagId(Integer.parseInt((String) tagIdList.get(0)));
                                }

                                tagList.add(dto);
                            }
                        }
                    }

                    setTagSearchListAdapter(tagList);

                }
            }

            // Field positions inside one entry: name at 0, subscriber count at 1, tag id at 2.
            private static final int INDEX_TAG_NAME = 0;
            private static final int INDEX_SUBSCRIPTON_COUNT = 1;
            private static final int INDEX_TAG_ID = 2;

            // Errors and cancels do nothing, so the previous suggestions remain on screen.
            @Override
            public void onError(final int statusCode, final InputStream errorStream) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(final T adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Dropdown adapter. With a null list it reports zero rows, returns null items and gives -1
     * ids.
     */
    private class TagSearchListAdapter extends BaseAdapter implements Filterable {

        private List<TagContentDto> tagList;
        private Filter filter;

        public TagSearchListAdapter() {
        }

        public TagSearchListAdapter(final List<TagContentDto> tagList) {
            super();
            this.tagList = tagList;
        }

        @Override
        public int getCount() {
            return tagList == null ? 0 : tagList.size();
        }

        public void setItems(final List<TagContentDto> tagList) {
            this.tagList = tagList;
        }

        @Override
        public Object getItem(final int position) {
            return tagList == null ? null : tagList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return tagList == null ? -1 : tagList.get(position).hashCode();
        }

        private class ViewHolder {
            TextView tagNameText;
            TextView tagSubscriptionText;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only when its tag is a ViewHolder; anything else is
            // inflated fresh.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.tag_search_list_item, parent, false);
                holder.tagNameText = (TextView) convertView.findViewById(R.id.tag_list_search_item_name);
                holder.tagSubscriptionText = (TextView) convertView.findViewById(R.id.tag_list_search_item_subscription);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TagContentDto item = (TagContentDto) getItem(position);

            // The count text comes from onSuccess and is unset when the count was missing or
            // negative.
            holder.tagNameText.setText(item.getTagName());
            // 구독수
            holder.tagSubscriptionText.setText(getResources().getString(R.string.tag_subscription_count, item.getSubScriptCntStr()));

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created on the first call and returned on every later one.
            if (filter == null) {
                filter = new Filter() {

                    // Only logs. Results are never applied here, since rows are set through
                    // setTagSearchListAdapter.
                    @Override
                    protected void publishResults(final CharSequence constraint, final FilterResults results) {
                        LineQLog.d(TagSearchAutoCompleteView.class.getSimpleName(), "constraint : " + constraint);
                    }

                    // Returns the current list with no matching against the typed text, so the
                    // filter step leaves the server's rows untouched.
                    @Override
                    protected FilterResults performFiltering(final CharSequence constraint) {
                        final FilterResults filterResults = new FilterResults();
                        filterResults.values = tagList;
                        filterResults.count = getCount();
                        return filterResults;
                    }

                };
            }
            return filter;
        }
    }

    private void setTagSearchListAdapter(final List<TagContentDto> tagList) {
        final ListAdapter adapter = getAdapter();
        // The constructors install a TagSearchListAdapter, so this branch is the usual one. The
        // other branch creates a fresh adapter holding the given list.
        if (adapter instanceof TagSearchListAdapter) {
            ((TagSearchListAdapter) adapter).setItems(tagList);
            ((TagSearchListAdapter) adapter).notifyDataSetChanged();
        } else {
            final TagSearchListAdapter tagSearchListAdapter = new TagSearchListAdapter(tagList);
            setAdapter(tagSearchListAdapter);
        }
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            final TagContentDto dto = (TagContentDto) parent.getItemAtPosition(position);
            if (dto != null) {
                // The text is cleared first, which also schedules an empty search that resets
                // preKeyword and empties the suggestion list.
                clearText();
                startTagDetailActivity(dto.getTagId(), dto.getTagName());
            }
        }
    };

    private void startTagDetailActivity(final int tagId, final String tagName) {
        final Intent intent = new Intent(getContext(), TagDetailActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        getContext().startActivity(intent);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            LineQLog.d("text", "onTextChanged() : " + s);
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            LineQLog.d("text", "beforeTextChanged() : " + s);
        }

        @Override
        public void afterTextChanged(final Editable s) {
            LineQLog.d("text", "afterTextChanged() : " + s);
            // Cancels any search still waiting, so only the latest text is searched. For example,
            // "a", "ab" and "abc" typed 100 ms apart send one request for "abc", 200 ms after the
            // last key.
            handler.removeMessages(MSG_CODE_REQUEST_SEARCH_TAG);
            final Message msg = Message.obtain(handler);
            msg.what = MSG_CODE_REQUEST_SEARCH_TAG;
            // The text is copied to a String because the Editable keeps changing after this call.
            msg.obj = s.toString();
            // 입력이 멈춘 뒤 검색을 요청하도록 딜레이 처리
            handler.sendMessageDelayed(msg, REQUEST_SEARCH_TAG_TIME_INTERVAL);
        }
    };

    /**
     * Created without a looper argument, so messages run on the looper of the thread that built
     * the view.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_CODE_REQUEST_SEARCH_TAG:
                    requestTagSearch((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the soft keyboard for this field together with the dimmed overlay from the base view.
     */
    public void showKeyPad() {
        ActivityUtils.showKeyPad(getContext(), TagSearchAutoCompleteView.this);
        showDimmedView();
    }

    private void hideKeyPad() {
        ActivityUtils.hideKeyPad(getContext(), TagSearchAutoCompleteView.this);
    }

    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    hideKeyPad();
                    break;
                default:
                    break;
            }
            // Returning false leaves the action unconsumed, so default editor handling still runs
            // after the keyboard is hidden.
            return false;
        }
    };
}
