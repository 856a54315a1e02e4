package jp.quatenex.toybox.imagedownloader.bitmapwrapper;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.basic.BasicDownloaderFactory;
import jp.quatenex.toybox.downloader.basic.CacheFileManager;
import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.downloader.basic.ExtDownloaderFactoryLogic;
import jp.quatenex.toybox.downloader.basic.FileDownloadTaskManager;
import jp.quatenex.toybox.downloader.basic.FileDownloader;
import jp.quatenex.toybox.drawablefactory.BitmapOptions;
import jp.quatenex.toybox.drawablefactory.BitmapWrapper;

/**
 * Builds BitmapWrapperDownloaders. The file downloader, decoder, cache file manager and task
 * manager come from ExtDownloaderFactoryLogic built from the option, and are shared by all
 * downloaders of the factory.
 */
public final class BitmapWrapperDownloaderFactory<P> extends BasicDownloaderFactory<P, BitmapWrapper> {

    private final BitmapWrapperDownloaderFactoryOption<P> option;
    private final ExtDownloaderFactoryLogic<P, BitmapWrapper> logic;

    public BitmapWrapperDownloaderFactory(String subDirName, BitmapWrapperDownloaderFactoryOption<P> option) throws IllegalArgumentException {
        super(subDirName);
        this.option = option;
        logic = new ExtDownloaderFactoryLogic<P, BitmapWrapper>(option);
    }

    /**
     * opts may be null; without it a null result is not accepted and nothing is recycled on
     * release.
     */
    public BitmapWrapperDownloader<P> newDownloader(String url, P params, BitmapOptions opts) {
        BitmapWrapperDownloader<P> downloader = new BitmapWrapperDownloader<P>(url, params, null, opts, option);
        downloader.setCacheFileManager(getCacheFileManager());
        downloader.setFileDownloadTaskManager(getFileDownloadTaskManager());
        downloader.setDecoder(getDecoder());
        return downloader;
    }

    @Override
    public FileDownloader<P> newFileDownloader(String url, P params, DownloadObserver observer) {
        return logic.newFileDownloader(url, params, observer, getHttpClientWrapper(url, params), resolver);
    }

    @Override
    protected Decoder<P, BitmapWrapper> newDecoder() {
        return logic.newDecoder();
    }

    @Override
    protected CacheFileManager<P> newCacheFileManager() {
        return logic.newCacheFileManager(cacheSubDir);
    }

    @Override
    protected FileDownloadTaskManager<P> newFileDownloadTaskManager() {
        return logic.newFileDownloadTaskManager(getCacheFileManager(), this);
    }
}
