/*
 * Cache manager that lets an ExtDownloaderFactoryOption supply the cache directory and file name,
 * falling back to the parent when the option returns null or empty. It runs GC only when the
 * option enables it, and it reports each finished file to the option after renaming.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;

public final class ExtCacheFileManager<P> extends BasicCacheFileManager<P> {
	private final ExtDownloaderFactoryOption<P, ?> option;
	
	public ExtCacheFileManager(String cacheSubDir, ExtDownloaderFactoryOption<P, ?> option) {
		super(cacheSubDir, option.cacheFileGCOption);
		this.option = option;
	}
	
	// implements CacheFileManager
	@Override
	public void gc() {
		if (option.useCacheFileGC) {
			super.gc();
		}
	}
	
	// implements CacheFileManager
	@Override
	public File renameFileFromTempToCache(String url, P params)
			throws IOException {
		final File cacheFile = super.renameFileFromTempToCache(url, params);
		// The callback runs only after the rename returns, with the final cache file; a failed
		// rename throws before reaching it.
		option.onDownloadCompleted(url, params, cacheFile);
		return cacheFile;
	}
	
	@Override
	protected File getCacheDir() throws IOException {
		// The option is asked with an empty URL and null params, so this manager uses one
		// directory for every URL; a directory from the option must already exist.
		File cacheDir = this.option.getCacheDir("", null);
		if (cacheDir == null) {
			cacheDir = super.getCacheDir();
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
		final File cacheDir = this.option.getCacheDir("", null);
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
