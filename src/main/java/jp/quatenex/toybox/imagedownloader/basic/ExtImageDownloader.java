/*
 * An image downloader that asks the factory option, per URL and params, whether to recover from a
 * corrupted cache file; everything else is inherited from BasicImageDownloader.
 */
package jp.quatenex.toybox.imagedownloader.basic;

import android.graphics.BitmapFactory;

import jp.quatenex.toybox.downloader.DownloadObserver;

final class ExtImageDownloader<P> extends BasicImageDownloader<P> {

    private final ExtImageDownloaderFactoryOption<P> option;

    public ExtImageDownloader(String url, P params, DownloadObserver observer, BitmapFactory.Options opts, ExtImageDownloaderFactoryOption<P> option) {
        super(url, params, observer, opts);
        this.option = option;
    }

    @Override
    protected boolean isRequiredFileCorruptionRecovery() {
        return option.isRequiredFileCorruptionRecovery(url, params);
    }
}
