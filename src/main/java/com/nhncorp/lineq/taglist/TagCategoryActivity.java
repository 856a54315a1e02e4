/*
 * Shows the tag category list screen: the last saved category list appears at once, then a server
 * request replaces it with fresh data. Both paths feed setAdapter, which builds the adapter on its
 * first call and afterwards only swaps items, so the fresher list lands in the same ListView. The
 * server list gets a locally built "all" row at index 0 and is saved with that row, which is why
 * the cached list can treat index 0 as that row. A row tap opens either the full tag list or a
 * category sub screen, and sends a click statistic chosen by row position.
 */
package com.nhncorp.lineq.taglist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.TagApi;
import com.nhncorp.lineq.api.dto.taglist.TagCategoryDto;
import com.nhncorp.lineq.api.dto.taglist.TagCategoryListDto;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.TagSp;
import com.nhncorp.lineq.taglist.detail.TagCategorySubActivity;
import com.nhncorp.lineq.taglist.detail.TagListActivity;
import com.nhncorp.lineq.util.Validator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 태그 카테고리 화면
 * 
 */
public class TagCategoryActivity extends LineqBaseActivity {
    /**
     * Marker id for the local "all" row. It reuses the string resource id of the row's label, and
     * any item whose tag id equals it is routed to TagListActivity instead of the category sub
     * screen.
     */
    public static final int TAG_LIST_ALL_TITLE_TAG_ID = R.string.tag_list_all_title;

    private ListView listView;
    private TagCategoryAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_category_activity);

        // ACE통계 페이지 진입시 호출
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TAG_LIST);

        // Views must be bound before the list is filled, since setAdapter reads listView. The
        // cache is loaded before the request so rows show while the network call runs.
        initViews();
        initTagCatoryList();
        requestTagCategoryList();
    }

    private void initViews() {
        final TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(R.string.tag_list_category_title);

        // 태그 검색
        final TagSearchAutoCompleteLayout autoCompleteLayout = (TagSearchAutoCompleteLayout) findViewById(R.id.tag_category_sub_search_layout);
        autoCompleteLayout.setActivity(this);

        // 태그 리스트
        listView = (ListView) findViewById(R.id.tag_category_listview);
        listView.setOnItemClickListener(onItemClickListener);
    }

    private void initTagCatoryList() {
        // An empty or missing cache leaves the list without an adapter until the server reply
        // arrives.
        final List<TagCategoryDto> tagCategoryDtos = getTagCategoryListFromSp();
        if (Validator.isNotEmpty(tagCategoryDtos)) {
            // The cached first row is the "all" row; refresh its id to this build's value.
            tagCategoryDtos.get(0).setTagId(TAG_LIST_ALL_TITLE_TAG_ID);
            setAdapter(tagCategoryDtos);
        }
    }

    private void requestTagCategoryList() {
        TagApi.requestTagCategoryList(this,
                                      new LineqCommonHttpListener(this) {

                                          @Override
                                          public void onSuccessOfStatusCode(final Object response) {
                                              // The dialog is hidden before the response is
                                              // checked, so it goes away even when the result is
                                              // rejected and the shown list stays as it is.
                                              TagCategoryActivity.this.hideProgressDialog();

                                              if (!ApiResultValidator.isInValid(response, TagCategoryListDto.class)) {
                                                  List<TagCategoryDto> tagCategoryList = ((TagCategoryListDto) response).getReturnValue();
                                                  // A null list from the server becomes an empty one,
                                                  // so the screen still gets the "all" row and the
                                                  // cache is overwritten with just that row.
                                                  if (tagCategoryList == null) {
                                                      tagCategoryList = new ArrayList<TagCategoryDto>();
                                                  }
                                                  // 所有(모든태그)타이틀 데이터 하드코딩으로 추가
                                                  addDefaultCategoryData(tagCategoryList);
                                                  // 서버응답 데이터 sp에 저장
                                                  saveTagCatgoryListToSp(tagCategoryList);
                                                  setAdapter(tagCategoryList);
                                              }
                                          }

                                          @Override
                                          public void onErrorWithMessage(final int statusCode,
                                                                         final String statusMessage) {
                                              super.onErrorWithMessage(statusCode, statusMessage);
                                              if (isInvalidUserCheck(statusCode, statusMessage)) {
                                                  return;
                                              }
                                          }

                                          @Override
                                          public void onError(final int statusCode, final InputStream errorStream) {
                                              super.onError(statusCode, errorStream);
                                          }

                                          @Override
                                          public void onCancel() {
                                              super.onCancel();
                                          }
                                      });
    }

    /**
     * A TagSp is constructed with the application context right before the static setter, and the
     * instance itself is not kept. The list saved here already holds the "all" row at index 0.
     */
    private void saveTagCatgoryListToSp(final List<TagCategoryDto> tagCategoryList) {
        new TagSp(getApplicationContext());
        TagSp.setTagCategoryList(tagCategoryList);
    }

    private List<TagCategoryDto> getTagCategoryListFromSp() {
        new TagSp(getApplicationContext());
        return TagSp.getTagCategoryList();
    }

    private void addDefaultCategoryData(final List<TagCategoryDto> tagCategoryList) {
        TagCategoryDto tagAllDto = new TagCategoryDto();
        tagAllDto.setTagName(getString(R.string.tag_list_all_title));
        tagAllDto.setTagId(TAG_LIST_ALL_TITLE_TAG_ID);
        tagCategoryList.add(0, tagAllDto);
    }

    /**
     * The first call, from the cache or the server, whichever comes first, creates the adapter.
     * Any later call reuses it, replaces its items and notifies, so a server result simply redraws
     * the cached rows.
     */
    private void setAdapter(final List<TagCategoryDto> items) {
        if (listView.getAdapter() == null) {
            adapter = new TagCategoryAdapter(this, items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 태그상세 화면
     */
    private void startTagListDetailActivity(final TagCategoryDto item, final int position) {
        // The position extra counts the "all" row, so the first server category arrives as 1. The
        // "all" branch puts no extras on the intent.
        final Intent intent = new Intent();
        // 태그 카테고리를 클릭했을때 태그id=내부처리용TAG_LIST_ALL_TITLE_TAG_ID은 "所有(모든태그)" 전체 태그 리스트 화면으로 전환
        if (item.getTagId() == TAG_LIST_ALL_TITLE_TAG_ID) {
            intent.setClass(TagCategoryActivity.this, TagListActivity.class);
            // 관련태그 카테고리화면에 진입
        } else {
            intent.setClass(TagCategoryActivity.this, TagCategorySubActivity.class);
            intent.putExtra("tagId", item.getTagId());
            intent.putExtra("tagName", item.getTagName());
            intent.putExtra("tagCategoryPosition", position);
        }
        startActivity(intent);
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // An item that Validator treats as empty is skipped, so no screen opens and no click
            // is counted.
            final TagCategoryDto item = (TagCategoryDto) parent.getItemAtPosition(position);
            if (!Validator.isEmpty(item)) {
                startTagListDetailActivity(item, position);
                requestNClick(position);
            }
        }
    };

    /**
     * Positions without a code in TagListNClickCode give null, for example row 13 in either
     * locale, and then no click event is sent.
     */
    private void requestNClick(final int position) {
        final ClickType clickType = TagListNClickCode.getCategoryNclickCode(position);
        if (clickType != null) {
            NClickManager.requestNClick(clickType);
        }
    }
}
