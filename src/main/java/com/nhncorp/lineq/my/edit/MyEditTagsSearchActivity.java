/*
 * Lets the user search for a tag and add it to the tag list passed in by the caller, then returns
 * the updated list as the activity result. Each edit to the search field sends an auto-complete
 * request, and the returned suggestions take the place of the result list. Picking a suggestion,
 * or pressing the keyboard's search action, runs a full search whose results fill the main list,
 * which has a footer. Tapping a result appends an ADD entry and finishes the screen. The footer
 * button opens the create-tag screen instead, and a successful result from it appends a CREATE
 * entry, spends one ticket and finishes. The isSearch flag stops auto-complete while the code sets
 * the text itself ahead of a search.
 */
package com.nhncorp.lineq.my.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.TagApi;
import com.nhncorp.lineq.api.dto.mypage.AutoCompleteDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageTagSearchDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileTagListDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileTagListDto.TagType;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.my.helper.MyEditTagsSearchDataManager;
import com.nhncorp.lineq.my.helper.MyEditTagsSearchDataManager.TagsDao;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.nstat.ACEManager.NdsScreenName;
import com.nhncorp.lineq.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 마이 설정 관련 화면 : 태그 검색.
 */
public class MyEditTagsSearchActivity extends LineqBaseActivity implements OnClickListener, TextWatcher, OnEditorActionListener
{
    /** 신규 태그 신청 요청 코드 */
    private static final int REQUEST_CODE_CREATE_TAG = 11492;

    /** 태그 리스트. */
    private ListView autoCompleteListview, searchListview;

    /** 검색 텍스트. */
    private EditText searchText;

    /** 검색 취소 버튼. */
    private ImageView textReset;

    /** 검색 태그 리스트 어댑터. */
    private MyEditTagsSearchListAdapter searchAdapter;

    /** 자동완성 태그 리스트 어댑터. */
    private MyEditTagsSearchAutoListAdapter autoCompleteAdapter;

    /** 태그 검색 수행 중 체크를 위한 값. */
    private boolean isSearch;

    /** 검색 텍스트에 태그가 있는지 여부. */
    private boolean hasTagSearch = false;

    /** 신규 태그 생성 권한 여부 */
    private boolean createNewTagAuth = false;

    /** 전달 받은 태그 필드 */
    private ArrayList<SimpleProfileTagListDto> tagList = new ArrayList<SimpleProfileTagListDto>();

    /** 전달 받은 태그 필드의 HashMap */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, SimpleProfileTagListDto> tagMap = new HashMap<Integer, SimpleProfileTagListDto>();

    /** 풋터 영역에 있는 텍스트 뷰 - 검색 결과 0일때 노출되는 영역. */
    private TextView footerEmptyView, ticketGuideCountText;

    /** 신규 태그 신청 버튼 **/
    private Button footerAddNewTagButton;

