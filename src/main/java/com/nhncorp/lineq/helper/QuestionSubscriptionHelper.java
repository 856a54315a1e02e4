/*
 * Subscribes the current user to a question or cancels that subscription, and reports each outcome
 * through a mutable QuestionSubscriptionDto passed to OnQuestionSubscriptionListener. Callers pick
 * the direction: requestQuestionSubscription may first show a confirmation popup for ordinary
 * questions, while requestQuestionSubscriptionCancel sends the cancel at once. Both requests get a
 * listener from getHttpListener, which updates the shared DTO from the response or from known
 * error codes. Two SettingSP flags make popups one-time: the confirmation stops after any
 * successful non-AMA request, and the AMA notice shows only after the first successful AMA
 * subscribe.
 */
package com.nhncorp.lineq.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.home.SubscriptionDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.home.TargetType;
import com.nhncorp.lineq.sharedpreferences.SettingSP;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.lang.ref.WeakReference;

public class QuestionSubscriptionHelper {
	private WeakReference<LineqBaseActivity> activityRef;
	private OnQuestionSubscriptionListener listener;
	private QuestionSubscriptionDto data;

	/**
	 * Holds whichever popup this helper showed last, either the confirmation or the AMA notice;
	 * dismissDialog closes it before another is shown.
	 */
	private CustomPopup dialog;

	private QuestionSubscriptionHelper(LineqBaseActivity activity, long qid, boolean subscribeByMe, int subscribeCnt, boolean isAmaQuestion) {
		activityRef = new WeakReference<LineqBaseActivity>(activity);
		data = new QuestionSubscriptionDto(qid, subscribeByMe, subscribeCnt, isAmaQuestion);
	}

	public static QuestionSubscriptionHelper newInstance(LineqBaseActivity activity, long qid, boolean subscribeByMe, int subscribeCnt, boolean isAmaQuestion) {
		return new QuestionSubscriptionHelper(activity, qid, subscribeByMe, subscribeCnt, isAmaQuestion);
	}

	public static QuestionSubscriptionHelper newInstance(LineqBaseActivity activity, TimelineDto data) {
	    // A question counts as AMA only when its target type is QUESTION and its AMA id is
	    // positive; for example, an amaId of 0 gives false even for a question.
	    boolean isAmaQuestion = (data.getTargetTypeEnum() == TargetType.QUESTION && data.getAmaId() > 0);
	    return new QuestionSubscriptionHelper(activity, data.getQid(), data.isSubscribedByMe(), data.getSubscriptionCnt(), isAmaQuestion);
    }

	/**
	 * Takes the AMA flag from the caller instead of deriving it from the TimelineDto.
	 */
	public static QuestionSubscriptionHelper newInstance(LineqBaseActivity activity, TimelineDto data, boolean isAmaQuestion) {
		return new QuestionSubscriptionHelper(activity, data.getQid(), data.isSubscribedByMe(), data.getSubscriptionCnt(), isAmaQuestion);
	}

	public void setOnQuestionSubscriptionListener(OnQuestionSubscriptionListener listener) {
		this.listener = listener;
	}

	/**
	 * Ordinary questions may go through the confirmation popup, whose OK button sends the same
	 * subscribe request; AMA questions never do, because isShowQuestionSubscriptionConfirmPopup
	 * returns false for them.
	 */
	public void requestQuestionSubscription() {
	    if (isShowQuestionSubscriptionConfirmPopup()) {
	        showQuestionSubscriptionConfirmPopup();
	    } else {
	        CommonApi.requestQuestionSubscribe(getActivity(), data.getQid(), getHttpListener());
	    }
	}

	/**
	 * Sends the cancel without any popup; the success handler only inverts the current flag, so
	 * the flag ends up correct only if it was true before this call.
	 */
	public void requestQuestionSubscriptionCancel() {
	    CommonApi.requestQuestionSubscribeCancel(getActivity(), data.getQid(), getHttpListener());
	}

	private HttpListener getHttpListener() {
		return new LineqCommonHttpListener(getActivity()) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				super.onSuccessOfStatusCode(response);

				if (ApiResultValidator.isInValid(response, SubscriptionDto.class)) {
					notifyResult(data);
				} else {
					int subscribeCnt = ((SubscriptionDto)response).getReturnValue();

					// The count comes from the server's return value, but the flag is inverted
					// rather than set, so it relies on the flag matching the request that was
					// sent; the listener is notified before any popup work below.
					data.setSubscriptionCnt(subscribeCnt);
					data.setSubscribedByMe(data.isSubscribedByMe() ? false : true);
					notifyResult(data);

					// 일반 질문: 구독 확인 팝업은 이후 표시하지 않음
	                if (!data.isAmaQuestion()) {
	                    SettingSP.setIsShowQuestionSubscriptionPopup(false);
	                } else { // AMA 질문을 구독한 경우, 안내 팝업을 한 번만 표시
	                    // The AMA notice needs both a subscribe (the flag is now true) and the
	                    // stored setting still on; the setting is cleared before the notice is
	                    // shown, so it appears once.
	                    if (data.isSubscribedByMe() && isShowAmaQuestionSubscriptionPopup()) {
	                        SettingSP.setIsShowAmaQuestionSubscriptionPopup(false);
	                        showAmaQuestionSubscriptionPopup();
	                    }
	                }
				}
			}

