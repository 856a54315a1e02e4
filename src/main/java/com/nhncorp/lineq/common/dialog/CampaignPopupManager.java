/*
 * Decides whether to show the app review popup or the official account follow popup and, when it
 * does, builds and shows it as a plain Dialog over one shared four-slot layout. Each check method
 * requires a logged-in (non-guest) user and a show flag read from PopupSP. The flag is cleared
 * when the dialog is dismissed, so once closed the popup is not offered again by its check method.
 * Buttons first try an app scheme URI and fall back to a web or store URI when no activity can
 * handle it, then log the click through NClickManager. The first-follow variant also hands control
 * to MainPopupPriorityManager after closing, so the next queued popup can run.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.MainPopupPriorityManager;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.sharedpreferences.PopupSP;

/**
 * Holds the Context given at construction; every dialog and every outgoing intent in this class is
 * built from it.
 */
public class CampaignPopupManager {

	public static final String KEY_SHOW_APP_REVIEW_POPUP = "showAppReviewPopup";

	/** 스토어 링크 주소. 네이티브 스토어 SCHEME, WEB URL 순서 */
	private static final String LINEQ_PLAY_STORE_SCHEME_URL = "market://details?id=com.nhncorp.lineq";
	private static final String LINEQ_PLAY_STORE_WEB_URL = "https://play.google.com/store/apps/details?id=com.nhncorp.lineq";
	private static final String LINE_PLAY_STORE_SCHEME_URL = "market://details?id=jp.quatenex.line.android";
	private static final String LINE_PLAY_STORE_WEB_URL = "https://play.google.com/store/apps/details?id=jp.quatenex.line.android";

	// twitter
	private static final String LINEQ_OFFICIAL_TWITTER_SCHEME_URL_JP = "twitter://user?id=1000000001";
	/**
	 * Twitter has only the JP account; startTwitterLineqOfficial uses it for every locale, and the
	 * Twitter button is hidden for the Taiwan locale.
	 */
	private static final String LINEQ_OFFICIAL_TWITTER_WEB_URL_JP = "https://twitter.com/example_official_jp";

	// facebook
	private static final String LINEQ_OFFICIAL_FACEBOOK_SCHEME_URL_JP = "fb://page/100000000000001";
	private static final String LINEQ_OFFICIAL_FACEBOOK_WEB_URL_JP = "https://www.facebook.com/example.official.jp";
	/**
	 * Facebook and LINE each have JP and TW accounts, chosen on each click by
	 * LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser().
	 */
	private static final String LINEQ_OFFICIAL_FACEBOOK_SCHEME_URL_TW = "fb://page/100000000000002";
	private static final String LINEQ_OFFICIAL_FACEBOOK_WEB_URL_TW = "https://www.facebook.com/example.official.tw";

	// line
	private static final String LINEQ_OFFICIAL_LINE_SCHEME_URL_JP = "line://ti/p/@example_official_jp";
	private static final String LINEQ_OFFICIAL_LINE_SCHEME_URL_TW = "line://ti/p/@example_official_tw";

	/**
	 * May be null, in which case both show methods do nothing.
	 */
	private Context context;

	/**
	 * Dialog Dismiss Listener
	 */
	private interface DismissListener {
		/**
		 * Lets each check method choose which PopupSP flag to clear, and what else to do, when the
		 * shared follow popup closes.
		 */
		void onDismiss();
	}

