package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.MainPopupPriorityManager;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.scheme.MessagePopupSchemeActivity;
import com.nhncorp.lineq.util.StringUtils;

import java.lang.ref.WeakReference;

public class PointPopupManager {
	/**
	 * Type keys matched against the caller's type string; FIRST_OPEN_QUESTION holds
	 * "first_post_question".
	 */
	public static final String FIRST_POST_NOTE 							= "first_post_note";
	public static final String FIRST_OPEN_QUESTION  					= "first_post_question";
	public static final String FIRST_POST_AMA  							= "first_post_ama";
	private static final String INVITE_5_FREINDS_COMPLETE 				= "friend5";
	private static final String INVITED_FRIEND_QUESTION_OR_ANSWER		= "fqa";
	private static final String INVITE_1_FRIEND_COMPLETE				= "friend1";
	
	
	/**
	 * Fallback amounts used by getPoint when the caller passes an empty point string.
	 */
	public static final int POINT_INVITE_5_FRIENDS_COMPLETE = 2500;
	public static final int POINT_INVITE_5_FRIENDS_COMPLETE_DURING_EVENT = 5000;
	public static final int POINT_INVITED_FRIEND_QUESTION_OR_ANSWER = 100;
	public static final int POINT_INVITE_1_FRIENDS_COMPLETE = 1000;
	
	/**
	 * Holds the most recently built dialog; each show overwrites it, so dismissDialog only closes
	 * the latest one.
	 */
	private Dialog dialog;
	private String type;
	private String point;
	/**
	 * The weak reference lets the activity be collected while this manager lives; get() can then
	 * return null, and the builders receive that value directly as their context.
	 */
	private final WeakReference<LineqBaseActivity> refActivity;
	private DialogInterface.OnDismissListener onDismissListener;
	
	private PointPopupManager(LineqBaseActivity activity) {
		refActivity = new WeakReference<LineqBaseActivity>(activity);
	}
	
	public static PointPopupManager newInstance(LineqBaseActivity activity) {
		return new PointPopupManager(activity);
	}
	
	/**
	 * The point string may be empty, in which case getPoint falls back to a per-type default.
	 */
	public void showPointPopup(String type, String point) {
		this.type = type;
		this.point = point;
		showPointPopup();
	}
	
	/**
	 * Applied to a dialog only when it is shown, so setting it after showPointPopup does not
	 * affect the dialog already on screen.
	 */
	public void setPopupCloseListener(DialogInterface.OnDismissListener listener) {
		this.onDismissListener = listener;
	}
	
