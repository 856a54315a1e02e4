/*
 * Shows a dialog where the user enters an eight-digit friend invite code and submits it. The code
 * field takes no typing: touching it opens a deny dialog, and the paste button copies clipboard
 * text into it. Submitting checks the code locally, then sends it with FriendInviteApi behind a
 * progress dialog. Success shows a completion dialog whose button closes the popup and calls
 * closeListener, while three known error codes each open their own dialog. The cancel button asks
 * for confirmation first, and only a confirmed cancel also clears the EventPopupSp flag for this
 * popup.
 */
package com.nhncorp.lineq.common.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.FriendInviteApi;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.sharedpreferences.EventPopupSp;

import java.io.InputStream;

import jp.quatenex.common.android.notice.commons.StringUtils;

public class FriendInviteCodeInputPopup extends Dialog {

    public FriendInviteCodeInputPopup(Context context) {
        super(context);
    }

    public FriendInviteCodeInputPopup(Context context, int theme) {
        super(context, theme);
    }

    /**
     * isValidCode reads the code field that create assigns, so it only works after create has run.
     */
    public static class Builder {
        private Context context;
        private View.OnClickListener closeListener;
        private EditText codeEditTextView;

        public Builder(Context context, View.OnClickListener closeListener) {
            this.context = context;
            this.closeListener = closeListener;
        }

        /**
         * Each call builds a new dialog with the timeline_share_dialog style and wires every
         * button. The returned dialog is not yet shown.
         */
        public FriendInviteCodeInputPopup create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.friend_invite_code_input_popup, null, false);
            final FriendInviteCodeInputPopup friendInviteCodeInputPopupDialog = new FriendInviteCodeInputPopup(context,
                    R.style.timeline_share_dialog);

