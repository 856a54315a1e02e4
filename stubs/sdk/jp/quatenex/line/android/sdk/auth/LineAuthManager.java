// Stand-in for the messenger sign-in SDK's LineAuthManager: signs in, with no server and no screen, to an
// account made on this machine. The account is named by the system property "stub.line.account"
// (default "default"); its mid is made once and kept in the app's SharedPreferences, the tokens are new
// on each login and expire 30 days later. The result comes on the main looper.
package jp.quatenex.line.android.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class LineAuthManager {
    public static final String ACCOUNT_PROPERTY = "stub.line.account";
    private static final String PREF_NAME = "stub.line.accounts";
    private static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000;

    private static LineAuthManager instance;

    private final String channelId;
    private final String authScheme;

    private LineAuthManager(String channelId, String authScheme) {
        this.channelId = channelId;
        this.authScheme = authScheme;
    }

    public static synchronized LineAuthManager getInstance(String channelId, String authScheme) {
        if (instance == null) {
            instance = new LineAuthManager(channelId, authScheme);
        }
        return instance;
    }

    public static synchronized void dispose(LineAuthManager manager) {
        if (instance == manager) {
            instance = null;
        }
    }

    public void login(Activity activity, final LoginListener listener) {
        String account = System.getProperty(ACCOUNT_PROPERTY, "default");
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String mid = prefs.getString(account, null);
        if (mid == null) {
            mid = "u" + newToken();
            prefs.edit().putString(account, mid).commit();
        }
        final LineAuth auth = new LineAuth(mid, newToken(), newToken(), System.currentTimeMillis() + TOKEN_LIFETIME);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(auth);
            }
        });
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
