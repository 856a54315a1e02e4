/*
 * Non-GC cache manager whose directory and file name come from an ExtDownloaderFactoryOption for
 * each URL and params, with a fallback to the parent on null or empty values. It reports each file
 * to the option once the file is renamed from temp.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;

public final class ExtCacheFileManagerWithNoGC<P> extends BasicCacheFileManagerWithNoGC<P> {
	private final ExtDownloaderFactoryOption<P, ?> option;
	
	public ExtCacheFileManagerWithNoGC(String cacheSubDir, ExtDownloaderFactoryOption<P, ?> option) {
		super(cacheSubDir);
		this.option = option;
	}
	
	// implements CacheFileManager
	@Override
	public File renameFileFromTempToCache(String url, P params)
			throws IOException {
		// The completion callback runs only after a successful rename.
		final File cacheFile = super.renameFileFromTempToCache(url, params);
		this.option.onDownloadCompleted(url, params, cacheFile);
		return cacheFile;
	}
	
	@Override
	protected File getCacheDir(String url, P params) throws IOException {
		// Unlike the GC variant, the option sees the real URL and params, so each request may get
		// its own directory, which must already exist.
		File cacheDir = this.option.getCacheDir(url, params);
		if (cacheDir == null) {
			cacheDir = super.getCacheDir(url, params);
		} else {
			if (!cacheDir.isDirectory()) {
				throw new IOException("Cache directory isn't found.");
			}
		}
		return cacheDir;
	}

	// implements CacheFileManager
	@Override
	public String getCacheDirPath(String url, P params) {
		final File cacheDir = this.option.getCacheDir(url, params);
		return (cacheDir == null) ? super.getCacheDirPath(url, params) : cacheDir.getAbsolutePath();
	}
	
	@Override
	protected String getCacheFileName(String url, P params) {
		String fileName = this.option.getCacheFileName(url, params);
		if (fileName == null || fileName.length() == 0) {
			fileName = super.getCacheFileName(url, params);
		}
		return fileName;
	}
}
