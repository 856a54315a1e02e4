// Stand-in for the i-mobile ad SDK's ImobileSdkAd: keeps the registered and started spots; no ad is
// fetched or shown.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public final class ImobileSdkAd {
    private static final Set<String> spots = new HashSet<String>();
    private static final Set<String> started = new HashSet<String>();

    private ImobileSdkAd() {
    }

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
        spots.add(spotId);
    }

    public static void start(String spotId) {
        if (spots.contains(spotId)) {
            started.add(spotId);
        }
    }

    public static void startAll() {
        started.addAll(spots);
    }

    public static void stopAll() {
        started.clear();
    }

    /** No ad to show: the container is left as it is. */
    public static void showAd(Activity activity, String spotId, ViewGroup container) {
    }
}
