// Stand-in for the push client's NPushMessaging: checks that the app declares its push service, and
// registers through GcmInstanceHelper, whose token (made on this machine by the InstanceID
// stand-in) reaches the app's BaseIntentService as a registration intent.
package com.nhn.npush;

import android.content.Context;

import com.nhn.npush.gcm.GcmInstanceHelper;

public final class NPushMessaging {
	private NPushMessaging() {
	}

	/** Throws IllegalStateException when the manifest declares no service extending BaseIntentService. */
	public static void checkManifest(Context context, int pushType) {
		if (BaseIntentService.getIntentServiceClassName(context) == null) {
			throw new IllegalStateException("No service extending " + BaseIntentService.class.getName()
					+ " is declared in the manifest of " + context.getPackageName());
		}
	}

	public static boolean register(Context context, String senderId, int pushType) {
		context.getSharedPreferences(BaseIntentService.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putInt(BaseIntentService.PREF_PUSH_TYPE, pushType).commit();
		GcmInstanceHelper.getGcmTokenInBackground(context, senderId);
		return true;
	}
}
