/*
 * Lets the user pick up to three tags for a note over a blurred cover image, then returns the
 * picks to the calling screen. Start-up reads the cover URL and any previously chosen tags from
 * the intent, then asks the server whether the account is official. Official accounts get the
 * search box and their previous tags as chips. Other accounts get the server's note tag list
 * merged with the previous tags. Selected tags live both in selectedTagList and as chip views in
 * selectedTagListInLayout, and addSelectedTagItem and removeSelectedTagItem keep these, the TagDto
 * selected flags, the chip bar visibility and the save button in step. Search text comes back from
 * SuggestTagActivity, and each change of it queries the server and replaces the list rows.
 */
package com.nhncorp.lineq.listicle.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.dto.BooleanResponseDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.note.NoteTagResponaseDto;
import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;
import com.nhncorp.lineq.api.dto.search.SearchTagReponseDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.viewer.BlurView;
import com.nhncorp.lineq.post.tag.SuggestTagActivity;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class NoteSelectTagActivity extends LineqBaseActivity {

    private View selectedTagListLayout;
    private LinearLayout selectedTagListInLayout;
    private ListView listView;
    private BlurView blurView;
    private View backgroundImage;
    private NoteSelectTagListAdapter adapter;

    private View searchLayout;
    private View searchCancelBtn;
    private EditText searchEditText;

    private View selectTagBtn;

    private String backgroundUrl;
    /**
     * Tags currently chosen. The save button is enabled only while this list is non-empty, and the
     * item click handler caps its size at MAX_SELECT_TAG_SIZE.
     */
    private ArrayList<TagDto> selectedTagList;
    /**
     * Tags passed in by the caller. Entries the server list does not contain stay here, are shown
     * selected but disabled, and are returned as the level-down list. The official-account path
     * empties it after turning every entry into a chip.
     */
    private ArrayList<TagDto> preSelectedTagList;

    private static final int MAX_SELECT_TAG_SIZE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_select_tag_activity);

        // Data must be read before the views are built, because setBlurBackgroundImage inside
        // initViews needs backgroundUrl.
        initDatas();
        initViews();

        // Runs after initViews because its callbacks touch searchLayout, the chip bar and the
        // list.
        requestCheckOfficial();
    }

    private void initDatas() {
        selectedTagList = new ArrayList<TagDto>();

        if (getIntent() != null) {
            backgroundUrl = getIntent().getStringExtra("key_cover_background_image");
            
            // Without this extra, preSelectedTagList stays null.
            if(getIntent().hasExtra("note_tag_list_item")) {
                preSelectedTagList = (ArrayList<TagDto>)getIntent().getSerializableExtra("note_tag_list_item");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CODE_TAG_LEVEL_DOWN is set only while unmatched pre-selected tags remain. Otherwise the
        // activity closes without setting a result.
        if(Validator.isNotEmpty(preSelectedTagList)) {
            Intent data = new Intent();
            data.putExtra("note_tag_list_item", selectedTagList);
            data.putExtra("note_level_down_tag_list_item", preSelectedTagList);
            setResult(NoteConstants.RESULT_CODE_TAG_LEVEL_DOWN, data);
            super.onBackPressed();
        } else {
            super.onBackPressed();            
        }
    }

    private void initViews() {
        selectedTagListLayout = findViewById(R.id.selected_tag_layout);
        selectedTagListInLayout = (LinearLayout) findViewById(R.id.selected_tag_in_layout);
        listView = (ListView) findViewById(R.id.tag_list_view);
        blurView = (BlurView) findViewById(R.id.select_tag_blur_image);
        backgroundImage = findViewById(R.id.select_tag_background);

        // Placeholder adapter with no items. It is not stored in the adapter field, so the first
        // setAdapter call creates a new adapter instead of calling setItems on this one.
        listView.setAdapter(new NoteSelectTagListAdapter(this, null));
        listView.setOnItemClickListener(onItemClickListener);

        selectTagBtn = findViewById(R.id.select_tag_btn);
        selectTagBtn.setOnClickListener(onClickListener);

        initSearchLayout();
        initFooterView();
        // Both read the still-empty selectedTagList, so the chip bar starts hidden and the save
        // button starts disabled.
        setSelectedTagListVisibility();
        setEnabledSaveBtn();
        setBlurBackgroundImage();
    }

    private void initSearchLayout() {
        searchLayout = findViewById(R.id.select_tag_search_layout);
        searchCancelBtn = findViewById(R.id.select_tag_search_cancel_layout);

        searchEditText = (EditText) findViewById(R.id.select_tag_search_edit);

        // Tapping the box opens SuggestTagActivity once, on finger-up. Returning false lets the
        // EditText still handle the touch itself.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    startSearchTagActivity();
                }
                
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change triggers a search, including the one made by
                // onActivityResultForSearchTag. Clearing the text hides the cancel button, and
                // requestSearchTagList ignores the empty string, so the list keeps its last rows.
                if(s != null) {
                    String text = s.toString();
                    searchCancelBtn.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                    requestSearchTagList(text);
                }
            }
        });

        searchCancelBtn.setOnClickListener(onClickListener);
    }

    private void initFooterView() {
        // The footer is added as not selectable, so taps on it never reach onItemClickListener.
        listView.addFooterView(getLayoutInflater().inflate(R.layout.note_select_tag_footer, null), null, false);
    }

    private void setBlurBackgroundImage() {
        // With a cover URL, Glide loads it as a bitmap into the BlurView and the plain background
        // is hidden. Without one, the plain background shows instead.
        if(StringUtils.isNotEmpty(backgroundUrl)) {
            Glide.with(getApplicationContext()).load(backgroundUrl).asBitmap().dontAnimate().into(blurView);
            blurView.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
        } else {
            blurView.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the save button. The level-down extra is added only when some pre-selected tags
     * were never matched to the server list.
     */
    private void setResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("note_tag_list_item", selectedTagList);

        if(Validator.isNotEmpty(preSelectedTagList)) {
            intent.putExtra("note_level_down_tag_list_item", preSelectedTagList);            
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 공식계정인지 체크
     */
    private void requestCheckOfficial() {
        // The search box stays hidden until the server confirms an official account.
        searchLayout.setVisibility(View.GONE);
        CommonApi.requestCheckOfficial(this, new LineqCommonHttpListener(this){
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);

                if (!ApiResultValidator.isInValid(response, BooleanResponseDto.class)) {
                    boolean isOfficial = ((BooleanResponseDto)response).getReturnValue();
                    if (isOfficial) {
                        searchLayout.setVisibility(View.VISIBLE);
                        
                        // Official accounts get every pre-selected tag as a chip, with no
                        // three-tag cap. The list is then cleared, so neither the save result nor
                        // a back press reports a level-down list.
                        if(Validator.isNotEmpty(preSelectedTagList)) {
                            for(TagDto tag : preSelectedTagList) {
                                addSelectedTagItem(tag);
                            }
                            
                            preSelectedTagList.clear();
                        }
                        
                        setSelectedTagListVisibility();
                    } else {
                        // Non-official accounts load the fixed note tag list instead, and the
                        // search box stays hidden.
                        requestNoteTagList();
                    }
                }
            }
        });
    }


    /**
     * 노트 태그 리스트 가져오기.
     */
    private void requestNoteTagList() {
        CommonApi.requestNoteTagList(this, new LineqCommonHttpListener(this){
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);

                if (!ApiResultValidator.isInValid(response, NoteTagResponaseDto.class)) {
                    List<TagDto> tagDtoList = ((NoteTagResponaseDto)response).getReturnValue();
                    
                    // Merging moves pre-selected tags that appear in the server list into the chip
                    // bar and appends the rest as disabled rows.
                    tagDtoList = mergePreSelectedTagList(tagDtoList);
                    
                    // An empty merged list leaves the placeholder adapter and the save button
                    // state untouched.
                    if(!Validator.isEmpty(tagDtoList)) {
                        setAdapter(tagDtoList);
                        setEnabledSaveBtn();
                    }
                }
            }

            public void onErrorWithMessage(int statusCode, String message) {
                super.onErrorWithMessage(statusCode, message);
                isStatusMessageError(statusCode, message);
            }
        });
    }

    /**
     * 태그 검색
     */
    private void requestSearchTagList(String searchName) {
        // Returning early on empty text means clearing the box leaves the current rows in place.
        if (StringUtils.isEmpty(searchName)) {
            return;
        }

        QuestionApi.requestSearchTagList(this, searchName, new LineqCommonHttpListener(this){
            public void onSuccessOfStatusCode(Object response) {
                if (!ApiResultValidator.isInValid(response, SearchTagReponseDto.class)) {
                    SearchTagReponseDto result = (SearchTagReponseDto)response;

                    List<TagContentDto> searchList = result.getReturnValue().getTagList();
                    // An empty result also leaves the previous rows unchanged.
                    if (!Validator.isEmpty(searchList)) {
                        setSelectedTagListVisibility();
                        setAdapter(setSelectedTag(searchList));
                    }
                }
            }
        });
    }

    /**
     * Builds the rows from search results and marks those whose tag is already chosen. Matching
     * uses List.contains, so it depends on TagDto equality. The copy compiles only because
     * TagContentDto is a TagDto subtype.
     */
    private List<TagDto> setSelectedTag(List<TagContentDto> searchList) {
        List<TagDto> tagDtoList = new ArrayList<TagDto>(searchList);

        for (TagDto item : tagDtoList) {
            if (selectedTagList.contains(item)) {
                item.setSelected(true);
            }
        }

        return tagDtoList;
    }

    private void setAdapter(List<TagDto> list) {
        // The field is null until the first call, so the first result always installs a fresh
        // adapter and later results reuse it through setItems.
        if(adapter != null &&  listView.getAdapter() != null) {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NoteSelectTagListAdapter(this, list);
            listView.setAdapter(adapter);
        } 
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.select_tag_search_cancel_layout:
                    searchEditText.setText(null);
                    break;
                    
                case R.id.select_tag_btn:
                    setResultAndFinish();
                    break;
            }
        }
    };

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TagDto tagDto = (TagDto) parent.getItemAtPosition(position);
            if (tagDto != null) {
                // Blocks only adding a fourth tag. For example, with three tags chosen, tapping an
                // unselected row shows the AttachTagMaxOver dialog, while tapping a selected row
                // still removes it.
                if (!tagDto.isSelected() && !isEmptySelectedTagList() && selectedTagList.size() == MAX_SELECT_TAG_SIZE) {
                    CommonDialog.newInstance(DialogConstants.AttachTagMaxOver).show(getSupportFragmentManager(), CommonDialog.class.getSimpleName());
                } else {
                    if (tagDto.isSelected()){
                        removeSelectedTagItem(tagDto);
                        
                    } else {
                        addSelectedTagItem(tagDto);
                    }

                    // Redraws the rows so the toggled selected flag shows.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Example: pre-selected A and B, server list [A, C]. A is removed from preSelectedTagList and
     * the server's A becomes an enabled chip. B stays selected but disabled, the result is [A, C,
     * B], and preSelectedTagList is now [B]. With an empty or null server list, every pre-selected
     * tag is returned as a disabled row and none becomes a chip.
     */
    private List<TagDto> mergePreSelectedTagList(List<TagDto> tagDtoList) {
        if ( !Validator.isEmpty(preSelectedTagList) ) {
            for(TagDto tagDto : preSelectedTagList) {
                // Every pre-selected tag starts selected but disabled, so the adapter blocks
                // clicks on it. Only the server-matched ones are re-enabled, by
                // addSelectedTagItem.
                tagDto.setSelected(true);
                tagDto.setEnabled(false);
            }

            if(Validator.isEmpty(tagDtoList)) {
                if(tagDtoList == null) {
                    tagDtoList = new ArrayList<TagDto>();
                }
                tagDtoList.addAll(preSelectedTagList);
            } else {
                for(TagDto tagDto : tagDtoList) {
                    if(preSelectedTagList.contains(tagDto)) {
                        preSelectedTagList.remove(tagDto);
                        addSelectedTagItem(tagDto);
                    }
                }

                tagDtoList.addAll(preSelectedTagList);
            }
        }
        
        return tagDtoList;
    }

    private void removeSelectedTagItem(TagDto tagDto) {
        // Chips are matched by tag id, so a row whose TagDto is a different object from the chip's
        // still finds its chip. The list removal that follows uses TagDto equality.
        for(int i = 0; i < selectedTagListInLayout.getChildCount(); i++) {
            View view = selectedTagListInLayout.getChildAt(i);
            if(view != null) {
                TagDto selectedTagDto = (TagDto)view.getTag();
                if(tagDto.getTagId() == selectedTagDto.getTagId()) {
                    selectedTagListInLayout.removeViewAt(i);
                    tagDto.setSelected(false);
                    selectedTagList.remove(tagDto);
                    break;
                }
            }
        }

        // Runs even when no chip matched, so the bar visibility and the save button always reflect
        // the current list.
        setSelectedTagListVisibility();
        selectedTagListLayout.invalidate();
        setEnabledSaveBtn();
    }

    private void addSelectedTagItem(TagDto tagDto) {
        // Appends a chip whose view tag is the TagDto, so the chip's click handler can remove that
        // same tag and refresh the rows. There is no cap or duplicate check here; only the item
        // click handler checks the cap.
        View view = getLayoutInflater().inflate(R.layout.note_selected_tag_item, null);

        TextView tagNameText = (TextView) view.findViewById(R.id.selected_tag_name);
        tagNameText.setText(tagDto.getTagName());
        view.setTag(tagDto);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagDto tagDto = (TagDto)view.getTag();
                removeSelectedTagItem(tagDto);
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        selectedTagListInLayout.addView(view, selectedTagListInLayout.getChildCount());

        if(isEmptySelectedTagList()) {
            selectedTagList = new ArrayList<>();
        }
        tagDto.setSelected(true);
        // Setting enabled re-enables a pre-selected tag that merging had disabled.
        tagDto.setEnabled(true);
        selectedTagList.add(tagDto);

        setSelectedTagListVisibility();
        selectedTagListLayout.invalidate();
        setEnabledSaveBtn();
    }

    private void setSelectedTagListVisibility() {
        selectedTagListLayout.setVisibility(isEmptySelectedTagList() ? View.GONE : View.VISIBLE);
    }
    
    private boolean isEmptySelectedTagList() {
        return Validator.isEmpty(selectedTagList);
    }

    private void setEnabledSaveBtn() {
        selectTagBtn.setEnabled(Validator.isNotEmpty(selectedTagList));
    }

    private void startSearchTagActivity() {
        Intent intent = new Intent(this, SuggestTagActivity.class);
        // REQUEST_CODE_SEARCH_TAG must match the case in onActivityResult.
        startActivityForResult(intent, NoteConstants.REQUEST_CODE_SEARCH_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case NoteConstants.REQUEST_CODE_SEARCH_TAG:
                onActivityResultForSearchTag(resultCode, data);
                break;
        }
    }

    private void onActivityResultForSearchTag(int resultCode, Intent data) {
        // A result that is not cancelled and has data puts the returned tag text into the box.
        // That change starts the search through the TextWatcher.
        if (resultCode != RESULT_CANCELED && data != null) {
            searchEditText.setText(data.getStringExtra("tag"));
        }
    }
}
