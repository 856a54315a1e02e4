/*
 * Downloads a URL into the cache and returns the cached File itself instead of decoded content,
 * using the download flow inherited from BasicDownloader. The factory must set the cache file
 * manager and the download task manager before use. The decoder hooks are final, so no custom
 * Decoder can be plugged in.
 */
package jp.quatenex.toybox.filedownloader.basic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.basic.BasicDownloader;
import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.filedownloader.RawFileDownloader;

/**
 * BasicなRawFileDownloader。
 * 
 * @param <P>
 *            パラメータの型
 */
public class BasicRawFileDownloader<P> extends BasicDownloader<P, File> implements RawFileDownloader<P> {

	/**
	 * コンストラクタ。<br />
	 * 本Downloaderの設定
	 * 
	 * @param url
	 *            URL
	 * @param param
	 *            パラメタ
	 * @param observer
	 *            観察オブジェクト
	 */
	public BasicRawFileDownloader(String url, P param, DownloadObserver observer) {
		super(url, param, observer);
	}

	@Override
	protected void assertInitialization() throws IllegalStateException {
		// assertInitialization throws IllegalStateException if either manager is null; the
		// factory's newDownloader sets both right after construction.
		if (cacheFileManager == null) {
			throw new IllegalStateException("CacheFileManager isn't initialized.");
		}
		if (fileDownloadTaskManager == null) {
			throw new IllegalStateException("FileDownloadTaskManager isn't initialized.");
		}

	}

	@Override
	protected final File decode(InputStream is) {
		return null;
	}

	@Override
	protected final File decode(File file) throws FileNotFoundException {
		// A missing path and a directory both fail here, so callers only ever receive a regular
		// file.
		if (!file.isFile()) {
			throw new FileNotFoundException();
		}
		return file;
	}

	@Override
	public final void setDecoder(Decoder<P, File> decoder) {

	}
}
