/*
 * An image downloader factory whose parts all come from one option object. It builds
 * ExtImageDownloader instances that carry the option, and it hands the creation of file
 * downloaders, decoders, cache file managers and task managers to an ExtDownloaderFactoryLogic
 * built from the same option. newDownloader repeats the base wiring step for step, only with the
 * option-aware downloader type.
 */
package jp.quatenex.toybox.imagedownloader.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.basic.CacheFileManager;
import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.downloader.basic.ExtDownloaderFactoryLogic;
import jp.quatenex.toybox.downloader.basic.FileDownloadTaskManager;
import jp.quatenex.toybox.downloader.basic.FileDownloader;
import jp.quatenex.toybox.imagedownloader.ImageDownloader;

import org.apache.http.conn.scheme.HostNameResolver;

public final class ExtImageDownloaderFactory<P> extends BasicImageDownloaderFactory<P> {

    private final ExtImageDownloaderFactoryOption<P> option;
    private final ExtDownloaderFactoryLogic<P, Bitmap> logic;
    
    public ExtImageDownloaderFactory(String subDirName, ExtImageDownloaderFactoryOption<P> option) throws IllegalArgumentException {
        this(subDirName, null, option);
    }
    
    public ExtImageDownloaderFactory(String subDirName, HostNameResolver resolver, ExtImageDownloaderFactoryOption<P> option) throws IllegalArgumentException {
        super(subDirName, resolver);
        this.option = option;
        logic = new ExtDownloaderFactoryLogic<P, Bitmap>(option);
    }
    
    @Override
    public ImageDownloader<P> newDownloader(String url, P params, DownloadObserver observer, BitmapFactory.Options opts) {
        ExtImageDownloader<P> imageDownloader = new ExtImageDownloader<P>(
                url,
                params,
                observer,
                opts,
                option);
        imageDownloader.setCacheFileManager(getCacheFileManager());
        imageDownloader.setFileDownloadTaskManager(getFileDownloadTaskManager());
        // getDecoder must yield a BitmapDecoder, otherwise setDecoder on the new downloader throws
        // IllegalArgumentException.
        imageDownloader.setDecoder(getDecoder());
        return imageDownloader;
    }
    
    @Override
    public FileDownloader<P> newFileDownloader(String url, P params, DownloadObserver observer) {
        // Passes the HTTP client wrapper chosen for this URL and params, together with the
        // resolver held by the base factory, to the shared logic.
        return logic.newFileDownloader(url, params, observer, getHttpClientWrapper(url, params), resolver);
    }

    @Override
    protected Decoder<P, Bitmap> newDecoder() {
        return logic.newDecoder();
    }
    
    @Override
    protected CacheFileManager<P> newCacheFileManager() {
        return logic.newCacheFileManager(cacheSubDir);
    }
    
    @Override
    protected FileDownloadTaskManager<P> newFileDownloadTaskManager() {
        // The logic receives the factory's cache file manager and this factory itself.
        return logic.newFileDownloadTaskManager(getCacheFileManager(), this);
    }
}
