// Stand-in for the nend SDK's AdRequester: asks no server; every request ends in onAdFailed (no ad).
package net.nend.android;

import android.content.Context;

final class AdRequester {

    interface AdRequestCallback {
        void onAdLoaded(NendAdNative nativeAd, AdViewHolder holder, int index);

        void onAdFailed(int index, AdViewHolder holder);

        void onExcessiveCalls(AdViewHolder holder, int index);
    }

    private final SpotConfig spotConfig;
    private final AdRequestCallback callback;

    AdRequester(Context context, SpotConfig spotConfig, AdRequestCallback callback) {
        this.spotConfig = spotConfig;
        this.callback = callback;
    }

    void requestAd(AdViewHolder holder, int index) {
        callback.onAdFailed(index, holder);
    }
}
