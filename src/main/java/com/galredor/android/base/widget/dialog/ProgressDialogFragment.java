/*
 * A DialogFragment whose dialog shows only a ProgressBar. touchable is read only in
 * onCreateDialog, so it must be set before the dialog is shown. The cancel listener is read at
 * cancel time, after the fragment's own onCancel handling.
 */
package com.galredor.android.base.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.galredor.android.base.R;

/**
 * A spinner dialog. A touchable one is transparent and lets touches outside it reach the screen
 * below; otherwise the screen is dimmed and blocked.
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Neither field is saved in arguments or state, so a fragment the system recreates starts
     * again with false and no listener.
     */
    private boolean touchable = false;

    private DialogInterface.OnCancelListener onCancelListener;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), touchable ? R.style.TransparentProgressDialog : R.style.DimmedProgressDialog);
        dialog.setContentView(new ProgressBar(getActivity()));
        // Outside taps never cancel the dialog; back still can, and that reaches onCancel below.
        dialog.setCanceledOnTouchOutside(false);
        if (touchable) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window pass to the window
            // behind it.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
