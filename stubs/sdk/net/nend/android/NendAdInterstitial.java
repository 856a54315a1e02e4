// Stand-in for the nend SDK's NendAdInterstitial: loads no ad; each load reports FAILED_AD_REQUEST to the
// listener on the main looper, and showAd shows nothing.
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class NendAdInterstitial {

    public enum NendAdInterstitialStatusCode {
        SUCCESS,
        FAILED_AD_REQUEST
    }

    public interface OnCompletionListener {
        void onCompletion(NendAdInterstitialStatusCode status);
    }

    private static OnCompletionListener listener;

    private NendAdInterstitial() {
    }

    public static void loadAd(Context context, String apiKey, int spotId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompletion(NendAdInterstitialStatusCode.FAILED_AD_REQUEST);
                }
            }
        });
    }

    public static void setListener(OnCompletionListener completionListener) {
        listener = completionListener;
    }

    public static void showAd(Activity activity, int spotId) {
    }
}
