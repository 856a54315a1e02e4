/*
 * Fragment dialog whose title, message and button labels come from a DialogConstants value stored
 * in its arguments, with -1 marking an absent title or button. onCreate reads that value and
 * pushes it into the BaseDialog setters, so setMessageArgs must be called before the fragment is
 * created for its arguments to reach the message. The button listener setters work at either time:
 * before onCreate they only store the listener that onCreate then installs, and after it they
 * rebind the button at once.
 */
package com.nhncorp.lineq.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.nhncorp.lineq.constants.DialogConstants;
import com.galredor.android.base.log.Logger;
import com.galredor.android.base.util.StringUtils;

public class CommonDialog extends BaseDialog {

	public static final String TAG = "CommonDialog";
	public static final String KEY_DIALOG_TYPE = "dialog_type";

	/**
	 * Format arguments for the message; null leaves the message text unformatted.
	 */
	private Object[] messageArgs;

	private DialogConstants mDialogType;

	public static CommonDialog newInstance(DialogConstants dialogType) {
		// A null type is rejected here, since onCreate would otherwise skip all title, message and
		// button setup.
		if (dialogType == null) {
			throw new IllegalArgumentException("DialogConstants is null");
		}
		CommonDialog fragment = new CommonDialog();
		Bundle arguments = new Bundle();
		arguments.putSerializable(KEY_DIALOG_TYPE, dialogType);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Called to do initial creation of a fragment.
	 *
	 * @param savedInstanceState
	 *            If the fragment is being re-created from a previous saved state,
	 *            this is the state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Read back from the arguments bundle, so the type is restored when the fragment is
		// re-created.
		mDialogType = (DialogConstants) arguments.getSerializable(KEY_DIALOG_TYPE);
		Logger.d(TAG, "mDialogType == " + mDialogType);

		if (mDialogType != null) {
			if (mDialogType.getTitle() != -1) {
				setTitle(mDialogType.getTitle());
			}
			// The message is always set, and it is the empty string when no message source exists.
			setMessage(getFormatMessage(messageArgs));
			if (mDialogType.getPositiveBtn() != -1) {
				setPositiveButton(mDialogType.getPositiveBtn(), mPositiveButtonListener);
			}

			if (mDialogType.getNegativeBtn() != -1) {
				setNegativeButton(mDialogType.getNegativeBtn(), mNegativeButtonListener);
			}

		}
	}

	/**
	 * Source priority is the message id set on BaseDialog, then the message text, then the type's
	 * own message id; with no source the empty string returns unformatted. Example: a type message
	 * "%1$d posts" with args {3} gives "3 posts".
	 */
	private String getFormatMessage(Object... invokeParams) {
		String message = "";
		if (mMessageId > 0) {
			message = getString(mMessageId);
		} else if (!StringUtils.isEmpty(mMessage)) {
			message = mMessage.toString();
		} else if (mDialogType != null && mDialogType.getMessage() > 0) {
			message = getString(mDialogType.getMessage());
		} else {
			return message;
		}
		if (invokeParams != null) {
			message = String.format(message, invokeParams);
		}
		Logger.d(TAG, "message == " + message);
		return message;
	}

	public void setMessageArgs(Object... invokeParams) {
		messageArgs = invokeParams;
	}

	/**
	 * 외부에서 positive 버튼 리스너 설정
	 *
	 * @param positiveButtonListener
	 */
	public void setOnPositiveButtonListener(
			DialogInterface.OnClickListener positiveButtonListener) {
		this.mPositiveButtonListener = positiveButtonListener;
		// After onCreate the button is rebound at once, and a null listener is replaced by a
		// handler that only dismisses.
		if (mDialogType != null && mDialogType.getPositiveBtn() != -1) {
			if (mPositiveButtonListener != null) {
				setPositiveButton(mDialogType.getPositiveBtn(), mPositiveButtonListener);
			} else {
				setPositiveButton(mDialogType.getPositiveBtn(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dismiss();
							}
						});
			}
		}
	}

	/**
	 * 외부에서 negative 버튼 리스너 설정
	 *
	 * @param negativeButtonListener
	 */
	public void setOnNegativeButtonListener(
			DialogInterface.OnClickListener negativeButtonListener) {
		this.mNegativeButtonListener = negativeButtonListener;
		// Same rules as the positive setter, applied to the negative button.
		if (mDialogType != null && mDialogType.getNegativeBtn() != -1) {
			if (mNegativeButtonListener != null) {
				setNegativeButton(mDialogType.getNegativeBtn(), mNegativeButtonListener);
			} else {
				setNegativeButton(mDialogType.getNegativeBtn(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dismiss();
							}
						});
			}
		}
	}
}
