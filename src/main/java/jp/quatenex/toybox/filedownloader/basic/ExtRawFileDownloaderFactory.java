/*
 * Variant of BasicRawFileDownloaderFactory whose caching, HTTP file downloading and corruption
 * handling come from an ExtRawFileDownloaderFactoryOption. The factory keeps the option for each
 * ExtRawFileDownloader it creates. It also wraps the option in an ExtDownloaderFactoryLogic and
 * delegates the creation of file downloaders and of the cache file manager to it.
 */
package jp.quatenex.toybox.filedownloader.basic;

import java.io.File;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.basic.CacheFileManager;
import jp.quatenex.toybox.downloader.basic.ExtDownloaderFactoryLogic;
import jp.quatenex.toybox.downloader.basic.FileDownloader;
import jp.quatenex.toybox.filedownloader.RawFileDownloader;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * 
 * <pre>
 * 拡張された機能が設定されたRawFileDownloaderFactory。
 * 下記のそれぞれの機能はnet-toyboxライブラリ内では未実装で、ExtRawFileDownloaderFactoryOptionを設定することにより
 * 提供される機能です。
 * 
 *   *ファイルチェック機能
 *    Bitmapからファイルチェックを行なう機能や、ファイルの最後のチェックコードを判断してファイルチェックを行う機能、
 *    また画像以外のファイルをチェックを行う機能は、ExtRawFileDownloaderFactoryOption内で実装してください。
 *    
 *   *キャッシュ機能
 *    ExtRawFileDownloaderFactoryはキャッシュ機能は持っていません。
 *    キャッシュ機能を使う場合は、ExtRawFileDownloaderFactoryOption内で提供ヵする必要があります。
 *    
 *   *カスタマイズHttpClient
 *    カスタマイズされたHttpClientの生成Logicは、ExtRawFileDownloaderFactoryOptionで提供する必要があります。
 * </pre>
 * 
 * @param <P>
 */
public final class ExtRawFileDownloaderFactory<P> extends BasicRawFileDownloaderFactory<P> {

	private final ExtRawFileDownloaderFactoryOption<P> option;
	/**
	 * Built once from the option in the constructor and reused for every file downloader and cache
	 * file manager this factory creates.
	 */
	private final ExtDownloaderFactoryLogic<P, File> logic;
	
	/**
	 * コンストラクタ
	 * 
	 * @param nameSpace
	 * @param option
	 */
	public ExtRawFileDownloaderFactory(String nameSpace, ExtRawFileDownloaderFactoryOption<P> option) {
		this(nameSpace, null, option);
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param nameSpace
	 * @param resolver
	 * @param option
	 */
	public ExtRawFileDownloaderFactory(String nameSpace, HostNameResolver resolver,
			ExtRawFileDownloaderFactoryOption<P> option) {
		super(nameSpace, resolver);
		
		this.option = option;
		logic = new ExtDownloaderFactoryLogic<P, File>(option);
	}

	@Override
	public RawFileDownloader<P> newDownloader(String url, P param, DownloadObserver observer) {
		// Same wiring as the base factory, but the downloader also receives the option, so
		// corruption recovery is decided for each request.
		final ExtRawFileDownloader<P> downloader = new ExtRawFileDownloader<P>(url, param, observer, option);
		downloader.setCacheFileManager(getCacheFileManager());
		downloader.setFileDownloadTaskManager(getFileDownloadTaskManager());
		return downloader;
	}

	@Override
	public FileDownloader<P> newFileDownloader(String url, P param, DownloadObserver observer) {
		// The HTTP client wrapper is looked up for this URL and parameter and passed on with the
		// inherited resolver, so the option's logic builds the actual file downloader.
		return logic.newFileDownloader(url, param, observer, getHttpClientWrapper(url, param), resolver);	
	}

	@Override
	protected CacheFileManager<P> newCacheFileManager() {
		// The cache file manager comes from the option's logic, created under the inherited cache
		// subdirectory.
		return logic.newCacheFileManager(cacheSubDir);
	}
}
