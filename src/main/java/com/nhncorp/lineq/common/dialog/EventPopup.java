package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.view.CheckableRelativeLayout;

/**
 * Dialog that also records the state of its checkbox, which the caller reads through isChecked
 * after the user closes it.
 */
public class EventPopup extends Dialog {
	/**
	 * Starts false, matching an unchecked box; within this file only the checkbox click and
	 * setChecked change it.
	 */
	private boolean isChecked = false;

	protected EventPopup(Context context) {
		super(context);
	}

	protected EventPopup(Context context, int theme) {
		super(context, theme);

	}

	/**
	 * Get event popup check
	 * 
	 * @return true when checked
	 */
	public boolean isChecked() {
		return this.isChecked;
	}

	/**
	 * Set Event Popup Check
	 * 
	 * @param isChecked
	 *            : true is checked false or uncheck
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 레이어 내부의 컨텐츠가 달라지는 경우를 위해 만들어진 Event type 팝업
	 * UI가 고정적인 post_detail_popup 과 다른점
	 * 1. 새로운 컨텐츠 (payload)를 세팅할 수 있다.
	 * 2. 체크 박스를 사용할 수 있다.
	 * 3. 버튼 노출 여부 제어 가능
	 * 
	 *
	 */
	public static class Builder {
		private int checkboxTextResId;
		private int titleResId;
		private View contentView;
		private View.OnClickListener positiveButtonListener;
		private View.OnClickListener negativeButtonListener;
		private Context context;
		private CustomPopupConstants popupType;

		public Builder(Context context, CustomPopupConstants popupType) {
			this.context = context;
			this.popupType = popupType;
		}

		public Builder setTitle(int resId) {
			this.titleResId = resId;
			return this;
		}

		/**
		 * 콘텐츠 화면을 지정한다. 지정하지 않으면 error
		 * 
		 * @param view
		 *            payload 로 설정할 view
		 * @return
		 */
		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		/**
		 * Positive 버튼 리스너를 설정한다.
		 * 
		 * @param listener
		 *            버튼 클릭리스너
		 * @return
		 */
		public Builder setPositiveButton(View.OnClickListener listener) {
			this.positiveButtonListener = listener;
			return this;
		}

		/**
		 * Negative 버튼 리스너를 설정한다.
		 * 
		 * @param listener
		 *            버튼 클릭리스너
		 * @return
		 */
		public Builder setNegativeButton(View.OnClickListener listener) {
			this.negativeButtonListener = listener;
			return this;
		}

		/**
		 * 팝업 인스턴스 반환. dialog 상에서 check 박스 상태를 유지하고 있는다.
		 * 
		 * @return
		 */
		public EventPopup creat() {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final View eventPopup = inflater.inflate(R.layout.event_popup, null);
			final EventPopup dialog = new EventPopup(context,
					R.style.timeline_share_dialog);
			ImageView titleImage = (ImageView) eventPopup
					.findViewById(R.id.event_popup_image);
			final TextView messageText = (TextView) eventPopup
					.findViewById(R.id.event_popup_message);
			final TextView titleText = (TextView) eventPopup
					.findViewById(R.id.event_popup_title);
			final TextView NegativeBtn = (TextView) eventPopup
					.findViewById(R.id.event_popup_negative_btn);
			final View btnDivder = eventPopup
					.findViewById(R.id.event_popup_btn_divider);
			final TextView PositiveBtn = (TextView) eventPopup
					.findViewById(R.id.event_popup_positive_btn);
			final CheckableRelativeLayout checkBox = (CheckableRelativeLayout) eventPopup
					.findViewById(R.id.event_popup_checkox);

			final ViewGroup contentView = (ViewGroup) eventPopup
					.findViewById(R.id.event_popup_content_view);

			if (popupType.getMessage() > 0) {
				messageText.setText(popupType.getMessage());
			}
			if (titleResId >0) {
				titleText.setText(titleResId);
			}
			if (popupType.getImageResId() > 0) {
				titleImage.setBackgroundResource(popupType.getImageResId());
			}
			// Listeners are attached as given. A null listener leaves a visible button that does
			// nothing, and a supplied one must dismiss the dialog itself.
			if (popupType.getNegativeBtn() > 0) {
				NegativeBtn.setText(popupType.getNegativeBtn());
				NegativeBtn.setOnClickListener(this.negativeButtonListener);
			} else {
				NegativeBtn.setVisibility(View.GONE);
				// The divider sits between the two buttons, so it is hidden when either one is
				// missing.
				btnDivder.setVisibility(View.GONE);
			}
			if (popupType.getPositiveBtn() > 0) {
				PositiveBtn.setText(popupType.getPositiveBtn());
				PositiveBtn.setOnClickListener(this.positiveButtonListener);
			} else {
				PositiveBtn.setVisibility(View.GONE);
				btnDivder.setVisibility(View.GONE);
			}

			if (checkboxTextResId > 0) {

			}
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Toggles the view and copies its new state into the dialog, so isChecked
					// matches the box after each click.
					if (view instanceof Checkable) {
						((Checkable) view).toggle();
						dialog.setChecked(((Checkable) view).isChecked());
					}
				}
			});
			contentView.addView(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.setContentView(eventPopup);
			return dialog;
		}
	}
}