			@Override
			public void onErrorWithMessage(int statusCode, String message) {
				super.onErrorWithMessage(statusCode, message);
				switch (statusCode) {
				// KEY_DUPLICATED_SUBSCRIPTION and KEY_NO_SUBSCRIPTION correct the local state and return early, which skips the
				// invalid-user check and the generic message. KEY_NO_SUBSCRIPTION never lowers the count
				// below zero.
				case ErrorCodeConstants.KEY_DUPLICATED_SUBSCRIPTION:
				    data.setSubscribedByMe(true);
					data.setSubscriptionCnt(data.getSubscriptionCnt() + 1);
					notifyResult(data);
					return;

				case ErrorCodeConstants.KEY_NO_SUBSCRIPTION:
				    data.setSubscribedByMe(false);
				    if (data.getSubscriptionCnt() > 0) {
				    	data.setSubscriptionCnt(data.getSubscriptionCnt() - 1);
				    }
					notifyResult(data);
					return;

				// Penalty statuses show the penalty dialog and return, so the listener gets no
				// onComplete for them.
				case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
				case ErrorCodeConstants.PENALTY_WARN_PERIOD:
					getActivity().userPenaltyDialog(statusCode, message);
					return;

				// Moves the count by one against the current flag, without changing the flag and
				// without a floor at zero: subscribed with 5 gives 4, unsubscribed with 5 gives 6.
				// It then falls through to the message handling below.
				case ErrorCodeConstants.KEY_CONTINUING_QUESTION_SUBSCRIPTION:
					if (data.isSubscribedByMe()) {
					    data.setSubscriptionCnt(data.getSubscriptionCnt() - 1);
					} else {
					    data.setSubscriptionCnt(data.getSubscriptionCnt() + 1);
					}
					break;

				default:
					break;
				}

				// Reached for KEY_CONTINUING_QUESTION_SUBSCRIPTION and unknown statuses; an
				// invalid-user status skips the generic message, but the listener is notified with
				// the DTO either way.
				if (isInvalidUserCheck(statusCode, message)) {
					// skip
				} else {
					isStatusMessageError(statusCode, message);
				}

				notifyResult(data);
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}
		};
	}

	/**
	 * Public so callers can check in advance whether requestQuestionSubscription will show the
	 * popup. The new SettingSP instance is discarded; the answer comes from the static reader
	 * after it.
	 */
	public boolean isShowQuestionSubscriptionConfirmPopup() {
	    if (data.isAmaQuestion()) {
	        return false;
	    }
	    new SettingSP(getActivity().getApplicationContext());
	    return SettingSP.isShowQuestionSubscriptionPopup();
	}

	/**
	 * Mirrors isShowQuestionSubscriptionConfirmPopup for the AMA notice; non-AMA questions always
	 * get false.
	 */
	private boolean isShowAmaQuestionSubscriptionPopup() {
        if (!data.isAmaQuestion()) {
            return false;
        }
        new SettingSP(getActivity().getApplicationContext());
        return SettingSP.isShowAmaQuestionSubscriptionPopup();
    }

	private LineqBaseActivity getActivity() {
		return activityRef.get();
	}

	private void showQuestionSubscriptionConfirmPopup() {
	    dismissDialog();

	    View.OnClickListener okButtonlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                CommonApi.requestQuestionSubscribe(getActivity(), data.getQid(), getHttpListener());
            }
        };

        CustomPopup.Builder builder = new CustomPopup.Builder(getActivity(), CustomPopupConstants.QUESTION_SUBSCRIPTION, okButtonlistener);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.question_subscription_popup_content_view, null);

        dialog = builder.setCustomView(contentView).createByOption(true, false);
        dialog.show();
	}

	/**
	 * Built with a null OK listener, so the notice only informs the user and sends no request.
	 */
	private void showAmaQuestionSubscriptionPopup() {
	    dismissDialog();

	    View.OnClickListener okButtonlistener = null;

	    CustomPopup.Builder builder = new CustomPopup.Builder(getActivity(), CustomPopupConstants.AMA_QUESTION_SUBSCRIPTION, okButtonlistener);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.common_custom_popup_2_content_layout, null);

        TextView titleText = (TextView) contentView.findViewById(R.id.custom_popup_content_title);
        TextView messageText = (TextView) contentView.findViewById(R.id.custom_popup_content_message);
        titleText.setText(getActivity().getString(R.string.custom_popup_ama_question_subscription_title));
        messageText.setText(getActivity().getString(R.string.custom_popup_ama_question_subscription_message));

        dialog = builder.setCustomView(contentView).createByOption(true, false);
        dialog.show();
	}

	private void dismissDialog() {
	    if (dialog != null) {
            dialog.dismiss();
        }
	}

	/**
	 * Every caller in this class passes the data field, so the listener always receives the same
	 * DTO object.
	 */
	private void notifyResult(QuestionSubscriptionDto data) {
        if (listener != null) {
            listener.onCompelete(data);
        }
    }

	/**
	 * isAmaQuestion decides which popup path and which SettingSP flag apply; the HTTP listener
	 * updates the other fields in place.
	 */
	public static class QuestionSubscriptionDto {
		private long qid;
		private boolean subscribedByMe;
		private int subscriptionCnt;
		private boolean isAmaQuestion;

		public QuestionSubscriptionDto(long qid, boolean subscribeByMe, int subscribeCnt, boolean isAmaQuestion) {
			this.qid = qid;
			this.subscribedByMe = subscribeByMe;
			this.subscriptionCnt = subscribeCnt;
			this.isAmaQuestion = isAmaQuestion;
		}

		public long getQid() {
			return qid;
		}

		public void setQid(long qid) {
			this.qid = qid;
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

		public boolean isAmaQuestion() {
		    return isAmaQuestion;
		}
		public void setAmaQuestion(boolean isAmaQuestion) {
		    this.isAmaQuestion = isAmaQuestion;
		}
	}

	/**
	 * Called after every handled outcome except penalty statuses, always with the helper's single
	 * DTO.
	 */
	public interface OnQuestionSubscriptionListener {
		void onCompelete(QuestionSubscriptionDto data);
	}
}
