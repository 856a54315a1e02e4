package jp.quatenex.common.android.notice.commons;

import android.util.Log;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * Logcat writer with a fixed tag; debug lines only when LineNoticeConfig.setDebug(true).
 */
public class LogObject {
	private final String tag;

	public LogObject(String tag) {
		this.tag = tag;
	}

	public void debug(String message) {
		if (LineNoticeConfig.isDebug()) {
			Log.d(tag, message);
		}
	}

	public void error(String message) {
		Log.e(tag, message);
	}

	public void error(String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
