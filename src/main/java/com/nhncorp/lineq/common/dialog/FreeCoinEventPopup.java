package com.nhncorp.lineq.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.api.EventApi;
import com.nhncorp.lineq.api.dto.event.MissionStickerEventContentsDto;
import com.nhncorp.lineq.api.dto.event.MissionStickerEventDto;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.sharedpreferences.EventSp;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.LineUtils;
import com.nhncorp.lineq.util.StringUtils;

/**
 * The context must be a LineqBaseActivity, because the request listener and the finish call cast
 * it.
 */
public class FreeCoinEventPopup {

	private Context context;
	private EventSp sp;
	
	private CustomPopup missionEventPopup;
	
	private boolean isCancelable = false;
	private boolean isCanceledOnTouchOutside = false;
	
	private boolean finishActivityAfterPopup = false;
	
	public FreeCoinEventPopup(Context context) {
		this.context = context;
		this.sp = new EventSp(context);
	}
	
	public FreeCoinEventPopup(Context context, boolean isCancelable, boolean isCanceledOnTouchOutside) {
		this(context);
		this.isCancelable = isCancelable;
		this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
	}
	
	/**
	 * 미션 완료 여부를 확인하고, 완료되었으면 미션 완료 팝업을 띄운다.
	 */
	public void checkMissionComplete() {
		
		/**
		 * 게스트 유저일 경우 아무것도 하지 않는다.
		 */
		if (isGuestUser()) {
			return;
		}
		
		/**
		 * 무료 코인을 아직 받지 않은 경우에만 요청한다.
		 */
		if (!EventSp.isReceivedFreeCoin()) {
			// The received flag is stored only from a successful response, so until then every
			// call repeats this request.
			EventApi.requestFreeCoinEvent((LineqBaseActivity) context, new LineqCommonHttpListener((LineqBaseActivity) context) {
				@Override
				public void onSuccessOfStatusCode(Object responseObj) {
					if (responseObj instanceof MissionStickerEventDto) {
						MissionStickerEventContentsDto eventDto = ((MissionStickerEventDto) responseObj).getReturnValue();
						
						// The server's value overwrites the stored flag first, so a "received"
						// answer stops all later requests even if no popup shows.
						EventSp.setReceivedFreeCoin(eventDto.isReceived());
						
						/**
						 * 미션이 모두 완료됐고 + 아직 코인을 받지 않았고 + schemeUrl의 값이 있을 때
						 */
						if (eventDto.isEventSuccess()
								&& !eventDto.isReceived()
								&& StringUtils.isNotBlank(eventDto.getSchemeUrl())) {
							finishActivityAfterPopup = false;
							showMissionCompletePopup(eventDto.getSchemeUrl());
						}
						
					}
				}
			});
		}
		
	}
	
	/**
	 * 미션 완료 여부를 확인하고, 완료 팝업을 띄운 경우 현재 액티비티를 종료한다.
	 */
	public void checkMissionCompleteAndFinishActivity() {
		
		/**
		 * 게스트 유저일 경우 아무것도 하지 않는다.
		 */
		if (isGuestUser()) {
			return;
		}
		
		/**
		 * 무료 코인을 아직 받지 않은 경우에만 요청한다.
		 */
		if (!EventSp.isReceivedFreeCoin()) {
			EventApi.requestFreeCoinEvent((LineqBaseActivity) context, new LineqCommonHttpListener((LineqBaseActivity) context) {
				@Override
				public void onSuccessOfStatusCode(Object responseObj) {
					if (responseObj instanceof MissionStickerEventDto) {
						MissionStickerEventContentsDto eventDto = ((MissionStickerEventDto) responseObj).getReturnValue();
						
						EventSp.setReceivedFreeCoin(eventDto.isReceived());
						
						/**
						 * 미션이 모두 완료됐고 + 아직 코인을 받지 않았고 + schemeUrl의 값이 있을 때
						 */
						if (eventDto.isEventSuccess()
								&& !eventDto.isReceived()
								&& StringUtils.isNotBlank(eventDto.getSchemeUrl())) {
							// The activity finishes once the popup's button is pressed or the popup
							// is cancelled, only when the popup was actually shown.
							finishActivityAfterPopup = true;
							showMissionCompletePopup(eventDto.getSchemeUrl());
						}
						
					}
				}
			});
		}
		
	}

	/**
	 * 버튼을 누르면 스키마로 이동하는 팝업창 띄우기
	 */
	private void showMissionCompletePopup(String schemeUrl) {
		
		// Closes any earlier popup so repeated responses never stack two; missionEventPopup always
		// holds the latest.
		dismissPopup();
		
		final String url = schemeUrl;
		View.OnClickListener onPositiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
				
				// Failures are only logged, and the popup is already dismissed by then.
				try {
					String returnUrl = getUrlWhetherLineAppIsInstalledOrNot(url);
					gotoScheme(returnUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				/**
				 * 팝업이 떴을 때만 현재 액티비티를 종료한다.
				 */
				if (finishActivityAfterPopup) {
					((LineqBaseActivity) context).finish();
				}
			}
		};
		
		CustomPopup.Builder builder = new CustomPopup.Builder(context, CustomPopupConstants.MISSION_STICKER, onPositiveListener);
		// createByOption is used only when either flag is true; with both false the builder's
		// default create() applies.
		missionEventPopup = (isCancelable || isCanceledOnTouchOutside) ? 
							builder.createByOption(isCancelable, isCanceledOnTouchOutside)
							: builder.create();
		if (finishActivityAfterPopup) {
			missionEventPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					((LineqBaseActivity) context).finish();
				}
			});
		}
		missionEventPopup.show();
	}
	
	/**
	 * 게스트 유저인지 체크
	 * @return true : 게스트 유저
	 */
	private boolean isGuestUser() {
		return LineqConstants.GUEST_USER_KEY.equals(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
	}
	
	/**
	 * 라인이 설치되어 있다면 받은 url 그대로 반환하고, 설치되어 있지 않다면 LineUtils.getUrl 값을 반환한다.
	 */
	private String getUrlWhetherLineAppIsInstalledOrNot(String url) {
		
		// A null context gives null, which makes Uri.parse in gotoScheme throw; that is caught
		// there and only logged.
		String result = url;
		
		if (context == null) {
			result = null;
		} else {
			context.getPackageManager();
			if (!LineUtils.isLINEInstalled(context)) {
				result = LineUtils.getUrl(context);
			}
		}
		
		return result;
		
	}
	
	private void gotoScheme(String schemeUrl) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void dismissPopup() {
		if (missionEventPopup != null && missionEventPopup.isShowing()) {
			missionEventPopup.dismiss();
		}
	}
	
}
