/*
 * Responds to an instance ID token refresh by fetching a new token in the background, using the
 * sender ID saved in GCM preferences.
 */
package com.nhn.npush.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.nhn.nni.Logger;

public class GcmInstanceIDService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh() {
		Logger.d("GCM TokenRefresh");

		String senderId = GcmInstanceHelper.getGcmData(this,
				GcmInstanceHelper.PREF_SENDERID_GCM);
		GcmInstanceHelper.getGcmTokenInBackground(this, senderId);
	}
}
