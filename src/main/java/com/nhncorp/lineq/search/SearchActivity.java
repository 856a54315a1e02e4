/*
 * Runs a search screen in which a query typed into searchEditText, or picked from a stored history
 * list, is sent through one of five SearchApi calls chosen by the current tab of
 * searchHeaderLayout. The query text and paging offset live in the SearchRequestDto owned by
 * searchHeaderLayout. requestSearch reads that DTO, and the tab-specific request method fills
 * searchListView from the response. A DEFAULT_DATA search replaces the list and records total, and
 * a LOAD_MORE_DATA search appends the next page at the offset computed in onLoadMore. The screen
 * switches between the history list and the result list, adding each searched query to
 * searchHistoryList and saving that list through SearchSP after every successful response. A
 * nonzero "tag_id" intent extra puts the screen in tag mode, which scopes question searches to
 * that tag and suppresses the ads.
 */
package com.nhncorp.lineq.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nhncorp.lineq.LineqAdTypeEnum;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.SearchApi;
import com.nhncorp.lineq.api.dto.search.SearchAmaResponseDto;
import com.nhncorp.lineq.api.dto.search.SearchContentDto;
import com.nhncorp.lineq.api.dto.search.SearchNicknameResponseDto;
import com.nhncorp.lineq.api.dto.search.SearchNoteResponseDto;
import com.nhncorp.lineq.api.dto.search.SearchRequestDto;
import com.nhncorp.lineq.api.dto.search.SearchReturnValueDto;
import com.nhncorp.lineq.api.dto.search.SearchTagContentDto;
import com.nhncorp.lineq.api.dto.search.SearchTagReponseDto;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.sharedpreferences.EventSp;
import com.nhncorp.lineq.sharedpreferences.SearchSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.FadeOutEffectHorizontalScrollView;
import com.nhncorp.lineq.view.listview.LoadMoreListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 검색
 *
 */
public class SearchActivity extends LineqBaseActivity implements View.OnClickListener {
    
    /**
     * Set to false after a search is started from a history item; it starts as true for each new
     * activity instance.
     */
    private boolean isFirst = true;

    private LinearLayout searchLayout;

    private EditText searchEditText;
    private LinearLayout searchCancelLayout;
    
    private SearchHeaderLayout searchHeaderLayout;
    
    private TextView searchResultCountText;
    
    private View searchListTopView;
    private LoadMoreListView searchListView;

    private SearchHistoryListAdapter searchHistoryAdapter;
    
    private LinearLayout searchNoResultLayout;
    private Button questionButton;

    /**
     * Total hit count from the last DEFAULT_DATA response of whichever tab was searched.
     * onLoadMore compares the next start offset with it to decide whether another page exists.
     */
    private int total;

    /**
     * The text watcher cuts longer input down to this many characters by resetting the field's
     * text.
     */
    private static final int SEARCH_TEXT_MAX_LENGTH = 100;

    // 타입 추가시 requestSearch() 처리 및 adapter들 처리
    // adapter들 처리는 getAdapter() 참고
    private static enum SearchType {
        /**
         * DEFAULT_DATA starts a new result set: it shows the progress dialog, replaces the adapter
         * items, stores total and drops the old ad header. LOAD_MORE_DATA appends the next page
         * and ends the list's loading state.
         */
        DEFAULT_DATA, LOAD_MORE_DATA;
    }
    /**
     * tagName, tagId and fromTagPage are set together in initIntent, and only when the intent
     * carries a nonzero "tag_id". Otherwise they keep these defaults.
     */
    private String tagName;
    private int tagId = 0;
    /**
     * In tag mode the hint, the result-count text and the question search parameters change, and
     * neither the history ad nor the result ad header is added.
     */
    private boolean fromTagPage = false;

    private ListView searchHistoryListView;
    /**
     * Rebuilt on each DEFAULT_DATA question search when result ads are enabled. While it is
     * attached as a header, its getItemCount() is added to the load-more offset.
     */
    private SearchResultHeaderWithAdLayout searchResultHeaderWithAdLayout;
    
    /**
     * Newest query first, capped at SEARCH_HISTORY_MAX_COUNT by addSearchHistoryList. The same
     * list instance backs searchHistoryAdapter, so edits appear after notifyDataSetChanged.
     */
    private List<String> searchHistoryList;
    public static final int SEARCH_HISTORY_MAX_COUNT = 10;
    private Button searchHistoryDeleteButton;
    private View searchHistoryDeleteView;
    
