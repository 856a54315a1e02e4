/*
 * Builds BasicRawFileDownloader instances that share this factory's cache file manager and
 * download task manager. The three shorter newDownloader overloads are final and pass null for any
 * missing argument to the four-argument overload. A subclass that overrides only that overload
 * therefore changes every route. The task manager built here gets the same cache file manager and
 * this factory, tying downloads, cache and task handling together.
 */
package jp.quatenex.toybox.filedownloader.basic;

import java.io.File;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.basic.BasicDownloaderFactory;
import jp.quatenex.toybox.downloader.basic.BasicFileDownloadTaskManager;
import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.downloader.basic.FileDownloadTaskManager;
import jp.quatenex.toybox.filedownloader.RawFileDownloader;
import jp.quatenex.toybox.filedownloader.RawFileDownloaderFactory;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * 
 * 基本設定のRawFileDownloaderFactory。
 * 
 * @param <P>
 */
public class BasicRawFileDownloaderFactory<P> extends BasicDownloaderFactory<P, File> implements
		RawFileDownloaderFactory<P> {

	/**
	 * コンストラクタ<br />
	 * まずはRawFileDownloaderFactoryを生成する。以後、CacheDirとCacheFileManagerを設定する。設定完了後RawFileDownloaderを生成する。
	 * 
	 * @param nameSpace
	 *            　使用するネームスページ名
	 */
	public BasicRawFileDownloaderFactory(String nameSpace) {
		this(nameSpace, null);
	}

	/**
	 * コンストラクタ<br />
	 * まずはRawFileDownloaderFactoryを生成する。以後、CacheDirとCacheFileManagerを設定する。設定完了後RawFileDownloaderを生成する。
	 * 
	 * @param nameSpace
	 *            　使用するネームスページ名
	 * @param resolver
	 *            HTTPの名前解決に使用するResolver。
	 */
	public BasicRawFileDownloaderFactory(String nameSpace, HostNameResolver resolver) {
		super(nameSpace, resolver);
	}

	@Override
	public final RawFileDownloader<P> newDownloader(String url) {
		return newDownloader(url, null, null);
	}

	@Override
	public final RawFileDownloader<P> newDownloader(String url, P param) {
		return newDownloader(url, param, null);
	}

	@Override
	public final RawFileDownloader<P> newDownloader(String url, DownloadObserver observer) {
		return newDownloader(url, null, observer);
	}

	@Override
	public RawFileDownloader<P> newDownloader(String url, P param, DownloadObserver observer) {
		BasicRawFileDownloader<P> downloader = new BasicRawFileDownloader<P>(url, param, observer);
		// Both managers are attached here because the downloader's assertInitialization throws
		// IllegalStateException if either is still null.
		downloader.setCacheFileManager(getCacheFileManager());
		downloader.setFileDownloadTaskManager(getFileDownloadTaskManager());
		return downloader;
	}

	@Override
	protected final Decoder<P, File> newDecoder() {
		// Raw file downloads use no decoder, so this factory supplies null and subclasses cannot
		// change that.
		return null;
	}

	@Override
	protected FileDownloadTaskManager<P> newFileDownloadTaskManager() {
		BasicFileDownloadTaskManager<P> manager = new BasicFileDownloadTaskManager<P>(false);
		manager.setCacheFileManager(getCacheFileManager());
		// The task manager is given this factory as its file downloader factory and shares the
		// cache file manager that the downloaders use.
		manager.setFileDownloaderFactory(this);
		return manager;
	}
}
