/*
 * Manages one flat cache directory whose files are trimmed by a background garbage collector.
 * Every url and parameter set maps into that same directory, and looking up a cache file through
 * getCacheFile touches its modification time, so the collector's oldest-first deletion removes the
 * least recently used files. A file count is loaded lazily (it is -1 until first read), adjusted
 * when files are renamed in or deleted, and recounted after each collection. canWriteFile checks
 * free space and then either applies the count trigger or starts a collection at once; at most one
 * collector thread runs at a time.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import jp.quatenex.toybox.ToyboxDownloaderContext;
import jp.quatenex.toybox.common.io.IOUtils;
import jp.quatenex.toybox.common.util.LogLevel;
import jp.quatenex.toybox.common.util.Logger;

public class BasicCacheFileManager<P> extends CacheFileManagerImpl<P> {

    /**
     * Used whenever the constructor receives a null option.
     */
    public static final GCOption DEFAULT_GC_OPTION = new GCOption(500, 20, 450, 0.3f);

    final Logger logger = ToyboxDownloaderContext.getDownloaderLogger();

    /**
     * give up enough space value (5MB)
     */
    private static final long CANNOT_WRITE_SPACE_THRESHOLD = 5L * 1024 * 1024;

    /**
     * -1 means not yet counted. It counts every directory entry that list() returns, temp files
     * included, and is only read or written inside synchronized methods.
     */
    private volatile int cacheFileCount = -1;

    public BasicCacheFileManager(String cacheSubDir) {
        this(cacheSubDir, null);
    }

    public BasicCacheFileManager(String cacheSubDir, GCOption gcOption) {
        super(cacheSubDir);
        this.gcOption = (gcOption == null ? DEFAULT_GC_OPTION : gcOption);
        garbageCollector = new GarbageCollector();
    }

    @Override
    public int canWriteFile() {
        // A return of 0 leaves the decision to the file-count trigger; any other value starts a
        // collection right away, whatever the count.
        int hasEnough = hasEnoughSpace(CANNOT_WRITE_SPACE_THRESHOLD);
        if (hasEnough == 0) {
            checkCacheDirAndStartGC();
        } else {
            gc();
        }
        return hasEnough;
    }

    @Override
    public final boolean deleteCacheFile(String url, P params) throws IOException {
        boolean result = true;
        File file = getCacheFile(url, params);
        if (file.isFile()) {
            if (file.delete()) {
                decreaseCacheFileCount();
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Milliseconds the collector sleeps after each candidate, deleted or not. For example, 500
     * files with gcDelPercent 0.3 give 150 candidates, so one pass takes about 45 seconds.
     */
    int gcDelSleepInterval = 300;

    @Override
    public void gc() {
        garbageCollector.gc();
    }

    @Override
    public final File getCacheFile(String url, P params) throws IOException {
        File file = super.getCacheFile(url, params);
        // Touching the file on each lookup makes recently used entries sort as newest; for a file
        // that does not exist yet, setLastModified just returns false.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public final File getTempFile(String url, P params) throws IOException {
        // The temp file lives in the same directory as the cache file, so
        // renameFileFromTempToCache only renames within one directory.
        return new File(getCacheDir(), getTempFileName(url, params));
    }

    @Override
    public final boolean hasCacheFile(String url, P params) {
        boolean result;
        try {
            // Builds the path directly instead of calling getCacheFile, so an existence check does
            // not refresh the timestamp.
            File cacheFile = new File(getCacheDir(), getCacheFileName(url, params));
            result = cacheFile.isFile();
        } catch (IOException e) {
            logger.debugn("[BasicCacheFileManager] hasCacheFile()", e);
            result = false;
        }
        return result;
    }

    @Override
    public File renameFileFromTempToCache(String url, P params) throws IOException {
        File tempFile = getTempFile(url, params);
        File cacheFile = getCacheFile(url, params);
        if (tempFile.renameTo(cacheFile)) {
            // The count grows only when the rename succeeds.
            increaseCacheFileCount();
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

    protected void checkCacheDirAndStartGC() {
        // 画像ディレクトリ容量チェック処理
        int cacheFileCount = getCacheFileCount(false);
        if (gcOption.gcTriggerFileCount <= cacheFileCount) {

            if (logger.isLogging(LogLevel.VERBOSE)) {
                logger.verbosefn("[BasicCacheFileManager] checkCacheDirAndStartGC() : triggerCount={0}, cacheFileCount={1}",
                                 gcOption.gcTriggerFileCount, cacheFileCount);
            }

            gc();
        }
    }

    protected final synchronized void decreaseCacheFileCount() {
        // If the count was never loaded, a full recount replaces the adjustment, so the file just
        // removed is already reflected.
        if (cacheFileCount < 0) {
            getCacheFileCount(true);
        } else {
            cacheFileCount--;
        }
    }

    protected File getCacheDir() throws IOException {
        // Ignores url and params, so every entry shares the cache root for this sub directory.
        return super.getCacheDir("", null);
    }

    /**
     * The following method's parameters are meaningless in this class.
     */
    @Override
    protected final File getCacheDir(String url, P params) throws IOException {
        return super.getCacheDir("", null);
    }

    protected final synchronized int getCacheFileCount(boolean reset) {
        if (reset || cacheFileCount < 0) {
            try {
                File cacheDir = getCacheDir();
                // If list() returns null, the resulting exception is caught and the previous
                // value, possibly -1, is returned unchanged.
                cacheFileCount = cacheDir.list().length;
            } catch (Exception e) {
                logger.debugn("[BasicCacheFileManager] getCacheFileCount()", e);
            }
        }
        return cacheFileCount;
    }

    protected final synchronized void increaseCacheFileCount() {
        // As in decreaseCacheFileCount, an unloaded count is recounted rather than incremented.
        if (cacheFileCount < 0) {
            getCacheFileCount(true);
        } else {
            cacheFileCount++;
        }
    }

    void setGCDelSleepInterval(int gcDelSleepInterval) {
        this.gcDelSleepInterval = gcDelSleepInterval;
    }

    // ----------------------------------------------------------------------
    // option define
    // ----------------------------------------------------------------------

    protected final GCOption gcOption;

    // ----------------------------------------------------------------------
    // GC
    // ----------------------------------------------------------------------

    private final GarbageCollector garbageCollector;

    final class GarbageCollector implements Runnable {
        /**
         * Non-null while a collector thread runs; volatile so the unlocked check in gc() sees the
         * value cleared at the end of run.
         */
        private volatile Thread thread;

        void gc() {
            // The unlocked read avoids taking the lock on every call, and the second check under
            // the lock keeps two callers from both starting a thread.
            if (thread == null) {
                synchronized (this) {
                    if (thread == null) {
                        thread = new Thread(this);
                        thread.start();
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                if (logger.isLogging(LogLevel.VERBOSE)) {
                    logger.verbosen("[GarbageCollector] gc is started : " + getCacheDir().getAbsolutePath());
                }

                File[] files = getCacheDir().listFiles(new IOUtils.NoMediaFileFilter());
                // Low space forces a collection regardless of the file count; otherwise the count
                // trigger and the minimum count must both allow it.
                if (CacheFileManagerImpl.hasEnoughSpace(CANNOT_WRITE_SPACE_THRESHOLD) != 0 || isGCTriggered(files.length)) {

                    Arrays.sort(files, new LastModifiedTimeComparator(files));
                    // Truncated toward zero: 450 files at 0.3 give 135 candidates, while 3 files
                    // at 0.3 give 0, so nothing is deleted.
                    int delCount = (int)(files.length * gcOption.gcDelPercent);
                    for (int i = 0; i < delCount; i++) {
                        // ファイルじゃなければ削除対象外とする
                        if (files[i].isFile()) {
                            if (logger.isLogging(LogLevel.VERBOSE)) {
                                logger.verbosen("[GarbageCollector] delete : " + files[i].getName());
                            }

                            // The boolean result is ignored; the full recount after the loop
                            // corrects the cached count instead.
                            files[i].delete();
                        }

                        // An interrupt ends the pass through the catch below, which skips the
                        // recount but still clears the thread.
                        Thread.sleep(gcDelSleepInterval);
                    }

                    getCacheFileCount(true);
                }

                if (logger.isLogging(LogLevel.VERBOSE)) {
                    logger.verbosen("[GarbageCollector] gc is ended : " + getCacheDir().getAbsolutePath());
                }

            } catch (Exception e) {
                logger.debugn("[GarbageCollector] run()", e);
            }
            // Reached after success or any caught Exception, letting a later gc() start a new
            // thread.
            synchronized (this) {
                thread = null;
            }
        }

        private boolean isGCTriggered(int fileCount) {
            // Requires the count to reach the trigger and also to stay strictly above
            // minFileCount.
            return (gcOption.gcTriggerFileCount <= fileCount
                    && gcOption.minFileCount < fileCount);
        }
    }

    // ----------------------------------------------------------------------
    // comparator
    // ----------------------------------------------------------------------

    final static class LastModifiedTimeComparator implements Comparator<File> {
        // Times are read once before sorting, so a lookup that touches a file mid-sort cannot
        // change a key.
        private final Map<File, Long> times = new HashMap<File, Long>();

        LastModifiedTimeComparator(File[] files) {
            for (File file : files) {
                times.put(file, file.lastModified());
            }
        }

        @Override
        public int compare(File object1, File object2) {
            // Unboxing throws NullPointerException for a File that was not passed to the
            // constructor; sort only compares elements of that same array.
            long time1 = times.get(object1);
            long time2 = times.get(object2);
            // Ascending order puts the oldest files first, and those are the ones the collector
            // deletes.
            return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
        }
    }
}
