/*
 * Shows a dialog that offers to share some contents and a URL. The dialog is built from a common
 * layout with a title, a message, a share button and an OK button. Both public methods build the
 * same dialog and differ only in what the buttons do afterwards: one also finishes the hosting
 * activity after either button, the other leaves it open. The single customPopup field is shared
 * between them, and each show first dismisses any popup still visible, so at most one is on
 * screen. The context must be a LineqBaseActivity, because it is cast to one for the inflater and
 * for finishing.
 */
package com.nhncorp.lineq.sns.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;

public class CommonSharePopup {

	private Context       context;
	/**
	 * The dialog last built by either show method; it is replaced on every show and closed through
	 * dismissCustomPopup.
	 */
	private Dialog        customPopup;
	/**
	 * Both flags are fixed at construction and applied to every dialog this instance builds.
	 */
	private boolean       isCanceledOnTouchOutside;
	private boolean       isCancelable;

	public CommonSharePopup(Context context, boolean isCanceledOnTouchOutside, boolean isCancelable) {
		this.context                  = context;
		this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
		this.isCancelable             = isCancelable;
	}

	public void showSharePopupAndFinishActivity(final String contents, final String shareUrl, int titleId, int messageId) {
		if(context != null) {
			dismissCustomPopup();
			customPopup = new Dialog(context, R.style.post_detail_dialog);
			LayoutInflater inflater = ((LineqBaseActivity)context).getLayoutInflater();
			View view = inflater.inflate(R.layout.common_share_popup_layout, null);

			TextView title = (TextView) view.findViewById(R.id.custom_popup_share_title);
			title.setText(context.getResources().getString(titleId));

			TextView message = (TextView) view.findViewById(R.id.custom_popup_share_message);
			message.setText(context.getResources().getString(messageId));

			TextView shareBtn = (TextView) view.findViewById(R.id.common_share_btn);
			shareBtn.setText(context.getResources().getString(R.string.common_popup_share_btn));
			shareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(context != null) {
						// Order matters here: close the dialog, hand the contents to ShareManager,
						// and only then finish the activity, so the share starts while the
						// activity still exists.
						dismissCustomPopup();
						ShareManager.newInstance(context, contents, shareUrl).share();
						((LineqBaseActivity)context).finish();
					}
				}
			});

			View okBtn = view.findViewById(R.id.common_ok_btn);
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(context != null) {
						dismissCustomPopup();
						((LineqBaseActivity)context).finish();
					}
				}
			});

			customPopup.setContentView(view);
			// Applied after setContentView and before show, so the settings are in effect from the
			// moment the dialog appears.
			customPopup.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			customPopup.setCancelable(isCancelable);
			customPopup.show();
		}
	}

	public void showSharePopup(final String contents, final String shareUrl, int titleId, int messageId) {
		if(context != null) {
			dismissCustomPopup();
			customPopup = new Dialog(context, R.style.post_detail_dialog);
			LayoutInflater inflater = ((LineqBaseActivity)context).getLayoutInflater();
			View view = inflater.inflate(R.layout.common_share_popup_layout, null);

			TextView title = (TextView) view.findViewById(R.id.custom_popup_share_title);
			title.setText(context.getResources().getString(titleId));

			TextView message = (TextView) view.findViewById(R.id.custom_popup_share_message);
			message.setText(context.getResources().getString(messageId));

			TextView shareBtn = (TextView) view.findViewById(R.id.common_share_btn);
			shareBtn.setText(context.getResources().getString(R.string.common_popup_share_btn));
			shareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(context != null) {
						dismissCustomPopup();
						ShareManager.newInstance(context, contents, shareUrl).share();
					}
				}
			});

			View okBtn = view.findViewById(R.id.common_ok_btn);
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(context != null) {
						// Unlike showSharePopupAndFinishActivity, OK here only closes the dialog
						// and the activity stays open.
						dismissCustomPopup();
					}
				}
			});

			customPopup.setContentView(view);
			customPopup.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			customPopup.setCancelable(isCancelable);
			customPopup.show();
		}
	}

	/**
	 * 기본 커스텀 팝업 닫기
	 */
	private void dismissCustomPopup(){
		// Only dismisses a dialog that exists and is showing, so calling this before the first
		// show, or twice in a row, does nothing.
		if(customPopup != null && customPopup.isShowing()){
			customPopup.dismiss();
		}
	}
}
