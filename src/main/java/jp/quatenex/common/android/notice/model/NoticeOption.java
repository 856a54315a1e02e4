package jp.quatenex.common.android.notice.model;

import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationType;

/**
 * Which notifications to show; null types means every type.
 */
public class NoticeOption {
	public List<NotificationType> notificationTypes;
}
