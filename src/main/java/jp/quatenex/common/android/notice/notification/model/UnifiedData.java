/*
 * Groups three results, one each for app info, the new notice count and notifications. Each result
 * class pairs a payload with a NoticeErrorDto and adds only toString. toString concatenates the
 * parts and prints null for any unset one.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeErrorDto;

public class UnifiedData {

	public AppInfoResult app;
	public NoticeNewCountResult noticeNewCount;
	public NotificationsResult notifications;
	@Override
	public String toString() {
		return "UnifiedData [app=" + app
				+ ", noticeNewCount=" + noticeNewCount
				+ ", notifications=" + notifications
				+ "]";
		
	}
	/**
	 * These are inner, not static, classes, so creating one directly needs an enclosing
	 * UnifiedData instance.
	 */
	public class AppInfoResult {
		
		public AppInfoData result;
		public NoticeErrorDto error;
		
		@Override
		public String toString() {
			// Labelled AppResult, not with the class name.
			return "AppResult [result=" + result
					+ ", error=" + error
					+ "]";
		}
	}
	public class NoticeNewCountResult {
		
		public BoardNewCount result;
		public NoticeErrorDto error;
		
		@Override
		public String toString() {
			return "NoticeNewCountResult [result=" + result
					+ ", error=" + error
					+ "]";
		}
	}
	public class NotificationsResult {
		
		public NotificationList result;
		public NoticeErrorDto error;
		
		@Override
		public String toString() {
			return "NotificationsResult [result=" + result
					+ ", error=" + error
					+ "]";
		}
	}

}
