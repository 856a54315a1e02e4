/*
 * Copies plain text to the system clipboard, choosing the clipboard API by platform level, and
 * reports success as a boolean instead of throwing.
 */
package com.nhncorp.lineq.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

import com.galredor.android.base.util.UIUtils;

public class TextUtils {
	public static boolean copyTextInClipboard(Context context, CharSequence text) {
		boolean result = false;
		try {
			// Honeycomb and later take the ClipData route; older platforms use the text-only
			// clipboard manager.
			if (UIUtils.hasHoneycomb()) {
				copyTextinClipboardSdk11(context, text);
			} else {
				copyTextInClipboardSdk10(context, text);
			}
			// Reached only when the copy raised no exception; any exception is swallowed and false
			// is returned.
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private static void copyTextInClipboardSdk10(Context context, CharSequence text) {
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void copyTextinClipboardSdk11(Context context, CharSequence text) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip's label is a fixed string; the text is what other apps paste.
		ClipData clip = ClipData.newPlainText("label", text);
		clipboard.setPrimaryClip(clip);
	}
}