	/**
	 * instansce 생성
	 * 
	 * @param context
	 * @return
	 */
	public static CampaignPopupManager newInstance(Context context) {
		return new CampaignPopupManager(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CampaignPopupManager(Context context) {
		super();
		this.context = context;
		// The PopupSP instance is not kept; every later PopupSP call in this class is static.
		new PopupSP(context);
	}

	/**
	 * 앱 리뷰 요청을 보여줄지 판단
	 * 
	 * @return true : 노출, false : 미노출
	 */
	public boolean checkAppReviewPopup() {
		// Returns true only when the dialog was requested: a guest user or a cleared flag yields
		// false and nothing is shown.
		boolean showDialog = false;
		if (!LineqBaseActivity.isGuestUser()) {
			// 로그인했을경우에만
			if (PopupSP.isShowAppReviewPopup()) {
				// The flag is not cleared here but when the dialog is dismissed, so the popup
				// stays pending until the user actually closes it.
				showAppReviewPopup();
				showDialog = true;
			}
		}
		return showDialog;
	}

	/**
	 * 공식 어카운트 팔로우 팝업을 보여줄지 판단
	 * 
	 * @return true : 노출, false : 미노출
	 */
	public boolean checkOfficialFollowPopup() {
		boolean showDialog = false;
		if (!LineqBaseActivity.isGuestUser()) {
			// 로그인했을경우에만
			if (PopupSP.isShowOfficialFollowPopup()) {
				// Clears only the repeat follow flag; unlike checkFirstOfficialFollowPopup, it
				// does not advance MainPopupPriorityManager.
				DismissListener dismissListener = new DismissListener() {
					@Override
					public void onDismiss() {
						PopupSP.setShowOfficialFollowPopup(false);
					}
				};
				showOfficialFollowPopup(dismissListener);
				showDialog = true;
			}
		}
		return showDialog;
	}

	/**
	 * SNS 상의 공식 어카운트 팔로우 팝업을 보여줄지 판단
	 * 
	 * @return true : 노출, false : 미노출
	 */
	public boolean checkFirstOfficialFollowPopup() {
		boolean showDialog = false;
		if (!LineqBaseActivity.isGuestUser()) {
			if (PopupSP.isShowFirstOfficialFollowPopup()) {
				// Same dialog as checkOfficialFollowPopup, gated by a separate first-time flag; on
				// close it clears that flag and then asks MainPopupPriorityManager to run the next
				// popup, so popups queued after this one wait until it is dismissed.
				DismissListener dismissListener = new DismissListener() {
					@Override
					public void onDismiss() {
						PopupSP.setShowFirstOfficialFollowPopup(false);
						MainPopupPriorityManager.getInstance().executeNextPopup();
					}
				};
				showOfficialFollowPopup(dismissListener);
				showDialog = true;
			}
		}
		return showDialog;
	}

	/**
	 * Show App Review Popup
	 */
	private void showAppReviewPopup() {
		if (null != context) {
			final Dialog dialog = new Dialog(context, R.style.post_detail_dialog);
			// Reuses the four-slot layout: slot 1 becomes the review button and slot 4 the close
			// button, while slots 2 and 3 are hidden.
			View dialogView = LayoutInflater.from(context).inflate(R.layout.app_review_popup_layout, null);
			TextView titleText = (TextView) dialogView.findViewById(R.id.app_review__title);
			TextView messageText = (TextView) dialogView.findViewById(R.id.app_review__message);
			TextView btnWriteReview = (TextView) dialogView.findViewById(R.id.app_review_1_btn);
			TextView btnCloseApp = (TextView) dialogView.findViewById(R.id.app_review_4_btn);
			dialogView.findViewById(R.id.app_review_2_btn).setVisibility(View.GONE);
			dialogView.findViewById(R.id.app_review_3_btn).setVisibility(View.GONE);

			titleText.setText(R.string.popup_app_review_title);
			messageText.setText(R.string.popup_app_review_message);
			btnWriteReview.setText(R.string.popup_app_review_write_review);
			btnCloseApp.setText(R.string.popup_app_review_close);

			btnWriteReview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 플레이스토어
					startLineqPlayStore();
					// Opening the store neither dismisses the dialog nor clears the flag, so the
					// popup stays up until it is closed.
					requestNClick(ClickType.CCKEY_REV_REVIEW);
				}
			});

			btnCloseApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 다시 노출되지 않게
					PopupSP.setShowAppReviewPopup(false);
					// The flag is already false here, and the dismiss listener below sets it to
					// false again.
					dialog.dismiss();
					requestNClick(ClickType.CCKEY_REV_CLOSE);
				}
			});

			// Catches every close path, including the back key allowed by setCancelable(true), so
			// the review popup is not offered again once dismissed.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					PopupSP.setShowAppReviewPopup(false);
				}
			});

			// Outside touches are ignored, but the back key still cancels, and that goes through
			// the dismiss listener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.setContentView(dialogView);
			dialog.show();
		}
	}

	/**
	 * 공식 어카운트 팔로우 팝업
	 * 
	 * @param dismissListener
	 */
	private void showOfficialFollowPopup(final DismissListener dismissListener) {
		if (null != context) {
			final Dialog dialog = new Dialog(context, R.style.post_detail_dialog);
			// Same layout as the review popup, but all four slots are used: Twitter, Facebook,
			// LINE and close.
			View dialogView = LayoutInflater.from(context).inflate(R.layout.app_review_popup_layout, null);

			TextView titleText = (TextView) dialogView.findViewById(R.id.app_review__title);
			TextView messageText = (TextView) dialogView.findViewById(R.id.app_review__message);
			TextView btnTwitter = (TextView) dialogView.findViewById(R.id.app_review_1_btn);
			TextView btnFacebook = (TextView) dialogView.findViewById(R.id.app_review_2_btn);
			TextView btnLine = (TextView) dialogView.findViewById(R.id.app_review_3_btn);
			TextView btnRemember = (TextView) dialogView.findViewById(R.id.app_review_4_btn);

			titleText.setText(R.string.popup_official_account_follow_title);
			messageText.setText(R.string.popup_official_account_follow_message);
			btnTwitter.setText(R.string.popup_official_account_follow_twitter);
			btnFacebook.setText(R.string.popup_official_account_follow_facebook);
			btnLine.setText(R.string.popup_official_account_follow_line);
			btnRemember.setText(R.string.popup_official_account_follow_close);

			// 대만 로케일에서는 트위터 버튼 숨김
			if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
				// Only the Twitter slot is hidden for the Taiwan locale; Facebook and LINE pick
				// the TW account at click time instead.
				btnTwitter.setVisibility(View.GONE);
			}

			btnTwitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The social buttons leave the dialog open, so the user can follow on several
					// services before closing.
					startTwitterLineqOfficial();
					requestNClick(ClickType.CCKEY_FOL_TWITTER);
				}
			});

			btnFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startFacebookLineqOfficial();
					requestNClick(ClickType.CCKEY_FOL_FACEBOOK);
				}
			});

			btnLine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLineLineqOfficial();
					requestNClick(ClickType.CCKEY_FOL_LINEFRIEND);
				}
			});

			btnRemember.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The OnDismissListener below is cleared first, so the DismissListener runs
					// once on this path.
					dialog.setOnDismissListener(null);
					dialog.dismiss();
					if (null != dismissListener) {
						dismissListener.onDismiss();
					}
					requestNClick(ClickType.CCKEY_FOL_CLOSE);
				}
			});

			// Back-key cancels reach the DismissListener through here; the close button detaches
			// this listener before dismissing.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (null != dismissListener) {
						dismissListener.onDismiss();
					}
				}
			});

			// Outside taps do not close the dialog, so dismissal comes only from the close button
			// or the back key.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.setContentView(dialogView);
			dialog.show();
		}
	}

	/**
	 * Google play store 실행
	 */
	private void startLineqPlayStore() {
		// 플레이 스토어 스킴 <market://details?id=앱패키지명> 로
		// 시작되도록 한다.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(LINEQ_PLAY_STORE_SCHEME_URL));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 스킴이 동작을 하지 않는다면
			// 웹 URL <https://play.google.com/...>로 실행될 수 있도록
			// fallback 처리를 해둔다.
			startActivity(LINEQ_PLAY_STORE_WEB_URL);
		}

	}

	/**
	 * facebook 실행
	 */
	private void startFacebookLineqOfficial() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// JP is the default, and the Taiwan check switches to the TW page; the same check
			// picks the TW web address in the fallback below.
			String schemeUrl = LINEQ_OFFICIAL_FACEBOOK_SCHEME_URL_JP;
			if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
				schemeUrl = LINEQ_OFFICIAL_FACEBOOK_SCHEME_URL_TW;
			}
			intent.setData(Uri.parse(schemeUrl));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// facebook scheme 이 아니면 web url 로 fallback 처리를 해둔다.
			e.printStackTrace();
			String couponWebUrl = LINEQ_OFFICIAL_FACEBOOK_WEB_URL_JP;
			if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
				couponWebUrl = LINEQ_OFFICIAL_FACEBOOK_WEB_URL_TW;
			}
			startActivity(couponWebUrl);
		}
	}

	/**
	 * twitter 실행
	 */
	private void startTwitterLineqOfficial() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// No locale check here: the JP account is used whatever the locale.
			String schemeUrl = LINEQ_OFFICIAL_TWITTER_SCHEME_URL_JP;
			intent.setData(Uri.parse(schemeUrl));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// twitter scheme 이 아니면 web url 로 fallback 처리를 해둔다.
			e.printStackTrace();
			startActivity(LINEQ_OFFICIAL_TWITTER_WEB_URL_JP);
		}
	}

	/**
	 * line app 실행
	 */
	private void startLineLineqOfficial() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String lineUrl = LINEQ_OFFICIAL_LINE_SCHEME_URL_JP;
			if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
				lineUrl = LINEQ_OFFICIAL_LINE_SCHEME_URL_TW;
			}
			intent.setData(Uri.parse(lineUrl));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// LINE scheme 이 아니면 PlayStore 로 이동하도록 한다.
			e.printStackTrace();
			startActivity(LINE_PLAY_STORE_SCHEME_URL);
		}
	}
	
	/**
	 * Last-resort launcher for fallback URIs: an ActivityNotFoundException is printed and dropped,
	 * so a click whose every target fails simply does nothing.
	 */
	private void startActivity(String uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 실행할 수 없으면 아무런 처리를 하지 않는다.
			e.printStackTrace();
		}
	}
	
	/**
	 * NClick 요청
	 * 
	 * @param clickType
	 */
	private void requestNClick(ClickType clickType) {
		// Each button logs its click after starting its action, so the click is recorded whether
		// the launch succeeded or fell back.
		NClickManager.requestNClick(clickType);
	}

}
