// Stand-in for the push client's BaseIntentService: the app's push service extends it; onHandleIntent
// hands each intent the client sends to the matching callback. The GCM actions and extras are the ones in
// com.nhn.npush.gcm.GcmConstants; the event action and push type extra are defined here.
package com.nhn.npush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.nhn.npush.gcm.GcmConstants;

public abstract class BaseIntentService extends IntentService {
	/** A push client event; extras "id" and, for connection events, "state". */
	public static final String INTENT_EVENT = "com.nhn.npush.intent.EVENT";
	/** The push type of an intent; without it, the type given to NPushMessaging.register. */
	public static final String EXTRA_PUSH_TYPE = "pushType";

	static final String PREF_NAME = "com.nhn.npush";
	static final String PREF_PUSH_TYPE = "pushType";

	public BaseIntentService() {
		super("BaseIntentService");
	}

	public void onRegistered(Context context, String registrationId, int pushType) {
	}

	protected void onUnregistered(Context context, String registrationId, int pushType) {
	}

	protected void onMessage(Context context, Intent intent, String payload, int pushType) {
	}

	protected void onError(Context context, String errorId, int pushType) {
	}

	protected void onEvent(Context context, Intent intent, int pushType) {
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		int pushType = intent.getIntExtra(EXTRA_PUSH_TYPE,
				getSharedPreferences(PREF_NAME, MODE_PRIVATE).getInt(PREF_PUSH_TYPE, 0));
		String action = intent.getAction();
		if (GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String registrationId = intent.getStringExtra(GcmConstants.EXTRA_REGISTRATION_ID);
			if (intent.getBooleanExtra(GcmConstants.EXTRA_REGISTRATION_FAIL, false)) {
				onError(this, intent.getStringExtra(GcmConstants.EXTRA_EXCEPTION_MESSAGE), pushType);
			} else if (intent.getBooleanExtra(GcmConstants.EXTRA_UNREGISTERED, false)) {
				onUnregistered(this, registrationId, pushType);
			} else {
				onRegistered(this, registrationId, pushType);
			}
		} else if (GcmConstants.INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(this, intent, intent.getStringExtra(GcmConstants.EXTRA_CONTENT), pushType);
		} else if (INTENT_EVENT.equals(action)) {
			onEvent(this, intent, pushType);
		}
	}

	/**
	 * The class name of the service the app declares in its manifest that extends this class, or null
	 * if it declares none.
	 */
	public static String getIntentServiceClassName(Context context) {
		ServiceInfo[] services;
		try {
			services = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SERVICES).services;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (services == null) {
			return null;
		}
		for (ServiceInfo service : services) {
			try {
				if (BaseIntentService.class.isAssignableFrom(Class.forName(service.name))) {
					return service.name;
				}
			} catch (ClassNotFoundException e) {
				// a service of another process or module: not ours
			}
		}
		return null;
	}

	public static void runIntentInService(Context context, Intent intent, String className) {
		intent.setClassName(context, className);
		context.startService(intent);
	}
}
