/*
 * Lets the user choose up to three tags for a question being written, then passes that choice to
 * the save flow. onCreate restores the draft and any earlier selection from the intent and
 * QuestionSP, builds the views, and then loads tags. Regular questions get recommendations for the
 * question text. AMA questions first check official status and then load either recommendations or
 * the AMA tag list. Both list views share one click listener; isSearch picks the adapter it reads,
 * and selectedTargetList, the chip views in selectedTargetLayout and the items' checked flags are
 * kept in step with each other.
 */
package com.nhncorp.lineq.post;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.dto.BooleanResponseDto;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.api.dto.question.tag.TagSuggestDto;
import com.nhncorp.lineq.api.dto.search.SearchTagReponseDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.nstat.ACEManager.NdsScreenName;
import com.nhncorp.lineq.post.QuestionNclickManager.QuestionNclickArea;
import com.nhncorp.lineq.post.attachmedia.AttachItem;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.post.tag.SearchTagListItemAdapter;
import com.nhncorp.lineq.post.tag.SuggestTagActivity;
import com.nhncorp.lineq.post.tag.TagListItemAdapter;
import com.nhncorp.lineq.sharedpreferences.QuestionSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionSelectTargetActivity extends QuestionBaseActivity {

    /**
     * How many tags are picked automatically the first time recommendations arrive.
     * selectRecommendTag stops once selectedTargetList reaches this size, so with an empty
     * selection only the first recommended tag is picked.
     */
    private static final int FIRST_QUESTION_MAX_SELECT_TAG_COUNT = 1;
    /**
     * Upper limit on selected tags. With three chips already shown, tapping a fourth unchecked tag
     * shows the AttachTagMaxOver dialog and leaves the item unchecked.
     */
    private static final int ATTACH_TAG_MAX_COUNT = 3;

    /**
     * Sent to NeloLog as a string when recommendations are requested while the question text is
     * blank.
     */
    private static final int NO_CONTENTS_ERROR_CODE = 9997;

    /**
     * TAG shows the recommended or searched lists directly. TAG_SEARCH is set only when a tag
     * comes back from SuggestTagActivity, so that the next text change in the search box starts a
     * search.
     */
    public enum TargetType {
        TAG_SEARCH, TAG
    }

    /**
     * May be replaced by the type of the first saved entry in loadLocalData; each request method
     * sets it back to TAG.
     */
    private TargetType targetType = TargetType.TAG;
    private ListView tagListView;
    private ListView searchTagListView;
    private RelativeLayout searchLayout;
    private EditText searchEditText;
    /**
     * True while the search result list is the one in use. The item click listener and the chip
     * click handler read it to choose which list a position or a tag id refers to.
     */
    private boolean isSearch = false;
    /**
     * The list from the last recommend or AMA tag response. resetTagList copies its items into
     * tagList after clearing their checked flags.
     */
    private List<TagContentDto> defaultTagList;
    private List<TagContentDto> tagList;
    private List<TagContentDto> searchTagList;
    private TagListItemAdapter tagListItemAdapter;
    private SearchTagListItemAdapter searchTagListItemAdapter;

    private LinearLayout anonymityLayout;

    /**
     * Selected tags in the order they were chosen. Each entry added from a list gets one chip view
     * in selectedTargetLayout whose view tag is that same object, and a tag shown in a list is
     * checked when its id is here.
     */
    private List<SelectedTargetDto> selectedTargetList;
    private LinearLayout selectedTargetLayout;
    private LinearLayout selectedTargetAllLayout;
    private LinearLayout searchCancelLayout;

    /**
     * Title-bar done button. setDoneTextViewEnable enables it and makes it bold only while
     * selectedTargetList is non-empty.
     */
    private TextView doneTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_select_target);

        // Runs before initUI, which sizes chip padding and margins with ScreenUtil.dp2px.
        ScreenUtil.create(this);

        // Must come before setNds and initUI. initUI builds chips from selectedTargetList, and
        // setNds, addFooterView and setAmaView all read isAma, which is set here.
        loadLocalData(getIntent());

        setNds();
        initUI();

        // Requests go out only after initUI, because loadApiData and the response callbacks use
        // the views it creates, such as anonymityLayout and the two list views.
        loadApiData();
    }

    /**
     * Copies the draft question from the launching intent into the inherited fields, then rebuilds
     * selectedTargetList from QuestionSP. attachItemList is parsed from JSON with Gson only when
     * the extra is non-blank; otherwise it keeps its current value. isAma falls back to its
     * current value when the extra is missing.
     */
    private void loadLocalData(Intent intent) {
        if (intent != null) {
            this.contents = intent.getStringExtra("contents");
            this.point = intent.getIntExtra("point", 0);

            String attachItemListJson = intent.getStringExtra("attachItemList");
            if (StringUtils.isNotBlank(attachItemListJson)) {
                this.attachItemList = new Gson().fromJson(attachItemListJson, new TypeToken<List<AttachItem>>() {
                }.getType());
            }

            this.mapDto = intent.getParcelableExtra("location");
            this.isAma = intent.getBooleanExtra("ama", this.isAma);
            this.amaCompleteDate = intent.getLongExtra("amaCompleteDate", 0l);
            this.amaInfiniteTime = intent.getBooleanExtra("amaInfiniteTime", false);
        }

        selectedTargetList = new ArrayList<SelectedTargetDto>();
        // The instance is created and not kept; the static QuestionSP calls below follow it.
        new QuestionSP(this);

        if (isAma) {
            // Runs before the saved list is read below, so for AMA the list is read from the reset
            // state.
            QuestionSP.resetSelectedTarget();
        }

        // 이전에 선택한 태그 리스트를 가져온다. - Ama는 활용 안한다.
        List<SelectedTargetDto> spSelectedTargetList = QuestionSP.getSelectedTargetList();
        if (Validator.isNotEmpty(spSelectedTargetList)) {
            selectedTargetList.clear();
            selectedTargetList.addAll(spSelectedTargetList);

            // The whole screen's mode follows the first saved entry; a null type keeps the TAG
            // default.
            if (selectedTargetList.get(0).getType() != null) {
                targetType = selectedTargetList.get(0).getType();
            }
        }

    }

    private void setNds() {
        ACEManager.callSiteScreenName(isAma ? NdsScreenName.NDS_SN_SELECT_TAG_AMA : NdsScreenName.NDS_SN_SELECT_TAG);
    }

    /**
     * Chooses the first request. AMA goes through requestCheckOfficial. Other questions show the
     * anonymity toggle and fetch recommendations for the question text.
     */
    private void loadApiData() {
        if (targetType == null) {
            LineQLog.d(this.getClass().getSimpleName(), "loadApiData targetType == null");
        } else if (isAma) {
            requestCheckOfficial();
        } else {
            setBottomLayoutVisibility();
            requestRecommendTagList();
        }
    }

    private void setBottomLayoutVisibility() {
        // The anonymity toggle is shown only in TAG mode; for AMA, setAmaView has already hidden
        // it.
        anonymityLayout.setVisibility(targetType == TargetType.TAG ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The selection and the anonymity flag are stored after super returns, in the same call,
        // so coming back to this screen restores them through loadLocalData and initUI.
        super.onBackPressed();

        // 화면을 떠날 경우에 선택된 태그를 sp에 저장
        QuestionSP.setSelectedTargetList(selectedTargetList);
        QuestionSP.setAnonymitiy(anonymityLayout.isSelected()); // 익명 여부를 SP에 저장한다.
        NClickManager.requestNClick(QuestionNclickManager.clickCode(isAma, QuestionNclickArea.PREVIOUS));

    }

    /**
     * Sets up the title bar, the search box, the chip strip restored from selectedTargetList, both
     * tag lists and the anonymity toggle. Footers are added before setAdapter, which older Android
     * releases require. setAmaView runs last so that it can hide views found here.
     */
    private void initUI() {
        ((TextView) findViewById(R.id.common_title_text)).setText(R.string.select_tag);

        doneTextView = (TextView) findViewById(R.id.right_text);
        doneTextView.setText(R.string.writepost_done);
        doneTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starts disabled. Restoring saved chips later in this method goes through
        // setDoneTextViewEnable, which enables the button when a selection exists.
        doneTextView.setEnabled(false);
        doneTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.right_text:
                    // 선택한 태그가 없으면 저장을 못하게 한다.
                    if (doneTextView.isEnabled()) {
                        // Saving from here always carries at least one tag; saving with no tag
                        // goes through the footer button and emptyButtonOnClickListener.
                        requestSaveQuestion(false);
                    }
                    break;
                default:
                    break;
                }
            }
        });

        (findViewById(R.id.right_button)).setVisibility(View.VISIBLE);

        searchEditText = (EditText) findViewById(R.id.autoEdit);
        searchEditText.addTextChangedListener(searchTextWatcher);
        // Tapping the box does not edit in place. On finger-up it clears the hint and the text and
        // opens SuggestTagActivity, whose result comes back in onActivityResult. Returning false
        // lets the EditText handle the touch as well.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    NClickManager.requestNClick(QuestionNclickManager.clickCode(isAma, QuestionNclickArea.SEARCH));

                    setHintInSearchEditText("");
                    // Clearing the text fires searchTextWatcher. In TAG_SEARCH mode that reaches
                    // requestSearchTagList with blank text, which only logs and returns.
                    searchEditText.setText(null);

                    Intent intent = new Intent(QuestionSelectTargetActivity.this, SuggestTagActivity.class);
                    startActivityForResult(intent, 0);
                }
                return false;
            }

        });
        // Handles the keyboard Go action or an Enter key-down. In TAG mode, non-blank text starts
        // a search. Blank text returns false, so the event is not consumed. Every other path
        // returns true.
        searchEditText.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (v.getText() != null) {
                        hideKeyboard();

                        if (TargetType.TAG == targetType) {
                            String searchText = v.getText().toString();
                            if (StringUtils.isBlank(searchText)) {
                                return false;
                            }
                            requestSearchTagList(searchText);
                        }
                    }
                }
                return true;
            }

        }); // 키보드 확인을 누를 경우

        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchCancelLayout = (LinearLayout) findViewById(R.id.search_cancel_layout);
        // Clearing the text also hides this cancel button, because searchTextWatcher shows it only
        // for non-blank text.
        searchCancelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(QuestionNclickManager.clickCode(isAma, QuestionNclickArea.SEARCH_CANCEL));

                searchEditText.setText(null);
            }

        });

        selectedTargetLayout = (LinearLayout) findViewById(R.id.selected_target_layout);
        selectedTargetAllLayout = (LinearLayout) findViewById(R.id.selected_target_all_layout);

        // 선택된 태그가 없으면 숨긴다.
        selectedTargetAllLayout.setVisibility(Validator.isNotEmpty(selectedTargetList) ? View.VISIBLE : View.GONE);

        // 이전에 선택된 타겟을 추가한다.
        if (Validator.isNotEmpty(selectedTargetList)) {
            for (SelectedTargetDto targetDto : selectedTargetList) {
                // Entries without a type or a name stay in selectedTargetList but get no chip.
                if (targetDto != null && targetDto.getType() != null && !StringUtils.isBlank(targetDto.getName())) {
                    addViewInSelelctedTargetLayout(targetDto, true);
                }
            }
        }

        tagListView = (ListView) findViewById(R.id.tag_list_view);
        searchTagListView = (ListView) findViewById(R.id.search_tag_list_view);
        // isAma is already known from loadLocalData at this point, so the matching footer layout
        // is used.
        addFooterView();

        // 태그 리스트 생성
        tagList = new ArrayList<TagContentDto>();
        tagListItemAdapter = new TagListItemAdapter(this, tagList);
        tagListView.setAdapter(tagListItemAdapter);
        // Both lists share this listener; isSearch tells it which adapter the clicked position
        // belongs to.
        tagListView.setOnItemClickListener(onItemClickListener);

        // 검색 태그 리스트 생성
        searchTagList = new ArrayList<TagContentDto>();
        searchTagListItemAdapter = new SearchTagListItemAdapter(this, searchTagList);
        searchTagListView.setAdapter(searchTagListItemAdapter);
        searchTagListView.setOnItemClickListener(onItemClickListener);

        anonymityLayout = (LinearLayout) findViewById(R.id.anonymity_layout);
        anonymityLayout.setSelected(QuestionSP.isAnonymitiy()); // SP에 저장된 익명 여부를 불러온다.
        // Tapping the toggle while it is off may first show an explanation dialog: every time for
        // AMA, and for regular questions only until the shown-popup flag is stored. In that case
        // the dialog buttons decide the state: positive selects it, negative leaves it unselected.
        // Tapping the toggle while it is on turns it off.
        anonymityLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(QuestionNclickManager.clickCode(isAma, QuestionNclickArea.ANONYMOUS));
                // 익명을 선택하는 경우 안내 팝업을 띄운다. (AMA는 매번, 일반 질문은 최초 1회)
                if (anonymityLayout != null && !anonymityLayout.isSelected()) {
                    if (!QuestionSP.isShownAnonymityQuestionPopup() || isAma) {

                        DialogConstants dialogType;

                        if (isAma) {
                            dialogType = DialogConstants.TagAnonimityAma;
                        } else {
                            dialogType = DialogConstants.TagAnonimityQuestion;
                        }

                        CommonDialog anonymityQuestionDialog = CommonDialog.newInstance(dialogType);
                        anonymityQuestionDialog.mNegativeButtonListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                anonymityLayout.setSelected(false);
                                dialog.dismiss();
                            }
                        };

                        anonymityQuestionDialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                anonymityLayout.setSelected(true);
                                dialog.dismiss();

                            }
                        };
                        anonymityQuestionDialog.show(getSupportFragmentManager(), "CommonDialog");
                        // The flag is stored as soon as the dialog is shown, whichever button is
                        // pressed later.
                        QuestionSP.setShownAnonymityQuestionPopup(true);

                    } else {
                        anonymityLayout.setSelected(true);
                    }

                } else {
                    // Reached when the toggle is already selected, so this turns it off.
                    anonymityLayout.setSelected(!anonymityLayout.isSelected());
                }
            }
        });

        setAmaView();
    }

    /**
     * Handler for the footer's no-tag button; it acts only in TAG mode. AMA goes straight to
     * requestSaveQuestion, which shows its own confirmation. Regular questions first confirm
     * through the EtcTag dialog, and only its positive button saves. Passing true saves the etc
     * tag id instead of the selection.
     */
    View.OnClickListener emptyButtonOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TargetType.TAG == targetType) {
                NClickManager.requestNClick(QuestionNclickManager.clickCode(isAma, QuestionNclickArea.NOTAG));
                if (isAma) {// 아마질문은 알럿 없이 바로 진행한다.
                    requestSaveQuestion(true); // 태그 없이 질문등록
                } else {
                    CommonDialog dialog = CommonDialog.newInstance(DialogConstants.EtcTag);
                    dialog.mNegativeButtonListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NClickManager.requestNClick(QuestionNclickManager.clickCode(isAma,
                                    QuestionNclickArea.NOTAG_NO));
                            dialog.dismiss();
                        }
                    };
                    dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NClickManager.requestNClick(QuestionNclickManager.clickCode(isAma,
                                    QuestionNclickArea.NOTAG_YES));
                            requestSaveQuestion(true); // 태그 없이 질문등록

                        }
                    };
                    dialog.show(getSupportFragmentManager(), "CommonDialog");
                }

            }
        }

    };

    /**
     * Adds a non-selectable footer to each list, using a separately inflated view for each, since
     * one view cannot have two parents. The AMA footer is added as inflated. The regular footer
     * gets guide text and an underlined button wired to emptyButtonOnClickListener.
     */
    private void addFooterView() {
        if (isAma) {
            View tagFooterView = getLayoutInflater().inflate(R.layout.ama_select_target_tag_list_footer, null, true);
            tagListView.addFooterView(tagFooterView, null, false);
            searchTagListView.addFooterView(
                    getLayoutInflater().inflate(R.layout.ama_select_target_tag_list_footer, null, true), null, false);
        } else {
            View tagFooterView = getLayoutInflater().inflate(R.layout.question_select_target_tag_list_footer, null,
                    true);
            View searchTagFooterView = getLayoutInflater().inflate(R.layout.question_select_target_tag_list_footer,
                    null, true);
            tagListView.addFooterView(tagFooterView, null, false);
            searchTagListView.addFooterView(searchTagFooterView, null, false);
            for (View footerView : new View[] { tagFooterView, searchTagFooterView }) {
                TextView tagFooterEmptyTextView = (TextView) footerView.findViewById(R.id.tag_footer_empty_text_view);
                TextView tagFooterEmptyButton = (TextView) footerView.findViewById(R.id.tag_footer_empty_button);
                tagFooterEmptyButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tagFooterEmptyButton.setOnClickListener(emptyButtonOnClickListener);

                tagFooterEmptyTextView.setText((getString(isAma ? R.string.writepost_ama_no_tag_guide
                        : R.string.writepost_no_tag_guide)));
                tagFooterEmptyButton.setText(getString(isAma ? R.string.writepost_ama_no_search_tag
                        : R.string.writepost_no_search_tag));
            }
        }
    }

    /**
     * For AMA, hides the search bar and the anonymity toggle. requestCheckOfficial shows the
     * search bar again for official users.
     */
    private void setAmaView() {
        if (isAma) {
            searchLayout.setVisibility(View.GONE);
            anonymityLayout.setVisibility(View.GONE);
            searchEditText.setHint(R.string.writepost_ama_tag_search);
        }
    }

    private void setHintInSearchEditText(String hint) {
        searchEditText.setHint(hint);
    }

    /**
     * Keeps the chip strip's visibility and the done button's state in line with
     * selectedTargetList; it runs after every chip is added or removed.
     */
    private void setSelectedTargetVisibility() {
        // 선택된 태그가 없을 경우
        selectedTargetAllLayout.setVisibility(Validator.isNotEmpty(selectedTargetList) ? View.VISIBLE : View.GONE);

        setDoneTextViewEnable();
    }

    private void setDoneTextViewEnable() {
        if (doneTextView != null) {
            boolean isEnabled = Validator.isNotEmpty(selectedTargetList);
            doneTextView.setEnabled(isEnabled);
            doneTextView.setTypeface(null, isEnabled ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Removes the first selected entry whose id equals key, along with its chip, found by its view
     * tag. An unknown key changes nothing but still refreshes visibility and the done button.
     */
    private void removeViewInSelectedTargetLayout(int key) {
        SelectedTargetDto removeSelectedTargetDto = null;
        for (SelectedTargetDto dto : selectedTargetList) {
            if (dto.getId() == key) {
                removeSelectedTargetDto = dto;
                break;
            }
        }

        if (removeSelectedTargetDto != null) {

            int removeIndex = selectedTargetList.indexOf(removeSelectedTargetDto);
            selectedTargetList.remove(removeIndex);
            // Each chip view in selectedTargetLayout is tagged with its dto, so the view to
            // remove is found by that tag.
            selectedTargetLayout.removeView(selectedTargetLayout.findViewWithTag(removeSelectedTargetDto));
        }

        setSelectedTargetVisibility();
    }

    /**
     * Builds a chip container tagged with targetDto so that removeViewInSelectedTargetLayout can
     * find it. Callers add targetDto to selectedTargetList first, because the spacer check reads
     * its size. For example, when a second tag is added the size is 2, so a 3 dp spacer comes
     * before that chip; the first chip added to an empty selection gets no spacer.
     */
    private void addViewInSelelctedTargetLayout(final SelectedTargetDto targetDto, boolean isSpData) {
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        linearLayout.setTag(targetDto);

        if (selectedTargetList.size() > 1) {
            linearLayout.addView(getSelectedTargetMarginView());
        }
        linearLayout.addView(getSelectedTargetTextView(targetDto));
        selectedTargetLayout.addView(linearLayout);

        setSelectedTargetVisibility();
    }

    private View getSelectedTargetMarginView() {
        View marginView = new View(this);
        marginView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dp2px(3), LayoutParams.MATCH_PARENT));
        return marginView;
    }

    /**
     * Builds the chip label. In TAG mode, tapping it removes the selection and unchecks the
     * matching tag in the list in use: the search results when isSearch is true, otherwise the
     * recommendations. Only the first checked match is cleared, and both adapters are refreshed.
     */
    private TextView getSelectedTargetTextView(final SelectedTargetDto targetDto) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tv.setBackgroundColor(getResources().getColor(R.color.color_a9b3bc));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(android.R.color.white));
        if (TargetType.TAG == targetType) {
            tv.setPadding(ScreenUtil.dp2px(9), 0, ScreenUtil.dp2px(9), 0);
        }
        tv.setText(targetDto.getName());
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TargetType.TAG == targetType) {
                    removeViewInSelectedTargetLayout(targetDto.getId());

                    List<TagContentDto> targetTagList = tagList;
                    if (isSearch) {
                        targetTagList = searchTagList;
                    }

                    for (TagContentDto dto : targetTagList) {
                        if (dto.getTagId() == targetDto.getId() && dto.isChecked()) {
                            dto.setChecked(); // 선택된 상태 비활성화
                            tagListItemAdapter.notifyDataSetChanged();
                            searchTagListItemAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                setDoneTextViewEnable();
            }

        });
        return tv;
    }

    /**
     * Starts a tag search for q. Blank q only re-enables the box and returns, leaving the views as
     * they were. Otherwise both lists are hidden until the response shows the search list, and the
     * mode becomes TAG with isSearch true.
     */
    private void requestSearchTagList(String q) {
        searchEditText.setEnabled(true);

        if (StringUtils.isBlank(q)) {
            LineQLog.d(this.getClass().getSimpleName(), "requestSearchTagList q is null");
            return;
        }

        hideView();

        showProgressDialog(true, true);

        targetType = TargetType.TAG;
        isSearch = true; // 검색
        QuestionApi.requestSearchTagList(this, q, searchTagHttpListener());
    }

    /**
     * Fills searchTagList from the search response and shows it. Items whose ids are already in
     * selectedTargetList are marked checked before the adapter refreshes.
     */
    private HttpListener searchTagHttpListener() {
        return new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog(true);

                SearchTagReponseDto result = (SearchTagReponseDto) response;

                List<TagContentDto> searchList = null;

                // A null result, a missing return value or a total of 0 leaves searchList null, so
                // the list is cleared and only the footer remains.
                if (result != null && result.getReturnValue() != null && result.getReturnValue().getTotal() > 0) {
                    searchList = result.getReturnValue().getTagList();
                }

                searchTagListView.setVisibility(View.VISIBLE);
                // 선택된 태그가 없으면 숨긴다.
                selectedTargetAllLayout
                        .setVisibility(!Validator.isNotEmpty(selectedTargetList) ? View.GONE : View.VISIBLE);

                searchTagList.clear();
                if (Validator.isNotEmpty(searchList)) {
                    searchTagList.addAll(searchList);
                }

                setSelectAlreadySelectedTarget(searchTagList);

                searchTagListItemAdapter.notifyDataSetChanged();
            }

        };
    }

    /**
     * Hides both lists; the response handlers show the right one when data arrives.
     */
    private void hideView() {
        tagListView.setVisibility(View.GONE);
        searchTagListView.setVisibility(View.GONE);
    }

    /**
     * For AMA, asks whether the user is official. Official users get the search bar and
     * recommendations; other users get the AMA tag list. The search bar stays hidden until the
     * answer arrives, and an invalid response sends no tag request.
     */
    private void requestCheckOfficial() {
        searchLayout.setVisibility(View.GONE);
        CommonApi.requestCheckOfficial(this, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);

                if (!ApiResultValidator.isInValid(response, BooleanResponseDto.class)) {
                    boolean isOfficial = ((BooleanResponseDto) response).getReturnValue();

                    if (isOfficial) {
                        searchLayout.setVisibility(View.VISIBLE);
                        requestRecommendTagList();
                    } else {
                        requestAmaTagList();
                    }
                }
            }

        });
    }

    /**
     * Loads the AMA tag list for non-official users. isSearch is cleared so that clicks read from
     * tagListView.
     */
    private void requestAmaTagList() {
        hideKeyboard();
        targetType = TargetType.TAG;
        isSearch = false;
        showProgressDialog(false, true);
        CommonApi.requestAmaTagList(this, amaTagHttpListener());
    }

    /**
     * Requests recommendations for the question text. Blank text cannot produce recommendations,
     * so the error is logged to NeloLog with code 9997 and onBackPressed leaves the screen, which
     * also stores the current selection.
     */
    private void requestRecommendTagList() {
        searchEditText.setEnabled(true);
        hideKeyboard();

        if (StringUtils.isBlank(contents)) {
            // 질문 내용이 없기 때문에 추천 태그 없음.
            WriteException writeException = new WriteException("No contents");
            NeloLog.error(writeException, String.valueOf(NO_CONTENTS_ERROR_CODE), writeException.getMessage());

            // 이전으로 이동.
            onBackPressed();

        } else {
            hideView();

            targetType = TargetType.TAG;
            isSearch = false;
            showProgressDialog(true, true);
            QuestionApi.requestRecommendTagList(this, contents, recommendTagHttpListener());
        }
    }

    /**
     * On success, the returned list becomes defaultTagList (kept when the result is null), tagList
     * is rebuilt, already selected tags are checked again and the list is shown. On error,
     * isStatusMessageError runs only when isInvalidUserCheck returns false.
     */
    private HttpListener amaTagHttpListener() {
        return new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog(true);

                TagSuggestDto result = (TagSuggestDto) response;
                if (result != null) {
                    defaultTagList = result.getReturnValue();
                }

                resetTagList();
                setSelectAlreadySelectedTarget(tagList);
                setRecommendTagResult();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                if (!isInvalidUserCheck(statusCode, statusMessage)) {
                    isStatusMessageError(statusCode, statusMessage);
                }

            }

        };
    }

    /**
     * On the first recommendation ever, tracked by a QuestionSP flag, the flag is cleared and tags
     * are picked until FIRST_QUESTION_MAX_SELECT_TAG_COUNT is reached. On error the tag list is
     * still shown with whatever it holds.
     */
    private HttpListener recommendTagHttpListener() {
        return new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog(true);

                TagSuggestDto result = (TagSuggestDto) response;
                if (result != null) {
                    defaultTagList = result.getReturnValue();
                }

                resetTagList();

                boolean isFirstRecommendTagSearch = QuestionSP.isFirstRecommendTagSearch();
                if (isFirstRecommendTagSearch && Validator.isNotEmpty(tagList)) {
                    // 최초 추천태그 검색 시 추천태그가 있는 경우 첫 번째 태그만 선택
                    QuestionSP.setFirstRecommendTagSearch(false);
                    // When a saved selection exists, its first tag is checked in the new list if
                    // it appears there.
                    if(Validator.isNotEmpty(QuestionSP.getSelectedTargetList())){
                        selectRecommendTagFromSP();
                    }
                    
                    // Example: an empty selection gives 1 - 0 = 1, so selectRecommendTag runs and
                    // picks the first tag. One restored tag gives 0, so nothing more is picked.
                    int selectMore = FIRST_QUESTION_MAX_SELECT_TAG_COUNT - selectedTargetList.size();
                    if(selectMore > 0){
                        selectRecommendTag();
                    }
                }

                setSelectAlreadySelectedTarget(tagList);
                setRecommendTagResult();
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                setRecommendTagResult();
            }

            // Reads selectedTargetList.get(0), so it is called only after the saved list was found
            // non-empty.
            private void selectRecommendTagFromSP() {
                for (TagContentDto tagContentDto : tagList) {
                    if (selectedTargetList.get(0).getId() == tagContentDto.getTagId() && !tagContentDto.isChecked()) {
                        tagContentDto.setChecked();
                        tagListItemAdapter.notifyDataSetChanged();
                        searchTagListItemAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            // Walks tagList from the top, checking each item and adding a chip for any tag not
            // already selected, until selectedTargetList reaches the limit. With a limit of 1 and
            // an empty selection, the loop stops at the start of its second pass.
            private void selectRecommendTag() {
                for (int i = 0; i < tagList.size(); i++) {

                    if (FIRST_QUESTION_MAX_SELECT_TAG_COUNT - selectedTargetList.size() == 0) {
                        break;
                    }

                    TagContentDto tagContentDto = tagList.get(i);
                    tagContentDto.setChecked();
                    tagListItemAdapter.notifyDataSetChanged();
                    searchTagListItemAdapter.notifyDataSetChanged();

                    if (!alreadySelectedTarget(tagContentDto.getTagId())) {
                        SelectedTargetDto selectedTagTargetDto = new SelectedTargetDto(tagContentDto);
                        selectedTargetList.add(selectedTagTargetDto);
                        addViewInSelelctedTargetLayout(selectedTagTargetDto, false);
                    }
                }
            }

        };
    }

    /**
     * Marks each item whose id is in selectedTargetList as checked and leaves the rest unchanged.
     * It is used after each list is rebuilt so that selections stay checked; a null or empty list
     * is ignored.
     */
    private void setSelectAlreadySelectedTarget(List<TagContentDto> tagContentDtoList) {
        if (!Validator.isEmpty(tagContentDtoList)) {
            for (TagContentDto tagContentDto : tagContentDtoList) {
                if (alreadySelectedTarget(tagContentDto.getTagId())) {
                    if (!tagContentDto.isChecked()) {
                        tagContentDto.setChecked();
                    }
                }
            }
        }
    }

    /**
     * Linear scan by id; an empty or null selection gives false.
     */
    private boolean alreadySelectedTarget(int tagId) {
        boolean result = false;

        if (!Validator.isEmpty(selectedTargetList)) {
            for (SelectedTargetDto selectedTargetDto : selectedTargetList) {
                if (selectedTargetDto.getId() == tagId) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds tagList from defaultTagList with every checked flag cleared, so that
     * setSelectAlreadySelectedTarget can check again only the tags that are really selected. A
     * null or empty defaultTagList leaves tagList as it is. addAll copies references, so both
     * lists share the same item objects.
     */
    private void resetTagList() {
        if (tagList == null || Validator.isEmpty(defaultTagList)) {
            LineQLog.d(this.getClass().getSimpleName(), "resetTagList tagList or defaultTagList is null");
            return;
        }
        tagList.clear();
        for (TagContentDto dto : defaultTagList) {
            if (dto.isChecked()) {
                // The no-argument setChecked is called only after isChecked is tested, and this
                // file uses it as a toggle.
                dto.setChecked(); // 디폴트로 내려온 태그를 기본 선택값을 false로 한다.
            }
        }
        tagList.addAll(defaultTagList);
        tagListItemAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the recommendation list and matches the chip strip to the current selection.
     */
    private void setRecommendTagResult() {
        tagListView.setVisibility(View.VISIBLE);
        // 선택된 태그가 없으면 숨긴다.
        selectedTargetAllLayout.setVisibility(!Validator.isNotEmpty(selectedTargetList) ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles the tapped tag. A checked tag is unchecked and its chip is removed. An unchecked tag
     * is blocked with a dialog when its id is already selected or three tags are selected;
     * otherwise it is checked, added to selectedTargetList and given a chip. Positions come from
     * the adapter of the list in use.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NClickManager.requestNClick(QuestionNclickManager.clickCode(isAma, QuestionNclickArea.SEARCH_SUGGEST));

            // 사용자가 선택한 태그 개수가 0 인 경우, 노출 안함
            selectedTargetAllLayout.setVisibility(Validator.isNotEmpty(selectedTargetList) ? View.VISIBLE : View.GONE);

            // Footer rows were added as non-selectable, so clicks here come from data rows.
            TagContentDto tagDto = isSearch ? searchTagListItemAdapter.getItem(position) : tagListItemAdapter
                    .getItem(position);

            if (tagDto == null) {
                LineQLog.d(this.getClass().getSimpleName(), "onItemClickListener tagDto is null");

            } else {
                if (tagDto.isChecked()) {
                    // 선택된 상태 비활성화
                    tagDto.setChecked();
                    tagListItemAdapter.notifyDataSetChanged();
                    searchTagListItemAdapter.notifyDataSetChanged();

                    removeViewInSelectedTargetLayout(tagDto.getTagId());
                } else {
                    // An unchecked item can still have a selected id when the same tag was picked
                    // in the other list.
                    if (duplicatedSelectedTarget(tagDto.getTagId())) {
                        CommonDialog.newInstance(DialogConstants.DuplicatedTag).show(getSupportFragmentManager(),
                                "CommonDialog");
                    } else if (Validator.isNotEmpty(selectedTargetList)
                            && selectedTargetList.size() >= ATTACH_TAG_MAX_COUNT) {
                        CommonDialog.newInstance(DialogConstants.AttachTagMaxOver).show(getSupportFragmentManager(),
                                "CommonDialog");
                    } else {
                        tagDto.setChecked();
                        tagListItemAdapter.notifyDataSetChanged();
                        searchTagListItemAdapter.notifyDataSetChanged();

                        SelectedTargetDto selectedTagTargetDto = new SelectedTargetDto(tagDto);
                        selectedTargetList.add(selectedTagTargetDto);

                        addViewInSelelctedTargetLayout(selectedTagTargetDto, false);

                        setDoneTextViewEnable();
                    }
                }
            }
        }

        // Same id scan as alreadySelectedTarget, used to reject duplicate selections.
        private boolean duplicatedSelectedTarget(int key) {
            boolean result = false;
            if (!Validator.isEmpty(selectedTargetList)) {
                for (SelectedTargetDto dto : selectedTargetList) {
                    if (dto.getId() == key) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        }
    };

    /**
     * Shows the cancel button only for non-blank text and calls removeAllWorkers on every change.
     * Only TAG_SEARCH mode searches the new text; in TAG mode, searches come from the keyboard
     * action instead.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String searchText = s.toString();

            searchCancelLayout.setVisibility(StringUtils.isNotBlank(searchText) ? View.VISIBLE : View.INVISIBLE);

            if (targetType == null) {
                LineQLog.d(this.getClass().getSimpleName(), "onTextChanged targetType == null");
                return;
            }

            removeAllWorkers();

            if (TargetType.TAG_SEARCH == targetType) {
                requestSearchTagList(searchText);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 질문 저장을 요청한다. AMA는 확인 팝업 후 저장한다.
     * 
     * @param isEtcTag
     *            기타(-2)로 등록 할 경우 true, 일반 저장이면 false
     */
    private void requestSaveQuestion(final boolean isEtcTag) {
        // Regular questions save at once; AMA waits for the positive button of its confirmation
        // dialog.
        if (isAma) {
            CommonDialog amaDialog = CommonDialog
                    .newInstance(isEtcTag ? DialogConstants.AmaRegistNoTag : DialogConstants.AmaRegist);
            amaDialog.mNegativeButtonListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            amaDialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestSave(isEtcTag); // 태그 없이 질문등록 or 태그를 선택해서 질문등록
                    dialog.dismiss();
                }
            };
            amaDialog.show(getSupportFragmentManager(), "CommonDialog");
        } else {
            requestSave(isEtcTag);
        }
    }

    /**
     * Writes the chosen tags and the anonymity flag to QuestionSP before calling the no-argument
     * requestSaveQuestion. With isEtcTag, the stored list holds a single entry carrying
     * QuestionConstants.ETC_TAG_ID instead of the selection.
     */
    private void requestSave(boolean isEtcTag) {
        if (isEtcTag) {
            SelectedTargetDto dto = new SelectedTargetDto();
            dto.setId(QuestionConstants.ETC_TAG_ID); // 기타 태그 ID
            QuestionSP.setSelectedTagList(Arrays.asList(dto)); // 태그 -2로 SP에 저장
        } else {
            QuestionSP.setSelectedTagList(selectedTargetList);
        }
        QuestionSP.setAnonymitiy(anonymityLayout.isSelected()); // 익명 옵션
        requestSaveQuestion();
    }

    /**
     * Hides the keyboard now and sets the window's input mode so that it stays hidden.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * A RESULT_OK with data sets TAG_SEARCH before writing the tag into the box. setText then
     * fires searchTextWatcher, which searches that text. The order matters: in TAG mode the
     * watcher would not search. requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                targetType = TargetType.TAG_SEARCH;
                searchEditText.setText(data.getStringExtra("tag"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
