package jp.quatenex.common.android.notice.notification;

/**
 * Startup state: true until the first notices of this process have been fetched, so startupOnly
 * notifications show only then.
 */
public class NotificationConfig {
	private static volatile boolean startup = true;

	public static boolean isStartup() {
		return startup;
	}

	public static void setStartup(boolean isStartup) {
		startup = isStartup;
	}
}
