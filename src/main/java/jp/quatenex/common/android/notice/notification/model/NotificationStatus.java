package jp.quatenex.common.android.notice.notification.model;

import java.util.Locale;

public enum NotificationStatus {

	OPENED,

	CLOSED,

	SCHEDULED,

	NONE,

	PREOPEN,

	// fallback for unknown values
	UNDEFINED;

	/**
	 * @param value status name
	 * @return if the value is not a NotificationStatus, then returns UNDEFINED.
	 */
	public static NotificationStatus safetyValueOf(String value) {
		// The value is upper-cased with the default locale before lookup. Null input or any
		// unmatched name yields UNDEFINED rather than an exception.
		NotificationStatus status;
		try {
			status = NotificationStatus.valueOf(value.toUpperCase(Locale.getDefault()));
		} catch (Exception e) {
			status = UNDEFINED;
		}
		return status;
	}

}
