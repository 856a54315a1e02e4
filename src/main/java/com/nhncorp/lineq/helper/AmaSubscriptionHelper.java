/*
 * Sends subscribe and unsubscribe requests for an AMA through AmaApi and reports the resulting
 * state to one listener. The state comes from a timeline item via newInstance or from fresh values
 * given to the argument-taking request methods. Either way, the current AmaSubscribeDto goes to a
 * shared HTTP listener that flips subscribeByMe and stores the server count. That listener calls
 * notifyResult on success, cancel, transport errors and every server error except an invalid user.
 * After a successful subscribe it may show one popup: a one-time notice for a blinded nickname, or
 * a follow prompt whose checkbox drives a follow request.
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
import com.nhncorp.lineq.api.AmaApi;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.common.SubscribeStateCancelResponse;
import com.nhncorp.lineq.api.dto.common.SubscribeStateResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.sharedpreferences.SettingSP;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 답변한다빈다 구독 요청 사용할때 이벤트를 받는다.</br>
 */
public class AmaSubscriptionHelper {

	/**
	 * Receives the same DTO instance the helper edits, so it carries the latest flag and count.
	 */
	public interface OnAmaSubscriptionListener {
		void onCompelete(AmaSubscribeDto data);
	}

	/**
	 * Starting state of the follow checkbox; the view and isFollowingChecked are both reset to it
	 * each time the popup opens.
	 */
	private static final boolean DEFAULT_CHECKBOX_STATUS = true;

	/**
	 * Mutable AMA state that the HTTP listener edits in place before passing it on.
	 */
	public static class AmaSubscribeDto {
		private int amaId;				// 답변한다빈다의 고유 아이디
		private String nickname;		// 닉네임 빈다
		private boolean subscribeByMe;	// 구독 상태 (true/false)
		private int subscriptionCnt;	// 구독 카운트
		private boolean isNicknameBlind; // 닉네임 블라인드 처리 여부

		public AmaSubscribeDto(int amaId, String nickname, boolean subscribe, int subscriptionCnt, boolean isNicknameBlind) {
			this.amaId = amaId;
			this.nickname = nickname;
			this.subscribeByMe = subscribe;
			this.subscriptionCnt = subscriptionCnt;
			this.isNicknameBlind = isNicknameBlind;
		}
		public int getAmaId() {
			return amaId;
		}
		public void setAmaId(int amaId) {
			this.amaId = amaId;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public boolean isSubscribeByMe() {
			return subscribeByMe;
		}
		public void setSubscribeByMe(boolean subscribeByMe) {
			this.subscribeByMe = subscribeByMe;
		}
		public int getSubscriptionCnt() {
			return subscriptionCnt;
		}
		public void setSubscriptionCnt(int subscriptionCnt) {
			this.subscriptionCnt = subscriptionCnt;
		}
		public boolean isNicknameBlind() {
			return isNicknameBlind;
		}
		public void setNicknameBlind(boolean isNicknameBlind) {
			this.isNicknameBlind = isNicknameBlind;
		}
	}

	private OnAmaSubscriptionListener listener;
	/**
	 * Held weakly, so getActivity can return null once the activity has been collected.
	 */
	private WeakReference<LineqBaseActivity> activityRef;
	private AmaSubscribeDto data;  // 답변한다빈다 데이터
	private CustomPopup customPopup;

	/**
	 * Copy of the popup checkbox selection, read when the positive button is tapped.
	 */
	private boolean isFollowingChecked;

	/**
	 * User number of the AMA owner, used as the target of the follow request.
	 */
	private int targetUserno;

	private AmaSubscriptionHelper(LineqBaseActivity activity, OnAmaSubscriptionListener listener) {
		this.listener = listener;
	}

	private AmaSubscriptionHelper(LineqBaseActivity activity, int targetUserno, int amaId, String nickname, boolean subscribe, int subscriptionCnt, boolean isNicknameBlind) {
		this.activityRef = new WeakReference<LineqBaseActivity>(activity);
		this.targetUserno = targetUserno;
		this.data = new AmaSubscribeDto(amaId, nickname, subscribe, subscriptionCnt, isNicknameBlind);
	}

	/**
	 * Reads the owner's user number, nickname and blind flag from the AMA profile, and the id,
	 * subscribed flag and count from the timeline item.
	 */
	public static AmaSubscriptionHelper newInstance(LineqBaseActivity activity, TimelineDto timeLineDto) {
		ProfileDto profileDto = timeLineDto.getAmaProfile();
		return new AmaSubscriptionHelper(activity, profileDto.getUserno(), timeLineDto.getAmaId(), profileDto.getNickname(), timeLineDto.isSubscribedByMe(), timeLineDto.getSubscriptionCnt(), profileDto.isNicknameBlind());
	}

