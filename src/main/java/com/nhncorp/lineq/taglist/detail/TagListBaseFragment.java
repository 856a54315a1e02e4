/*
 * Base for the tag list's tab fragments (newest and all). initViews inflates a layout and sets up
 * the pull-to-refresh list and the two header tabs from TagListActivity.tagList. Subclasses then
 * create the adapter, request pages, and call setAdapter and onCompleteLoadData from their
 * callbacks. Pull-down refresh goes through refreshHandelr to the subclass's refresh(). Item
 * clicks open TagDetailActivity for a result whose count sync onActivityResult applies to the
 * adapter, and subscribe clicks go to TagSubscriptionHelper and update the item in place.
 */
package com.nhncorp.lineq.taglist.detail;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.taglist.TagListData;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.helper.TagSubscriptionHelper;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.BaseFragment;

import java.util.Collection;
import java.util.List;

/**
 * 태그 목록의 탭 내의 컨텐츠 베이스 프래그먼트.
 */
public abstract class TagListBaseFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Page size sent as "count"; a page with at least this many items means another page may exist
     * (see onCompleteLoadData).
     */
    static final int DEFAULT_LIST_COUNT = 100;

    /**
     * Created by subclasses in onCreateView before their first request; setAdapter attaches it to
     * listView when the first data arrives.
     */
    protected TagListAdapter adapter; // 리스트뷰 어댑터

    protected PullToRefreshView pullToRefreshView;
    protected PullToRefreshView.InternalListView listView;

    /**
     * Any message runs refresh(); subclasses send what 0 with a delay, and onDestroy removes what
     * 0 so a pending refresh does not run after the fragment is destroyed.
     */
    protected Handler refreshHandelr = new Handler() {
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    /**
     * Set only when the host activity implements OnTabChangeListener; while null, tab changes are
     * not reported.
     */
    private OnTabChangeListener onTabChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        refreshHandelr.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnTabChangeListener)
            onTabChangeListener = (OnTabChangeListener) activity;

    }

    /**
     * 각 프래그먼트의 뷰를 초기화 한다.
     * @param layoutId
     * @return
     */
    protected final View initViews(LayoutInflater inflater, int layoutId, ViewGroup container) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View view = inflater.inflate(layoutId, container, false);
        // 당겨서 리스트 갱신 뷰 초기화
        initPulltoRefreshView(view);
        // 탭 뷰 초기화
        initTabs(view);
        return view;
    };

    /**
     * 태그 목록의 탭을 초기화 한다.
     * @param view
     */
    private void initTabs(View view) {
        // The left tab is tagged with position 1 and the right with 2; onTabClickListener maps
        // that position back through getTagList().getTagListType.
        TextView leftTab = (TextView) view.findViewById(R.id.tag_list_left_tab);
        TextView rightTab = (TextView) view.findViewById(R.id.tag_list_right_tab);
        leftTab.setText(getTagList().leftTagListType.tagListNameResId);
        leftTab.setTag(R.string.key_tag_list_tab_position, 1);
        leftTab.setOnClickListener(onTabClickListener);
        rightTab.setText(getTagList().rightTagListType.tagListNameResId);
        rightTab.setOnClickListener(onTabClickListener);
        rightTab.setTag(R.string.key_tag_list_tab_position, 2);

        // getTag() is this fragment's tag; the left tab is marked selected and bold only when it
        // equals the left type's tagListName, and in every other case the right tab is selected.
        if (getTagList().leftTagListType.tagListName.equals(getTag())) {
            leftTab.setSelected(true);
            leftTab.setPaintFlags(leftTab.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            rightTab.setSelected(false);
        } else {
            leftTab.setSelected(false);
            rightTab.setPaintFlags(leftTab.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            rightTab.setSelected(true);
        }
    }

    private final View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the position stored in initTabs.
            Integer tabId = (Integer) v.getTag(R.string.key_tag_list_tab_position);
            onTabChanged(getTagList().getTagListType(tabId));
        }
    };

    protected final TagListAdapter.OnTagListClickListener onTagListClickListener = new TagListAdapter.OnTagListClickListener() {
        @Override
        public void onSubscriptionClick(final TagListData data) {
            requestTagSubscription(data);
        }

        @Override
        public void onItemClick(final TagListData data) {

            // The detail screen receives the tag's id and name as the extras "tagId" and
            // "tagName".
            final Intent intent = new Intent(getActivity(), TagDetailActivity.class);
            intent.putExtra("tagId", data.getTagId());
            intent.putExtra("tagName", data.getTagName());
            // Request code REQUEST_CODE_TAG_DETAIL is matched in onActivityResult to pick up count changes from the
            // detail screen.
            getActivity().startActivityForResult(intent, LineqConstants.REQUEST_CODE_TAG_DETAIL);
        }
    };

    /**
     * 태그 목록 아이템(태그)의 팔로우 요청을 서버에 요청한다.
     * @param data
     */
    private void requestTagSubscription(final TagListData data) {

        // Returns without any request when isLoginPopup() is true.
        if (((LineqBaseActivity) getActivity()).isLoginPopup()) {
            return;
        }

        TagSubscriptionHelper tagSubscriptionHelper = TagSubscriptionHelper
                .getInstance((LineqBaseActivity) getActivity());
        // The listener is set on the helper from getInstance before each request. On completion
        // the item's subscribed flag and count are overwritten with the result and the list is
        // redrawn.
        tagSubscriptionHelper.setOnTagSubscriptionListener(new TagSubscriptionHelper.OnTagSubscriptionListener() {
            @Override
            public void onComplete(TagSubscriptionHelper.TagSubscriptionDto result) {
                data.setSubscribedByMe(result.isSubscribed());
                data.setSubscriptionCnt(result.getSubscriptionCnt());
                onDataChanged();
            }
        });
        tagSubscriptionHelper.requestTagSubscription(data.getTagId(), data.isSubscribedByMe(),
                data.getSubscriptionCnt());
    }

    /**
     * 서브클래스별로 리스트뷰의 visibility를 오버라이딩할 경우 재정의.
     */
    protected void setListViewVisibility() {}

    /**
     * 탭 컨텐츠 변경에 대한 콜백 이벤트
     * @param fragmentType 태그 탭 아이템 (최신순/ 전부)
     */
    protected void onTabChanged(TagListType fragmentType) {
        // Reports a change only when no fragment with the chosen type's tag is in the manager. A
        // click on the tab of the fragment already shown does nothing in this base method. Before
        // the report, a click event is logged for the chosen type.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(fragmentType.tagListName);
        if (fragment == null) {
            switch (fragmentType) {
                case ALL_TAG_LIST:
                    NClickManager.requestNClick(ClickType.CCKEY_TLI_ALL_ALLTAB);
                    break;
                case NEW_TAG_LIST:
                    NClickManager.requestNClick(ClickType.CCKEY_TLI_ALL_NEWTAB);
                    break;
            }
            if (onTabChangeListener != null)
                onTabChangeListener.onChanged(fragmentType);
        }

    }

    /**
     * 당겨서 새로고침이 발생할 경우 호출되는 메소드
     */
    protected abstract void refresh();

    /**
     * 오류코드와 메시지를 대화상자로 띄운다
     * @param statusCode
     * @param statusMessage
     */
    protected void showLineErrorDialog(int statusCode, String statusMessage) {
        if (getActivity() != null && getActivity() instanceof LineqBaseActivity) {
            ((LineqBaseActivity) getActivity()).showLineErrorDialog(statusCode, statusMessage);
        }
    }

    /* 리스트 데이터셋 관련 */
    protected DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setListViewVisibility();
        }
    };

    /**
     * 어댑터의 리스트 데이터셋이 변경되었다는 것을 리스너를 통해 받기 위한 메소드
     */
    public void onDataChanged() {
        // The adapter is null until the subclass's onCreateView creates it.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case LineqConstants.REQUEST_CODE_TAG_DETAIL:

                // Result RESULT_CODE_COUNT_SYNC_HAS_DATA carries a CountSyncDto under "count_sync". If the extra or the
                // adapter is missing, the method returns before the super call below.
                if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA) {
                    new CountSyncDto();
                    CountSyncDto returnData = (CountSyncDto) data.getParcelableExtra("count_sync");
                    if (returnData == null || adapter == null) {
                        return;
                    }
                    // Applies the counts changed on the detail screen to the adapter, then redraws
                    // the list.
                    adapter.setCountSync(returnData);
                    onDataChanged();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Besides finding the list, this gives the touch listener the header layout and a white
     * blank-header colour. It registers this fragment as the refresh listener, so pull-down and
     * pull-up reach the subclass.
     */
    protected void initPulltoRefreshView(final View view) {
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.tag_list_list_view);
        listView = (PullToRefreshView.InternalListView) pullToRefreshView.getRefreshableView();
        ListViewTouchListener listViewTouchListener = listView.getListViewTouchListener();
        listViewTouchListener.setOrderTabView(view.findViewById(R.id.tag_list_header_layout));
        listViewTouchListener.setListView(pullToRefreshView);
        listViewTouchListener.setBlankHeaderBackground(getResources().getColor(R.color.color_ffffff));

        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setLineVisibility(false);
    }

    /**
     * The first call attaches the adapter with this page as its items and registers the observer
     * and click listener once. Later calls append. clearAdapterItems leaves the adapter attached,
     * so after a refresh the new page is appended to an emptied list.
     */
    protected void setAdapter(List<TagListData> tagList) {
        if (listView.getAdapter() == null) {
            adapter.setItems(tagList);
            listView.setAdapter(adapter);
            adapter.registerDataSetObserver(dataSetObserver);
            adapter.setOnTagListClickListener(onTagListClickListener);
        } else {
            adapter.addItems(tagList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the shown count and a total that is one higher only for a full page, e.g. 100 items
     * loaded gives (100, 101) while a short page or null gives equal values. Without an adapter it
     * passes (0, 0).
     */
    protected <T> void onCompleteLoadData(Collection<T> result) {
        if (adapter == null) {
            pullToRefreshView.onRefreshComplete(0, 0);
        } else if (result != null && result.size() >= DEFAULT_LIST_COUNT) {
            pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
        } else {
            pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount());
        }
    }

    protected void clearAdapterItems() {
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 어댑터로부터 리스트 아이템 시작 인덱스를 반환.
     * @return 어댑터가 없는 경우는 0, 있는 경우는 아이템 개수를 반환
     */
    protected int getStartIndex() {
        return (adapter == null) ? 0 : adapter.getCount();
    }

    /**
     * 태그 탭 정보 객체.
     * @return
     */
    private TagListActivity.TagList getTagList() {
        // Reads a static field of TagListActivity that every tab fragment shares.
        return TagListActivity.tagList;
    }

    /**
     * 태그 목록 탭 아이템
     * 
     * @see TagListType#NEW_TAG_LIST : 태그 최신 목록 프래그먼트
     * @see TagListType#ALL_TAG_LIST : 모든 태그 목록 프래그먼트
     */

    enum TagListType {

        /**
         * Each constant carries the fragment tag name, the tab label's string resource, and a
         * factory for its fragment.
         */
        NEW_TAG_LIST("new_tag", R.string.tag_list_new_tab) {
            @Override
            TagListBaseFragment newInstance() {
                return TagListNewFragment.newInstance();
            }
        },
        ALL_TAG_LIST("all_tag", R.string.tag_list_all_tab) {
            @Override
            TagListBaseFragment newInstance() {
                return TagListAllFragment.newInstance();
            }

        };

        final String tagListName;
        final int tagListNameResId;

        TagListType(String tagListName, int tagNameResId) {
            this.tagListName = tagListName;
            this.tagListNameResId = tagNameResId;
        }

        abstract TagListBaseFragment newInstance();

    }

    /**
     * 태그 목록의 탭이 변경되었다는 이벤트를 들은 리스너.
     */
    interface OnTabChangeListener {
        public void onChanged(TagListType tagListType);
    }
}
