/*
 * Loads native ads for app-supplied views and reports results to one of two listener types. Each
 * loadAd overload wraps its argument into an AdViewHolder and ends in loadAd(AdViewHolder, int).
 * That method reuses an ad already cached for a non-negative list index, or else asks the
 * AdRequester for a new one. The requester answers through the callback field, which caches the ad
 * by index and then posts to the main thread to bind the holder and notify the listener. The
 * nativeAds map is shared between those callbacks and loadAd, and every read or write of it is
 * wrapped in a lock on the map.
 */
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 広告の取得をするクラス。
 * ユーザーが指定した {@link View}またはそのサブクラスが表示されるときに非同期で広告の取得をします。<br>
 * 複数の広告取得が行える仕様で、広告を取得したい箇所があれば、指定した {@link View} に紐づく{@link NendAdNative}を取得できます。
 * {@link NendAdNative}では広告のインプレッション計測をします。
 */
public class NendAdNativeClient {

    /**
     * 広告取得リクエスト時に発生するエラーの種類を示す
     */
    public enum NendError {
        /**
         * リクエストの失敗
         */
        FAILED_AD_REQUEST(340, "Failed to Ad request."),
        /**
         * レスポンスの不正
         */
        INVALID_RESPONSE_TYPE(341, "Response type is invalid."),
        /**
         * 過剰なリクエスト
         */
        EXCESSIVE_AD_CALLS(332, "Excessive ad calls.");

        private final int code;
        private final String message;

        NendError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        final public String getMessage() {
            return message;
        }

        final public int getCode() {
            return code;
        }
    }

    /**
     * 広告関連情報（広告効果測定・アイコン・画像・広告文・広告のリンク先）を保持した{@link NendAdNative}を取得する
     */
    NendAdNativeListener listener;
    NendAdNativeListListener listListener;
    /**
     * Cache of loaded ads keyed by list index. Only indexes of 0 or more are stored, so
     * single-view loads made with index -1 are never reused.
     */
    final ConcurrentHashMap<Integer, NendAdNative> nativeAds = new ConcurrentHashMap<>();

    /**
     * Receives click and impression events from each bound NendAdNative. If both listeners are
     * set, the single-view listener takes precedence, and only the list listener is given the ad's
     * root view.
     */
    NendAdNative.NativeAdListener adListener = new NendAdNative.NativeAdListener() {
        @Override
        public void onClick(NendAdNative nativeAd) {
            if (listener != null) {
                listener.onClick(nativeAd);
            }
        }

        @Override
        public void onDisplayAd(Boolean isValid, View nativeAdView) {
            if (listener != null) {
                listener.onDisplayAd(isValid);
            } else if (listListener != null) {
                listListener.onDisplayAd(isValid, nativeAdView);
            }
        }
    };

    /**
     * Bound to the main looper so that view updates and listener calls in the request callbacks
     * run on the UI thread, whatever thread the requester calls back on.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private SpotConfig spotConfig;
    private AdRequester adRequester;
    /**
     * Results from AdRequester. Each branch posts its work to the handler, so listeners run
     * asynchronously after the request returns.
     */
    private AdRequester.AdRequestCallback callback = new AdRequester.AdRequestCallback() {
        @Override
        public void onAdLoaded(final NendAdNative nativeAd, final AdViewHolder holder, final int index) {
            // The lock matches the one in loadAd, so a lookup there and a store here for the same
            // index do not interleave.
            synchronized (nativeAds) {
                // A negative index (for example -1 from loadAd(View, binder)) skips caching, so
                // the next load for that view requests a new ad.
                if (index >= 0) {
                    nativeAds.put(index, nativeAd);
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Binding the holder and attaching adListener happen on the main thread
                    // because they touch views. They must run before the listener sees the ad.
                    nativeAd.setViewHolder(holder);
                    nativeAd.setAdListener(adListener);
                    if (listener != null) {
                        listener.onReceiveAd(nativeAd, null);
                    } else if (listListener != null) {
                        // The list listener also receives the index and the root view, so it can
                        // tell which row was filled.
                        listListener.onReceiveAd(nativeAd, index, holder.view, null);
                    }
                }
            });
        }