	public void setOnAmaSubscriptionListener(OnAmaSubscriptionListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the held state with the given values marked as not subscribed, so the response
	 * takes the subscribe branch.
	 */
	public void requestAmaSubscription(int amaId, int userno, int subscriptionCnt, String nickname, boolean isNicknameBlind) {
		this.targetUserno = userno;
		this.data = new AmaSubscribeDto(amaId, nickname, false, subscriptionCnt, isNicknameBlind);
		AmaApi.requestAmaSubscribe(getActivity(), data.getAmaId(), getHttpListener(data));
	}

	/**
	 * Marks the new state as subscribed, which sends the response down the cancel branch; the
	 * nickname is null and blind is false, since no popup follows a cancel.
	 */
	public void requestAmaSubscriptionCancel(int amaId, int subscriptionCnt) {
		this.data = new AmaSubscribeDto(amaId, null, true, subscriptionCnt, false);
		AmaApi.requestAmaSubscribeCancel(getActivity(), data.getAmaId(), getHttpListener(data));
	}

	/**
	 * These overloads reuse the state set by newInstance or an earlier call, so data must already
	 * be set.
	 */
	public void requestAmaSubscription() {
		AmaApi.requestAmaSubscribe(getActivity(), data.getAmaId(), getHttpListener(data));
	}

	public void requestAmaSubscriptionCancel() {
		AmaApi.requestAmaSubscribeCancel(getActivity(), data.getAmaId(), getHttpListener(data));
	}

	/**
	 * data is captured per request, so a later call that replaces this.data does not change a
	 * response still in flight.
	 */
	private LineqCommonHttpListener getHttpListener(final AmaSubscribeDto data) {
		return new LineqCommonHttpListener(getActivity()) {
			@Override
			public void onSuccessOfStatusCode(Object responseResult) {
				super.onSuccessOfStatusCode(responseResult);

				// When the result fails validation for both response types, the state is reported
				// as it was.
				if (ApiResultValidator.isInValid(responseResult, SubscribeStateResponse.class) && ApiResultValidator.isInValid(responseResult, SubscribeStateCancelResponse.class)) {
					notifyResult(data);
				} else {
					// 구독취소 일 경우
					if(data.isSubscribeByMe()) {
						// subscribeByMe true means a cancel was sent, and the cancel response's
						// return value is the new count.
						int subscriptionCnt = ((SubscribeStateCancelResponse)responseResult).getReturnValue();
						data.setSubscribeByMe(!data.isSubscribeByMe());
						data.setSubscriptionCnt(subscriptionCnt);
						notifyResult(data);
						// 구독요청 일 경우
					} else {
						// The subscribe result carries the new count and the owner's followable
						// and following flags, which choose the popup below.
						SubscribeStateResponse.SubscribeResultDto subscribeResultDto = ((SubscribeStateResponse)responseResult).getReturnValue();
						data.setSubscribeByMe(!data.isSubscribeByMe());
						data.setSubscriptionCnt(subscribeResultDto.getSubscriptionCnt());
						notifyResult(data);

						// A blinded nickname gets the one-time notice whatever the follow flags
						// are. Otherwise, followable true with following false opens the follow
						// prompt, and any other pair shows nothing.
						if(data.isNicknameBlind()) {
							showAmaBlindSubscriptionPopup();
						} else {
							// 사용자가 팔로우 가능하면서 팔로잉을(인연만들기) 하지 않은 상태일 경우에는 팔로잉 폼을 보여준다.
							if(subscribeResultDto.isFollowable() && !subscribeResultDto.isFollowing()) {
								showAmaSubscriptionPopup();
							}
						}
					}
				}
			}

			@Override
			public void onErrorWithMessage(int errorCode, String message) {
				super.onErrorWithMessage(errorCode, message);
				// An invalid-user error is left to the base check, and the listener is not
				// notified.
				if(isInvalidUserCheck(errorCode, message)) {

				}
				else {
					switch (errorCode) {
					// 이미 구독 중
					case ErrorCodeConstants.KEY_DUPLICATED_AMA_SUBSCRIPTION:
						// Already subscribed on the server, so the state is marked subscribed and
						// the count goes up by one; for example, 12 becomes 13.
						data.setSubscriptionCnt(data.getSubscriptionCnt()+1);
						data.setSubscribeByMe(true);
						break;
						// 구독하지 않은 상태
					case ErrorCodeConstants.KEY_NO_AMA_SUBSCRIPTION:
						// Not subscribed on the server, so the state is marked unsubscribed and
						// the count goes down by one, never below zero.
						data.setSubscribeByMe(false);
						if (data.getSubscriptionCnt() > 0) {
							data.setSubscriptionCnt(data.getSubscriptionCnt()-1);
						}
						break;
						// 사용자 제재
					case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
					case ErrorCodeConstants.PENALTY_WARN_PERIOD:
						// Penalty codes open the activity's penalty dialog instead of the generic
						// status message.
						getActivity().userPenaltyDialog(errorCode, message);
						break;
					default:
						isStatusMessageError(errorCode, message);
						break;
					}
					// Every error past the invalid-user check, penalties included, ends with the
					// listener seeing the adjusted state.
					notifyResult(data);
				}
			}

			@Override
			public void onError(int statusCode, InputStream errorStream) {
				super.onError(statusCode, errorStream);
				// Transport errors and cancellations report the state unchanged.
				notifyResult(data);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				notifyResult(data);
			}
		};
	}

	private void requestAmaUserFollowing(boolean isFollowing) {
		UserFollowHelper helper = UserFollowHelper.newInstance(getActivity());
		// Hands the follow request to UserFollowHelper with targetUserno and the stored nickname;
		// its outcome is not tracked here.
		helper.requestAmaUserFollow(targetUserno, data.getNickname(), isFollowing, 0);
	}

	private void showAmaSubscriptionPopup() {
		// Closes any earlier popup so only one is open; customPopup then points at the new one.
		dismissPopup();
		final View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();

				// The follow request is sent only if the checkbox is still selected when the
				// button is tapped.
				if(isFollowingChecked) {
					requestAmaUserFollowing(false);
				}
			}
		};

