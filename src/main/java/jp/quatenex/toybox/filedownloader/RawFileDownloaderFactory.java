package jp.quatenex.toybox.filedownloader;

import java.io.File;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.DownloaderFactory;

/**
 * RawFileDownloaderを生成するFactory。<br />
 * 
 * @param <P>
 *            パラメタの型
 */
public interface RawFileDownloaderFactory<P> extends DownloaderFactory<P, File> {

	/**
	 * RawFileDownloaderを生成する。
	 * 
	 * @param url
	 *            URL
	 * @return RawFileDownloader
	 */
	public RawFileDownloader<P> newDownloader(String url);

	/**
	 * RawFileDownloaderを生成する。
	 * 
	 * @param url
	 *            URL
	 * @param params
	 *            パラメタ
	 * @return RawFileDownloader
	 */
	public RawFileDownloader<P> newDownloader(String url, P params);

	/**
	 * RawFileDownloaderを生成する。
	 * 
	 * @param url
	 *            URL
	 * @param observer
	 *            観察オブジェクト
	 * @return RawFileDownloader
	 */
	public RawFileDownloader<P> newDownloader(String url, DownloadObserver observer);

	/**
	 * RawFileDownloaderを生成する。
	 * 
	 * @param url
	 *            URL
	 * @param params
	 *            パラメタ
	 * @param observer
	 *            観察オブジェクト
	 * @return RawFileDownloader
	 */
	public RawFileDownloader<P> newDownloader(String url, P params, DownloadObserver observer);
}
