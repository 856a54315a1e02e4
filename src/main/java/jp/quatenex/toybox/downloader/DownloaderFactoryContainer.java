/*
 * Process-wide registry that maps integer ids to DownloaderFactory instances in a static
 * ConcurrentHashMap, so any thread can register, look up, remove or enumerate factories. A
 * downloader is created by looking up the factory for an id and handing it the url, params and
 * observer; the shorter overloads pass null for the missing ones. Lookups are cast to the caller's
 * type parameters without any check, so asking for the wrong P or R only fails later, where the
 * values are used.
 */
package jp.quatenex.toybox.downloader;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloaderFactoryContainer {
    private static final ConcurrentHashMap<Integer, DownloaderFactory<?, ?>> map = new ConcurrentHashMap<Integer, DownloaderFactory<?, ?>>();

    private DownloaderFactoryContainer() {
    }

    public static Enumeration<DownloaderFactory<?, ?>> getAllFactories() {
        // The enumeration is weakly consistent, so factories added or removed while it is walked
        // may or may not appear.
        return map.elements();
    }

    public static <P, R> DownloaderFactory<P, R> getDownloaderFactory(Integer downloaderId) {
        return (DownloaderFactory<P, R>)map.get(downloaderId);
    }

    public static <P, R> Downloader<P, R> newDownloader(Integer downloaderId, String url)
            throws IllegalStateException {
        return newDownloader(downloaderId, url, null, null);
    }

    public static <P, R> Downloader<P, R> newDownloader(Integer downloaderId, String url, P params)
            throws IllegalStateException {
        return newDownloader(downloaderId, url, params, null);
    }

    public static <P, R> Downloader<P, R> newDownloader(Integer downloaderId, String url,
            DownloadObserver observer) throws IllegalStateException {
        return newDownloader(downloaderId, url, null, observer);
    }

    /**
     * downloaderIdに対応するDownloaderを作成して返す
     * 
     * @param downloaderId
     * @param url
     * @param params
     * @param observer
     * @return
     * @throws IllegalStateException
     *             downloaderIdに対応するFactoryが見つからなかった場合に発生
     */
    public static <P, R> Downloader<P, R> newDownloader(Integer downloaderId, String url, P params,
            DownloadObserver observer) throws IllegalStateException {
        DownloaderFactory<P, R> factory = getDownloaderFactory(downloaderId);
        if (factory == null) {
            // Thrown rather than returning null, so callers of every newDownloader overload get an
            // exception when an id was never registered or was removed.
            throw new IllegalStateException(downloaderId + "'s factory isn't found.");
        }
        return factory.newDownloader(url, params, observer);
    }

    public static void removeDownloaderFactory(Integer downloaderId) {
        map.remove(downloaderId);
    }

    /**
     * downloaderIdに対応するDownloaderFactoryを設定する
     * 
     * @param downloaderId
     * @param nstDownloaderFactory
     */
    public static <P, R> void setDownloaderFactory(Integer downloaderId,
            DownloaderFactory<P, R> nstDownloaderFactory) {
        // Replaces any earlier factory for the same id; a null id or factory makes
        // ConcurrentHashMap throw NullPointerException.
        map.put(downloaderId, nstDownloaderFactory);
    }
}
