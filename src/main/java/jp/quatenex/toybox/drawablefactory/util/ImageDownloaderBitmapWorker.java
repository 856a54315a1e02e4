/*
 * Turns a key into a Bitmap by running an ImageDownloader built for each attempt, with an optional
 * key translator, an optional retry listener and a concurrent map from translated key to running
 * downloader that lets cancel stop a request. getBitmapSize downloads so the options receive the
 * image bounds, then sets inSampleSize; getBitmap downloads and returns the result. Both loop
 * until success, cancellation, interruption or a null from onRetry, and unregister each downloader
 * in finally. With justDownload set, sizes are reported as 1x1 and getBitmap hands out one shared
 * 1x1 bitmap without downloading.
 */
package jp.quatenex.toybox.drawablefactory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.quatenex.toybox.downloader.io.CancelException;
import jp.quatenex.toybox.drawablefactory.RequestBitmapWorker;
import jp.quatenex.toybox.imagedownloader.ImageDownloader;
import jp.quatenex.toybox.imagedownloader.ImageDownloaderFactory;

/**
 * Extended by FileBitmapWorker, which reads the package-private fields and helpers directly.
 */
public class ImageDownloaderBitmapWorker<P> implements RequestBitmapWorker {

    /** デフォルトのサンプリングピクセル数 */
    private static final long DEFAULT_MAX_PIXEL = 4 * 1000 * 1000;
    /** デフォルトの画像生成処理(true: 縮小処理を行わない) */
    private static final boolean DEFAULT_JUST_DOWNLOAD = false;

    /** OnCreateDownloaderListenerを保持するフィールド */
    OnCreateDownloaderListener<P> mCreateDownloaderListener;

    /** 通信時に使用されるKeyとDownloaderを対応付けるMap(中断が必要な場合) */
    final Map<String, ImageDownloader<P>> mRequestMap = new ConcurrentHashMap<String, ImageDownloader<P>>();

    /** ImageDownloaderの生成に使用するFactoryを保持するフィールド */
    final ImageDownloaderFactory<P> mImageDownloaderFactory;
    /** デコードを行うかどうか(trueの場合はデコードせずダミーを返す) */
    final boolean mJustDownload;
    /** OnRetryListenerを保持するフィールド */
    OnRetryListener mRetryListener;
    /** Sampleの基準になるピクセル数 */
    final long mMaxPixel;
    /** ネットワーク接続に使用する実際のKeyを作成するインターフェース */
    final KeyTranslator mKeyTranslator;

    /**
     * コンストラクタ
     * @param downloaderFactory Downloaderの生成に使用するFactory
     */
    public ImageDownloaderBitmapWorker(
            final ImageDownloaderFactory<P> downloaderFactory) {
        // Defaults: no translator, full decoding, and a sampling target of 4,000,000 pixels.
        this(downloaderFactory, DEFAULT_JUST_DOWNLOAD, DEFAULT_MAX_PIXEL, null);
    }

    /**
     * コンストラクタ
     * @param downloaderFactory Downloaderの生成に使用するFactory
     * @param maxPixelCount Sampleの基準になるピクセル数
     */
    public ImageDownloaderBitmapWorker(
            final ImageDownloaderFactory<P> downloaderFactory,
            final long maxPixelCount) {
        // For example 2,000,000 turns a 4000x3000 image into sample size 3 (6, sqrt 2.45, rounded
        // up), reported as 1333x1000 after integer division.
        this(downloaderFactory, DEFAULT_JUST_DOWNLOAD, maxPixelCount, null);
    }

    /**
     * コンストラクタ
     * @param downloaderFactory Downloaderの生成に使用するFactory
     */
    public ImageDownloaderBitmapWorker(
            final ImageDownloaderFactory<P> downloaderFactory,
            final boolean justDownload) {
        // true makes every size 1x1 and every getBitmap call return the shared dummy.
        this(downloaderFactory, justDownload, DEFAULT_MAX_PIXEL, null);
    }

