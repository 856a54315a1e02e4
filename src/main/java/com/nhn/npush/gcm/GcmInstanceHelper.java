package com.nhn.npush.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.nhn.nni.Logger;
import com.nhn.npush.BaseIntentService;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Keeps the sender ID and token in a private preference file and reports register and unregister
 * results by sending a REGISTRATION-action intent to the app's intent service.
 */
public class GcmInstanceHelper {
	protected static final String PREF_NAME_GCM = "com.nhn.android.gcm";
	protected static final String PREF_SENDERID_GCM = "senderId";
	protected static final String PREF_TOKEN_GCM = "gcmRegId";

	// for upstream(Deprecated function)
	protected static final String UPSTREAM = "@gcm.googleapis.com";
	/**
	 * Shared by all upstream calls so each message gets its own id; incrementAndGet makes the
	 * first id 1.
	 */
	protected static AtomicInteger msgId = new AtomicInteger();

	/**
	 * Load value in GCM preference using key
	 * 
	 * @param context
	 *            usually Applications's context
	 * @param key
	 *            key value to find data
	 * @return stored value, or null if none
	 */
	protected static String getGcmData(Context context, String key) {
		return context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Save value in GCM preference using key
	 * 
	 * @param context
	 *            usually Applications's context
	 * @param key
	 *            key value to apply data
	 * @param value
	 *            value to store; null removes the key
	 * @return commit result
	 */
	protected static boolean setGcmData(Context context, String key, String value) {
		final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_GCM,
				Context.MODE_PRIVATE);
		// Null removes the key rather than storing null. commit writes synchronously and returns
		// whether the write succeeded.
		if (value == null) {
			return prefs.edit().remove(key).commit();
		} else {
			return prefs.edit().putString(key, value).commit();
		}
	}

	/**
	 * Get Sender ID value
	 * 
	 * @param context
	 *            usually Applications's context
	 * @return Sender Id
	 */
	public static String getGcmSenderId(Context context) {
		return getGcmData(context, PREF_SENDERID_GCM);
	}

	/**
	 * Get Token value for registration id
	 * 
	 * @param context
	 *            usually Applications's context
	 * @return Token value for registration id
	 */
	public static String getGcmRegistrationId(Context context) {
		return getGcmData(context, PREF_TOKEN_GCM);
	}

	/**
	 * call IntentService
	 * 
	 * @param context
	 *            usually Applications's context
	 * @param intent
	 *            intent value to call IntentService
	 */
	protected static void runIntentService(Context context, Intent intent) {
		BaseIntentService.runIntentInService(context, intent,
				BaseIntentService.getIntentServiceClassName(context));
	}

	/**
	 * Upstream operation. This method is deprecated
	 * 
	 * @param context
	 *            usually Applications's context
	 * @param data
	 *            Bundle data which want to upstream
	 */
	@Deprecated
	public static void upstreamMessage(final Context context, final Bundle data) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				JSONObject jsonMsg = new JSONObject();
				try {
					String id = Integer.toString(msgId.incrementAndGet());
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
					// The upstream address is the stored sender ID followed by
					// "@gcm.googleapis.com".
					gcm.send(getGcmData(context, PREF_SENDERID_GCM) + UPSTREAM, id, data);

					// The JSON copy exists only for the log line. Any exception, including one
					// from send, replaces the log text with the error message and is not rethrown.
					for (String key : data.keySet()) {
						jsonMsg.put(key, data.getString(key));
					}
					msg = jsonMsg.toString();
				} catch (Exception ex) {
					msg = "Error : " + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				Logger.i(msg);
			}

		}.execute();
	}

	/**
	 * Register operation to be performed in background.
	 * This method makes Token value for registration id
	 * 
	 * @param context
	 *            usually Applications's context
	 * @param senderId
	 *            Sender ID value
	 */
	public static void getGcmTokenInBackground(final Context context, final String senderId) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... param) {
				try {
					// The sender ID is saved before the token request, so it stays stored even
					// when getToken fails. onTokenRefresh reads it back later.
					setGcmData(context, PREF_SENDERID_GCM, senderId);
					InstanceID instanceID = InstanceID.getInstance(context);
					// getToken blocks on the network, which is why this runs inside an AsyncTask.
					String token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
					Logger.i("registration succeeded.\nsenderId: " + senderId + "\ntoken: " + token);
					setGcmData(context, PREF_TOKEN_GCM, token);
					
					Intent callback = new Intent(GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
					callback.putExtra(GcmConstants.EXTRA_REGISTRATION_ID, token);
					callback.putExtra(GcmConstants.EXTRA_UNREGISTERED, false);
					runIntentService(context, callback);
				} catch (Exception e) {
					Logger.e("registration failed.\nsenderId: " + senderId + "\nerror: "
							+ e.getMessage());
					
					// A failure callback carries no registration_id, only the fail flag and the
					// message.
					Intent callback = new Intent(GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
					callback.putExtra(GcmConstants.EXTRA_REGISTRATION_FAIL, true);
					callback.putExtra(GcmConstants.EXTRA_EXCEPTION_MESSAGE, e.getMessage());
					runIntentService(context, callback);
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Unregister operation to be performed in background.
	 * This method delete Token value in GCM preference
	 * 
	 * @param context
	 *            usually Applications's context
	 */
	public static void deleteGcmTokeInBackground(final Context context) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Reads the sender ID saved by getGcmTokenInBackground.
				String senderId = getGcmData(context, PREF_SENDERID_GCM);
				try {
					String oldToken = getGcmData(context, PREF_TOKEN_GCM);
					// The token is blanked to "" rather than removed, and before deleteToken runs.
					// Afterwards getGcmRegistrationId returns "", not null, even if deletion
					// fails.
					setGcmData(context, PREF_TOKEN_GCM, "");
					InstanceID instanceID = InstanceID.getInstance(context);
					instanceID.deleteToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
					Logger.i("delete token succeeded.\nsenderId: " + senderId);
					
					Intent callback = new Intent(GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
					// Reports the token that was just cleared, flagged as unregistered.
					callback.putExtra(GcmConstants.EXTRA_REGISTRATION_ID, oldToken);
					callback.putExtra(GcmConstants.EXTRA_UNREGISTERED, true);
					runIntentService(context, callback);
				} catch (Exception e) {
					Logger.e("remove token failed.\nsenderId: " + senderId + "\nerror: "
							+ e.getMessage());
					
					Intent callback = new Intent(GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
					callback.putExtra(GcmConstants.EXTRA_REGISTRATION_FAIL, true);
					callback.putExtra(GcmConstants.EXTRA_EXCEPTION_MESSAGE, e.getMessage());
					runIntentService(context, callback);
				}
				return null;
			}
		}.execute();
	}
}
