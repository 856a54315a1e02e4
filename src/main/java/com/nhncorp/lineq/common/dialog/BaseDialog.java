/*
 * Collects icon, title, message, three buttons, custom views and cancel settings through setters
 * into public fields, then builds an AlertDialog from them in onCreateDialog. The setters only
 * take effect if called before the dialog is created. For each text, a non-empty CharSequence wins
 * over a resource id, and an id is used only when it is greater than 0. Cancellation is forwarded
 * to the stored cancel listener from onCancel.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.view.View;

import com.galredor.android.base.util.StringUtils;

public class BaseDialog extends DialogFragment {
	public static final String TAG = "BaseDialog";

	/**
	 * Resource ids of 0 or below are treated as unset, so the default 0 means no icon.
	 */
	public int mIconId = 0;
	public int mTitleId;
	public CharSequence mTitle;
	public int mMessageId;
	public CharSequence mMessage;
	public int mPostiveButtonTextId;
	public CharSequence mPositiveButtonText;
	public DialogInterface.OnClickListener mPositiveButtonListener;
	public int mNegativeButtonTextId;
	public CharSequence mNegativeButtonText;
	public DialogInterface.OnClickListener mNegativeButtonListener;
	public int mNeutralButtonTextId;
	public CharSequence mNeutralButtonText;
	public DialogInterface.OnClickListener mNeutralButtonListener;
	public boolean mCancelable;
	public DialogInterface.OnCancelListener mOnCancelListener;
	public View mCustomView;
	/**
	 * No setter exists for this field; assigning it directly makes onCreateDialog ignore mIconId,
	 * mTitle and mTitleId.
	 */
	public View mCustomTitleView;

	public void setIcon(int iconId) {
		mIconId = iconId;
	}

	public void setTitle(int titleId) {
		mTitleId = titleId;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setMessage(int messageId) {
		mMessageId = messageId;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setMessage(Spanned message) {
		mMessage = message;
	}

	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		mPostiveButtonTextId = textId;
		mPositiveButtonListener = listener;
	}

	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mPositiveButtonText = text;
		mPositiveButtonListener = listener;
	}

	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		mNegativeButtonTextId = textId;
		mNegativeButtonListener = listener;
	}

	public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mNegativeButtonText = text;
		mNegativeButtonListener = listener;
	}

	public void setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		mNeutralButtonTextId = textId;
		mNeutralButtonListener = listener;
	}

	public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mNeutralButtonText = text;
		mNeutralButtonListener = listener;
	}

	/**
	 * The value is kept as well as passed to the fragment so that onCreateDialog can apply it to
	 * the builder.
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		mCancelable = cancelable;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		mOnCancelListener = onCancelListener;
	}

	public void setCustomView(View customView) {
		mCustomView = customView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

		// A custom title view replaces the icon and title entirely.
		if (mCustomTitleView != null) {
			dialogBuilder.setCustomTitle(mCustomTitleView);
		} else {
			if (mIconId > 0) {
				dialogBuilder.setIcon(mIconId);
			}

			// The string title wins over the id. If mTitle is empty and mTitleId is 0, the builder
			// gets a null title.
			if (StringUtils.isEmpty(mTitle)) {
				dialogBuilder.setTitle(mTitleId > 0 ? getText(mTitleId) : null);
			} else {
				dialogBuilder.setTitle(mTitle);
			}
		}

		// A custom view replaces the message, so mMessage and mMessageId are unused when it is
		// set.
		if (mCustomView != null) {
			dialogBuilder.setView(mCustomView);
		} else {

			if (StringUtils.isEmpty(mMessage)) {
				dialogBuilder.setMessage(mMessageId > 0 ? getText(mMessageId) : null);
			} else {
				dialogBuilder.setMessage(mMessage);
			}
		}

		// The positive settings go on the builder's negative button and vice versa.
		if (StringUtils.isEmpty(mPositiveButtonText)) {
			// If there is neither text nor a positive id, the builder receives null text, but the
			// positive listener is still passed.
			dialogBuilder.setNegativeButton(mPostiveButtonTextId > 0 ? getText(mPostiveButtonTextId) : null,
					mPositiveButtonListener);
		} else {
			dialogBuilder.setNegativeButton(mPositiveButtonText, mPositiveButtonListener);
		}

		if (StringUtils.isEmpty(mNegativeButtonText)) {
			dialogBuilder.setPositiveButton(mNegativeButtonTextId > 0 ? getText(mNegativeButtonTextId) : null,
					mNegativeButtonListener);
		} else {
			dialogBuilder.setPositiveButton(mNegativeButtonText, mNegativeButtonListener);
		}

		// The neutral button is not swapped and keeps its own slot.
		if (StringUtils.isEmpty(mNeutralButtonText)) {
			dialogBuilder.setNeutralButton(mNeutralButtonTextId > 0 ? getText(mNeutralButtonTextId) : null,
					mNeutralButtonListener);
		} else {
			dialogBuilder.setNeutralButton(mNeutralButtonText, mNeutralButtonListener);
		}

		// Without a call to setCancelable, mCancelable stays false, so the built dialog is not
		// cancelable.
		dialogBuilder.setCancelable(mCancelable);
		dialogBuilder.setOnCancelListener(mOnCancelListener);

		return dialogBuilder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The cancel listener is optional; without one, only the fragment's own cancel handling
		// runs.
		if (mOnCancelListener != null) {
			mOnCancelListener.onCancel(dialog);
		}
	}

}
