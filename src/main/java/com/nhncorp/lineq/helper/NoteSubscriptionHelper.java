/*
 * Toggles the current user's subscription to a note and reports the outcome through one mutable
 * NoteSubscriptionDto. requestNoteSubscription picks subscribe or cancel from the DTO's flag. The
 * HTTP listener from getListener then updates that same DTO from the server response or from known
 * error codes before calling notifyResult. After a successful subscribe whose result says the user
 * is followable and not yet followed, a popup offers to follow. If the user confirms with the
 * checkbox ticked, a follow request goes through UserFollowHelper, which updates the DTO's
 * following flag and notifies the listener a second time.
 */
package com.nhncorp.lineq.helper;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.common.SubscribeStateCancelResponse;
import com.nhncorp.lineq.api.dto.common.SubscribeStateResponse;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;

import java.lang.ref.WeakReference;

public class NoteSubscriptionHelper {

    /**
     * Starting state of the follow checkbox each time the popup is built; true means the follow
     * request is sent on OK unless the user unticks it.
     */
    private static final boolean DEFAULT_CHECKBOX_STATUS = true;

    public interface OnNoteSubscriptionListener {
        void onComplete(NoteSubscriptionDto resultDto);
    }

    /**
     * A weak reference, so this helper does not keep the activity alive; getActivity reads it
     * again at each request and popup.
     */
    private final WeakReference<LineqBaseActivity> activityRef;
    /**
     * The only DTO for the helper's lifetime; every onComplete call receives this same object, so
     * a listener that keeps it will see later changes.
     */
    private final NoteSubscriptionDto noteSubscriptionDto;
    private OnNoteSubscriptionListener listener;
    private CustomPopup customPopup;
    /**
     * Supplies the initial following flag in the constructor, plus the nickname and userno for the
     * popup text and the follow request; the constructor calls isFollowing on it, so it must not
     * be null.
     */
    private ProfileDto profile;
    /**
     * Mirrors the popup checkbox's selected state; it is reset to DEFAULT_CHECKBOX_STATUS whenever
     * the popup is built and is read when OK is pressed.
     */
    private boolean isFollowingChecked;

    public NoteSubscriptionHelper(LineqBaseActivity activity, int noteId, boolean noteSubscribedByMe, int noteSubscriptionCnt, ProfileDto profile) {
        this.activityRef = new WeakReference<LineqBaseActivity>(activity);
        this.noteSubscriptionDto = new NoteSubscriptionDto(noteId, noteSubscribedByMe, noteSubscriptionCnt, profile.isFollowing());
        this.profile = profile;
    }
    
