/*
 * Base for cache managers: it derives each cache file name from its URL, places files under one
 * cache subdirectory named at construction, and offers a free-space check. getCacheFile and
 * getCacheFilePath both join a directory with getCacheFileName, and temp names add .tmp to the
 * same name, so overriding getCacheFileName changes both. Space checks, cache deletion, temp-file
 * lookup, GC and renaming are left to subclasses; deleteCacheAndTempFile only combines
 * deleteCacheFile with getTempFile.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;

import jp.quatenex.toybox.ToyboxDownloaderContext;
import jp.quatenex.toybox.common.io.IOUtils;
import jp.quatenex.toybox.common.io.NotAvailableExternalStorageException;
import jp.quatenex.toybox.common.lang.StringBuilderPool;
import jp.quatenex.toybox.common.util.Wrappers;

/**
 * {@link CacheFileManager}のキャッシュファイル取得部分のみを実装したクラスです。
 */
abstract class CacheFileManagerImpl<P> implements CacheFileManager<P> {
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes, computed as int and widened to long.
	 */
	public static final long MIN_FREE_DISK_SPACE_BYTES = 5*1024*1024; // 5MB

	protected final String cacheSubDir;
	
	protected static final String TEMP_FILE_EXTENSION = ".tmp";
	
	protected CacheFileManagerImpl(String platformVersionHash) {
		this.cacheSubDir = platformVersionHash;
	}
	
	// 0:空きスペース有り, REASON_MEDIA_NOT_AVAILABLE:外部ストレージ無し, REASON_NO_ENOUGH_SPACE:空きスペース無し
	protected static int hasEnoughSpace(long minBytes) {
		// Free space is measured on the external storage root. The codes match canWriteFile.
		int result = 0;
		if (Wrappers.environment.isExternalStorageAvailable()) {
			final String cacheDirPath = Wrappers.environment.getExternalStorageDirectory().getAbsolutePath();
			// Exactly minBytes free counts as enough.
			if (minBytes <= Wrappers.statFs.getFreeBytes(cacheDirPath)) {
				result = 0;
			} else {
				result = NotAvailableExternalStorageException.REASON_NO_ENOUGH_SPACE;
			}
		} else {
			// 外部ストレージが無い場合
			result = NotAvailableExternalStorageException.REASON_MEDIA_NOT_AVAILABLE;
		}
		
		return result;
	}
	
	// implements CacheFileManager
	@Override
	public boolean deleteCacheAndTempFile(String url, P params) {
		boolean success = true;
		
		try {
			// The two deletions sit in separate try blocks, so a failure in the first still lets
			// the temp file be removed. A missing temp file counts as success, and any exception
			// counts as failure.
			success = deleteCacheFile(url, params) & success;
		} catch (Exception e) {
			ToyboxDownloaderContext.getDownloaderLogger().verbose(e);
			success = false;
		}
		
		try {
			final File tempFile = getTempFile(url, params);
			if (tempFile.isFile()) {
				success = tempFile.delete() & success;
			}
		} catch (Exception e) {
			ToyboxDownloaderContext.getDownloaderLogger().verbose(e);
			success = false;
		}
		return success;
	}
	
	// implements CacheFileManager
	@Override
	public String getCacheDirPath(String url, P params) {
		return IOUtils.getCustomCacheDirPath(cacheSubDir);
	}
	
	// implements CacheFileManager
	@Override
	public File getCacheFile(String url, P params) throws IOException {
		return new File(getCacheDir(url, params), this.getCacheFileName(url, params));
	}
	
	// implements CacheFileManager
	@Override
	public final String getCacheFilePath(String url, P params) {
		final StringBuilder sb = StringBuilderPool.getInstance().acquire();
		final String cacheFilePath = sb.append(this.getCacheDirPath(url, params))
				.append(File.separatorChar)
				.append(this.getCacheFileName(url, params))
				.toString();
		StringBuilderPool.getInstance().release(sb);
		return cacheFilePath;
	}
	
	// implements CacheFileManager
	public File getCacheRootDir(String cacheSubDir) throws IOException {
		return IOUtils.getCustomCacheDirWithNoMedia(cacheSubDir);
	}
	
	protected File getCacheDir(String url, P params) throws IOException {
		final File cacheRootDir = IOUtils.getCustomCacheDirWithNoMedia(cacheSubDir);
		// getCacheFile relies on this existence check, while getCacheFilePath builds its string
		// without it.
		if (!cacheRootDir.isDirectory()) {
			throw new IOException("Cache directory(" + cacheSubDir + ") isn't found.");
		}
		return cacheRootDir;
	}
	
	// スキームを除いたURLの文字コード合計とハッシュ値からファイル名を生成
	// getTempFileNameでも利用
	protected String getCacheFileName(String url, P params) {
		final String scheme = url.substring(4,5);
		String urlWithoutScheme = null;
		if ("s".equals(scheme) || "S".equals(scheme)) {
			urlWithoutScheme = url.substring("https://".length());
		} else {
			urlWithoutScheme = url.substring("http://".length());
		}
		int sumUrlChars = 0;
		int length = urlWithoutScheme.length();
		for (int i = 0; i < length; i++) {
			sumUrlChars += urlWithoutScheme.charAt(i);
		}
		
		final StringBuilder sb = StringBuilderPool.getInstance().acquire();
		// E.g. the remainder "ab" gives 97+98=195 and "ab".hashCode()=3105, so the name is
		// 195_3105.
		final String fileName = sb.append(sumUrlChars)
			.append('_')
			.append(urlWithoutScheme.hashCode())
			.toString();
		StringBuilderPool.getInstance().release(sb);
		return fileName;
	}
	
	protected String getTempFileName(String url, P params) {
		final StringBuilder sb = StringBuilderPool.getInstance().acquire();
		// The temp name is the cache name plus .tmp, e.g. 195_3105.tmp, so both files share one
		// base name.
		final String tempFileName = sb.append(getCacheFileName(url, params))
			.append(TEMP_FILE_EXTENSION)
			.toString();
		StringBuilderPool.getInstance().release(sb);
		return tempFileName;
	}
}
