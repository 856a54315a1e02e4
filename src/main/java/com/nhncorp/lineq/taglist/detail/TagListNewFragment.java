/*
 * Shows the newest tags in pages of DEFAULT_LIST_COUNT, with a server-supplied explanation line
 * above the list and an empty-state view. Loads start at 0 on creation and refresh, and paging
 * continues from the adapter's count. A successful load clears the list when start is 0, then sets
 * the explanation text, appends the items and completes loading. setListViewVisibility is
 * overridden so that the list and explanation show only when the adapter has items, and the empty
 * view shows otherwise.
 */
package com.nhncorp.lineq.taglist.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.TagApi;
import com.nhncorp.lineq.api.dto.taglist.TagListDto;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.taglist.TagSearchAutoCompleteLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 신규 태그 목록 프래그먼트.
 */

public class TagListNewFragment extends TagListBaseFragment {

    /**
     * This and the next two views are looked up in onCreateView and toggled by
     * setListViewVisibility.
     */
    private TextView headerViewExplainText;
    private LinearLayout headerViewExplainTextLayout;
    private View emptyView;

    static final TagListBaseFragment newInstance() {
        return new TagListNewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TAG_LIST_RECENTLY);
        final View view = initViews(inflater, R.layout.tag_list_new_layout, container);
        TagSearchAutoCompleteLayout tagSearchAutoCompleteLayout = (TagSearchAutoCompleteLayout) view
                .findViewById(R.id.tag_list_search_layout);
        tagSearchAutoCompleteLayout.setActivity((LineqBaseActivity) getActivity());
        // Found before the first request, because the response callbacks use these views.
        emptyView = view.findViewById(R.id.tag_list_new_empty_layout);
        headerViewExplainText = (TextView) view.findViewById(R.id.tag_list_new_header_tab_text);
        headerViewExplainTextLayout = (LinearLayout) view.findViewById(R.id.tag_list_new_header_tab_text_layout);
        adapter = new TagListAdapter(getActivity(), TagListType.NEW_TAG_LIST);
        showProgress(false, false);
        requestTagListByLatest(0);
        return view;
    }

    @Override
    public void onPullDownToRefresh() {
        // Delayed SALLY_REFRESH_DELAY ms through refreshHandelr, which calls refresh() to reload from start 0.
        refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
    }

    @Override
    public void onPullUpToRefresh() {
        // Paging continues from the adapter's current item count, e.g. 100 after one full page.
        requestTagListByLatest(getStartIndex());
    }

    @Override
    protected void refresh() {
        requestTagListByLatest(0);
    }

    private void requestTagListByLatest(final int start) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", start);
        params.put("count", DEFAULT_LIST_COUNT);
        TagApi.requestTagListByLatest((LineqBaseActivity) getActivity(), params, new LineqCommonHttpListener(
                (LineqBaseActivity) getActivity()) {
            @Override
            public void onSuccessOfStatusCode(Object dto) {
                hideProgress();
                if (ApiResultValidator.isInValid(dto, TagListDto.class)) {
                    onCompleteLoadData(null);
                    dataSetObserver.onChanged();
                    return;
                }
                TagListDto.TagListContentsDto tagListDto = ((TagListDto) dto).getReturnValue();
                // Clearing happens only after a valid response, so a failed refresh keeps the old
                // items.
                if (start == 0)
                    clearAdapterItems();
                // The explanation is replaced on every successful page, including pull-up pages.
                setListHeaderViewExplainText(tagListDto.getLatestExplainMessage());
                setAdapter(tagListDto.getTagList());
                onCompleteLoadData(tagListDto.getTagList());
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                onCompleteLoadData(null);
                dataSetObserver.onChanged();
                showLineErrorDialog(statusCode, statusMessage);
            }

            @Override
            public void onError(int statusCode, InputStream errorBody) {
                super.onError(statusCode, errorBody);
                onCompleteLoadData(null);
                dataSetObserver.onChanged();
            }

            @Override
            public void onCancel() {
                hideProgress();
                onCompleteLoadData(null);
                dataSetObserver.onChanged();
            };
        });
    }

    private void setListHeaderViewExplainText(String explainMessage) {
        headerViewExplainText.setText(explainMessage);
    }

    /**
     * Runs through dataSetObserver on every adapter change and after failed loads. E.g. if the
     * first load fails before any item is added, the count is 0, so the list and explanation are
     * hidden and the empty view shows.
     */
    @Override
    protected void setListViewVisibility() {
        if (adapter != null && adapter.getCount() > 0) {
            pullToRefreshView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            headerViewExplainTextLayout.setVisibility(View.VISIBLE);
        } else {
            pullToRefreshView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            headerViewExplainTextLayout.setVisibility(View.GONE);
        }
    }
}
