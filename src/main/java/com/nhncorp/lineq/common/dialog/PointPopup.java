/*
 * Builds a point-reward dialog from the point_popup layout, with content settings gathered on a
 * nested Builder before anything is inflated. create() calls initContentView, which shows either
 * the basic title, message and point area or a caller-supplied custom view in its place. It then
 * fills the image and the single button from the CustomPopupConstants value given to the Builder.
 * The popupType supplies the message, image and button-label resource ids, and any id or point of
 * zero or less leaves the layout's own content unchanged. Setters take effect only if called
 * before create(), which applies a fixed dialog theme.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.constants.CustomPopupConstants;

public class PointPopup extends Dialog {
	protected PointPopup(Context context) {
		super(context);
	}
	
	protected PointPopup(Context context, int theme) {
		super(context, theme);
	}
	
	
	public static class Builder {
		/**
		 * Settings stay here until create(); the int fields default to 0, which the set* helpers
		 * below treat as "leave the layout as inflated".
		 */
		private Context context;
		private int titleResId;
		private int point;
		private View.OnClickListener buttonListener;
		private View customView;
		private CustomPopupConstants popupType;
		private PopupButtonStyle buttonStyle;
		/**
		 * Defaults to true, so unless a caller turns it off, a touch outside the dialog cancels it
		 * and fires cancelListener.
		 */
		private boolean canceledOnTouchOutSide = true;
		private OnCancelListener cancelListener;
		

		public Builder(Context context, CustomPopupConstants popupType) {
			this.context = context;
			this.popupType = popupType;
		}
		
		public Builder setTitle(int resId) {
			this.titleResId = resId;
			return this;
		}
		
		public Builder setPoint(int point) {
			this.point = point;
			return this;
		}
		
		public Builder setButton(View.OnClickListener listener) {
			this.buttonListener = listener;
			return this;
		}
		
		public Builder setCustomView(View v) {
			this.customView = v;
			return this;
		}
		
		public Builder setCustomView(int layoutId) {
			// Inflates at once, so context must already be set; with a null parent the layout's
			// root layout_* attributes have no parent to apply to and are dropped.
			this.customView = LayoutInflater.from(context).inflate(layoutId, null);
			return this; 
		}
		
		public Builder setButtonStyle(PopupButtonStyle style) {
			this.buttonStyle = style;
			return this;
		}
		
		public Builder setCanceledOnTouchOutSide(boolean canceledOnTouchOutSide) {
			this.canceledOnTouchOutSide = canceledOnTouchOutSide;
			return this;
		}
		
		public Builder setCancelListener(OnCancelListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}

		public View getCustomView() {
			return customView;
		}
		
		/**
		 * Each call inflates a fresh content view; because a View can have only one parent,
		 * calling create() twice with the same customView fails when it is added a second time.
		 */
		public Dialog create() {
			View v = initContentView();
			PointPopup dialog = new PointPopup(context, R.style.timeline_share_dialog);
			dialog.setContentView(v);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutSide);
			// Without a listener, cancelling still closes the dialog but nothing else runs.
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}
		
			return dialog;
		}
		
		protected View initContentView() {
			View contentView = LayoutInflater.from(context).inflate(R.layout.point_popup, null);
			LinearLayout basicContentLayout = (LinearLayout)contentView.findViewById(R.id.point_popup_content_basic_layout);
			LinearLayout customContentLayout = (LinearLayout)contentView.findViewById(R.id.point_popup_custom_content_layout);
			
			// A custom view replaces the basic area entirely, so title, message and point values
			// are ignored in that branch.
			if (customView == null) {
				basicContentLayout.setVisibility(View.VISIBLE);
				customContentLayout.setVisibility(View.GONE);
				initBasicContentView(contentView);
			} else {
				basicContentLayout.setVisibility(View.GONE);
				customContentLayout.setVisibility(View.VISIBLE);
				customContentLayout.addView(customView);
				
				
			}
			
			// The image and button are filled in both branches, so popupType drives them even when
			// a custom view is used.
			ImageView sellyImage = (ImageView)contentView.findViewById(R.id.point_popup_selly_image);
			TextView button = (TextView)contentView.findViewById(R.id.point_popup_btn);
			
			setImage(sellyImage);
			setButton(button);
			
			return contentView;
		}

		protected void initBasicContentView(View contentView) {
			TextView titleText = (TextView)contentView.findViewById(R.id.point_popup_title);
			TextView messageText = (TextView)contentView.findViewById(R.id.point_popup_message);
			TextView pointText = (TextView)contentView.findViewById(R.id.point_popup_point);
			
			setTitleText(titleText);
			setMessageText(messageText);
			setPointText(pointText);
		}
		
		private void setButton(TextView positiveBtn) {			
			// The label comes from popupType.getNegativeBtn(); a value of 0 or below hides the
			// button, though the click listener is still attached.
			if (popupType.getNegativeBtn() > 0) {
				positiveBtn.setVisibility(View.VISIBLE);				
				positiveBtn.setText(popupType.getNegativeBtn());

			} else {
				positiveBtn.setVisibility(View.GONE);
			}
			
			
			// With no style set, the background defined in the layout is kept.
			if (buttonStyle != null) {
				positiveBtn.setBackgroundResource(buttonStyle.backgroundResId);
			}
			
			positiveBtn.setOnClickListener(buttonListener);
		}
		
		private void setPointText(TextView pointText) {
			// Shown as plain decimal text, e.g. 2500 becomes "2500"; 0 or a negative value leaves
			// the layout text as is.
			if (point > 0)
				pointText.setText(point + "");
		}
		
		private void setTitleText(TextView titleText) {
			if (titleResId > 0)
				titleText.setText(titleResId);
		}
		
		private void setMessageText(TextView messageText) {
			if (popupType.getMessage() > 0) {
				messageText.setText(popupType.getMessage());
			}
				
		}
		
		private void setImage(ImageView sellyImage) {
			if (popupType.getImageResId() > 0)
				sellyImage.setImageResource(popupType.getImageResId());
		}
	
		/**
		 * Maps each style to a selector drawable that setButton applies as the button background.
		 */
		public static enum PopupButtonStyle {
			BLUE(R.drawable.q_btn_end_blue_selector),
			GRAY(R.drawable.q_btn_end_gray_selector);

			private int backgroundResId;
			private PopupButtonStyle(int resId) {
				backgroundResId = resId;
			}
		}
	}
}
