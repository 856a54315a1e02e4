// Stand-in for Google Play services' GoogleCloudMessaging: the token scope name, and an upstream send
// that only logs the message; nothing leaves the machine.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
        Log.d("GoogleCloudMessaging", "send " + msgId + " to " + to + ": " + data);
    }
}