    /**
     * Read from the intent only to fill the footer's guide text, together with the ticket count.
     */
    private int tagSubscriptionCount;
    /**
     * Remaining new-tag tickets. The create button shows only while this is above zero, and each
     * successfully created tag lowers it by one.
     */
    private int tagTicketCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ACEManager.callSiteScreenName(NdsScreenName.NDS_SN_ADD_MYTAG);
        setContentView(R.layout.my_page_tag_search_activity);
        // initData must run before initViews, because initViews reads createNewTagAuth and the two
        // counts to format the footer and to decide whether the create button is visible.
        initData();
        initViews();
    }

    /**
     * 데이터 초기화
     */
    private void initData()
    {
        final Intent intent = getIntent();
        if(intent != null)
        {
            ArrayList<SimpleProfileTagListDto> list = intent.getParcelableArrayListExtra("tagList");
            // tagMap is replaced only when a list was passed. If the map extra is then missing, it
            // becomes null, and the result click handler checks for that before its duplicate
            // lookup.
            if(list != null)
            {
                tagList = (ArrayList<SimpleProfileTagListDto>)list.clone();
                tagMap = (HashMap<Integer, SimpleProfileTagListDto>)intent.getSerializableExtra("tagMap");
            }

            // Missing extras fall back to false and 0, so with no extras the create button stays
            // hidden.
            createNewTagAuth = getIntent().getBooleanExtra("is_create_new_tag", false);
            tagSubscriptionCount = getIntent().getIntExtra("key_tag_subscription_count", 0);
            tagTicketCount = getIntent().getIntExtra("key_tag_ticket_count", 0);
        }
    }

    /**
     * 화면 Init 메소드.
     */
    private void initViews()
    {
        searchListview = (ListView)findViewById(R.id.tag_search_list);
        searchListview.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // getItem returns null for any position at or past the end of the data. That
                // includes the footer row, which sits at position size, so taps on the footer do
                // nothing here.
                if(searchAdapter.getItem(position) != null)
                {
                    TagContentDto tag = searchAdapter.getItem(position);
                    // A tag whose id is already a key in tagMap is rejected with a dialog, and the
                    // screen stays open.
                    if(tagMap != null && tagMap.containsKey(tag.getTagId()))
                    {
                        dialog = CommonDialog.newInstance(DialogConstants.TagAlreadyAdditional);
                        dialog.show(getSupportFragmentManager(), "CommonDialog");
                    }
                    else
                    {
                        SimpleProfileTagListDto addTagData = new SimpleProfileTagListDto();
                        addTagData.setTagId(tag.getTagId());
                        String tagName = tag.getTagName();
                        // Html.fromHtml turns the name into plain text, matching the list adapter,
                        // which renders the same name as HTML.
                        addTagData.setTagName(Html.fromHtml(tagName).toString());
                        addTagData.setTagType(TagType.ADD);
                        tagList.add(addTagData);

                        final Intent resultIntent = new Intent();
                        resultIntent.putParcelableArrayListExtra("RESULT_DATA_TAG_LIST", tagList);
                        // Both exits from this screen, picking a result or creating a tag, report
                        // RESULT_CODE_TAG_ADD with the full list.
                        setResult(LineqConstants.RESULT_CODE_TAG_ADD, resultIntent);
                        finish();
                    }
                }
            }
        });

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.my_page_tag_search_list_footer, null);
        footerEmptyView = (TextView)footerView.findViewById(R.id.empty_tag);

        ticketGuideCountText = (TextView)footerView.findViewById(R.id.tag_ticket_count_text);
        // The format string gets the ticket count first and the subscription count second.
        ticketGuideCountText.setText(getString(R.string.profile_request_tag_ticket_count, tagTicketCount, tagSubscriptionCount));

        footerAddNewTagButton = (Button)footerView.findViewById(R.id.new_tag_add_button);
        footerAddNewTagButton.setOnClickListener(this);

        // Both conditions are needed. For example, with permission true but tagTicketCount 0, the
        // button is hidden.
        if(createNewTagAuth && tagTicketCount > 0)
        {
            footerAddNewTagButton.setVisibility(View.VISIBLE);
        }
        else
        {
            footerAddNewTagButton.setVisibility(View.GONE);
        }

        // The footer is added before setSearchAdapter assigns the adapter at the end of this
        // method. Older platform versions of ListView accept footers only before an adapter is
        // set.
        searchListview.addFooterView(footerView);
        autoCompleteListview = (ListView)findViewById(R.id.tag_search_suggest_list);
        autoCompleteListview.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // isSearch is raised before setText. setText fires afterTextChanged at once, so
                // this stops that callback from sending an auto-complete request for the chosen
                // text. The requestTag callbacks lower the flag again.
                isSearch = true;
                TagsDao tag = autoCompleteAdapter.getItem(position);
                searchText.setText(tag.getItemName());
                autoCompleteListview.setVisibility(View.GONE);
                requestTag(searchText.getText().toString());
            }
        });

        searchText = (EditText)findViewById(R.id.search_edit_text);
        searchText.setOnEditorActionListener(this);
        searchText.addTextChangedListener(this);
        searchText.requestFocus();
        // requestTag makes the field unfocusable. This touch handler restores focusability and
        // returns false, so the EditText still handles the touch itself.
        searchText.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                searchText.setFocusable(true);
                searchText.setFocusableInTouchMode(true);
                searchText.requestFocus();
                return false;
            }
        });

        showKeyboard();

        textReset = (ImageView)findViewById(R.id.text_reset);
        textReset.setOnClickListener(this);

        // An empty list creates searchAdapter up front, so the result click handler and later
        // searches always find an adapter.
        setSearchAdapter(new ArrayList<TagContentDto>());
    }

    /**
     * 태그 검색 API Method.
     * 
     * @param search 검색할 태그 문자열.
     */
    private void requestTag(String search)
    {
        // Removing focusability drops focus from the field while the search runs. It stays that
        // way until the user touches the field again.
        searchText.setFocusable(false);
        hideKeyboard();
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("q", search);
        // Requests matches by the query text, with subscribed set to false.
        params.put("subscribed", false);

        TagApi.requestTagSearch(this, params, new LineqCommonHttpListener(this)
        {
            @Override
            public void onSuccess(Object response)
            {
                isSearch = false;
                // hasTagSearch stays true until the next text edit clears it. While it is true,
                // the create button passes the searched text as the new tag's name.
                hasTagSearch = true;
                hideProgressDialog();
                // Any response that is not a MyPageTagSearchDto leaves the list as it was. The
                // progress dialog has already been hidden above.
                if(response != null && response instanceof MyPageTagSearchDto)
                {
                    MyPageTagSearchDto responseData = (MyPageTagSearchDto)response;
                    ArrayList<TagContentDto> responseTagList = responseData.getReturnValue().getTagList();
                    if(responseTagList != null && responseTagList.size() > 0)
                    {
                        // The "no results" footer text is shown only when the returned list is
                        // null or empty. A null list is swapped for an empty one, so the adapter
                        // never holds null.
                        footerEmptyView.setVisibility(View.GONE);
                    }
                    else
                    {
                        footerEmptyView.setVisibility(View.VISIBLE);
                    }

                    setSearchAdapter(responseTagList != null ? responseTagList : new ArrayList<TagContentDto>());
                }
            }

            @Override
            public void onError(int statusCode, InputStream errorStream)
            {
                super.onError(statusCode, errorStream);
                // Lowering the flag on error or cancel lets later typing send auto-complete
                // requests again.
                isSearch = false;
            };

            @Override
            public void onCancel()
            {
                super.onCancel();
                isSearch = false;
            };
        });
    }

    /**
     * 검색된 태그 리스트 화면에 노출 하기 위한 Adapter.
     */
    private void setSearchAdapter(ArrayList<TagContentDto> responseTagList)
    {
        // The first call creates the adapter and attaches it. Later calls only swap its list.
        if(searchAdapter == null)
        {
            searchAdapter = new MyEditTagsSearchListAdapter(this, responseTagList);
            searchListview.setAdapter(searchAdapter);
        }
        else
        {
            searchAdapter.setListAdapter(responseTagList);
        }

        // Every call, even with an empty list, hides the suggestions and shows the result list.
        autoCompleteListview.setVisibility(View.GONE);
        searchListview.setVisibility(View.VISIBLE);
    }

    /**
     * 태그 자동 완성 API Method.
     * 
     * @param search 검색할 태그 문자열.
     */
    private void requestAutoCompleteTags(String search)
    {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("q", search);

        TagApi.requestAutoCompleteTagSearch(this, params, new LineqCommonHttpListener(this)
        {
            @Override
            public void onSuccess(Object response)
            {
                // Only the list at index 1 of getItems() is read. When it has entries, the
                // suggestions replace the result list. Otherwise the result list is shown again
                // and the suggestion adapter keeps its previous rows.
                if(response instanceof AutoCompleteDto)
                {
                    if(response != null && ((ArrayList<?>)((AutoCompleteDto)response).getItems().get(1)).size() > 0)
                    {
                        searchListview.setVisibility(View.GONE);
                        autoCompleteListview.setVisibility(View.VISIBLE);
                        setAutoCompleteAdapter((AutoCompleteDto)response);
                    }
                    else
                    {
                        autoCompleteListview.setVisibility(View.GONE);
                        searchListview.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 자동완성 태그 리스트 화면에 노출 하기 위한 Adapter.
     */
    private void setAutoCompleteAdapter(AutoCompleteDto response)
    {
        // The index-1 list is wrapped in MyEditTagsSearchDataManager, whose getTagDatas supplies
        // the suggestion rows. The adapter is created once and then reused.
        MyEditTagsSearchDataManager manager = new MyEditTagsSearchDataManager(response.getItems().get(1));

        if(autoCompleteAdapter == null)
        {
            autoCompleteAdapter = new MyEditTagsSearchAutoListAdapter(this, manager.getTagDatas());
            autoCompleteListview.setAdapter(autoCompleteAdapter);
        }
        else
        {
            autoCompleteAdapter.setListAdapter(manager.getTagDatas());
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        final int resId = v.getId();
        switch(resId)
        {
            case R.id.text_reset:
                // Clearing the text fires afterTextChanged. When no search is running, empty text
                // hides the suggestions and shows the result list.
                searchText.setText("");
                break;
            case R.id.new_tag_add_button:
                Intent intent = new Intent(this, MyEditCreateTagActivity.class);
                // The name is passed only when the field still holds the text of the last
                // completed search, trimmed. After any edit, the create screen opens with no name.
                if(hasTagSearch)
                {
                    String tagName = StringUtils.trim(searchText.getText().toString());
                    intent.putExtra("key_tag_name", tagName);
                }

                startActivityForResult(intent, REQUEST_CODE_CREATE_TAG);
                break;
            default:
                break;
        }
    }

    /** {@link TextWatcher} @{inheritDoc} */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /** {@link TextWatcher} @{inheritDoc} */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * {@link TextWatcher} @{inheritDoc}
     * <p>
     * 텍스트 입력 후 자동완성 키워드가 있을 경우 자동완성 태그 리스트 노출.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        // Every text change clears hasTagSearch, including changes made by setText in code, so
        // only a search that finishes afterwards can set it again.
        hasTagSearch = false;
        if(!isSearch)
        {
            // Empty text sends no request and shows the result list. Any other text sends one
            // auto-complete request per change.
            if(s == null || s.length() < 1)
            {
                autoCompleteListview.setVisibility(View.GONE);
                searchListview.setVisibility(View.VISIBLE);
            }
            else
            {
                requestAutoCompleteTags(s.toString());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the search action starts a search. The method returns false in every case, so the
        // event is never marked as consumed.
        if(actionId == EditorInfo.IME_ACTION_SEARCH)
            requestTag(searchText.getText().toString());
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case REQUEST_CODE_CREATE_TAG:
                // Only result code 200 is handled. Any other code leaves this screen open with
                // nothing changed.
                if(resultCode == 200)
                {
                    SimpleProfileTagListDto addTagData = (SimpleProfileTagListDto)data.getParcelableExtra("new_tag");
                    addTagData.setTagType(TagType.CREATE);
                    tagList.add(addTagData);

                    // One ticket is spent, and the count is clamped at zero. For example, 1
                    // becomes 0, which hides the create button before the screen finishes.
                    tagTicketCount = tagTicketCount - 1;
                    if(tagTicketCount <= 0)
                    {
                        tagTicketCount = 0;
                        if(footerAddNewTagButton != null)
                        {
                            footerAddNewTagButton.setVisibility(View.GONE);
                        }
                    }

                    final Intent resultIntent = new Intent();
                    resultIntent.putParcelableArrayListExtra("RESULT_DATA_TAG_LIST", tagList);
                    // Unlike the search-result exit, this result also carries the updated ticket
                    // count.
                    resultIntent.putExtra("RESULT_DATA_TAG_TICKET", tagTicketCount);
                    setResult(LineqConstants.RESULT_CODE_TAG_ADD, resultIntent);
                    finish();
                }
                break;
            default:
                break;
        }
        // super is called for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** {@link MyEditTagsSearchActivity} 에서 사용하는 키보드 display 전용 메소드. */
    private void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchText, 0);
        // The window's soft-input mode is set to always visible, and hideKeyboard switches it to
        // always hidden. This keeps the keyboard state set by the last call.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /** {@link MyEditTagsSearchActivity} 에서 사용하는 키보드 hidden 전용 메소드. */
    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getApplicationWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
