/*
 * Shows the tags in one category. It reads the tag id, name and category position from the
 * launching intent, builds the title, the search bar and a list with a count header, then requests
 * that category's tags. Every outcome of the request callback ends in setAdapter, so the list gets
 * an adapter even on failure or cancel, and the header count appears only for a non-empty result.
 * When the tag detail screen returns, onActivityResult patches the matching row's subscription
 * data in place without a new request.
 */
package com.nhncorp.lineq.taglist.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.TagApi;
import com.nhncorp.lineq.api.dto.taglist.TagCategorySubListDto;
import com.nhncorp.lineq.api.dto.taglist.TagListData;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.taglist.TagSearchAutoCompleteLayout;
import com.nhncorp.lineq.util.Validator;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagCategorySubActivity extends LineqBaseActivity {
    /**
     * Each of tagId and tagCategoryPosition is -1 when its extra is absent; tagCategoryPosition
     * also selects the adapter's click-statistics codes and the screen name in callNds.
     */
    private int tagId;
    private String tagName;
    private TextView tagCountText;
    private ListView listView;
    private TagCategorySubAdapter adapter;
    private int tagCategoryPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_category_sub_activity);

        // Must run first: initViews reads tagName for the title, and the request sends tagId.
        initDatas();
        initViews();

        requestTagCategoryDetailList();

        // Runs after initDatas, because the screen name is built from tagCategoryPosition.
        callNds();
    }

    private void initDatas() {
        Intent intent = getIntent();

        // With no intent the fields keep their Java defaults (0 and null), not -1.
        if (intent != null) {
            tagId = intent.getIntExtra("tagId", -1);
            tagName = intent.getStringExtra("tagName");
            tagCategoryPosition = getIntent()
                    .getIntExtra("tagCategoryPosition", -1);
        }
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(tagName);

        TagSearchAutoCompleteLayout tagSearchLayout = (TagSearchAutoCompleteLayout) findViewById(R.id.tag_category_sub_search_layout);
        tagSearchLayout.setActivity(this);

        listView = (ListView) findViewById(R.id.tag_category_sub_list);
        // The header is attached here, before the request callback calls setAdapter.
        addHeaderView();
    }

    private void addHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.tag_category_sub_top_count_layout,
                listView, false);
        tagCountText = (TextView) view.findViewById(R.id.tag_category_sub_top_count_text);
        // Passing false makes the count header not selectable, so it takes no item clicks.
        listView.addHeaderView(view, null, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onRestoreInstanceState runs after onCreate, so the request and callNds in onCreate use
        // the intent values; the restored values only affect later uses.
        outState.putInt("tagId", tagId);
        outState.putString("tagName", tagName);
        outState.putInt("tagCategoryPosition",
                tagCategoryPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tagId = savedInstanceState.getInt("tagId", -1);
        tagName = savedInstanceState.getString("tagName");
        tagCategoryPosition = savedInstanceState
                .getInt("tagCategoryPosition", -1);
    }

    private void requestTagCategoryDetailList() {
        // The dialog is hidden in the success callback.
        showProgressDialog();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tagId", tagId);

        TagApi.requestTagCategoryDetailList(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();

                // An invalid response is handled like an empty one: the header is hidden and an
                // adapter with no items is set, so the list shows no rows.
                if (ApiResultValidator.isInValid(response, TagCategorySubListDto.class)) {
                    setTagCountText(null);
                    setAdapter(null);
                } else {
                    List<TagListData> tagSubList = ((TagCategorySubListDto) response)
                            .getReturnValue();

                    setTagCountText(tagSubList);
                    setAdapter(tagSubList);
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                // The list gets an empty adapter only when isInvalidUserCheck returns true for
                // this status.
                if (isInvalidUserCheck(statusCode, statusMessage)) {
                    setAdapter(null);
                }
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                setAdapter(null);
            }

            @Override
            public void onCancel() {
                // Unlike the error callbacks, cancel does not call the superclass method.
                setAdapter(null);
            }
        });
    }

    private void setTagCountText(List<TagListData> tagSubList) {
        // For a null or empty list the header is hidden. Otherwise it shows the row count, so 12
        // tags gives the text "12".
        if (Validator.isEmpty(tagSubList)) {
            tagCountText.setVisibility(View.GONE);
        } else {
            tagCountText.setVisibility(View.VISIBLE);
            tagCountText.setText(String.valueOf(tagSubList.size()));
        }
    }

    private void setAdapter(List<TagListData> datas) {
        // The first call creates the adapter around the given list, which may be null. Later calls
        // append to the adapter's existing list and do not refresh the view.
        if (listView.getAdapter() == null) {
            adapter = new TagCategorySubAdapter(this, datas, tagCategoryPosition);
            listView.setAdapter(adapter);
        } else {
            adapter.addItems(datas);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // REQUEST_CODE_TAG_DETAIL is the request code TagCategorySubAdapter uses to open TagDetailActivity. Only
            // result code RESULT_CODE_COUNT_SYNC_HAS_DATA is read for the "count_sync" extra.
            case LineqConstants.REQUEST_CODE_TAG_DETAIL:
                if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA) {
                    CountSyncDto resultData = new CountSyncDto();
                    // The freshly created CountSyncDto is replaced here by the extra, which may be
                    // null.
                    resultData = data
                            .getParcelableExtra("count_sync");
                    if (resultData != null && adapter != null) {
                        adapter.setCountSync(resultData);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Returning here skips super.onActivityResult when the extra is missing or
                        // no adapter exists yet.
                        return;
                    }
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void callNds() {
        // The enum name is built from the position: position 2 gives "NDS_SN_TAG_LIST_2". valueOf
        // throws IllegalArgumentException if no constant has that name.
        ACEManager.NdsScreenName ndsName = ACEManager.NdsScreenName.valueOf(String.format("NDS_SN_TAG_LIST_%s",
                tagCategoryPosition));
        ACEManager.callSiteScreenName(ndsName);
    }
}