    public void setOnNoteSubscriptionListener(OnNoteSubscriptionListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the call from the local flag, not from the server: a note marked subscribed gets a
     * cancel request, otherwise a subscribe request. The success handler relies on this pairing to
     * decide which response type to cast.
     */
    public void requestNoteSubscription() {
        if (noteSubscriptionDto.isSubscribedByMe()) {
            requestSubscriptionCancel();
        } else {
            requestSubscription();
        }
    }

    private LineqBaseActivity getActivity() {
        return activityRef.get();
    }

    private void requestSubscription() {
        NoteApi.requestNoteSubscribe(getActivity(), noteSubscriptionDto.getNoteId(), getListener());
    }

    private void requestSubscriptionCancel() {
        NoteApi.requestNoteSubscribeCancel(getActivity(), noteSubscriptionDto.getNoteId(), getListener());
    }

    /**
     * Each request gets a new listener, but all of them write into the shared noteSubscriptionDto.
     */
    private LineqCommonHttpListener getListener() {
        return new LineqCommonHttpListener(getActivity()) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);

                // Proceeds only when the response validates as at least one of the two response
                // types; if it fails both, the listener is notified with the DTO unchanged.
                if (ApiResultValidator.isInValid(response, SubscribeStateResponse.class)
                    && ApiResultValidator.isInValid(response, SubscribeStateCancelResponse.class)) {
                    notifyResult();
                } else {
                    // The flag still holds its pre-request value here, so true means a cancel was
                    // sent and the response is read as a cancel response; the toggle below turns
                    // true into false, and the count is taken from the server's return value.
                    if (noteSubscriptionDto.isSubscribedByMe()) { // 구독 취소한 경우
                        int subscriptionCnt = ((SubscribeStateCancelResponse) response).getReturnValue();

                        noteSubscriptionDto.setSubscribedByMe(noteSubscriptionDto.isSubscribedByMe() ? false : true);
                        noteSubscriptionDto.setSubscriptionCnt(subscriptionCnt);
                    } else { // 구독 요청한 경우
                        // A subscribe was sent: the flag goes from false to true and the count
                        // comes from the result DTO. The follow popup opens only when the user is
                        // followable and not already followed, and it is shown before notifyResult
                        // below runs.
                        SubscribeStateResponse.SubscribeResultDto subscribeResultDto = ((SubscribeStateResponse) response).getReturnValue();

                        noteSubscriptionDto.setSubscribedByMe(noteSubscriptionDto.isSubscribedByMe() ? false : true);
                        noteSubscriptionDto.setSubscriptionCnt(subscribeResultDto.getSubscriptionCnt());

                        if (subscribeResultDto.isFollowable()) {
                            if (!subscribeResultDto.isFollowing()) {
                                showNoteSubscriptionPopup();
                            }
                        }
                    }

                    notifyResult();
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String message) {
                super.onErrorWithMessage(statusCode, message);

                // An invalid-user status returns without notifying the listener, so the caller
                // gets no onComplete for it.
                if (isInvalidUserCheck(statusCode, message)) {
                    // skip
                } else {
                    switch (statusCode) {
                        // KEY_DUPLICATED_NOTE_SUBSCRIPTION marks the note as subscribed and adds one to the count.
                        case ErrorCodeConstants.KEY_DUPLICATED_NOTE_SUBSCRIPTION:
                            noteSubscriptionDto.setSubscribedByMe(true);
                            noteSubscriptionDto.setSubscriptionCnt(noteSubscriptionDto.getSubscriptionCnt() + 1);
                            break;

                        // KEY_NO_NOTE_SUBSCRIPTION marks the note as unsubscribed and lowers the count, never
                        // below zero. For example, 0 stays 0.
                        case ErrorCodeConstants.KEY_NO_NOTE_SUBSCRIPTION:
                            noteSubscriptionDto.setSubscribedByMe(false);
                            if (noteSubscriptionDto.getSubscriptionCnt() > 0) {
                                noteSubscriptionDto.setSubscriptionCnt(noteSubscriptionDto.getSubscriptionCnt() - 1);
                            }
                            break;

                        // Penalty statuses show the activity's penalty dialog and leave the DTO
                        // unchanged; the listener is still notified after the switch.
                        case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                        case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                            getActivity().userPenaltyDialog(statusCode, message);
                            break;

                        // Any other status goes to the generic message handling and leaves the DTO
                        // unchanged.
                        default:
                            isStatusMessageError(statusCode, message);
                            break;
                    }

                    notifyResult();
                }
            }
        };
    }

    private void notifyResult() {
        if (listener != null) {
            listener.onComplete(noteSubscriptionDto);
        }
    }

    /**
     * Closes any popup this helper showed earlier so that only the new one is open, then builds
     * the follow offer with the profile's nickname in the title and checkbox text.
     */
    private void showNoteSubscriptionPopup() {
        dismissPopup();

        View.OnClickListener okButtonlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK handler closes the popup first; it sends the follow request only if the
                // checkbox is still ticked, so an unticked box just closes the popup.
                dismissPopup();

                if (isFollowingChecked) {
                    requestAmaUserFollowing(false); // 여기서는 forceCancel파라미터를 사용안함.
                }
            }
        };

        CustomPopup.Builder builder = new CustomPopup.Builder(getActivity(), CustomPopupConstants.AMA_SUBSCRIPTION, okButtonlistener);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ama_subscription_content_layout, null);

        TextView titleText = (TextView) contentView.findViewById(R.id.ama_subscription_title);
        TextView messageText = (TextView) contentView.findViewById(R.id.ama_subscription_message);
        TextView checkboxText = (TextView) contentView.findViewById(R.id.ama_subscription_following_text);
        TextView descText = (TextView) contentView.findViewById(R.id.ama_subscription_desc);
        ImageView checkboxImage = (ImageView) contentView.findViewById(R.id.ama_subscription_following_checkbox);

        checkboxImage.setSelected(DEFAULT_CHECKBOX_STATUS);
        isFollowingChecked = DEFAULT_CHECKBOX_STATUS;
        // Each tap flips the checkbox's selected state and copies it into isFollowingChecked, so
        // the OK handler reads the latest choice.
        checkboxImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                isFollowingChecked = v.isSelected();
            }
        });

        Resources resource = getActivity().getResources();
        titleText.setText(resource.getString(R.string.custom_popup_note_subscription_title, profile.getNickname()));
        messageText.setText(R.string.custom_popup_note_subscription_message);
        checkboxText.setText(resource.getString(R.string.custom_popup_note_subscription_checkbox, profile.getNickname()));
        descText.setText(R.string.custom_popup_note_subscription_description);
        builder.setCustomView(contentView);

        customPopup = builder.createByOption(true, false);
        customPopup.show();
    }

    /**
     * Sends a follow request for the profile's user; on completion only the DTO's following flag
     * changes, and the listener is notified again with the same DTO.
     */
    private void requestAmaUserFollowing(boolean isForceCancel) {
        UserFollowHelper helper = UserFollowHelper.newInstance(getActivity());
        helper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {
            @Override
            public void onCompelete(UserFollowHelper.UserFollowDto result) {
                noteSubscriptionDto.setFollowing(result.isFollowing());
                notifyResult();
            }
        });
        helper.requestAmaUserFollow(profile.getUserno(), profile.getNickname(), isForceCancel, 0);
    }

    /**
     * Does nothing before any popup exists; the reference is kept after dismissal, so a later call
     * dismisses the same popup again.
     */
    private void dismissPopup() {
        if (customPopup != null) {
            customPopup.dismiss();
        }
    }

    /**
     * Mutable snapshot of one note's state as shown to the user: the note id, whether the user
     * subscribes, the subscriber count and whether the profile's user is followed.
     */
    public static class NoteSubscriptionDto {
        private int noteId;
        private boolean subscribedByMe;
        private int subscriptionCnt;
        private boolean following;

        public NoteSubscriptionDto(int noteId, boolean subscribedByMe, int subscriptionCnt, boolean following) {
            this.noteId = noteId;
            this.subscribedByMe = subscribedByMe;
            this.subscriptionCnt = subscriptionCnt;
            this.following = following;
        }

        public int getNoteId() {
            return noteId;
        }

        public void setNoteId(int noteId) {
            this.noteId = noteId;
        }

        public boolean isSubscribedByMe() {
            return subscribedByMe;
        }

        public void setSubscribedByMe(boolean subscribedByMe) {
            this.subscribedByMe = subscribedByMe;
        }

        public int getSubscriptionCnt() {
            return subscriptionCnt;
        }

        public void setSubscriptionCnt(int subscriptionCnt) {
            this.subscriptionCnt = subscriptionCnt;
        }

        public boolean isFollowing() {
            return following;
        }

        public void setFollowing(boolean following) {
            this.following = following;
        }
    }
}
