/*
 * Creates downloaders for one parameter and result type and manages cache files keyed by url and
 * parameters: locating, checking and deleting them, returning the cache root, and triggering gc.
 * Overloads without parameters or observer sit alongside the full four-argument form.
 */
package jp.quatenex.toybox.downloader;

import java.io.File;
import java.io.IOException;

public interface DownloaderFactory<P, R> {

    Downloader<P, R> newDownloader(String url);

    Downloader<P, R> newDownloader(String url, P params);

    Downloader<P, R> newDownloader(String url, DownloadObserver observer);

    Downloader<P, R> newDownloader(String url, P params, DownloadObserver observer);

    File getCacheFile(String url);

    File getCacheFile(String url, P params);

    String getCacheFilePath(String url, P params);

    String getCacheDirPath(String url, P params);

    boolean hasCacheFile(String url, P params);

    boolean hasCacheFile(String url);

    boolean deleteCacheAndTempFile(String url);

    boolean deleteCacheAndTempFile(String url, P params);

    File getCacheRootDir() throws IOException;
    
    void gc();
}