	private void showPointPopup() {
		// Calling equals on the constant lets a null type match nothing instead of throwing;
		// matching is exact and case-sensitive.
		if (INVITE_5_FREINDS_COMPLETE.equals(type)) {
			showInvite5FriendsCompletePopup();
		} else if (INVITED_FRIEND_QUESTION_OR_ANSWER.equals(type)) {
			showInvitedFriendQestionOrAnswerPopup();
		} else if (INVITE_1_FRIEND_COMPLETE.equals(type)) {
			showInvite1FriendCompletePopup();
		} else if (FIRST_OPEN_QUESTION.equals(type)) {
			showFirstPostQuestionPopup();
		} else if (FIRST_POST_AMA.equals(type)) {
			showFirstPostAmaPopup();
		} else if (FIRST_POST_NOTE.equals(type)) {
			showFirstPostNotePopup();
		}
	}

	
	private void showInvite1FriendCompletePopup() {
		dialog = new PointPopup.Builder(refActivity.get(), CustomPopupConstants.INVITE_1_FRIEND_COMPLETE)
			.setTitle(R.string.message_popup_invite_1_friend_complete_title)
			.setPoint(getPoint())
			.setButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The profile is started before dismissDialog, because dismissDialog may
					// finish the host activity.
					startMyProfileActivity();
					dismissDialog(); 
				}
			})
			.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// A cancel from the back key or an outside touch also goes through
					// dismissDialog, so the popup queue advances as it does on a button press.
					dismissDialog();
				}
			})
			.create();
		
		// Set after create(), since the builder has no dismiss setter; a null listener simply
		// leaves none attached.
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}
	
	private void showFirstPostQuestionPopup() {
		// No title or point is set because the custom view hides the basic content area.
		PointPopup.Builder dialogBuilder = new PointPopup.Builder(refActivity.get(), CustomPopupConstants.FIRST_POST_QUESTION);
		
		dialogBuilder
			.setCustomView(R.layout.popup_first_question_content_view)
			.setButtonStyle(PointPopup.Builder.PopupButtonStyle.BLUE)
			.setCanceledOnTouchOutSide(false)
			.setButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(); 
				}
			})
			.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissDialog();
				}
			});
			
		dialog = dialogBuilder.create();
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}
	
	private void showFirstPostAmaPopup() {
		// Uses the FIRST_POST_QUESTION constant as well, so message, image and button label match
		// the question popup and only the custom layout differs.
		PointPopup.Builder dialogBuilder = new PointPopup.Builder(refActivity.get(), CustomPopupConstants.FIRST_POST_QUESTION);
		
		dialogBuilder
			.setCustomView(R.layout.popup_first_ama_content_view)
			.setButtonStyle(PointPopup.Builder.PopupButtonStyle.BLUE)
			.setCanceledOnTouchOutSide(false)
			.setButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(); 
				}
			})
			.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissDialog();
				}
			});
			
		dialog = dialogBuilder.create();
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}
	
	private void showFirstPostNotePopup() {
		// Likewise shares the FIRST_POST_QUESTION constant; only the note layout differs.
		PointPopup.Builder dialogBuilder = new PointPopup.Builder(refActivity.get(), CustomPopupConstants.FIRST_POST_QUESTION);
		
		dialogBuilder.setCustomView(R.layout.popup_first_note_content_view)
			.setButtonStyle(PointPopup.Builder.PopupButtonStyle.BLUE)
			.setCanceledOnTouchOutSide(false)
			.setButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(); 
				}
			})
			.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissDialog();
				}
			});
			
		dialog = dialogBuilder.create();
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}

	
	private void showInvitedFriendQestionOrAnswerPopup() {
		dialog = new PointPopup.Builder(refActivity.get(), CustomPopupConstants.INVITED_FRIEND_QUESTION_OR_ANSWER)
			.setTitle(R.string.message_popup_invite_friend_extra_point_title)
			.setPoint(getPoint())
			.setButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startMyProfileActivity();
					dismissDialog(); 					   
				}
			})
			.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissDialog();
				}
			})
			.create();
		
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}

	private void showInvite5FriendsCompletePopup() {
		dialog = new PointPopup.Builder(refActivity.get(), CustomPopupConstants.INVITE_5_FRIENDS_COMPLETE)
			.setTitle(R.string.message_popup_invite_5_friends_complete_title)
			.setPoint(getPoint())
			.setButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startMyProfileActivity();
					dismissDialog(); 					   
				}
			})
			.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissDialog();
				}
			})
			.create();
		
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}

	/**
	 * A non-empty point string is parsed and wins; otherwise the type picks a default, e.g. type
	 * "friend5" with null point gives 2500, "fqa" gives 100, "friend1" gives 1000, and anything
	 * else gives 0, which PointPopup leaves undisplayed. A non-numeric string makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private int getPoint() {
		return !StringUtils.isEmpty(point) ? Integer.parseInt(point) : INVITE_5_FREINDS_COMPLETE.equals(type) ? POINT_INVITE_5_FRIENDS_COMPLETE :
			   INVITED_FRIEND_QUESTION_OR_ANSWER.equals(type) ? POINT_INVITED_FRIEND_QUESTION_OR_ANSWER : INVITE_1_FRIEND_COMPLETE.equals(type) ?
					   POINT_INVITE_1_FRIENDS_COMPLETE : 0;
			   

	}
	
	protected void startMyProfileActivity() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK allows the start, while CLEAR_TOP with SINGLE_TOP reuses an existing instance
		// of the target activity instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		Uri uri = Uri.parse("lineq://me");
		intent.setData(uri);
		
		// If the activity has been collected, nothing is started, but the caller still dismisses.
		if (refActivity.get() != null) {
			refActivity.get().startActivity(intent);
		}
	}

	private void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
		
		// A collected activity also falls through to the else branch, so the popup queue still
		// advances.
		if (refActivity.get() != null && (refActivity.get() instanceof MessagePopupSchemeActivity)) {
			refActivity.get().finish();
		} else {
			MainPopupPriorityManager.getInstance().executeNextPopup();
		}
	}
}
