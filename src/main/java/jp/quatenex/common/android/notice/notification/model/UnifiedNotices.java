/*
 * Collects notifications, app info and the new count, each with a boolean result flag and a
 * NoticeException. The fields are public and unchecked; toString prints the payloads and errors
 * but leaves out the three boolean flags.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeException;

public class UnifiedNotices {
	
	public NotificationList notifications;
	public boolean notificationResult;
	public NoticeException notificationError;
	
	public AppInfoData appInfo;
	public boolean appInfoResult;
	public NoticeException appInfoError;
	
	public BoardNewCount newCount;
	public boolean newCountResult;
	public NoticeException newCountError;
	
	@Override
	public String toString() {
		return "UnifiedNotices [notifications=" + notifications
				+ ", notificationError=" + notificationError
				+ ", appInfo=" + appInfo
				+ ", appInfoError=" + appInfoError
				+ ", newCount=" + newCount
				+ ", newCountError=" + newCountError
				+ "]";
	}
}