        @Override
        public void onAdFailed(final int index, final AdViewHolder holder) {
            // A failure leaves the cache untouched, so a later loadAd for the same index issues a
            // new request.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReceiveAd(null, NendError.FAILED_AD_REQUEST);
                    } else if (listListener != null) {
                        listListener.onReceiveAd(null, index, holder.view, NendError.FAILED_AD_REQUEST);
                    }
                }
            });
        }

        @Override
        public void onExcessiveCalls(final AdViewHolder holder, final int index) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Images are cleared before notifying, so the row shows no leftover image when
                    // the listener receives the error.
                    holder.clearImages();
                    if (listener != null) {
                        listener.onReceiveAd(null, NendError.EXCESSIVE_AD_CALLS);
                    } else if (listListener != null) {
                        listListener.onReceiveAd(null, index, holder.view, NendError.EXCESSIVE_AD_CALLS);
                    }
                }
            });
        }
    };

    /**
     * クライアント作成用のメソッド
     *
     * @param context setListenerを呼ぶクラスが継承するContext
     * @param spotId  nend管理画面で登録したspotのID
     * @param apiKey  nend管理画面で登録したspotのAPIKey
     */
    public NendAdNativeClient(Context context, int spotId, String apiKey) {
        // Rejects zero or negative IDs; for example, spotId 0 throws IllegalArgumentException
        // before any SDK setup runs.
        if (spotId <= 0) {
            throw new IllegalArgumentException(ErrorType.ERR_INVALID_SPOT_ID.withDetail("spot id : " + spotId));
        }
        // Null and "" both fail TextUtils.isEmpty and throw.
        if (TextUtils.isEmpty(apiKey)) {
            throw new IllegalArgumentException(ErrorType.ERR_INVALID_API_KEY.withDetail("api key : " + apiKey));
        }

        // The SDK is initialized before the SpotConfig and the requester are built from the same
        // context.
        SdkInitializer.initialize(context);
        spotConfig = new SpotConfig(context, spotId, apiKey);
        adRequester = new AdRequester(context, spotConfig, callback);
    }

    /**
     * 広告情報の取得を試みる
     *
     * @param view   広告と関連付ける{@link View}
     * @param binder 広告表示用のViewを保持した {@link NendAdNativeViewBinder}
     */
    public void loadAd(View view, NendAdNativeViewBinder binder) {
        // Index -1 marks a standalone view: it is neither looked up in nor stored in the cache.
        loadAd(new NendAdNativeViewHolder(view, binder), -1);
    }

    /**
     * 広告情報の取得を試みる
     *
     * @param view   広告と関連付ける{@link View}
     * @param binder 広告表示用のViewを保持した {@link NendAdNativeViewBinder}
     * @param index  リスト広告のID
     */
    public void loadAd(View view, NendAdNativeViewBinder binder, int index) {
        loadAd(new NendAdNativeViewHolder(view, binder), index);
    }

    /**
     * 広告情報の取得を試みる
     *
     * @param holder 広告表示を有するViewを保持する {@link NendAdNativeViewHolder}
     * @param index  リスト広告のID
     */
    public void loadAd(NendAdNativeViewHolder holder, int index) {
        loadAd(new AdViewHolder(holder), index);
    }

    /**
     * 広告情報の取得を試みる
     *
     * @param holder 広告表示を有するViewを保持する {@link RecyclerView.ViewHolder}
     * @param index  リスト広告のID
     */
    public void loadAd(RecyclerView.ViewHolder holder, int index) {
        loadAd(new AdViewHolder(holder), index);
    }

    /**
     * 広告情報の取得を試みる
     *
     * @param adViewHolder 広告表示の情報を有する{@link AdViewHolder}
     * @param index        リスト広告のID
     */
    public void loadAd(AdViewHolder adViewHolder, int index) {
        // A holder counts as usable if at least one ad view was found. NendAdNativeViewHolder
        // nulls every view on a binder type mismatch, so such a holder makes this method return
        // silently without requesting anything.
        boolean valid = adViewHolder.adImage != null ||
                adViewHolder.logoImage != null ||
                adViewHolder.title != null ||
                adViewHolder.content != null ||
                adViewHolder.promotionName != null ||
                adViewHolder.promotionUrl != null ||
                adViewHolder.pr != null ||
                adViewHolder.action != null;
        if (!valid) {
            return;
        }

        NendAdNative ad = null;
        synchronized (nativeAds) {
            // Negative indexes are never looked up, so standalone views always trigger a request.
            if (index >= 0) {
                ad = nativeAds.get(index);
            }
        }

        if (ad == null) {
            // Images are cleared before the request so a recycled row does not show a previous
            // ad's image while loading.
            adViewHolder.clearImages();
            adRequester.requestAd(adViewHolder, index);
        } else {
            // A cached ad is simply rebound to the new holder. No request is made and onReceiveAd
            // is not called again.
            ad.setViewHolder(adViewHolder);
        }
    }

    /**
     * 広告取得時に通知を受け取るリスナーを設定
     *
     * @param listener 広告取得を通知するリスナー
     */
    public void setListener(NendAdNativeListener listener) {
        // If this listener is set as well as a list listener, it receives every callback and the
        // list listener receives none.
        this.listener = listener;
    }

    /**
     * リストビュー用の広告取得時に通知を受け取るリスナーを設定
     *
     * @param listener 広告取得を通知するリスト広告用のリスナー
     */
    public void setListener(NendAdNativeListListener listener) {
        this.listListener = listener;
    }

}
