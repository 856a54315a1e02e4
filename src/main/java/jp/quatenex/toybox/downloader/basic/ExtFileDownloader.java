/*
 * Adapts BasicFileDownloader so that five of its protected hooks (header check, invalid-status
 * handling, request building, start and failure) forward to an ExtDownloaderFactoryOption. Where a
 * hook lacks them, the downloader's own URL and parameters are added. The range-download setting
 * is read from the option once, when the downloader is built.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;

import jp.quatenex.toybox.common.net.InvalidHttpStatusCodeException;
import jp.quatenex.toybox.downloader.DownloadObserver;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * BasicFileDownloaderを拡張し、ダウンロード処理の各フックを
 * ExtDownloaderFactoryOptionに委譲するクラスです。
 * 
 * @param <P> ダウンロードパラメータ型
 * 
 * @see jp.quatenex.toybox.downloader.basic.ExtDownloaderFactoryOption
 */
public final class ExtFileDownloader<P> extends BasicFileDownloader<P> {

    private final ExtDownloaderFactoryOption<P, ?> option;

    public ExtFileDownloader(final String url, final P params, final DownloadObserver observer,
            final ExtDownloaderFactoryOption<P, ?> option) {
        // option is dereferenced before it is stored, so a null option fails here. Later changes
        // to useRangeDownload do not reach this instance.
        super(url, params, observer, option.useRangeDownload);
        this.option = option;
    }

    @Override
    protected void assertResponseHeaders(final Header[] resHeaders) throws IOException {
        this.option.assertResponseHeaders(getUrl(), getParameters(), resHeaders);
    }

    /**
     * The option's default deletes the cache file only for 4xx codes; for example, 404 removes it
     * and 503 keeps it, and the error is returned unchanged.
     */
    @Override
    protected InvalidHttpStatusCodeException handleInvalidHttpStatusResponse(
            final InvalidHttpStatusCodeException error, final File cacheFile) {
        return this.option.handleInvalidHttpStatusResponse(getUrl(), getParameters(), error, cacheFile);
    }

    /**
     * Unlike the other hooks, this forwards the params it is given rather than getParameters().
     */
    @Override
    protected HttpUriRequest handleMakedRequest(final HttpUriRequest originalRequest,
            final P params, final File cacheFile) throws IOException {
        return this.option.handleMakedRequest(originalRequest, params, cacheFile);
    }

    @Override
    protected void onDownloadFail(final IOException error) {
        this.option.onDownloadFail(getUrl(), getParameters(), error);
    }

    @Override
    protected void onDownloadStart(final File cacheFile) {
        this.option.onDownloadStart(getUrl(), getParameters(), cacheFile);
    }

}