    /**
     * コンストラクタ
     * @param downloaderFactory Downloaderの生成に使用するFactory
     */
    public ImageDownloaderBitmapWorker(
            final ImageDownloaderFactory<P> downloaderFactory,
            final KeyTranslator keyTranslator) {
        // cancel translates with the same translator, so it must give the same result for the same
        // key every time.
        this(downloaderFactory, DEFAULT_JUST_DOWNLOAD, DEFAULT_MAX_PIXEL, keyTranslator);
    }

    /**
     * コンストラクタ(基準ピクセル数指定)
     * @param downloaderFactory Downloaderの生成に使用するFactory
     * @param justDownload 解凍処理を行わず、ダミーのBitmapを生成する(これをtrueに設定すると1x1のBitmapが生成される)
     * @param maxPixelCount 解凍処理の基準ピクセル数
     * @param keyTranslator ネットワーク接続時に使用するURLを生成するインターフェース
     */
    public ImageDownloaderBitmapWorker(
            final ImageDownloaderFactory<P> downloaderFactory,
            final boolean justDownload,
            final long maxPixelCount,
            final KeyTranslator keyTranslator) {
        // Fixed at construction; the two listeners are the only settings that can change later.
        mImageDownloaderFactory = downloaderFactory;
        mJustDownload = justDownload;
        mMaxPixel = maxPixelCount;
        mKeyTranslator = keyTranslator;
    }