            codeEditTextView = (EditText) view.findViewById(R.id.code_text_view);
            // The field is not focusable, so the soft keyboard never opens for it and text arrives
            // only through setCode.
            codeEditTextView.setFocusable(false);
            codeEditTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN opens the deny dialog, so one touch gesture shows it once
                    // rather than once per move or up event.
                    switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonDialog.newInstance(DialogConstants.FriendInviteCodeInputDeny).show(
                                ((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
                        break;
                    }
                    // Returning true consumes every touch event, so the field never acts on them
                    // itself.
                    return true;
                }
            });

            // Pasting is the only way to fill the field, since typing is blocked above.
            Button pasteButton = (Button) view.findViewById(R.id.paste_button);
            pasteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text goes into the field before validation, so an invalid paste such as
                    // "1234abcd" stays visible while the re-copy dialog asks for another. A null
                    // clip also triggers the re-copy dialog and leaves the field unchanged; an
                    // empty clip empties the field and triggers it too.
                    CharSequence copiedText = getCopyTextFromClipboard();
                    setCode(copiedText);
                    if (copiedText == null || copiedText.length() == 0 || !isValidCode()) {
                        showReCopyDialog();
                    }
                }

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                private CharSequence getCopyTextFromClipboard() {
                    CharSequence resultText = null;
                    // From Honeycomb on the content clipboard is read, and earlier versions use
                    // the text clipboard. Either way null is returned when the clipboard holds
                    // nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager clipboardManager = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager.hasPrimaryClip()) {
                            resultText = clipboardManager.getText();
                        }
                    } else {
                        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager.hasText()) {
                            resultText = clipboardManager.getText();
                        }
                    }
                    return resultText;
                }

                private void setCode(CharSequence copiedText) {
                    // A null clip leaves the field's text and style as they were. Any other text,
                    // even empty, is shown in 18sp bold black.
                    if (copiedText != null) {
                        codeEditTextView.setText(copiedText);
                        codeEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        codeEditTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                        codeEditTextView.setTypeface(codeEditTextView.getTypeface(), Typeface.BOLD);
                        codeEditTextView.setSelected(true);
                    }
                }
            });

            TextView negativeBtn = (TextView) view.findViewById(R.id.negative_button);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog cancelDialog = CommonDialog.newInstance(DialogConstants.FriendInviteCodeInputCancel);
                    // Declining the confirmation closes only the confirmation, leaving the code
                    // popup open.
                    cancelDialog.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    };
                    cancelDialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Confirming closes both dialogs and calls closeListener with a null
                            // View, so the listener must not use its argument. It then sets the
                            // EventPopupSp flag to false, and this is the only path that clears
                            // it.
                            dialog.dismiss();
                            friendInviteCodeInputPopupDialog.dismiss();
                            if (closeListener != null) {
                                closeListener.onClick(null);
                            }
                            EventPopupSp.setIsShowFriendInviteCodeInputPopup(false);
                        }
                    };
                    cancelDialog.show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
                }
            });

            TextView positiveBtn = (TextView) view.findViewById(R.id.positive_button);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same local check as the paste button runs here, so no request is sent
                    // for a code that is not eight ASCII digits.
                    if (!isValidCode()) {
                        showReCopyDialog();
                    } else {
                        ((LineqBaseActivity) context).showProgressDialog(true, true);
                        // The field's text is sent as it stands; it passed isValidCode just above,
                        // so it is exactly eight digits.
                        FriendInviteApi.requestInputCode((LineqBaseActivity) context, codeEditTextView.getText().toString(),
                                new LineqCommonHttpListener((LineqBaseActivity) context) {
                                    @Override
                                    public void onSuccessOfStatusCode(Object responseObj) {
                                        ((LineqBaseActivity) context).hideProgressDialog();

                                        // The completion button closes both dialogs and calls
                                        // closeListener, but unlike a confirmed cancel it leaves
                                        // the EventPopupSp flag untouched.
                                        CommonDialog completeDialog = CommonDialog
                                                .newInstance(DialogConstants.FriendInviteCodeInputComplete);
                                        completeDialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                friendInviteCodeInputPopupDialog.dismiss();
                                                if (closeListener != null) {
                                                    closeListener.onClick(null);
                                                }
                                            }
                                        };
                                        completeDialog.show(((LineqBaseActivity) context).getSupportFragmentManager(),
                                                "CommonDialog");
                                    }

                                    @Override
                                    public void onErrorWithMessage(int statusCode, String message) {
                                        // Base handling runs for every status code first. Only
                                        // OTHER_USER_INVITE_CODE_ERROR and the two ALREADY_REGISTRATION codes add their own dialog; other codes get
                                        // nothing more here.
                                        super.onErrorWithMessage(statusCode, message);
                                        switch (statusCode) {
                                        case ErrorCodeConstants.OTHER_USER_INVITE_CODE_ERROR:
                                            CommonDialog
                                                    .newInstance(DialogConstants.FriendInviteCodeInputOtherUserInviteCode)
                                                    .show(((LineqBaseActivity) context).getSupportFragmentManager(),
                                                            "CommonDialog");
                                            break;
                                        case ErrorCodeConstants.ALREADY_REGISTRATION_PHONE_ERROR:
                                            CommonDialog
                                                    .newInstance(DialogConstants.FriendInviteCodeInputAlreadyRegistrationPhone)
                                                    .show(((LineqBaseActivity) context).getSupportFragmentManager(),
                                                            "CommonDialog");
                                            break;
                                        case ErrorCodeConstants.ALREADY_REGISTRATION_CODE_ERROR:
                                            CommonDialog
                                                    .newInstance(DialogConstants.FriendInviteCodeInputAlreadyRegistrationCode)
                                                    .show(((LineqBaseActivity) context).getSupportFragmentManager(),
                                                            "CommonDialog");
                                            break;
                                        }
                                    }

                                    // A cancelled request only removes the progress dialog; the
                                    // code popup stays open for another try.
                                    @Override
                                    public void onCancel() {
                                        ((LineqBaseActivity) context).hideProgressDialog();
                                    }

                                    @Override
                                    public void onError(int statusCode, InputStream errorInputStream) {
                                        // Base error handling runs before the progress dialog is
                                        // removed.
                                        super.onError(statusCode, errorInputStream);
                                        ((LineqBaseActivity) context).hideProgressDialog();
                                    }
                                });
                    }
                }
            });

            // Cancelling by an outside touch closes the popup without calling closeListener or
            // changing the EventPopupSp flag, which only the button handlers do.
            friendInviteCodeInputPopupDialog.setContentView(view);

            // 팝업 영역 외인 경우 팝업 영역 취소
            friendInviteCodeInputPopupDialog.setCanceledOnTouchOutside(true);

            return friendInviteCodeInputPopupDialog;
        }

        /**
         * Null text counts as invalid; otherwise the string form goes to isNumberCode.
         */
        private boolean isValidCode() {
            return codeEditTextView.getText() != null && isNumberCode(codeEditTextView.getText().toString());
        }

        private boolean isNumberCode(String code) {
            boolean isNumber = false;

            // Blank strings and any length other than 8 fail at once: "1234567" fails on length
            // alone.
            if (StringUtils.isBlank(code) || code.length() != 8) {
                return isNumber;
            }

            // Each character must lie between '0' and '9', so "12345678" and "00001234" pass,
            // while "1234 678" or full-width digits fail. Characters are compared rather than
            // parsed, so leading zeros are kept and no overflow can occur.
            for (int i = 0; i < code.length(); i++) {
                char check = code.charAt(i);
                if (check < '0' || check > '9') {
                    return isNumber;
                }
            }

            isNumber = true;

            return isNumber;
        }

        /**
         * Shared by the paste and submit handlers to ask the user to copy the code again.
         */
        private void showReCopyDialog() {
            CommonDialog.newInstance(DialogConstants.FriendInviteCodeInputReCopy).show(
                    ((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
        }

    }
}
