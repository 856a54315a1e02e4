/*
 * Sends a follow or unfollow request for a user and reports the resulting state through one
 * listener. The public entry stops early when the activity's login check reports a popup.
 * Otherwise it wraps the user id, nickname, state and follower count in a UserFollowDto and posts
 * it with the default parameters plus the target user number. The response handler updates that
 * same DTO: success stores the server's count, flips the state and shows a popup after a new
 * follow, while known error codes adjust the state locally. Cancellation, plain errors and success
 * all end with notifyResult.
 */
package com.nhncorp.lineq.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.util.ParameterUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UserFollowHelper {

    /**
     * Weak reference to the activity, read afresh at each use; it yields null once the activity
     * has been collected.
     */
    private WeakReference<LineqBaseActivity> activityRef;
    private OnAmaUserFollowListener listener;

    private UserFollowHelper(LineqBaseActivity activity) {
        activityRef = new WeakReference<LineqBaseActivity>(activity);
    }

    public static UserFollowHelper newInstance(LineqBaseActivity activity) {
        return new UserFollowHelper(activity);
    }

    public void setOnUserFollowListener(OnAmaUserFollowListener listener) {
        this.listener = listener;
    }

    /**
     * following is the state before the request and is passed to the API to choose the direction.
     * When isLoginPopup reports true, nothing is sent and the listener is not called. The
     * instanceof test is false for a cleared reference, since null is never an instance, so the
     * request then proceeds.
     */
    public void requestAmaUserFollow(long userno, String nickname, boolean following,
            int followerCount) {

        if (activityRef.get() instanceof LineqBaseActivity
                && activityRef.get().isLoginPopup()) {
            return;
        }

        UserFollowDto data = new UserFollowDto(userno, nickname, following, followerCount);
        requestAmaUserFollow(data);
    }

    private void requestAmaUserFollow(final UserFollowDto data) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params); // 공통 파라매터 추가
        // Put after the default parameters, so this key replaces any default of the same name.
        params.put("targetUserno", data.getUserno());

        MyPageApi.requestAmaFollow(activityRef.get(), params, data.isFollowing(),
                new LineqCommonHttpListener(activityRef.get()) {

                    @Override
                    public void onCancel() {
                        super.onCancel();

                        // A cancelled request still notifies, with the DTO in its pre-request
                        // state.
                        notifyResult(data);
                    }

                    @Override
                    public void onSuccessOfStatusCode(Object result) {
                        super.onSuccessOfStatusCode(result);
                        UserFollowHelper.this.getActivity().hideProgressDialog();

                        // An invalid response notifies with the unchanged DTO. A valid one stores
                        // the returned count, then toggles the state: for example not following
                        // with 10 followers and a returned 11 becomes following with 11, which
                        // also shows the popup.
                        if (ApiResultValidator.isInValid(result, MyPageFollowDto.class)) {
                            notifyResult(data);
                        } else {
                            MyPageFollowDto followDto = (MyPageFollowDto) result;
                            data.setFollowerCount(followDto.getReturnValue());
                            data.setFollowing(!data.isFollowing());

                            // Checked after the toggle, so the popup appears only after a follow
                            // and never after an unfollow.
                            if (data.isFollowing()) {
                                showUserFollowPopup(UserFollowHelper.this.getActivity(), data.getNickname());
                            }

                            notifyResult(data);
                        }
                    }

                    @Override
                    public void onError(int originalStatusCode, InputStream errorStream) {
                        super.onError(originalStatusCode, errorStream);
                        notifyResult(data);
                    }

                    @Override
                    public void onErrorWithMessage(int originalStatusCode, String statusCodeMessage) {
                        super.onErrorWithMessage(originalStatusCode, statusCodeMessage);

                        if (!isInvalidUserCheck(originalStatusCode, statusCodeMessage)) {
                            switch (originalStatusCode) {
                                case ErrorCodeConstants.PENALTY_WARN_PERMANENT: /* no break */
                                case ErrorCodeConstants.PENALTY_WARN_PERIOD: {
                                    UserFollowHelper.this.getActivity().userPenaltyDialog(originalStatusCode,
                                            statusCodeMessage);
                                    break;
                                }
                                // Also raises the local count by one, for example 10 becomes 11,
                                // since no count came back from the server.
                                case ErrorCodeConstants.KEY_DUPLICATED_FOLLOW_SUBSCRIPTION: {
                                    // 이미 팬이기 때문에 팬인 상태로 변경함
                                    data.setFollowerCount(data.getFollowerCount() + 1);
                                    data.setFollowing(true);
                                    break;
                                }
                                case ErrorCodeConstants.KEY_NO_FOLLOW_SUBSCRIPTION: {
                                    // 이미 팬이 아니기 때문에 팬이 아닌 상태로 변경함
                                    data.setFollowing(false);

                                    // The count drops by one only while it is above zero, so a
                                    // count of 0 stays 0.
                                    if (data.getFollowerCount() > 0) {
                                        data.setFollowerCount(data.getFollowerCount() - 1);
                                    }
                                    break;
                                }
                                // Any unlisted code leaves the DTO unchanged and falls back to the
                                // generic status message.
                                default: {
                                    isStatusMessageError(originalStatusCode, statusCodeMessage);
                                    break;
                                }
                            }

                            // Notification follows every branch of the switch, but only when the
                            // user check reports false; otherwise the listener hears nothing.
                            notifyResult(data);
                        }
                    }
                });
    }

    private void notifyResult(UserFollowDto data) {
        if(listener != null) {
            listener.onCompelete(data);
        }
    }

    private LineqBaseActivity getActivity() {
        return activityRef.get();
    }

    /**
     * Builds a popup whose title is formatted with the nickname and whose message is fixed, then
     * shows it at once on the given context.
     */
    public void showUserFollowPopup(Context context, String nickname) {
        CustomPopup.Builder popupBuilder = new CustomPopup.Builder(context,
                CustomPopupConstants.AMA_USER_FOLLOWING, null);

        View customPopup2Layout = LayoutInflater.from(context).inflate(
                R.layout.common_custom_popup_2_content_layout, null);
        TextView contentTitleTextView = (TextView) customPopup2Layout
                .findViewById(R.id.custom_popup_content_title);
        TextView contentMessageTextView = (TextView) customPopup2Layout
                .findViewById(R.id.custom_popup_content_message);

        contentTitleTextView.setText(context.getString(
                R.string.custom_popup_user_following_title, nickname));
        contentMessageTextView.setText(context
                .getString(R.string.custom_popup_user_following_message));

        popupBuilder.setCustomView(customPopup2Layout);
        CustomPopup customPopup = popupBuilder.createByOption(true, false);
        customPopup.show();
    }

    /**
     * Mutable carrier for one user's follow state; the response handler changes it in place before
     * handing it to the listener.
     */
    public static class UserFollowDto {
        private long userno;
        private boolean following;
        private int followerCount;
        private String nickname;

        public UserFollowDto(long userno, String nickname, boolean following, int followerCount) {
            this.userno = userno;
            this.following = following;
            this.followerCount = followerCount;
            this.nickname = nickname;
        }

        public long getUserno() {
            return userno;
        }

        public void setUserno(long userno) {
            this.userno = userno;
        }

        public boolean isFollowing() {
            return following;
        }

        public void setFollowing(boolean following) {
            this.following = following;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public void setFollowerCount(int followerCount) {
            this.followerCount = followerCount;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * Called with the same UserFollowDto instance the request created, in its final state.
     */
    public interface OnAmaUserFollowListener {
        public void onCompelete(UserFollowDto data);
    }
}
