/*
 * Drives subscribing to or unsubscribing from a tag and reports the outcome through one listener.
 * The public requestTagSubscription wraps the tag id, current state and count in a
 * TagSubscriptionDto. An unsubscribed tag goes straight to the subscribe call. A subscribed one
 * first asks the server whether the tag has activity, and if so shows a confirmation dialog before
 * cancelling. Subscribe and cancel share one response handler, which flips the state, stores the
 * server's count and hands the same mutable DTO to the listener.
 */
package com.nhncorp.lineq.helper;

import android.content.DialogInterface;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckContentsDto;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckDto;
import com.nhncorp.lineq.api.dto.home.SubscriptionDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class TagSubscriptionHelper {

    /**
     * Held weakly so the helper does not keep the activity alive; getActivity reads it again at
     * each use and yields null once the activity has been collected.
     */
    private final WeakReference<LineqBaseActivity> activityRef;
    /**
     * Single listener slot: a later set replaces the earlier one, and while it is null every
     * result is dropped silently.
     */
    private OnTagSubscriptionListener onTagSubscriptionListener;

    private TagSubscriptionHelper(LineqBaseActivity activity) {
        activityRef = new WeakReference<LineqBaseActivity>(activity);
    }

    /**
     * Returns a new helper on every call rather than a shared one, so each caller keeps its own
     * listener.
     */
    public final static TagSubscriptionHelper getInstance(LineqBaseActivity activity) {
        return new TagSubscriptionHelper(activity);
    }

    public void setOnTagSubscriptionListener(OnTagSubscriptionListener listener) {
        this.onTagSubscriptionListener = listener;
    }

    /**
     * isSubscribed is the state before the action, so true means the user wants to unsubscribe and
     * takes the activity-check path. For example tagId 7, isSubscribed false and count 3 goes to
     * the subscribe call, and on success the DTO becomes subscribed with whatever count the server
     * returns.
     */
    public void requestTagSubscription(int tagId, boolean isSubscribed, int subscriptionCnt) {
        TagSubscriptionDto data = new TagSubscriptionDto(tagId, isSubscribed, subscriptionCnt);

        if (isSubscribed) {
            showTagCancelDialog(data);
        } else {
            requestTagSubscription(data);
        }
    }

    private void requestTagSubscription(TagSubscriptionDto data) {
        HttpListener tagHttpListener = tagHttpListener(data);

        // 태그 구독하기
        CommonApi.requestTagSubscribe(getActivity(), data.getTagId(), tagHttpListener);
    }

    private void requestTagSubscriptionCancel(TagSubscriptionDto data) {
        HttpListener tagHttpListener = tagHttpListener(data);

        // 태그 구독취소
        CommonApi.requestTagSubscribeCancel(getActivity(), data.getTagId(), tagHttpListener);
    }

    /**
     * If the response validates and reports the tag active, the cancel waits for the dialog's
     * positive button; if inactive, it cancels at once. An invalid response ends the flow here
     * without notifying the listener.
     */
    private void showTagCancelDialog(final TagSubscriptionDto data) {
        // 태그 활동 여부 체크
        CommonApi.requestTagActivityCheck(getActivity(), data.getTagId(), new LineqCommonHttpListener(
                getActivity()) {

            @Override
            public void onSuccessOfStatusCode(Object result) {
                if (!ApiResultValidator.isInValid(result, TagActivityCheckDto.class)) {
                    TagActivityCheckContentsDto dto = ((TagActivityCheckDto)result)
                            .getReturnValue();
                    boolean isActive = dto.isActive();

                    if (isActive) {
                        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.TagCancel);
                        // Only the positive button is wired to the cancel here, and the listener
                        // is assigned before show is called.
                        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestTagSubscriptionCancel(data);
                            }
                        };
                        dialog.show(TagSubscriptionHelper.this.getActivity().getSupportFragmentManager(),
                                "CommonDialog");
                    } else {
                        requestTagSubscriptionCancel(data);
                    }
                }
            }

            @Override
            public void onError(int originalStatusCode, InputStream errorStream) {
                super.onError(originalStatusCode, errorStream);
            }
        });
    }

    /**
     * Builds the handler shared by subscribe and cancel. It toggles the state instead of setting
     * it, so data must still hold the pre-request state when the response arrives. For example
     * subscribed true with count 5, a successful cancel returning 4 leaves the DTO at false and 4.
     */
    private HttpListener tagHttpListener(final TagSubscriptionDto data) {
        return new LineqCommonHttpListener(getActivity()) {

            @Override
            public void onSuccessOfStatusCode(Object result) {
                if (!ApiResultValidator.isInValid(result, SubscriptionDto.class)) {
                    int subscriptionCnt = ((SubscriptionDto)result).getReturnValue();
                    data.setSubscribed(!data.isSubscribed());
                    data.setSubscriptionCnt(subscriptionCnt);
                    notifyDataSetChanged(data);
                }
            }

            // Unlike the error path, a cancelled request does not notify the listener, so the
            // caller hears nothing and its state stays as it was.
            @Override
            public void onCancel() {
                // 취소된 경우 실패처리 안함.
            }

            @Override
            public void onError(int authType, InputStream errorStream) {
                super.onError(authType, errorStream);
            }

            @Override
            public void onErrorWithMessage(int originalStatusCode, String statusCodeMessage) {
                super.onErrorWithMessage(originalStatusCode, statusCodeMessage);
                // When the user check reports true, nothing further runs and the listener is not
                // notified. Otherwise the tag-specific codes are handled first, any other code
                // falls back to the generic status message, and the listener then receives the DTO
                // as the error handling left it; for an unrecognised code that is its unchanged
                // pre-request state.
                if (!isInvalidUserCheck(originalStatusCode, statusCodeMessage)) {
                    if (!handleTagSubscriptionErrorCode(data, originalStatusCode,
                            statusCodeMessage)) {
                        isStatusMessageError(originalStatusCode, statusCodeMessage);
                    }
                    notifyDataSetChanged(data);
                }
            }
        };
    }

    /**
     * Returns true for the tag-specific codes, so the caller skips the generic status message. The
     * two penalty codes share one branch by falling through. Any other code leaves data untouched
     * and returns false.
     */
    private boolean handleTagSubscriptionErrorCode(TagSubscriptionDto data, int originalStatusCode,
            String statusCodeMessage) {

        boolean handled = false;

        switch (originalStatusCode) {

            case ErrorCodeConstants.PENALTY_WARN_PERMANENT: /* no break */
            case ErrorCodeConstants.PENALTY_WARN_PERIOD: {
                getActivity().userPenaltyDialog(originalStatusCode, statusCodeMessage);
                handled = true;
                break;
            }
            case ErrorCodeConstants.KEY_OVER_TAG_SUBSCRIPTION_MAX_COUNT: {
                // 가벼운 메세지
                activityRef.get().commonStatusMessageDialog(originalStatusCode,
                        statusCodeMessage);
                handled = true;
                break;
            }
            // KEY_DUPLICATED_TAG_SUBSCRIPTION leaves the tag marked subscribed without touching the count.
            case ErrorCodeConstants.KEY_DUPLICATED_TAG_SUBSCRIPTION: {
                // 이미 구독해서서 공감표시 해줌.
                data.setSubscribed(true);
                handled = true;
                break;
            }
            // KEY_NO_TAG_SUBSCRIPTION leaves the tag marked unsubscribed without touching the count.
            case ErrorCodeConstants.KEY_NO_TAG_SUBSCRIPTION: {
                // 태그 구독이 취소되었음.
                data.setSubscribed(false);
                handled = true;
                break;
            }
        }

        return handled;
    }

    /**
     * Forwards only when a listener is set, passing the same DTO instance the request created.
     */
    private void notifyDataSetChanged(TagSubscriptionDto result) {
        if (onTagSubscriptionListener != null) {
            onTagSubscriptionListener.onComplete(result);
        }
    }

    private void showProgress() {
        LineqBaseActivity activity = getActivity();
        if (activity != null) {
            activity.showProgressDialog(false, false);
        }
    }

    private void hideProgress() {
        LineqBaseActivity activity = getActivity();
        if (activity != null) {
            activity.hideProgressDialog();
        }
    }

    private LineqBaseActivity getActivity() {
        return activityRef.get();
    }

    public interface OnTagSubscriptionListener {
        public void onComplete(TagSubscriptionDto result);
    }

    /**
     * Mutable carrier for one tag's subscription state; the handlers update it in place, so the
     * listener sees the final state on the object it receives.
     */
    public static class TagSubscriptionDto {
        private int tagId;
        private boolean isSubscription;
        private int subscriptionCnt;

        public TagSubscriptionDto(int tagId, boolean isSubscription, int subscriptionCnt) {
            this.tagId = tagId;
            this.isSubscription = isSubscription;
            this.subscriptionCnt = subscriptionCnt;
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public boolean isSubscribed() {
            return isSubscription;
        }

        public void setSubscribed(boolean isSubscription) {
            this.isSubscription = isSubscription;
        }

        public int getSubscriptionCnt() {
            return subscriptionCnt;
        }

        public void setSubscriptionCnt(int subscriptionCnt) {
            this.subscriptionCnt = subscriptionCnt;
        }
    }
}
