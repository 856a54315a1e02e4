/*
 * Builds and creates cache directories on external storage, under Android/data/<package>/cache or
 * under a configurable sibling directory, optionally with a .nomedia marker. When the base
 * directory cannot be created, it falls back to the app's internal cache. Path strings are built
 * from the environment and application objects in Wrappers and cached in volatile fields;
 * setCustomCacheDir clears the custom one so it is rebuilt. Each public File getter goes through
 * the private getCacheDir, which calls mkdirs and then returns the directory, throws IOException,
 * or falls back. Helpers for quiet closing and flat deletion are included.
 */
package jp.quatenex.toybox.common.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import jp.quatenex.toybox.ToyboxContext;
import jp.quatenex.toybox.common.lang.StringBuilderPool;
import jp.quatenex.toybox.common.util.Wrappers;

public final class IOUtils {

public final static String DEFAULT_CUSTOM_CACHE_DIR = "storage";

public final static String NO_MEDIA = ".nomedia";

private static volatile String externalCachePath;

private static volatile String externalCustomCachePath;

private static volatile String customCacheDir = DEFAULT_CUSTOM_CACHE_DIR;

static {
	// Makes sure the environment and StatFs wrappers exist before any path is built; the
	// application wrapper used for the package name still needs an init call with a real Context.
	ToyboxContext.init(null);
	}

public static void close(final Closeable closeable) {
    if (closeable != null) {
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore.
        }
    }
}

/**
 * Deletes only the direct entries of dir, either those matching filter or all when filter is null;
 * a non-empty subdirectory fails to delete and turns the result false. A null dir counts as
 * success, and a non-directory throws IllegalArgumentException.
 */
public static boolean deleteFiles(final File dir, final FileFilter filter) throws IllegalArgumentException {
	boolean allDeleted = true;
	
	if (dir == null) {
		allDeleted = true;
	} else {
		
		assertDirectory(dir);
		
		final File[] files = filter == null ? dir.listFiles() : dir.listFiles(filter);
		for (final File file : files) {
			// The non-short-circuit & keeps deleting after a failure, while a single false still
			// makes the whole result false.
			allDeleted = allDeleted & file.delete();
		}
	}
	
	return allDeleted;
}

public static File getCacheDir() throws IOException {
	return getCacheDir(getCacheDirPath(), null, false);
}

public static File getCacheDir(final String childDir) throws IOException {
	return getCacheDir(getCacheDirPath(), childDir, false);
}

public static String getCacheDirPath() {
	// Built lazily and cached; if threads race on the first call, each may build it and the last
	// write wins.
	if (externalCachePath == null) {
		// "/mnt/sdcard/Android/data/(package name)/cache"
    	final StringBuilder sb = new StringBuilder(128);
    	externalCachePath = sb.append(Wrappers.environment.getExternalStorageDirectory().getAbsolutePath())
				.append(File.separatorChar)
				.append("Android")
				.append(File.separatorChar)
				.append("data")
				.append(File.separatorChar)
				.append(Wrappers.application.getPackageName())
				.append(File.separatorChar)
				.append("cache").toString();
	}
	return externalCachePath;
}

public static String getCacheDirPath(final String childDir) {
	
	final String cacheDirPath = getCacheDirPath();
	
	// A null or empty childDir yields the base path unchanged; otherwise, with childDir "img" on a
	// '/' system, the result is ".../cache/img".
	if (childDir == null || childDir.length() <= 0) {
		return cacheDirPath;
	} else {
		final StringBuilder stringBuilder = StringBuilderPool.getInstance().acquire();
		stringBuilder.append(cacheDirPath).append(File.separatorChar).append(childDir);
		final String result = stringBuilder.toString();
		StringBuilderPool.getInstance().release(stringBuilder);
		return result;
	}
}

public static File getCacheDirWithNoMedia() throws IOException {
	return getCacheDir(getCacheDirPath(), null, true);
}

public static File getCacheDirWithNoMedia(final String childDir) throws IOException {
	return getCacheDir(getCacheDirPath(), childDir, true);
}

public static File getCustomCacheDir() throws IOException {
	return getCacheDir(getCustomCacheDirPath(), null, false);
}

public static File getCustomCacheDir(final String childDir) throws IOException {
	return getCacheDir(getCustomCacheDirPath(), childDir, false);
}

public static String getCustomCacheDirPath() {
	// The volatile field is read once into a local, so a concurrent setCustomCacheDir reset cannot
	// make this call return null.
	String externalCustomCacheDir = externalCustomCachePath;
	if (externalCustomCacheDir == null) {
		// "/mnt/sdcard/Android/data/(package name)/storage"
    	final StringBuilder sb = new StringBuilder(128);
    	// Sets both the local and the shared field, using whatever customCacheDir held at this
    	// moment.
    	externalCustomCacheDir = externalCustomCachePath
    			= sb.append(Wrappers.environment.getExternalStorageDirectory().getAbsolutePath())
				.append(File.separatorChar)
				.append("Android")
				.append(File.separatorChar)
				.append("data")
				.append(File.separatorChar)
				.append(Wrappers.application.getPackageName())
				.append(File.separatorChar)
				.append(customCacheDir).toString();
	}
	return externalCustomCacheDir;
}

