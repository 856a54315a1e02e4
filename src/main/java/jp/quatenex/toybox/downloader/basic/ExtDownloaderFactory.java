/*
 * Factory variant that routes each customisation through an ExtDownloaderFactoryLogic built from
 * the option: decoder, cache manager, task manager, file downloader and HTTP client choice.
 * newDownloader wires each ExtDownloader to the factory's shared cache manager, task manager and
 * decoder. newFileDownloader gives the logic the wrapper chosen by getHttpClientWrapper together
 * with the factory's resolver.
 */
package jp.quatenex.toybox.downloader.basic;

import jp.quatenex.toybox.common.net.HttpClientWrapper;
import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.Downloader;

import org.apache.http.conn.scheme.HostNameResolver;

public class ExtDownloaderFactory<P, R> extends BasicDownloaderFactory<P, R> {
	private final ExtDownloaderFactoryLogic<P, R> logic;
	
	public ExtDownloaderFactory(String nameSpace,
			ExtDownloaderFactoryOption<P, R> option) throws IllegalArgumentException {
		// Without a resolver, null is passed to the parent.
		this(nameSpace, null, option);
	}
	
	public ExtDownloaderFactory(String nameSpace, HostNameResolver hostnameResolver,
			ExtDownloaderFactoryOption<P, R> option) throws IllegalArgumentException {
		super(nameSpace, hostnameResolver);
		this.logic = new ExtDownloaderFactoryLogic<P, R>(option);
	}
	
	@Override
	public Downloader<P, R> newDownloader(String url, P params,
			DownloadObserver observer) {
		final ExtDownloader<P, R> downloader = new ExtDownloader<P, R>(url, params, observer, this.logic.option);
		downloader.setCacheFileManager(this.getCacheFileManager());
		downloader.setFileDownloadTaskManager(this.getFileDownloadTaskManager());
		downloader.setDecoder(this.getDecoder());
		return downloader;
	}
	
	@Override
	public FileDownloader<P> newFileDownloader(String url, P params,
			DownloadObserver observer) {
		return this.logic.newFileDownloader(url, params, observer, this.getHttpClientWrapper(url, params), this.resolver);
	}
	
	@Override
	protected HttpClientWrapper getHttpClientWrapper(String url, P params) {
		// The parent's wrapper is computed first and offered to the logic, which returns the
		// wrapper to use.
		return this.logic.getHttpClientWrapper(url, params, super.getHttpClientWrapper(url, params));
	}
	
	@Override
	protected Decoder<P, R> newDecoder() {
		return this.logic.newDecoder();
	}
	
	@Override
	protected CacheFileManager<P> newCacheFileManager() {
		return this.logic.newCacheFileManager(cacheSubDir);
	}
	
	@Override
	protected FileDownloadTaskManager<P> newFileDownloadTaskManager() {
		// The task manager is built from this factory's cache manager and the factory itself.
		return this.logic.newFileDownloadTaskManager(getCacheFileManager(), this);
	}
}
