/*
 * Shows the full tag list in pages, optionally narrowed by a row of tabs that each pick a filter
 * key sent to the server. onCreateView builds the views through the base class and wires the
 * filter tabs, or hides them for the Taiwan locale. It then requests the first page with the ALL
 * filter. Every load goes through requestTagListAllByFilter, which stores the chosen filter so
 * that later refreshes and pull-up paging reuse it. Success, error and cancel callbacks all end in
 * onCompleteLoadData, so the pull-to-refresh view is released on every outcome.
 */
package com.nhncorp.lineq.taglist.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.TagApi;
import com.nhncorp.lineq.api.dto.taglist.TagListDto;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.taglist.TagSearchAutoCompleteLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 전체 태그 목록 프래그먼트.
 */
public class TagListAllFragment extends TagListBaseFragment {

    /**
     * Last filter sent to the server; refresh() and onPullUpToRefresh() reuse it, so paging stays
     * within the selected tab. It is set by the first request, which onCreateView makes with ALL.
     */
    private TagAllFilter filter;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on the tab that is already selected sends no request. Otherwise the tab
            // becomes the selected one and its view id is mapped to a filter; an unknown id maps
            // to ALL.
            if (!ifSameTabPreviously(v)) {
                setChangeSelectView(v);
                TagAllFilter filter = TagAllFilter.getFilter(v.getId());
                showProgress(false, false);
                requestTagListAllByFilter(0, filter);
            }
        }
    };

    /**
     * Factory used by TagListType.ALL_TAG_LIST.newInstance().
     */
    static final TagListBaseFragment newInstance() {
        return new TagListAllFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TAG_LIST_TOTAL);
        final View view = initViews(inflater, R.layout.tag_list_all_layout, container);
        TagSearchAutoCompleteLayout tagSearchAutoCompleteLayout = (TagSearchAutoCompleteLayout) view
                .findViewById(R.id.tag_list_search_layout);
        tagSearchAutoCompleteLayout.setActivity((LineqBaseActivity) getActivity());
        setVisibilityTab(view);
        adapter = new TagListAdapter(getActivity(), TagListType.ALL_TAG_LIST);
        showProgress(false, false);
        // No filter tab is selected yet, so the first tab click always passes the same-tab check
        // and loads.
        requestTagListAllByFilter(0, TagAllFilter.ALL);
        return view;
    }

    /**
     * For the Taiwan locale the filter row is hidden and the tab layout's bottom padding is made
     * equal to its top padding. Otherwise all seven tabs share onClickListener.
     */
    private void setVisibilityTab(final View view) {
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            final View tabLayout = view.findViewById(R.id.tag_list_header_eceeee_tab_layout);
            tabLayout.setPadding(tabLayout.getPaddingLeft(), tabLayout.getPaddingTop(), tabLayout.getPaddingRight(),
                    tabLayout.getPaddingTop());
            view.findViewById(R.id.tag_list_all_tab_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tag_list_all_tab_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tag_list_all_tab_aka).setOnClickListener(onClickListener);
            view.findViewById(R.id.tag_list_all_tab_sata).setOnClickListener(onClickListener);
            view.findViewById(R.id.tag_list_all_tab_naha).setOnClickListener(onClickListener);
            view.findViewById(R.id.tag_list_all_tab_maya).setOnClickListener(onClickListener);
            view.findViewById(R.id.tag_list_all_tab_rawa).setOnClickListener(onClickListener);
            view.findViewById(R.id.tag_list_all_tab_alphabet).setOnClickListener(onClickListener);
            view.findViewById(R.id.tag_list_all_tab_number).setOnClickListener(onClickListener);
        }
        // Posted so that it runs after layout, when the header's height has been measured; read
        // directly here, the view is not yet laid out.
        pullToRefreshView.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshView.setResizeHeader(view.findViewById(R.id.tag_list_header_layout).getHeight());
            }
        });

    }

    @Override
    public void onPullDownToRefresh() {
        // The refresh runs SALLY_REFRESH_DELAY ms later through refreshHandelr, which calls refresh(): start 0
        // with the current filter.
        refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
    }

    @Override
    public void onPullUpToRefresh() {
        // The next page starts at the adapter's item count, e.g. after one full page of 100 items
        // the start is 100.
        requestTagListAllByFilter(getStartIndex(), filter);
    }

    @Override
    protected void refresh() {
        requestTagListAllByFilter(0, filter);
    }

    private void requestTagListAllByFilter(final int start, TagAllFilter filter) {
        // Only fresh loads jump the list to the top; paging keeps the scroll position.
        if (start == 0)
            listView.setSelection(0);
        // Stored before the request is sent, so refresh and paging keep this filter even if the
        // request fails.
        this.filter = filter;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", start);
        params.put("count", DEFAULT_LIST_COUNT);
        params.put("filter", filter.filter);
        TagApi.requestTagListAllByFilter((LineqBaseActivity) getActivity(), params, new LineqCommonHttpListener(
                (LineqBaseActivity) getActivity()) {
            public void onSuccessOfStatusCode(Object dto) {
                hideProgress();
                // An invalid response ends the load without data and runs the observer so
                // visibility can be updated; existing items stay in the list.
                if (ApiResultValidator.isInValid(dto, TagListDto.class)) {
                    onCompleteLoadData(null);
                    dataSetObserver.onChanged();
                    return;
                }
                TagListDto tagListDto = (TagListDto) dto;
                // Clearing happens only after a valid response, so a failed refresh leaves the old
                // list on screen.
                if (start == 0)
                    clearAdapterItems();
                // Items are added before onCompleteLoadData so the adapter count it reads includes
                // this page.
                setAdapter(tagListDto.getReturnValue().getTagList());
                onCompleteLoadData(tagListDto.getReturnValue().getTagList());
            }

            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                onCompleteLoadData(null);
                dataSetObserver.onChanged();
                // Only this error path shows a dialog with the server's status code and message.
                showLineErrorDialog(statusCode, statusMessage);
            }

            public void onError(int statusCode, InputStream errorBody) {
                super.onError(statusCode, errorBody);
                onCompleteLoadData(null);
                dataSetObserver.onChanged();
            }

            public void onCancel() {
                // Cancel hides the progress indicator itself before releasing the list.
                hideProgress();
                onCompleteLoadData(null);
                dataSetObserver.onChanged();
            };
        });
    }

    /**
     * Deselects all seven filter tabs; onTabChanged calls it after reloading with ALL, so no tab
     * stays marked for a filter that is no longer shown.
     */
    private void clearSelectedTab() {
        getView().findViewById(R.id.tag_list_all_tab_aka).setSelected(false);
        getView().findViewById(R.id.tag_list_all_tab_sata).setSelected(false);
        getView().findViewById(R.id.tag_list_all_tab_naha).setSelected(false);
        getView().findViewById(R.id.tag_list_all_tab_maya).setSelected(false);
        getView().findViewById(R.id.tag_list_all_tab_rawa).setSelected(false);
        getView().findViewById(R.id.tag_list_all_tab_alphabet).setSelected(false);
        getView().findViewById(R.id.tag_list_all_tab_number).setSelected(false);
    }

    /**
     * Deselects the first selected sibling in the tab's parent LinearLayout, then selects v. This
     * relies on at most one tab being selected and on all tabs sharing that parent.
     */
    private void setChangeSelectView(View v) {
        LinearLayout linearLayout = (LinearLayout) v.getParent();
        int childCnt = linearLayout.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View view = linearLayout.getChildAt(i);
            if (view.isSelected()) {
                view.setSelected(false);
                break;
            }
        }
        v.setSelected(true);
    }

    private boolean ifSameTabPreviously(View v) {
        return v.isSelected();
    }

    @Override
    protected void onTabChanged(TagListType fragmentType) {
        super.onTabChanged(fragmentType);
        // Choosing the all-tags tab always reloads from index 0 with ALL and clears the filter tab
        // selection.
        if (fragmentType == TagListType.ALL_TAG_LIST) {
            requestTagListAllByFilter(0, TagAllFilter.ALL);
            clearSelectedTab();
        }
    }

    /**
     * Pairs each filter tab's view id with the key sent as "filter". ALL is the fallback that
     * getFilter returns when no tab id matches.
     */
    private enum TagAllFilter {
        A_KA(R.id.tag_list_all_tab_aka, "aka"),
        SA_TA(R.id.tag_list_all_tab_sata, "sata"), NA_HA(R.id.tag_list_all_tab_naha, "naha"), MA_YA(
                R.id.tag_list_all_tab_maya,
                "maya"), RA_WA(R.id.tag_list_all_tab_rawa, "rawa"), ALPHABET(R.id.tag_list_all_tab_alphabet,
                "az"), NUMBER(R.id.tag_list_all_tab_number, "09"), ALL(-1, ""),;

        private int resId;
        private String filter;

        private TagAllFilter(int resId, String filter) {
            this.resId = resId;
            this.filter = filter;
        }

        /**
         * Linear scan over values(); e.g. the alphabet tab's id returns ALPHABET, and any id
         * without a match returns ALL.
         */
        public static TagAllFilter getFilter(int viewId) {
            for (TagAllFilter filter : values()) {
                if (filter.resId == viewId) {
                    return filter;
                }
            }
            return ALL;
        }

    }
}