public static String getCustomCacheDirPath(final String childDir) {
	final String cacheDirPath = getCustomCacheDirPath();
	
	if (childDir == null || childDir.length() <= 0) {
		return cacheDirPath;
	} else {
		final StringBuilder stringBuilder = StringBuilderPool.getInstance().acquire();
		stringBuilder.append(cacheDirPath).append(File.separatorChar).append(childDir);
		final String result = stringBuilder.toString();
		StringBuilderPool.getInstance().release(stringBuilder);
		return result;
	}
}

public static File getCustomCacheDirWithNoMedia() throws IOException {
	return getCacheDir(getCustomCacheDirPath(), null, true);
}

public static File getCustomCacheDirWithNoMedia(final String childDir) throws IOException {
	return getCacheDir(getCustomCacheDirPath(), childDir, true);
}

/**
 * ディレクトリ(dir)を削除
 * @param dir 削除対象ディレクトリ(ファイルが指定された場合はIllegalArgumentExceptionを投げる)。
 * nullが渡された場合は削除をしないで常にtrue（成功）を返す。
 * @return boolean true=成功, false=失敗
 */
public static boolean rmdir(File dir) throws IllegalArgumentException {
	boolean deleted;
	
	if (dir == null) {
		deleted = true;
	} else {
		assertDirectory(dir);
		// Children are removed first because File.delete fails on a non-empty directory; only one
		// level is cleared, so a nested non-empty subdirectory leaves dir in place and returns
		// false.
		deleteFiles(dir, null);
		deleted = dir.delete();
	}
	return deleted;
}

public static void setCustomCacheDir(final String cacheDir) throws IllegalArgumentException {
	if (cacheDir == null || cacheDir.length() == 0) {
		throw new IllegalArgumentException("dir is empty.");
	}
	customCacheDir = cacheDir;
	externalCustomCachePath = null;	// 次回のgetCustomCacheDirPath()で再生成する
}

private static void assertDirectory(final File dir) throws IllegalArgumentException {
	if (!dir.isDirectory()) {
		throw new IllegalArgumentException(dir + " isn't directory.");
	}
}

private static File getCacheDir(final String cacheBasePath, final String childDir,
		final boolean withNoMedia) throws IOException {
	// An empty childDir is treated like null, so the base directory itself is used.
	final boolean hasChildDir = childDir != null && childDir.length() != 0;
	File dir = hasChildDir ? new File(cacheBasePath, childDir) : new File(cacheBasePath);
	
	dir = mkdirs(dir, withNoMedia);
	
    // mkdirs may have failed, or may have removed the directory after the .nomedia write failed,
    // so the outcome is checked here.
    if (!dir.isDirectory()) {
    	// ディレクトリが作成できなかった
    	
    	if (hasChildDir) {
        	// childDirを指定した場合は、この段階でチェックするとシステムエラー
        	throw new IOException("mkdirs was failed. (childDir=" + childDir + ")");
    	} else {
    		// 外部ストレージが使えない場合(ステータスがREMOVEDの場合など)は
    		// 内部ストレージのキャッシュDirを使用する
    		dir = Wrappers.application.getCacheDir();
    	}
    }
    
    return dir;
}

private static File mkdirs(File dir, final boolean withNoMedia) {
	// Double-checked under the class lock so concurrent callers don't interleave the existence
	// test and creation; the mkdirs result is ignored and left to the caller's isDirectory check.
	if (!dir.isDirectory()) {
		synchronized (IOUtils.class) {
			if (!dir.isDirectory()) {
				dir.mkdirs();
				// The marker is written only when this call creates the directory; an existing
				// directory without a marker is left alone.
				if (withNoMedia) {
					try {
						new File(dir, NO_MEDIA).createNewFile();
					} catch (IOException e) {
						// noMedia用空ファイル作成失敗はロギングしてディレクトリを削除する
						ToyboxContext.getCommonLogger().info("nomedia file creation was failed.", e);
						// File.delete only removes an empty directory; once it is gone,
						// getCacheDir either falls back or throws.
						dir.delete();
					}
				}
			}
		}
    }
	return dir;
}

/**
 * Excludes only the entry named exactly .nomedia; passing it to deleteFiles, for example, clears a
 * directory but keeps the marker.
 */
public static final class NoMediaFileFilter implements FileFilter {

public NoMediaFileFilter() {}

@Override
public boolean accept(File pathname) {
	return !NO_MEDIA.equals(pathname.getName());
}

}

}
