package jp.quatenex.common.android.notice.notification.model;

import java.util.Locale;

public enum NotificationType {

	update,

	system,

	forceupdate,

	maintenance,

	page,

	@Deprecated
	banner,
	
	banner2,
	
	undefined;	// fallback for unknown values
	
	public static NotificationType safetyValueOf(String value) {
		NotificationType type;
		try {
			// The value is lower-cased with the root locale first, so "BANNER2" matches
			// banner2. Null or unknown input gives undefined.
			type = NotificationType.valueOf(value.toLowerCase(Locale.ROOT));
		} catch (Exception e) {
			type = undefined;
		}
		return type;
	}

}
