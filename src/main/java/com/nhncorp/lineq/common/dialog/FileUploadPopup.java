/*
 * Builds and drives a full-screen upload progress dialog. Builder.create inflates the layout,
 * fills the label, wires the cancel button and keeps the label and progress bar in builder fields.
 * setProgressUpload and setProgressUploadText then update those views on the dialog the builder
 * last created, so create must run first.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class FileUploadPopup extends Dialog {

	public FileUploadPopup(Context context) {
		super(context);
	}
	
	public FileUploadPopup(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		
		private Context context;
		private View.OnClickListener uploadCancelListener;
		private TextView message;
		private ProgressBar progressBar;
		
		public Builder(Context context, View.OnClickListener uploadCancelListener) {
			this.context = context;
			this.uploadCancelListener = uploadCancelListener;
		}
		
		/**
		 * With totalSize above 1 the label gets a counter: totalSize 3 gives the upload text
		 * followed by " 0/3". A totalSize of 1 or less shows the text alone.
		 */
		public FileUploadPopup create(final int totalSize) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.file_upload_popup, null, false);
			final FileUploadPopup dialog = new FileUploadPopup(context, R.style.post_detail_dialog);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.addContentView(view, layoutParams);
			
			message = (TextView) view.findViewById(R.id.file_upload_text);
			if (totalSize > 1) {
				message.setText(context.getResources().getString(R.string.file_upload) + " 0/" + totalSize);
			} else {
				message.setText(context.getResources().getString(R.string.file_upload));
			}
			
			progressBar = (ProgressBar) view.findViewById(R.id.file_upload_progress);
			
			TextView negativeBtn = (TextView) view.findViewById(R.id.file_upload_cancel_button);
			negativeBtn.setText(context.getResources().getString(R.string.custom_popup_cancel));
			
			// A supplied listener replaces the default handler, so dismissing the dialog is then
			// up to that listener.
			if (uploadCancelListener != null) {
				negativeBtn.setOnClickListener(uploadCancelListener);				
			} else {
				negativeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.setContentView(view);
			// Touches outside the dialog do not cancel it.
			dialog.setCanceledOnTouchOutside(false);
			
			return dialog;
		}
		
		/**
		 * The long is cast to int with no bounds check. Calls made before create, while
		 * progressBar is still null, are ignored.
		 */
		public void setProgressUpload(long progress) {
			if (progressBar != null) {			
				progressBar.setProgress((int) progress);
			}
		}
		
		/**
		 * There is no null guard here: message is set only by create, so calling this earlier
		 * throws.
		 */
		public void setProgressUploadText(int uploadCount, int totalSize) {
			message.setText(context.getResources().getString(R.string.file_upload) + " " + uploadCount + "/" + totalSize);
		}
		
	}

}
