package com.nhncorp.lineq.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: the dialog a screen shows last (the app's CommonDialog is an AlertDialog). */
final class Dialogs {

	private Dialogs() {
	}

	/** The message of the alert shown last, or null when none is showing. */
	static String message() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null || !alert.isShowing() ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	/** Taps the app's positive button (BaseDialog puts it in the alert's negative place). */
	static void positive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The popup (CustomPopup and the like, not an alert) shown last that is still showing, or null. */
	static Dialog popup() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && !(shown.get(i) instanceof AlertDialog)) {
				return shown.get(i);
			}
		}
		return null;
	}
}
