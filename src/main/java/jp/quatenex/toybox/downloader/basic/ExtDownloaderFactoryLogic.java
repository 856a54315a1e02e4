/*
 * Builds the concrete parts of an option-driven downloader (HTTP client, cache-file manager,
 * decoder, per-request file downloader and task manager) from one ExtDownloaderFactoryOption. The
 * same option instance is passed into every cache manager and file downloader created here, so its
 * flags and hooks drive all of them.
 */
package jp.quatenex.toybox.downloader.basic;

import jp.quatenex.toybox.common.net.HostnameKeptResolver;
import jp.quatenex.toybox.common.net.HttpClientWrapper;
import jp.quatenex.toybox.downloader.DownloadObserver;

/**
 * 追加要素つきDownloaderを生成するために必要な、純粋なロジックを実装します。
 * 
 * @param <P> ダウンロード要求パラメータの型
 * @param <R> オプション処理されたダウンロード結果の型
 *
 */
public final class ExtDownloaderFactoryLogic<P, R> {

    public final ExtDownloaderFactoryOption<P, R> option;

    /**
     * Rejecting null here lets every later method dereference option without a check.
     */
    public ExtDownloaderFactoryLogic(final ExtDownloaderFactoryOption<P, R> option) {
        if (option == null) {
            throw new IllegalArgumentException("option is null.");
        }
        this.option = option;
    }

    public HttpClientWrapper getHttpClientWrapper(final String url, final P params,
            final HttpClientWrapper defaultHttpClientWrapper) {
        return this.option.getHttpClientWrapper(url, params, defaultHttpClientWrapper);
    }

    /**
     * The GC flag only selects the manager class, and both receive the option; for example, false
     * yields ExtCacheFileManagerWithNoGC.
     */
    public CacheFileManager<P> newCacheFileManager(final String cacheFileDir) {
        return this.option.useCacheFileGC ? new ExtCacheFileManager<P>(cacheFileDir, this.option)
                : new ExtCacheFileManagerWithNoGC<P>(cacheFileDir, this.option);
    }

    public Decoder<P, R> newDecoder() {
        return this.option.newDecoder();
    }

    public FileDownloader<P> newFileDownloader(final String url, final P params,
            final DownloadObserver observer,
            final HttpClientWrapper httpClientWrapper, final HostnameKeptResolver hostnameResolver) {
        // The downloader reads useRangeDownload from the option in its constructor, and its hooks
        // forward to the option.
        final ExtFileDownloader<P> downloader = new ExtFileDownloader<P>(url, params, observer, this.option);
        // Client and resolver are injected after construction, exactly as given by the caller.
        downloader.setHttpClientWrapper(httpClientWrapper);
        downloader.setHostnameKeptResolver(hostnameResolver);
        return downloader;
    }

    public FileDownloadTaskManager<P> newFileDownloadTaskManager(final CacheFileManager<P> cacheFileManager,
            final FileDownloaderFactory<P> downloaderFactory) {
        // useDirectStream is fixed at construction of the manager; the cache manager and
        // downloader factory are wired in before it is returned.
        final BasicFileDownloadTaskManager<P> manager = new BasicFileDownloadTaskManager<P>(this.option.useDirectStream);
        manager.setCacheFileManager(cacheFileManager);
        manager.setFileDownloaderFactory(downloaderFactory);
        return manager;
    }

}
