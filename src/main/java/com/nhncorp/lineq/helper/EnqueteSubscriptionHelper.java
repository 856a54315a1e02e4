/*
 * Subscribes to or unsubscribes from an enquete through EnqueteApi, edits the given EnqueteDto in
 * place and hands it to one listener. The isPending flag drops any request made while another is
 * in flight. It is cleared on errors and cancel, and after a result only when a listener is set.
 * Success flips subscribedByMe and stores the server count, while known error codes adjust the
 * state locally before reporting it.
 */
package com.nhncorp.lineq.helper;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.EnqueteApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.home.SubscriptionDto;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 투표  구독 요청 사용할때 이벤트를 받는다.</br>
 */

public class EnqueteSubscriptionHelper {

	public interface OnEnqueteSubscriptionListener {
		void onCompelete(EnqueteDto data);
	}

	private OnEnqueteSubscriptionListener listener;
	/**
	 * Blocks overlapping requests; after a success it is cleared only inside notifyResult.
	 */
	private boolean isPending = false;
	private WeakReference<LineqBaseActivity> activityRef;
	private EnqueteDto data;  // 투표 데이터

	public EnqueteSubscriptionHelper(LineqBaseActivity activity, EnqueteDto data) {
		this.activityRef = new WeakReference<LineqBaseActivity>(activity);
		this.data = data;
		this.isPending = false;
	}

	public void setOnEnqueteSubscriptionListener(OnEnqueteSubscriptionListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns silently while a request is pending, so repeated taps send one call.
	 */
	public void requestEnqueteSubscription() {
		if(!isPending) {
			isPending = true;
			EnqueteApi.requestEnqueteSubscribe(getActivity(), data.getEnqueteId(), getHttpListener());
		}
	}

	public void requestEnqueteSubscriptionCancel() {
		if(!isPending) {
			isPending = true;
			EnqueteApi.requestEnqueteSubscribeCancel(getActivity(), data.getEnqueteId(), getHttpListener());
		}
	}

	private LineqCommonHttpListener getHttpListener() {
		return new LineqCommonHttpListener(getActivity()) {
			@Override
			public void onSuccessOfStatusCode(Object responseResult) {
				super.onSuccessOfStatusCode(responseResult);
				if (ApiResultValidator.isInValid(responseResult, SubscriptionDto.class)) {
					notifyResult(data);
				} else {
					int subscribeCnt = ((SubscriptionDto)responseResult).getReturnValue();
					data.setSubscriptionCnt(subscribeCnt);
					// Toggling works because the flag held before the call shows which request was
					// sent.
					data.setSubscribedByMe(!data.isSubscribedByMe());
					notifyResult(data);
				}
			}

			@Override
			public void onErrorWithMessage(int errorCode, String message) {
				// Cleared first so that every return path below leaves the helper ready for
				// another request.
				isPending = false;
				super.onErrorWithMessage(errorCode, message);
				switch (errorCode) {
				// 구독하지 않은 상태
				case ErrorCodeConstants.KEY_NO_ENQUETE_DONATE:
					data.setSubscribedByMe(false);
					if(data.getSubscriptionCnt() > 0) {
						data.setSubscriptionCnt(data.getSubscriptionCnt() - 1);
					}
					notifyResult(data);
					return;
				// 이미 구독중
				case ErrorCodeConstants.KEY_DUPLICATED_ENQUETE_DONATE:
					data.setSubscribedByMe(true);
					data.setSubscriptionCnt(data.getSubscriptionCnt() + 1);
					notifyResult(data);
					return;
				// For this code the count moves one step against the current flag (subscribed with
				// 8 becomes 7), and the flow goes on to the status-message handling.
				case 505:
					if(data.isSubscribedByMe()) {
						data.setSubscriptionCnt(data.getSubscriptionCnt() - 1);
					} else {
						data.setSubscriptionCnt(data.getSubscriptionCnt() + 1);
					}
					break;
				case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
				case ErrorCodeConstants.PENALTY_WARN_PERIOD:
					// Penalty codes show the dialog and return without notifying the listener.
					getActivity().userPenaltyDialog(errorCode, message);
					return;
				default:
					break;
				}
				if(isInvalidUserCheck(errorCode, message)) {

				}
				else {
					isStatusMessageError(errorCode, message);
				}
				notifyResult(data);
			}

			@Override
			public void onError(int statusCode, InputStream errorStream) {
				// A transport error leaves the data unchanged; the listener still hears back.
				isPending = false;
				super.onError(statusCode, errorStream);
				notifyResult(data);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				isPending = false;
			}
		};
	}


	private LineqBaseActivity getActivity() {
		return activityRef.get();
	}
	
	private void notifyResult(EnqueteDto dto) {
		if (listener != null) {
			listener.onCompelete(dto);
			isPending = false;
		}
	}

}