		CustomPopup.Builder customPopupBuilder = new CustomPopup.Builder(getActivity(), CustomPopupConstants.AMA_SUBSCRIPTION, positiveListener);

		final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ama_subscription_content_layout, null);
		TextView titleTextView = (TextView) contentView.findViewById(R.id.ama_subscription_title);
		TextView followingTextView = (TextView) contentView.findViewById(R.id.ama_subscription_following_text);
		ImageView followCheckBox = (ImageView) contentView.findViewById(R.id.ama_subscription_following_checkbox);

		followCheckBox.setSelected(DEFAULT_CHECKBOX_STATUS);
		isFollowingChecked = DEFAULT_CHECKBOX_STATUS;
		followCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the selection and copies it into the field the positive button reads.
				v.setSelected(!v.isSelected());
				isFollowingChecked = v.isSelected();
			}
		});

		Resources resources = getActivity().getResources();
		// Both strings take the AMA nickname as their format argument.
		titleTextView.setText(resources.getString(R.string.custom_popup_ama_subscription_title, data.getNickname()));
		followingTextView.setText(resources.getString(R.string.custom_popup_ama_subscription_checkbox, data.getNickname()));

		customPopupBuilder.setCustomView(contentView);
		customPopup = customPopupBuilder.createByOption(true, false);
		customPopup.show();
	}

	private void showAmaBlindSubscriptionPopup() {
		SettingSP ssp = new SettingSP(getActivity());
		// Shown at most once: the preference is cleared before the popup is built, so later
		// blinded subscribes skip it.
		if(ssp.isShowAmaBlindSubscriptionPopup()) {
			ssp.setIsShowAmaBlindSubscriptionPopup(false);
			dismissPopup();
			CustomPopup.Builder customPopupBuilder = new CustomPopup.Builder(getActivity(), CustomPopupConstants.AMA_BLIND_SUBSCRIPTION, null);
			final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.common_custom_popup_2_content_layout, null);
			TextView titleTextView = (TextView) contentView.findViewById(R.id.custom_popup_content_title);
			TextView messageTextView = (TextView) contentView.findViewById(R.id.custom_popup_content_message);
			titleTextView.setText(R.string.custom_popup_ama_blind_subscription_title);
			messageTextView.setText(R.string.custom_popup_ama_blind_subscription_message);

			customPopupBuilder.setCustomView(contentView);
			customPopup = customPopupBuilder.createByOption(true, false);
			customPopup.show();
		}
	}

	private void dismissPopup() {
		// Does nothing before the first popup has been created.
		if(customPopup != null) {
			customPopup.dismiss();
		}
	}
	/**
	 * 받은 데이터를 전달한다.
	 */
	private void notifyResult(AmaSubscribeDto dto) {
		// Results are dropped when no listener is set.
		if (listener != null) {
			listener.onCompelete(dto);
		}
	}

	private LineqBaseActivity getActivity() {
		return activityRef.get();
	}

}
