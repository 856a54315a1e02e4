/*
 * Cache manager variant that never collects garbage: gc() does nothing, and canWriteFile only
 * returns the free-space check against a 5 MiB threshold. Unlike BasicCacheFileManager, it takes
 * directories from the base class's getCacheDir(url, params) and keeps no file count.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;

import jp.quatenex.toybox.ToyboxDownloaderContext;
import jp.quatenex.toybox.common.util.Logger;

public class BasicCacheFileManagerWithNoGC<P> extends CacheFileManagerImpl<P> {

    private final Logger logger = ToyboxDownloaderContext.getDownloaderLogger();

    /**
     * give up enough space value (5MB)
     */
    private static final long CANNOT_WRITE_SPACE_THRESHOLD = 5L * 1024 * 1024;

    public BasicCacheFileManagerWithNoGC(String cacheSubDir) {
        super(cacheSubDir);
    }
    
    @Override
    public int canWriteFile() {
        // The result is returned as it is; no cleanup follows, whatever the value.
        return hasEnoughSpace(CANNOT_WRITE_SPACE_THRESHOLD);
    }

    @Override
    public boolean deleteCacheFile(String url, P params) throws IOException {
        boolean result = true;
        File file = getCacheFile(url, params);
        if (file.isFile()) {
            // A missing file counts as success; otherwise the result is whatever delete reports.
            result = file.delete();
        }
        return result;
    }

    @Override
    public final void gc() {
    }

    @Override
    public File getTempFile(String url, P params) throws IOException {
        // Placed in the directory the base class chooses for these url and params.
        return new File(getCacheDir(url, params), getTempFileName(url, params));
    }

    @Override
    public boolean hasCacheFile(String url, P params) {
        boolean result;
        try {
            // Any IOException while resolving the path is logged and treated as having no cache
            // file.
            result = getCacheFile(url, params).isFile();
        } catch (IOException e) {
            logger.debugn("[BasicCacheFileManagerWithNoGC] hasCacheFile()", e);
            result = false;
        }
        return result;
    }

    @Override
    public File renameFileFromTempToCache(String url, P params) throws IOException {
        File tempFile = getTempFile(url, params);
        File cacheFile = getCacheFile(url, params);
        // On failure the temp file is removed and an IOException naming both paths is thrown.
        if (tempFile.renameTo(cacheFile)) {
            return cacheFile;
        } else {
            try {
                // αファイルが残らないようにするために消す
                tempFile.delete();
            } catch (Exception e) {
                // ignore
            }
            throw new IOException("rename failed. (from : " + tempFile.getAbsolutePath() + " , to : "
                    + cacheFile.getAbsolutePath() + ")");
        }
    }
}
