/*
 * Dialog built through its Builder from a CustomPopupConstants value: an optional image, either a
 * caller-supplied view or the constant's message text, and up to two buttons whose labels come
 * from the constant. A button whose label id is not positive is hidden together with the shared
 * separator, and a button without a listener dismisses the dialog on click. create and
 * createByOption share the same layout code and differ only in their cancel settings.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.view.TextViewWithImage;

public class CustomPopup extends Dialog {

    /*
     * 포스팅 화면의 팝업 타입
     */
    public enum PostPopupType {
        NONE,                 // 해당사항 없음
        ANSWER_SELECT,        // 답변 선정하기 화면 팝업
        ANSWER_REPORT,        // 답변 신고하기
        QUESTION_REPORT,      // 글 신고하기
        QUESTION_DELETE       // 글 삭제하기
    }

    public CustomPopup(Context context) {
        super(context);
    }

    public CustomPopup(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private CustomPopupConstants constants;

        /**
         * When set, it replaces the message text in the popup body.
         */
        private View customView;

        /**
         * These views are filled in by commonCustomPopLayout during each build and refer to the
         * most recently built layout.
         */
        private TextViewWithImage message;
        private View.OnClickListener onNegativeListener;
        private ImageView sallyImage;
        private FrameLayout customLayout;

        private View.OnClickListener positiveListener;

        /**
         * positiveListener may be null, in which case the positive button only dismisses.
         */
        public Builder(Context context, CustomPopupConstants constants, View.OnClickListener positiveListener) {
            this.context = context;
            this.constants = constants;
            this.positiveListener = positiveListener;
        }

        public Builder setOnNegativeListener(View.OnClickListener onClickListener) {
            onNegativeListener = onClickListener;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        /**
         * Cancel on outside touch is enabled, and cancelability keeps the Dialog default.
         */
        public CustomPopup create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomPopup dialog = new CustomPopup(context, R.style.post_detail_dialog);
            View layout = commonCustomPopLayout(inflater, dialog);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Lets the caller set both back-key cancel and outside-touch cancel; for example, false
         * and false give a popup that closes only from its buttons.
         */
        public CustomPopup createByOption(boolean cancel, boolean canceledOnTouchOutside) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomPopup dialog = new CustomPopup(context, R.style.post_detail_dialog);
            View layout = commonCustomPopLayout(inflater, dialog);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancel);
            return dialog;
        }

        /**
         * Inflates post_detail_popup and wires it to the given dialog; the fallback dismiss
         * handlers close over that dialog, so each build wires its own instance.
         */
        private View commonCustomPopLayout(LayoutInflater inflater, final CustomPopup dialog) {
            View layout = inflater.inflate(R.layout.post_detail_popup, null, false);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            sallyImage = (ImageView) layout.findViewById(R.id.post_detail_sally_image);
            // An image id of 0 or less leaves the image view as laid out.
            if(constants.getImageResId()>0) {
                sallyImage.setBackgroundResource(constants.getImageResId());
            }
            customLayout = (FrameLayout) layout.findViewById(R.id.post_detail_custom_view);
            message = (TextViewWithImage) layout.findViewById(R.id.post_detail_message);

            // A custom view takes precedence over the message; with neither, both views keep their
            // visibility from the layout.
            if (customView != null) {
                customLayout.addView(customView);
                customLayout.setVisibility(View.VISIBLE);
                message.setVisibility(View.GONE);
            } else if (constants.getMessage() > 0) {
                message.setText(context.getResources().getString(constants.getMessage()));
                customLayout.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
            }

            TextView positiveBtn = (TextView) layout.findViewById(R.id.post_detail_positive_button);
            // Label ids are checked with > 0, so any id of 0 or less hides the button.
            if (constants.getPositiveBtn() > 0) {
                positiveBtn.setText(context.getResources().getString(constants.getPositiveBtn()));
            } else {
                // Both buttons share one separator, so it is hidden as soon as either button is
                // hidden.
                View separator = layout.findViewById(R.id.post_popup_separator);
                separator.setVisibility(View.GONE);
                positiveBtn.setVisibility(View.GONE);
            }
            // The listener is attached even when the button is hidden.
            if (null != positiveListener) {
                positiveBtn.setOnClickListener(positiveListener);
            } else {
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            TextView negativeBtn = (TextView) layout.findViewById(R.id.post_detail_negative_button);
            if (constants.getNegativeBtn() > 0) {
                negativeBtn.setText(context.getResources().getString(constants.getNegativeBtn()));
            } else {
                View separator = layout.findViewById(R.id.post_popup_separator);
                separator.setVisibility(View.GONE);
                negativeBtn.setVisibility(View.GONE);
            }
            // Same fallback as the positive button: without a listener, a click only dismisses.
            if (null != onNegativeListener) {
                negativeBtn.setOnClickListener(onNegativeListener);
            } else {
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            return layout;
        }
    }
}
