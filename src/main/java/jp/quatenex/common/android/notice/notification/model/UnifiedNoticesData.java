/*
 * Holds notifications, app info and the new count, each beside a NoticeErrorDto for its error,
 * with no result flags; toString joins all six public fields, printing null for any unset one.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeErrorDto;

public class UnifiedNoticesData {

	public NotificationList notifications;
	public NoticeErrorDto notificationError;
	
	public AppInfoData appInfo;
	public NoticeErrorDto appInfoError;
	
	public BoardNewCount newCount;
	public NoticeErrorDto newCountError;
	
	@Override
	public String toString() {
		return "UnifiedNoticesData [notifications=" + notifications
				+ ", notificationError=" + notificationError
				+ ", appInfo=" + appInfo
				+ ", appInfoError=" + appInfoError
				+ ", newCount=" + newCount
				+ ", newCountError=" + newCountError
				+ "]";
	}
}
