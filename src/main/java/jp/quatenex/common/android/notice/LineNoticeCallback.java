package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.model.NoticeCallbackResult;

/**
 * Result of a LineNotice request, delivered on the main thread.
 */
public interface LineNoticeCallback<T> {
	void onResult(boolean success, NoticeCallbackResult<T> result);
}
