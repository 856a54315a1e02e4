package jp.quatenex.toybox.drawablefactory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.downloader.basic.DecodingFailException;
import jp.quatenex.toybox.downloader.io.CancelException;
import jp.quatenex.toybox.imagedownloader.ImageDownloaderFactory;

public class FileBitmapWorker<P> extends ImageDownloaderBitmapWorker<P> {

    /**
     * Matched with a case-sensitive startsWith, so a key spelled with an upper-case scheme takes
     * the download path.
     */
    private static final String FILE_SCHEM = "file://";

    /**
     * コンストラクタ
     * @param downloaderFactory Downloaderの生成に使用するFactory
     */
    public FileBitmapWorker(final ImageDownloaderFactory<P> downloaderFactory) {
        super(downloaderFactory);
    }

    /**
     * コンストラクタ
     * @param downloaderFactory Downloaderの生成に使用するFactory
     */
    public FileBitmapWorker(
            final ImageDownloaderFactory<P> downloaderFactory,
            final boolean justDownload) {
        super(downloaderFactory, justDownload);
    }

    /**
     * コンストラクタ
     * @param imageDownloaderFactory Downloaderの生成に使用するFactory
     */
    public FileBitmapWorker(
            ImageDownloaderFactory<P> imageDownloaderFactory,
            KeyTranslator keyTranslator) {
        super(imageDownloaderFactory, keyTranslator);
    }

    /**
     * コンストラクタ(基準ピクセル数指定)
     * @param downloaderFactory Downloaderの生成に使用するFactory
     * @param maxPixelCount Sampleの基準になるピクセル数
     */
    public FileBitmapWorker(
            final ImageDownloaderFactory<P> downloaderFactory,
            final long maxPixelCount) {
        super(downloaderFactory, maxPixelCount);
    }

    /**
     * コンストラクタ(サンプリングピクセル数とキー変換指定)
     * @param downloaderFactory Downloaderの生成に使用するFactory
     * @param justDownload 解凍処理を行わず、ダミーのBitmapを生成する(これをtrueに設定すると1x1のBitmapが生成される)
     * @param maxPixelCount 解凍処理の基準ピクセル数
     * @param keyTranslator ネットワーク接続時に使用するURLを生成するインターフェース
     */
    public FileBitmapWorker(
            final ImageDownloaderFactory<P> downloaderFactory,
            final boolean justDownload,
            final long maxPixelCount,
            final KeyTranslator keyTranslator) {
        // Every setting is stored in the parent's fields, which the file branches below read
        // directly.
        super(downloaderFactory, justDownload, maxPixelCount, keyTranslator);
    }

    private OnDecodeListener mOnDecodeListener;
    public void setOnDecodeListener(OnDecodeListener l) {
        // Setting null goes back to decoding with BitmapFactory.decodeFile.
        mOnDecodeListener = l;
    }

    /**
     * Returns whatever the listener or decodeFile gives, null included; each caller decides
     * whether a null counts as a failure.
     */
    public Bitmap onDecode(String key, String file, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        if (mOnDecodeListener != null) {
            bitmap = mOnDecodeListener.onDecode(key, file, opt);
        } else {
            bitmap = BitmapFactory.decodeFile(file, opt);
        }
        return bitmap;
    }

    @Override
    public Size getBitmapSize(Context context, String key, Object param,
            BitmapFactory.Options options) throws Exception {
        // The scheme test uses the untranslated key; the translator runs only inside the loop.
        if (key.startsWith(FILE_SCHEM)) {
            String keyOverride = key;
            String retryKey = null;
            int retryCount = 0;
            do {
                keyOverride = retryKey != null ? retryKey : keyOverride;
                try {
                    if (mKeyTranslator != null) {
                        keyOverride = mKeyTranslator.translateKey(keyOverride);
                    }
                    // The path comes from the translated or retry key, so a retry can decode
                    // a different file.
                    Bitmap b = onDecode(keyOverride, keyOverride.substring(FILE_SCHEM.length()), options);
                    // A bounds-only decode returns null, so only a null bitmap with unfilled options
                    // counts as a failure and passes through the retry listener like any exception.
                    if (b == null && options.outWidth <= 0) {
                        throw new DecodingFailException();
                    }
                    break;
                } catch (Exception e) {
                    if (e instanceof CancelException || Thread.currentThread().isInterrupted()) {
                        throw e;
                    }
                    // onRetry receives the caller's original key, not the translated key or the
                    // file path.
                    retryKey = onRetry(++retryCount, e, key, param);
                    if (retryKey == null) {
                        throw e;
                    }
                }
            } while(retryKey != null);// onRetryで有効なキーを受け取るまで繰り返す

            // Reached only after a successful decode; the size comes from the decoded options.
            final Size size;
            // Just-download mode still runs the decode above and still throws its failure, but the
            // reported size is fixed at 1x1.
            if (mJustDownload) {
                size = getJustDownloadSize();
            } else {
                // The bounds from the local decode give the sample size; for example a 1920x1080
                // file against 4,000,000: 2,073,600/4,000,000 is about 0.52, sqrt about 0.72, so 1
                // and a size of 1920x1080.
                options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, mMaxPixel);
                // スケーリングを計算
                size = new Size(options.outWidth / options.inSampleSize, options.outHeight / options.inSampleSize);
            }
            return size;
        }
        return super.getBitmapSize(context, key, param, options);
    }

    @Override
    public Bitmap getBitmap(Context context, String key, Object param,
            BitmapFactory.Options options, Bitmap reuse) throws Exception {
        Bitmap result = null;
        if (key.startsWith(FILE_SCHEM)) {
            // The dummy is returned without reading the file.
            if (mJustDownload) {
                // 必ず1x1のBitmapが生成される
                result = getJustDownloadBitmap();
            } else {
                String keyOverride = key;
                String retryKey = null;
                int retryCount = 0;
                // onRetryで有効なキーを受け取る限り繰り返す
                while (true) {
                    keyOverride = retryKey != null ? retryKey : keyOverride;
                    try {
                        if (mKeyTranslator != null) {
                            keyOverride = mKeyTranslator.translateKey(keyOverride);
                        }
                        // As in getBitmapSize, the file path comes from the retry key.
                        Bitmap b = onDecode(keyOverride, keyOverride.substring(FILE_SCHEM.length()), options);
                        // Unlike getBitmapSize, any null result fails here, whatever the out
                        // fields hold.
                        if (b == null) {
                            throw new DecodingFailException();
                        }
                        return b;
                    } catch (Exception e) {
                        // Thread.interrupted() clears the interrupt flag while testing it.
                        if (e instanceof CancelException || Thread.interrupted()) {
                            throw e;
                        }
                        // There is no finally block because nothing was put into the request map,
                        // so there is nothing to remove.
                        retryKey = onRetry(++retryCount, e, key, param);
                        if (retryKey == null) {
                            throw e;
                        }
                    }
                }
            }
        } else {
            // reuse is passed on only for keys that take the download path.
            return super.getBitmap(context, key, param, options, reuse);
        }
        return result;
    }

    public static interface OnDecodeListener {
        public Bitmap onDecode(String key, String file, BitmapFactory.Options opt);
    }

}
