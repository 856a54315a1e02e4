// Stand-in for the nend SDK's NendAdNative: one native ad and the views it is bound to. The stand-in
// requester loads no ads, so none is made; binding only keeps the holder and listener.
package net.nend.android;

import android.view.View;

public class NendAdNative {

    /** The label the "PR" view shows. */
    public enum AdvertisingExplicitly {
        PR("PR"),
        AD("AD");

        private final String text;

        AdvertisingExplicitly(String text) {
            this.text = text;
        }

        String getText() {
            return text;
        }
    }

    public interface NativeAdListener {
        void onClick(NendAdNative nativeAd);

        void onDisplayAd(Boolean isValid, View nativeAdView);
    }

    private AdViewHolder holder;
    private NativeAdListener listener;

    NendAdNative() {
    }

    void setViewHolder(AdViewHolder holder) {
        this.holder = holder;
    }

    void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Binds this ad to the views of {@code view} that the binder names. */
    public void intoView(View view, NendAdNativeViewBinder binder) {
        setViewHolder(new AdViewHolder(binder.createViewHolder(view)));
    }
}
