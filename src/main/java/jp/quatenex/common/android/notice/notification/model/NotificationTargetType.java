/*
 * Lists target kinds; safetyValueOf matches names exactly, case included, and returns undefined
 * for null or unknown text.
 */
package jp.quatenex.common.android.notice.notification.model;

public enum NotificationTargetType {

	platformVer,

	appVer,
	
	undefined;	// fallback for unknown values
	
	public static NotificationTargetType safetyValueOf(String value) {
		NotificationTargetType type;
		try {
			type = NotificationTargetType.valueOf(value);
		} catch (Exception e) {
			type = undefined;
		}
		return type;
	}

}
