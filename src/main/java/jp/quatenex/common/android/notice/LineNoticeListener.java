package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.notification.model.NotificationData;

/**
 * App-wide hooks of the notice library, called on the main thread.
 */
public interface LineNoticeListener {
	/** A banner notification is ready to show. */
	void onShowBanner(NotificationData notification);

	/** A notice link that is not a web page (an app scheme URL) was chosen. */
	void onReceiveAppLink(String schemeUrl);
}
