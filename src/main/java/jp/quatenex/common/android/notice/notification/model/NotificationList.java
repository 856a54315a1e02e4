/*
 * Plain holder of the notifications part of a notice answer, filled through setters and read
 * through getters. toString lists every field, including each notification's own toString.
 */
package jp.quatenex.common.android.notice.notification.model;

import java.util.List;

/**
 * Notifications section of a notice answer: the server's last revision and time with the
 * notifications changed since the client's revision.
 */
public class NotificationList {
	/**
	 * Stored as given: nothing here checks count against the list size or orders revisions.
	 */
	private long lastRv;
	private int count;
	private long timestamp;
	private boolean internal;
	/**
	 * Null until set, so readers must allow for a missing list.
	 */
	private List<NotificationData> notifications;

	public long getLastRv() {
		return lastRv;
	}

	public void setLastRv(long lastRv) {
		this.lastRv = lastRv;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public List<NotificationData> getNotifications() {
		return notifications;
	}

	public void setNotifications(List<NotificationData> notifications) {
		this.notifications = notifications;
	}

	@Override
	public String toString() {
		return "NotificationList [lastRv=" + lastRv + ", count=" + count + ", timestamp=" + timestamp
				+ ", internal=" + internal + ", notifications=" + notifications + "]";
	}
}