    /**
     * Downloads so that the out fields of options get filled, then derives the sample size and the
     * scaled size. When retrying ends without success, the last exception is thrown to the caller.
     */
    @Override
    public Size getBitmapSize(
            final Context context,
            final String key,
            final Object param,
            final BitmapFactory.Options options) throws Exception {
        // The erased cast checks nothing here, so a param of the wrong type fails only where the
        // downloader uses it as P.
        @SuppressWarnings("unchecked")
        final P imageDownloaderParam = (P) param;
        // keyOverride is the key that gets translated, registered and downloaded; key stays the
        // caller's original for onRetry.
        String keyOverride = key;
        String retryKey = null;
        int retryCount = 0;
        do {
            // Only a retry key replaces the starting key, and it is translated again before use.
            keyOverride = retryKey != null ? retryKey : keyOverride;
            try {
                if (mKeyTranslator != null) {
                    keyOverride = mKeyTranslator.translateKey(keyOverride);
                }
                // A new downloader is made for each attempt, so a failed one is never reused.
                final ImageDownloader<P> downloader = onCreateDownloader(mImageDownloaderFactory, keyOverride, imageDownloaderParam, options);
                // Put before download so that a cancel from another thread can reach the blocking
                // call; an entry already under the same translated key is overwritten.
                mRequestMap.put(keyOverride, downloader);
                // The return value is dropped; the bounds are taken from options afterwards.
                downloader.download();
                break;
            } catch (Exception e) {
                // Cancellation or interruption is passed to the caller without asking onRetry,
                // and the interrupt flag stays set.
                if (e instanceof CancelException || Thread.currentThread().isInterrupted()) {
                    throw e;
                }
                // retryCount is 1 on the first failure and rises by one each time, letting the
                // listener stop after any count it chooses.
                retryKey = onRetry(++retryCount, e, key, param);
                // No listener, or a listener returning null, ends retrying with this attempt's
                // exception.
                if (retryKey == null) {
                    throw e;
                }
            } finally {
                // Removes the entry under this attempt's key after success, rethrow and retry
                // alike.
                mRequestMap.remove(keyOverride);
            }
        } while(retryKey != null);// onRetryで有効なキーを受け取るまで繰り返す

        final Size size;
        // In just-download mode the downloaded bounds are ignored.
        if (mJustDownload) {
            size = getJustDownloadSize();
        } else {
            // outWidth and outHeight are read straight from options; if either is not positive the
            // sample size is 1 and the size equals those raw values.
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, mMaxPixel);
            // スケーリングを計算
            size = new Size(options.outWidth / options.inSampleSize, options.outHeight / options.inSampleSize);
        }
        return size;
    }

    /**
     * Returns the downloader's bitmap as it is; the loop leaves only through that return or a
     * thrown exception.
     */
    @Override
    public Bitmap getBitmap(
            final Context context,
            final String key,
            final Object param,
            final BitmapFactory.Options options,
            final Bitmap reuse) throws Exception {
        // Checked first, so just-download mode does no translation, registration or download here.
        if (mJustDownload) {
            // 必ず1x1のBitmapが生成される
            return getJustDownloadBitmap();
        }
        @SuppressWarnings("unchecked")
        final P imageDownloaderParam = (P) param;
        String keyOverride = key;
        String retryKey = null;
        int retryCount = 0;
        // onRetryで有効なキーを受け取る限り繰り返す
        while (true) {
            // Starts from the original key and switches to each retry key, which is translated
            // again.
            keyOverride = retryKey != null ? retryKey : keyOverride;
            try {
                if (mKeyTranslator != null) {
                    keyOverride = mKeyTranslator.translateKey(keyOverride);
                }
                ImageDownloader<P> downloader = onCreateDownloader(mImageDownloaderFactory, keyOverride, imageDownloaderParam, options);
                mRequestMap.put(keyOverride, downloader);
                // finally still removes the map entry before this value reaches the caller.
                return downloader.download();
            } catch (Exception e) {
                // Thread.interrupted() resets the interrupt flag while testing it, so unlike
                // getBitmapSize the flag is cleared before the rethrow.
                if (e instanceof CancelException || Thread.interrupted()) {
                    throw e;
                }
                retryKey = onRetry(++retryCount, e, key, param);
                // This loop sets no retry limit; a listener that always returns a key keeps it
                // going.
                if (retryKey == null) {
                    throw e;
                }
            } finally {
                mRequestMap.remove(keyOverride);
            }
        }
    }

    /**
     * 引数にマッチするリクエストをキャンセル
     */
    @Override
    public void cancel(
            final Context context,
            final String key,
            final Object param) {
        // Uses the same translation as the loops so the lookup key matches the registered one;
        // context and param play no part.
        String keyOverride = key;
        if (mKeyTranslator != null) {
            keyOverride = mKeyTranslator.translateKey(key);
        }
        // Removing rather than reading makes a repeated or late cancel do nothing.
        ImageDownloader<P> dl = mRequestMap.remove(keyOverride);
        if (dl != null) {
            // If the download then throws CancelException, the loop rethrows it without asking
            // onRetry.
            dl.cancel();
        }
    }

    /**
     * 生成時のコールバック
     * @param downloaderFactory Downloaderの生成に使用するFactory
     * @param key ネットワーク接続に使用するURLKey
     * @param param ImageDownloaderのファクトリに渡す任意のパラメータ
     * @param options ビットマップのデコード設定
     */
    public ImageDownloader<P> onCreateDownloader(
            final ImageDownloaderFactory<P> downloaderFactory,
            final String key,
            final P param, final BitmapFactory.Options options) {
        // A set listener takes over creation completely and receives the factory in case it wants
        // to delegate.
        if (mCreateDownloaderListener != null) {
            return mCreateDownloaderListener.onCreateDownloader(downloaderFactory, key, param, options);
        } else {
            return downloaderFactory.newDownloader(key, param, options);
        }
    }

    /**
     * Downloaderを生成する直前に呼び出されるリスナを設定
     * @param listener
     */
    public void setOnCreateDownloaderListener(final OnCreateDownloaderListener<P> listener) {
        // Affects only downloaders created after the call; null goes back to plain factory
        // creation.
        mCreateDownloaderListener = listener;
    }

    /**
     * ネットワーク接続等で問題が発生した時に呼び出されるメソッド(ダウンロード処理内で呼び出される)
     * @param retryCount リトライ回数
     * @param e 例外理由
     * @param requestKey リクエスト元のKey
     * @param param リクエストのパラメータ
     * @return null以外を戻り値とした場合、nullを返すまで繰り返しリトライが行われる
     */
    public String onRetry(
            final int retryCount,
            final Exception e,
            final String requestKey,
            final Object param) {
        // Without a listener this is null, so the first failure that is neither a cancellation nor
        // an interruption is thrown.
        return mRetryListener != null ? mRetryListener.onRetry(retryCount, e, requestKey, param) : null;
    }

    /**
     * リトライが必要になった場合にコールバックを受け取るリスナを設定する
     * @param listener コールバックを受け取るリスナ
     */
    public void setOnRetryListener(final OnRetryListener listener) {
        // Setting null disables retrying.
        mRetryListener = listener;
    }

    /**
     * ImageDownloaderを生成するためのFactoryを取得するメソッド
     * @return {@link ImageDownloader}のFactory
     */
    public ImageDownloaderFactory<P> getImageDownloaderFactory() {
        // The factory fixed at construction, which is also passed to the create listener.
        return mImageDownloaderFactory;
    }

    /**
     * onCreateDownloaderをハックするのに使用するリスナ
     * @param <P> downloaderの生成時に必要なパラメータ
     */
    public static interface OnCreateDownloaderListener<P> {

        /**
         * Downloaderの生成のタイミングで呼び出される
         * @param downloaderFactory Downloaderの生成に使用するFactory
         * @param key ネットワーク接続時に使用するKey
         * @param param downloader生成時に参照するパラメータ
         * @param options デコード用設定 
         * @return Downloaderのインスタンスを返す
         */
        public ImageDownloader<P> onCreateDownloader(
                final ImageDownloaderFactory<P> downloaderFactory,
                final String key,
                final P param, final BitmapFactory.Options options);
    }

    /**
     * リクエストの途中で問題が発生した場合に、再度リクエストを行うか決めるリスナ
     */
    public static interface OnRetryListener {

        /**
         * リクエスト中に問題が発生した場合にコールされる
         * @param retryCount リトライ回数
         * @param reason 例外理由
         * @param requestKey リクエスト元のKey
         * @param param リクエストのパラメータ
         * @return null以外を返した場合、nullを返すまで繰り返しリトライする
         */
        public String onRetry(
                final int retryCount,
                Exception reason,
                String requestKey,
                Object param);
    }

    /**
     * ネットワーク接続時に使用するKeyを作成するインターフェース
     */
    public static interface KeyTranslator {

        /**
         * キーを変換する
         * @param originalKey 元のキー
         * @return 変換後のキー
         */
        public String translateKey(String originalKey);
    }

    /**
     * ピクセル数からサンプリングサイズを計算するメソッド
     */
    static int getSampleSize(final int w, final int h, final long maxPixel) {
        // Smallest whole k with (w*h)/k² at or below maxPixel; for example 3000x3000 against
        // 4,000,000: 9,000,000/4,000,000 = 2.25, sqrt 1.5, so k is 2 and the size is 1500x1500.
        // For a positive maxPixel the result is at least 1, and a non-positive width or height
        // gives 1.
        return w > 0 && h > 0 ?
                (int) Math.ceil(Math.sqrt((w * h) / (double) maxPixel)) : 1;
    }

    /**
     * Created on first request and reused afterwards.
     */
    Size mJustDownloadSize;
    /**
     * justDownload時に返すサイズを取得するメソッド
     * @return [1x1]のSize
     */
    Size getJustDownloadSize() {
        if (mJustDownloadSize == null) {
            mJustDownloadSize = new Size(1, 1);
        }
        return mJustDownloadSize;
    }

    /** justDownload時に返すダミーBitmap */
    Bitmap mJustDownloadBitmap;
    /**
     * 生成されるサイズが[1x1]のBitmapを取得するためのメソッド
     * @return [1x1]のダミーBitmap
     */
    Bitmap getJustDownloadBitmap() {
        // One RGB_565 bitmap is made lazily and handed to every just-download request, so all of
        // them share the same instance.
        if (mJustDownloadBitmap == null) {
            mJustDownloadBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
        return mJustDownloadBitmap;
    }
}
