/*
 * Shows a paged, pull-to-refresh list of message groups fetched through MessageApi, and an empty
 * layout when nothing comes back. onCreateView and pull-down (through refreshHandelr and
 * refreshList) request the first page with no timeid. Pull-up requests the next page using
 * lastItemTimeId, the time id of the last message of the last group received. On a first-page
 * result, the previously stored latest time id becomes lastMessageReadTimeId for the adapter, the
 * first message's time id is stored as the new latest, and the badge count is cleared. The adapter
 * is created on the first non-empty result, and later pages are appended to it.
 */
package com.nhncorp.lineq.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.MessageApi;
import com.nhncorp.lineq.api.dto.message.MessageGroupingData;
import com.nhncorp.lineq.api.dto.message.MessageListContentsListDto;
import com.nhncorp.lineq.api.dto.message.MessageListDto;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.push.BadgeCount;
import com.nhncorp.lineq.sharedpreferences.MessageSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.BaseFragment;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends BaseFragment {
    /**
     * Page size sent as the count parameter on every request, whether initial, refresh or pull-up.
     */
    private static final int DEFAULT_REQUEST_COUNT = 20;

    private PullToRefreshView listView;
    private PullToRefreshView.InternalListView internalListView;
    private RelativeLayout emptyLayout;

    private MessageListAdapter adapter;
    /**
     * Time id of the last message in the last group loaded, sent as timeid to fetch the next page;
     * it is null until a page arrives and is reset to null by refreshList.
     */
    private String lastItemTimeId;
    private long lastMessageReadTimeId; // 마지막으로 읽은 message time id
    private OnMessageIconVisibleListener messageIconVisibleListener;

    /**
     * Any message runs refreshList; onPullDownToRefresh posts what 0, and onDestroy removes
     * pending what 0 messages so no refresh fires after the fragment is destroyed.
     */
    private Handler refreshHandelr = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refreshList();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_MESSAGE_LIST);

        View view = inflater.inflate(R.layout.message_list, container, false);
        initViews(view, inflater, container);

        showProgress(false, false);
        // The first page is requested with no timeid and isRefresh false, so the success path
        // records the read position and clears the badge but sends no count broadcast.
        requestMessageApi(DEFAULT_REQUEST_COUNT, null, false);
        return view;
    }

    @Override
    public void onDestroy() {
        refreshHandelr.removeMessages(0);
        super.onDestroy();
    }

    private void initViews(View v, LayoutInflater inflater, ViewGroup container) {
        listView = (PullToRefreshView) v.findViewById(R.id.message_list_view);
        listView.setLineVisibility(false);
        listView.setVisibility(View.GONE);

        internalListView = (PullToRefreshView.InternalListView) listView.getRefreshableView();
        internalListView.setPinnedSection(true);
        internalListView.setAdapter(adapter);
        
        ListViewTouchListener listViewTouchListener = internalListView.getListViewTouchListener();
        listViewTouchListener.setListView(listView);
        RelativeLayout orderTabView = new RelativeLayout(getActivity());
        listViewTouchListener.setOrderTabView(orderTabView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // The reload is posted SALLY_REFRESH_DELAY ms later instead of running inside the pull callback.
                refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up continues from lastItemTimeId; if no page has loaded yet it is null, the
                // timeid parameter is omitted and the request is handled as a first-page load.
                requestMessageApi(DEFAULT_REQUEST_COUNT, lastItemTimeId, false);
            }
        });

        emptyLayout = (RelativeLayout) v.findViewById(R.id.message_list_empty_layout);
    }

    /**
     * Sends default params plus count and an optional timeid to MessageApi. An empty itemId means
     * a first-page load, which resets read tracking and replaces the list, while a non-empty one
     * appends an older page. isRefresh only adds the count broadcast and forces the adapter clear.
     */
    private void requestMessageApi(int requestCnt, final String itemId, final boolean isRefresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("count", requestCnt);

        if (StringUtils.isNotEmpty(itemId)) {
            params.put("timeid", itemId);
        }

        final LineqBaseActivity activity = (LineqBaseActivity) getActivity();

        MessageApi.requestMessageList(activity, params, new LineqCommonHttpListener(activity) {
            @Override
            public void onSuccessOfStatusCode(Object result) {
                hideProgress();

                // The callback can arrive after the fragment is detached; returning here avoids
                // touching views and the activity.
                if (!isAdded()) {
                    return;
                }

                // An invalid result and an empty item list both fall back to setEmptyView, which
                // keeps any items already shown.
                if (ApiResultValidator.isInValid(result, MessageListDto.class)) {
                    setEmptyView();
                    return;
                }

                MessageListDto messageList = (MessageListDto) result;
                List<MessageGroupingData> items = messageList.getReturnValue();

                if (Validator.isEmpty(items)) {
                    setEmptyView();
                    return;
                }

                listView.setVisibility(View.VISIBLE);

                // get last item timeid
                lastItemTimeId = getLastItemTimeId(items);

                // if first requestMessageApi
                if (StringUtils.isEmpty(itemId)) {
                    Context ctx = getActivity();
                    if (ctx == null) {
                        ctx = LineqApplication.getInstance().getContext();
                    }

                    // MessageSP is constructed with ctx before its static accessors are called
                    // below; the instance itself is not kept.
                    new MessageSP(ctx);
                    // The stored latest time id is read before it is overwritten below, and
                    // setAdapter then passes it to the adapter as the last position already seen.
                    lastMessageReadTimeId = MessageSP.getLatestMessageTimeId();
                    if (isRefresh){
                        // On refresh the badge count is broadcast before setBadgeCount(0) below,
                        // so receivers get the count as it stood before clearing.
                        sendBroadcastForUpdateMessageCount();
                    }

                    // save first item timeid
                    long firstItemTimeId = getFirstTimeId(items);
                    // Example: if the newest message has time id 500, then 500 is stored, and the
                    // next first-page load reads 500 as lastMessageReadTimeId.
                    MessageSP.setLatestMessageTimeId(firstItemTimeId);
                    BadgeCount.clearBadgeCount(ctx);
                    MessageSP.setBadgeCount(0);
                }

                LineQLog.d(MessageFragment.class.getSimpleName(), "lastItemTimeId==>" + lastItemTimeId
                        + ", lastMessageReadTimeId==>" + lastMessageReadTimeId);

                // A first-page load replaces the list; without this the first page would be appended
                // again after the old items.
                if ((isRefresh || StringUtils.isEmpty(itemId)) && adapter != null) {
                    adapter.clearItems();
                }

                setAdapter(items);
                // Ends the refresh with the adapter's count and count + 1, whereas setEmptyView
                // passes the count twice.
                listView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
            }


            @Override
            public void onErrorWithMessage(int httpCode, String message) {
                super.onErrorWithMessage(httpCode, message);
                setEmptyView();
            }

            @Override
            public void onError(int errorCode, InputStream data) {
                super.onError(errorCode, data);
                // listView is checked for null here, as in onCancel, before ending the refresh
                // with zero counts.
                if (listView != null) {
                    listView.onRefreshComplete(0, 0);
                }
            }

            @Override
            public void onCancel() {
                if (listView != null) {
                    listView.onRefreshComplete(0, 0);
                }
            }
        });
    }

    /**
     * Returns the time id of the last message of the last group as a string; the list and that
     * group must be non-empty or get throws. It is only called after the emptiness check. Example:
     * groups [[9,8],[7,6]] give "6".
     */
    private String getLastItemTimeId(List<MessageGroupingData> messageList) {
        List<MessageListContentsListDto> lastPushMsgList = messageList.get(messageList.size() - 1)
                .getPushMsgList();
        long lastTimeId = lastPushMsgList.get(lastPushMsgList.size() - 1).getTimeid();
        return Long.toString(lastTimeId);
    }
    
    /**
     * Returns the time id of the first message in the first group; with groups [[9,8],[7,6]] it
     * returns 9.
     */
    private long getFirstTimeId(List<MessageGroupingData> messageList) {
        List<MessageListContentsListDto> firstPushMsgList = messageList.get(0)
                .getPushMsgList();
        return  firstPushMsgList.get(0).getTimeid();
    }

    /**
     * If items are already shown, they stay and only the refresh state ends; otherwise the list is
     * hidden and the empty layout is shown. In both cases the badge is cleared.
     */
    private void setEmptyView() {
        if (adapter != null && adapter.getCount() > 0) {
            listView.onRefreshComplete(adapter.getCount(), adapter.getCount());
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        BadgeCount.clearBadgeCount(getActivity());
        MessageSP.setBadgeCount(0);
    }

    /**
     * The first non-empty page creates the adapter and attaches it; later pages are appended with
     * the current lastMessageReadTimeId, and the view is notified.
     */
    private void setAdapter(List<MessageGroupingData> items) {
        if (adapter == null) {
            adapter = new MessageListAdapter(getActivity(), items, lastMessageReadTimeId);
            internalListView.setAdapter(adapter);
        } else {
            adapter.addItems(items, lastMessageReadTimeId);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing lastItemTimeId and passing a null itemId makes the request a first-page load with
     * isRefresh true, which clears the adapter before the new page is added.
     */
    private void refreshList() {
        lastItemTimeId = null;
        requestMessageApi(DEFAULT_REQUEST_COUNT, null, true);
    }

    /**
     * broadcast the current badge count so the message count can be updated
     */
    private void sendBroadcastForUpdateMessageCount() {
        if (getActivity() != null) {
            Intent intent = new Intent("com.nhncorp.lineq.UPDATE_MESSAGE_COUNT");
            // Carries the badge count stored in MessageSP at call time under the messageCount
            // extra.
            intent.putExtra("messageCount", MessageSP.getBadgeCount());
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on the result code, not the request code, so any child returning RESULT_CODE_FINISH_ALL finishes
        // the host activity.
        switch (resultCode) {
        case LineqConstants.RESULT_CODE_FINISH_ALL:
            getActivity().finish();
            break;
        default:
            break;
        }
    }

    /**
     * set message icon visible listener
     * 
     * @param listener
     */
    public void setMessageIconVisibleListener(OnMessageIconVisibleListener listener) {
        messageIconVisibleListener = listener;
    }

    /**
     * call message icon visible or gone
     */
    private void messageIconVisible(boolean isVisible) {
        // The listener is notified only when Validator.isNotEmpty accepts it.
        if (Validator.isNotEmpty(messageIconVisibleListener)) {
            messageIconVisibleListener.onMessageIconVisible(isVisible);
        }
    }

    /**
     * listener : message icon visible
     *
     */
    public interface OnMessageIconVisibleListener {
        /**
         * @param isVisible 메시지 아이콘 display 여부
         */
        void onMessageIconVisible(boolean isVisible);
    }
}