    /**
     * Assigned only in addSearchHistoryAdView. The lifecycle callbacks below forward resume, pause
     * and destroy to it when it exists.
     */
    private AdView adView; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // ACE STATISTICS
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_SEARCH);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);

        // initData must run before initView, because initView reads searchHistoryList and
        // fromTagPage to build the history list, the hint and the ad footer.
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is only set when the history ad footer was created, so this check covers tag mode
        // and disabled ads.
        if (Validator.isNotEmpty(adView)) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Validator.isNotEmpty(adView)) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Validator.isNotEmpty(adView)) {
            adView.destroy();
        }
    }
    
    /**
     * 초기 데이터 세팅
     *
     */
    private void initData() {
        // The instance is not kept; it is constructed with this context before the static history
        // read that follows.
        new SearchSP(this);
        initIntent();
        // The result may be empty; initView replaces an empty result with a new ArrayList before
        // handing it to the adapter.
        searchHistoryList = SearchSP.getSearchHistory();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra and an explicit 0 both leave the screen in normal mode. For example,
        // tag_id 0 keeps fromTagPage false and the hint at R.string.search.
        if (intent != null && intent.getIntExtra("tag_id", 0) != 0) {
            tagId = intent.getIntExtra("tag_id", 0);
            tagName = intent.getStringExtra("tag_name");
            fromTagPage = true;
        }
    }

    /**
     * 초기 View 세팅
     *
     */
    private void initView() {

        // The two fade-out overlays on the tab strip are hidden when the strip reaches the
        // matching end and shown again once it scrolls away from that end.
        final FadeOutEffectHorizontalScrollView scrollView = (FadeOutEffectHorizontalScrollView) findViewById(R.id.tab_scrollview);

        final View leftFadeOut = findViewById(R.id.fade_out_left);
        final View rightFadeOut = findViewById(R.id.fade_out_right);

        scrollView.setScrollStateListener(new FadeOutEffectHorizontalScrollView.IScrollStateListener() {
            @Override
            public void onScrollMostRight() {
                rightFadeOut.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollMostLeft() {
                leftFadeOut.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollFromMostLeft() {
                leftFadeOut.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollFromMostRight() {
                rightFadeOut.setVisibility(View.VISIBLE);
            }
        });

        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        searchEditText.setHint(getResources().getString(fromTagPage ? R.string.search_tag : R.string.search));
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setRawInputType(Configuration.KEYBOARD_NOKEYS);
        // GO is the action the editor listener below checks for, together with a hardware Enter
        // key-down.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears the hint when a touch ends. Returning false lets the EditText still
                // handle the touch for focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setHintInSearchEditText("");
                }
                return false;
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts only for non-blank text. start is reset to 0 so a new query
                // always begins at the first page. The listener returns true in every case, so the
                // action is consumed even when nothing is searched.
                if ((actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
                        && StringUtils.isNotBlank(v.getText())) {
                    NClickManager.requestNClick(ClickType.CCKEY_SRC_SEARCH);
                    CharSequence text = v.getText();
                    searchHeaderLayout.getSearchRequestDto().setQ(text.toString());
                    searchHeaderLayout.getSearchRequestDto().setStart(0);
                    requestSearch(SearchType.DEFAULT_DATA);
                }
                return true;
            }
        });

        searchCancelLayout = (LinearLayout) findViewById(R.id.search_cancel_layout);
        
        // setText(null) makes the text watcher see blank text, which calls
        // showSearchHistoryListView. This click therefore returns to the history view with a white
        // background and the keyboard shown.
        searchCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBackgroundColor(false);
                searchEditText.setText(null);
                showKeyboard();
                searchListTopView.setVisibility(View.GONE);
            }
        });
        
        searchHeaderLayout = (SearchHeaderLayout) findViewById(R.id.search_header_layout);
        // A tab or option change reruns the search as DEFAULT_DATA with whatever q and start the
        // shared request DTO currently holds.
        searchHeaderLayout.setSearchOptionChangeListener(new SearchHeaderLayout.OnSearchOptionChangeListener() {
            @Override
            public void onOptionChanged(SearchHeaderLayout.SearchTab searchTab, SearchRequestDto requestDto) {
                requestSearch(SearchType.DEFAULT_DATA);
            }
        });
        
        searchResultCountText = (TextView) findViewById(R.id.search_result_count);

        searchListTopView = findViewById(R.id.list_top_view);
        
        searchListView = (LoadMoreListView) findViewById(R.id.list_view);
        searchListView.setDividerHeight(0);
        searchListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // getAdapter is passed the base class, so whichever tab's adapter is installed is
                // counted.
                int start = getAdapter(SearchBaseAdapter.class).getCount();
                // The offset is the number of adapter items plus, while the ad header is attached,
                // the items that header holds. For example, 20 adapter items, a header holding 3
                // and total 50 give start 23, and the next page is requested from 23.
                start += searchResultHeaderWithAdLayout == null || searchListView.getHeaderViewsCount() == 0
                        ? 0 : searchResultHeaderWithAdLayout.getItemCount();
                if (start < total) {
                    searchHeaderLayout.getSearchRequestDto().setStart(start);
                    requestSearch(SearchType.LOAD_MORE_DATA);
                } else {
                    // Once the offset reaches total, no request is made and the list's loading
                    // state is ended.
                    searchListView.loadCompleted();
                }
            }
        });
        
        searchHistoryListView = (ListView) findViewById(R.id.history_list_view);
        if (Validator.isEmpty(searchHistoryList)) {
            searchHistoryList = new ArrayList<String>();
        }
        // Inflated with no parent and attached as a footer. ListView requires footers to be added
        // before setAdapter on older platform versions, which is why it is added here first.
        searchHistoryDeleteView = LayoutInflater.from(this).inflate(R.layout.search_history_delete_view, null);
        searchHistoryDeleteButton = (Button) searchHistoryDeleteView.findViewById(R.id.search_history_delete_text_view);
        searchHistoryDeleteButton.setOnClickListener(this);
        
        searchHistoryListView.addFooterView(searchHistoryDeleteView);
        
        searchHistoryAdapter = new SearchHistoryListAdapter(this, searchHistoryList);
        searchHistoryListView.setDividerHeight(0);
        searchHistoryListView.setAdapter(searchHistoryAdapter);
        searchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a history entry switches to the result background and hides the history.
                // It then puts the text in the field and runs a fresh DEFAULT_DATA search from
                // offset 0. Because the text is not blank, the watcher shows the cancel button and
                // does not reopen the history.
                String text = searchHistoryAdapter.getItem(position);
                if (StringUtils.isBlank(text)) {
                    LineQLog.d(this.getClass().getSimpleName(), "searchHistory text is null");
                } else {
                    changeBackgroundColor(true);
                    hideSearchHistoryListView();
          
                    searchEditText.setText(text);
                    searchHeaderLayout.getSearchRequestDto().setQ(text);
                    searchHeaderLayout.getSearchRequestDto().setStart(0);
                    
                    if (isFirst) {
                    }
                    requestSearch(SearchType.DEFAULT_DATA);
                    isFirst = false;
                }
            }
        });
        // The delete footer button is shown only when there is stored history.
        setSearchHistoryDeleteTextViewVisibility(Validator.isNotEmpty(searchHistoryList));

        searchNoResultLayout = (LinearLayout) findViewById(R.id.search_no_result_layout);
        questionButton = (Button) findViewById(R.id.question_button);
        questionButton.setOnClickListener(this);

        // The screen opens on the white history view, and the grey background is used only for
        // results.
        changeBackgroundColor(false);
        
        if (!fromTagPage) {
            addSearchHistoryAdView();
        }
    }
    
    private void addSearchHistoryAdView() {
        // Only on SDK versions after FROYO and when EventSp reports the search-history ad as
        // visible. The ad is added as a non-selectable footer below the delete footer, so tapping
        // it triggers no item click.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (EventSp.isAdVisible(LineqAdTypeEnum.SEARCH_HISTORY)) {
                View view = LayoutInflater.from(this).inflate(R.layout.search_history_ad_view, null);
                adView = (AdView) view.findViewById(R.id.ad_view);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);

                searchHistoryListView.addFooterView(view, null, false);
            }
        }
    }
    
    /**
     * Called after every successful search response, even one with no hits, and after the history
     * is cleared.
     */
    private void saveSearchHistory() {
        SearchSP.setSearchHistory(searchHistoryList);
    }
    
    private void changeBackgroundColor(boolean isSearchResult) {
        // true selects the grey result background; false selects white for the history or
        // empty-input state.
        ViewUtils.setBackground(searchLayout,
                ContextCompat.getDrawable(getApplicationContext(), isSearchResult ? R.color.color_eceeee : android.R.color.white));
    }
    
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String searchText = s.toString();
            // The cancel button is shown only while the text is not blank. INVISIBLE keeps its
            // space in the layout.
            searchCancelLayout.setVisibility(StringUtils.isNotBlank(searchText) ? View.VISIBLE : View.INVISIBLE);
            // Resetting the text re-enters this watcher with the shortened string, which then
            // passes the length check. For example, 105 characters become the first 100, and the
            // second pass leaves them alone.
            if (searchText.length() > SEARCH_TEXT_MAX_LENGTH) {
                String substringText = searchText.substring(0, SEARCH_TEXT_MAX_LENGTH);
                searchEditText.setText(substringText);
            }
            
            // Clearing the field by any means, including the cancel button, returns the screen to
            // the history list.
            if (StringUtils.isBlank(searchText)) {
                showSearchHistoryListView();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    private void setHintInSearchEditText(String hint) {
        searchEditText.setHint(hint);
    }
    
    /**
     * Also used by the show and hide methods for the history list, which tie the delete button to
     * the history list's visibility.
     */
    public void setSearchHistoryDeleteTextViewVisibility(boolean visible) {
        searchHistoryDeleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            // QuestionActivity is opened only when isLoginPopup() returns false.
            case R.id.question_button:
                if (!isLoginPopup()) {
                    Intent intent = new Intent(this, QuestionActivity.class);
                    startActivity(intent);
                }
                break;
                
            case R.id.search_history_delete_text_view:
                // Empties the shared list in place so the adapter sees the change, hides the
                // delete button and saves the empty list. Nothing happens when the history is
                // already empty.
                if (Validator.isNotEmpty(searchHistoryList) && searchHistoryAdapter != null) {
                    searchHistoryList.clear();
                    searchHistoryAdapter.notifyDataSetChanged();
                    setSearchHistoryDeleteTextViewVisibility(false);
                    saveSearchHistory();
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * Hides the history ad together with the list, because the ad sits in the list's footer.
     */
    private void hideSearchHistoryListView() {
        searchHistoryListView.setVisibility(View.GONE);
        setSearchHistoryDeleteTextViewVisibility(false);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every result view and shows the history. The delete button appears only if history
     * exists, and the history ad is restored when present.
     */
    private void showSearchHistoryListView() {
        searchHeaderLayout.setVisibility(View.GONE);
        searchNoResultLayout.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        searchResultCountText.setVisibility(View.GONE);
        searchListTopView.setVisibility(View.GONE);

        searchHistoryListView.setVisibility(View.VISIBLE);
        setSearchHistoryDeleteTextViewVisibility(Validator.isNotEmpty(searchHistoryList));

        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hasData chooses between the result list with its top view and the no-result layout. The
     * header and count text are shown either way. The history, the delete button and the keyboard
     * are hidden in both cases.
     */
    private void showSearchListView(boolean hasData) {
        searchHeaderLayout.setVisibility(View.VISIBLE);
        searchResultCountText.setVisibility(View.VISIBLE);

        searchNoResultLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        searchListView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        searchListTopView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        // The button for asking a question appears only for an empty result on the QUESTION tab.
        if (!hasData && searchHeaderLayout.getCurrentSearchTab() == SearchHeaderLayout.SearchTab.QUESTION) {
            questionButton.setVisibility(View.VISIBLE);
        } else {
            questionButton.setVisibility(View.GONE);
        }

        searchHistoryListView.setVisibility(View.GONE);
        setSearchHistoryDeleteTextViewVisibility(false);
        targetVisibilityGone();
        hideKeyboard();
    }
    
    /**
     * In tag mode the count is shown inside searchHeaderLayout together with tagName, and the
     * separate count text is hidden. Otherwise the count text is chosen by the current tab.
     */
    private void setSearchResultText(int count) {
        String countStr = StringUtils.addCommas(count);
        if (fromTagPage) {
            searchHeaderLayout.setSearchTagResultText(getString(R.string.search_from_tag_result, tagName, countStr));
            searchResultCountText.setVisibility(View.GONE);
        } else {
            searchResultCountText.setVisibility(View.VISIBLE);
            switch (searchHeaderLayout.getCurrentSearchTab()) {
                case QUESTION:
                    searchResultCountText.setText(getString(R.string.search_question_result, countStr));
                    break;
                case NICKNAME:
                    searchResultCountText.setText(getString(R.string.search_nickname_result, countStr));
                    break;
                case AMA:
                    searchResultCountText.setText(getString(R.string.search_ama_result, countStr));
                    break;
                case TAG:
                    searchResultCountText.setText(getString(R.string.search_tag_result, countStr));
                    break;
                case NOTE:
                    searchResultCountText.setText(getString(R.string.search_note_result, countStr));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Creates a new ad header only on SDK versions after FROYO and when EventSp reports
     * search-result ads as visible. The header gets the adapter's items and the adapter itself.
     * Callers add it before setAdapter so that the list wraps the adapter with this header.
     */
    private <T> void addHeaderWithAdView(SearchBaseAdapter<T> adapter) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (EventSp.isAdVisible(LineqAdTypeEnum.SEARCH_RESULT)) {
                searchResultHeaderWithAdLayout = new SearchResultHeaderWithAdLayout(this);
                searchResultHeaderWithAdLayout.initAdView(adapter.getItems(), adapter);
                searchListView.addHeaderView(searchResultHeaderWithAdLayout);
            }
        }
    }

    /**
     * In tag mode the tag result layout in the header is shown whenever results are displayed.
     */
    private void targetVisibilityGone() {
        if (fromTagPage) {
            searchHeaderLayout.showSearchTagResultLayout();
        }
    }
    
    private void requestSearch(final SearchType searchType) {
        if (SearchType.DEFAULT_DATA == searchType) {
            // The progress dialog is shown only for new searches; load-more requests rely on the
            // list's own loading state.
            showProgressDialog(true, true);
        }
        SearchHeaderLayout.SearchTab searchTab = searchHeaderLayout.getCurrentSearchTab();
        // Each tab has its own request method. A new SearchTab value needs a case here and its own
        // adapter type, as the comment on SearchType notes.
        switch (searchTab) {
            case QUESTION:
                requestQuestionSearch(searchType);
                break;
            case NICKNAME:
                requestNicknameSearch(searchType);
                break;
            case AMA:
                requestAmaSearch(searchType);
                break;
            case TAG:
                requestTagSearch(searchType);
                break;
            case NOTE:
                requestNoteSearch(searchType);
                break;
            default:
                break;
        }
    }

    /**
     * Returns before any request when q is blank. The steps run in this order: removeAllWorkers,
     * hide the history, record the query in history, apply tag parameters, then send the request
     * with the shared DTO.
     */
    private void requestQuestionSearch(final SearchType searchType) {
        if (StringUtils.isBlank(searchHeaderLayout.getSearchRequestDto().getQ()))
            return;

        removeAllWorkers();
        hideSearchHistoryListView();
        addSearchHistoryList();
        setTagSearchParameter();

        SearchApi.requestSearch(this, searchHeaderLayout.getSearchRequestDto(), SearchReturnValueDto.class, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object responseObject) {
                super.onSuccessOfStatusCode(responseObject);
                hideProgressDialog();
                // Responses that fail ApiResultValidator stop here, after the progress dialog has
                // been hidden.
                if (ApiResultValidator.isInValid(responseObject, SearchReturnValueDto.class)) {
                    return;
                }

                if (searchType == SearchType.DEFAULT_DATA) {
                    // Drops the previous ad header so that a new one can be added before
                    // setAdapter below. Load-more responses keep the current header.
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
                SearchReturnValueDto searchDto = (SearchReturnValueDto) responseObject;
                SearchContentDto content = searchDto.getReturnValue();
                // Results count as present only when total is positive and the item list is
                // non-empty. A positive total with an empty list shows the no-result layout.
                boolean hasData = content.getTotal() > 0 && Validator.isNotEmpty(content.getSearchItemList());

                showSearchListView(hasData);
                changeBackgroundColor(true);
                setSearchResultText(content.getTotal());

                if (hasData) {
                    // Reuses the installed adapter only if it is a SearchListAdapter. After a tab
                    // switch getAdapter returns null, and a new adapter is built.
                    SearchBaseAdapter adapter = getAdapter(SearchListAdapter.class);
                    if (adapter == null) {
                        adapter = new SearchListAdapter(SearchActivity.this, null);
                    }

                    switch (searchType) {
                        // The ad header is added before setAdapter, so the list wraps the adapter
                        // with it. total is stored here, and onLoadMore reads it.
                        case DEFAULT_DATA:
                            adapter.setItems(content.getSearchItemList());
                            if (!fromTagPage) {
                                addHeaderWithAdView(adapter);
                            }
                            searchListView.setAdapter(adapter);
                            total = content.getTotal();
                            break;

                        case LOAD_MORE_DATA:
                            adapter.addItems(content.getSearchItemList());
                            searchListView.loadCompleted();
                            break;
                    }
                    adapter.notifyDataSetChanged();
                }
                // History is saved even when the search found nothing.
                saveSearchHistory();
            }
            
            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                // Load-more failures and cancellations skip the base handling, so only new
                // searches report errors.
                if (SearchType.DEFAULT_DATA == searchType) {
                    super.onErrorWithMessage(statusCode, statusMessage);
                }
            }
            
            @Override
            public void onCancel() {
                if (SearchType.DEFAULT_DATA == searchType) {                
                    super.onCancel();
                }
            }
        });
    }

    /**
     * Only the question search calls this. In tag mode the request carries tagId and a null range.
     */
    private void setTagSearchParameter() {
        if (fromTagPage) {
            searchHeaderLayout.getSearchRequestDto().setTagId(tagId);
            searchHeaderLayout.getSearchRequestDto().setRange(null);
        }
    }

    /**
     * Uses the same early return and setup steps as the question search but sends only q, start
     * and display from the DTO. It never adds an ad header or applies tag parameters.
     */
    private void requestTagSearch(final SearchType searchType) {
        if (StringUtils.isBlank(searchHeaderLayout.getSearchRequestDto().getQ()))
            return;

        removeAllWorkers();
        hideSearchHistoryListView();

        addSearchHistoryList();
        SearchRequestDto requestDto = searchHeaderLayout.getSearchRequestDto();
        SearchApi.requestSearchTagList(this, requestDto.getQ(), requestDto.getStart(), requestDto.getDisplay(), false, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object responseObject) {
                super.onSuccessOfStatusCode(responseObject);
                hideProgressDialog();
                if (ApiResultValidator.isInValid(responseObject, SearchTagReponseDto.class)) {
                    return;
                }
                
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
                
                SearchTagReponseDto searchDto = (SearchTagReponseDto) responseObject;
                SearchTagContentDto content = searchDto.getReturnValue();
                boolean hasData = content.getTotal() > 0 && Validator.isNotEmpty(content.getTagList());
                
                showSearchListView(hasData);
                changeBackgroundColor(true);
                setSearchResultText(content.getTotal());

                if (hasData) {
                    // Reuses the installed adapter only when it is a SearchTagListAdapter;
                    // otherwise a new one is built.
                    SearchBaseAdapter adapter = getAdapter(SearchTagListAdapter.class);
                    if (adapter == null) {
                        adapter = new SearchTagListAdapter(SearchActivity.this, null);
                    }
                    switch (searchType) {
                        case DEFAULT_DATA:
                            adapter.setItems(content.getTagList());
                            total = content.getTotal();
                            searchListView.setAdapter(adapter);
                            break;
                        case LOAD_MORE_DATA:
                            adapter.addItems(content.getTagList());
                            searchListView.loadCompleted();
                            break;
                    }
                    adapter.notifyDataSetChanged();
                }
                // The top view follows hasData again after the adapter is set up.
                searchListTopView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                saveSearchHistory();
            }
            
            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                // On failure of a new search, the base handling runs first and then the stale ad
                // header is removed.
                super.onErrorWithMessage(statusCode, statusMessage);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
            
            @Override
            public void onError(int statusCode, InputStream errorBody) {
                super.onError(statusCode, errorBody);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
                    
            @Override
            public void onCancel() {
                super.onCancel();
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
        });
    }        
              
    /**
     * Unlike the question search, this removes the ad header before validating the response, so
     * even a response that fails validation detaches it on a new search.
     */
    private void requestAmaSearch(final SearchType searchType) {
        if (StringUtils.isBlank(searchHeaderLayout.getSearchRequestDto().getQ()))
            return;

        removeAllWorkers();
        hideSearchHistoryListView();

        addSearchHistoryList();
        SearchApi.requestSearchAmaList(this, searchHeaderLayout.getSearchRequestDto(), new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object responseObject) {
                super.onSuccessOfStatusCode(responseObject);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
                hideProgressDialog();
                if (ApiResultValidator.isInValid(responseObject, SearchAmaResponseDto.class)) {
                    return;
                }

                SearchAmaResponseDto searchDto = (SearchAmaResponseDto) responseObject;
                SearchAmaResponseDto.SearchAmaReturnValue content = searchDto.getReturnValue();
                boolean hasData = content.getTotal() > 0 && Validator.isNotEmpty(content.getSearchItemList());

                showSearchListView(hasData);
                changeBackgroundColor(true);
                setSearchResultText(content.getTotal());

                if (hasData) {
                    // Reuses the installed adapter only when it is a SearchAmaListAdapter. This
                    // adapter type is built with the context alone.
                    SearchBaseAdapter adapter = getAdapter(SearchAmaListAdapter.class);
                    if (adapter == null) {
                        adapter = new SearchAmaListAdapter(SearchActivity.this);
                    }
                    switch (searchType) {
                        case DEFAULT_DATA:
                            adapter.setItems(content.getSearchItemList());
                            total = content.getTotal();
                            searchListView.setAdapter(adapter);
                            break;
                        case LOAD_MORE_DATA:
                            adapter.addItems(content.getSearchItemList());
                            searchListView.loadCompleted();
                            break;
                    }
                    adapter.notifyDataSetChanged();
                }
                searchListTopView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                saveSearchHistory();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            }
            
            @Override
            public void onError(int statusCode, InputStream errorBody) {
                super.onError(statusCode, errorBody);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
                    
            @Override
            public void onCancel() {
                super.onCancel();
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
        });
    }

    /**
     * Sends the full request DTO to the nickname endpoint and fills a SearchUserListAdapter with
     * the returned nickname list.
     */
    private void requestNicknameSearch(final SearchType searchType) {
        if (StringUtils.isBlank(searchHeaderLayout.getSearchRequestDto().getQ()))
            return;

        removeAllWorkers();
        hideSearchHistoryListView();

        addSearchHistoryList();
        SearchApi.requestSearchNicknameList(this, searchHeaderLayout.getSearchRequestDto(), new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object responseObject) {
                super.onSuccessOfStatusCode(responseObject);
                hideProgressDialog();
                if (ApiResultValidator.isInValid(responseObject, SearchNicknameResponseDto.class)) {
                    return;
                }

                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
                SearchNicknameResponseDto searchDto = (SearchNicknameResponseDto) responseObject;
                SearchNicknameResponseDto.SearchNicknameReturnValue content = searchDto.getReturnValue();
                boolean hasData = content.getTotal() > 0 && Validator.isNotEmpty(content.getNicknameList());

                showSearchListView(hasData);
                changeBackgroundColor(true);
                setSearchResultText(content.getTotal());

                if (hasData) {
                    // Reuses the installed adapter only when it is a SearchUserListAdapter;
                    // otherwise a new one is built.
                    SearchBaseAdapter adapter = getAdapter(SearchUserListAdapter.class);
                    if (adapter == null) {
                        adapter = new SearchUserListAdapter(SearchActivity.this, null);
                    }
                    
                    switch (searchType) {
                        case DEFAULT_DATA:
                            adapter.setItems(content.getNicknameList());
                            searchListView.setAdapter(adapter);
                            total = content.getTotal();
                            break;

                        case LOAD_MORE_DATA:
                            adapter.addItems(content.getNicknameList());
                            searchListView.loadCompleted();
                            break;
                    }
                    adapter.notifyDataSetChanged();
                }
                searchListTopView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                saveSearchHistory();
            }
            
            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            }
            
            @Override
            public void onError(int statusCode, InputStream errorBody) {
                super.onError(statusCode, errorBody);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
                    
            @Override
            public void onCancel() {
                super.onCancel();
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
        });
    }

    /**
     * Sends the full request DTO to the note endpoint and fills a SearchNoteListAdapter with the
     * returned items.
     */
    private void requestNoteSearch(final SearchType searchType) {
        if (StringUtils.isBlank(searchHeaderLayout.getSearchRequestDto().getQ()))
            return;
        
        removeAllWorkers();
        hideSearchHistoryListView();

        addSearchHistoryList();
        SearchApi.requestSearchNoteList(this, searchHeaderLayout.getSearchRequestDto(), SearchNoteResponseDto.class, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object responseObject) {
                super.onSuccessOfStatusCode(responseObject);
                hideProgressDialog();
                if (ApiResultValidator.isInValid(responseObject, SearchNoteResponseDto.class)) {
                    return;
                }

                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
                SearchNoteResponseDto searchDto = (SearchNoteResponseDto) responseObject;
                SearchNoteResponseDto.SearchNoteReturnValue content = searchDto.getReturnValue();
                boolean hasData = content.getTotal() > 0 && Validator.isNotEmpty(content.getSearchItemList());

                showSearchListView(hasData);
                changeBackgroundColor(true);
                setSearchResultText(content.getTotal());

                if (hasData) {
                    // Reuses the installed adapter only when it is a SearchNoteListAdapter;
                    // otherwise a new one is built.
                    SearchBaseAdapter adapter = getAdapter(SearchNoteListAdapter.class);
                    if (adapter == null) {
                        adapter = new SearchNoteListAdapter(SearchActivity.this, null);
                    }
                    switch (searchType) {
                        case DEFAULT_DATA:
                            adapter.setItems(content.getSearchItemList());
                            searchListView.setAdapter(adapter);
                            total = content.getTotal();
                            break;
                        case LOAD_MORE_DATA:
                            adapter.addItems(content.getSearchItemList());
                            searchListView.loadCompleted();
                            break;
                    }
                }
                saveSearchHistory();
            }
            
            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            }
            
            @Override
            public void onError(int statusCode, InputStream errorBody) {
                super.onError(statusCode, errorBody);
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
                    
            @Override
            public void onCancel() {
                super.onCancel();
                if (searchType == SearchType.DEFAULT_DATA) {
                    searchListView.removeHeaderView(searchResultHeaderWithAdLayout);
                }
            };
        });
    }

    /**
     * Returns the list's adapter only if it is an instance of clazz, and null otherwise. ListView
     * wraps its adapter in a HeaderViewListAdapter once headers or footers exist, so the wrapped
     * adapter is checked. For example, if a SearchTagListAdapter is installed, asking for
     * SearchListAdapter.class returns null and the caller builds a new adapter.
     */
    private SearchBaseAdapter getAdapter(Class<? extends SearchBaseAdapter> clazz) {
        ListAdapter adapter = null;
        if (searchListView.getAdapter() == null) {
            adapter = null;
        } else {
            if (searchListView.getAdapter() instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) searchListView.getAdapter()).getWrappedAdapter();
            } else {
                adapter = searchListView.getAdapter();
            }
            if (clazz.isInstance(adapter)) {
                adapter = (SearchBaseAdapter) adapter;
            } else {
                adapter = null;
            }
        }
        return (SearchBaseAdapter) adapter;
    }
    
    /**
     * Stores the trimmed query at the front only if it is not already listed; an existing entry
     * keeps its position. Past SEARCH_HISTORY_MAX_COUNT, entries are removed from the end. For
     * example, 10 entries plus a new query gives 11, and index 10 is dropped.
     */
    private void addSearchHistoryList() {
        String query = searchHeaderLayout.getSearchRequestDto().getQ();
        if (!searchHistoryList.contains(query.trim())) {
            searchHistoryList.add(0, query.trim());
            
            if (searchHistoryList.size() > SEARCH_HISTORY_MAX_COUNT) {
                for (int i = searchHistoryList.size() - 1; i >= SEARCH_HISTORY_MAX_COUNT; i--) {
                    searchHistoryList.remove(i);
                }
            }
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the keyboard for the field and also sets the window's soft-input mode, so the
     * keyboard stays up.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Hides the keyboard and sets the window mode to keep it hidden. showSearchListView calls this
     * whenever results are displayed.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
