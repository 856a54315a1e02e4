/*
 * Downloads a url through a FileDownloadTaskManager and decodes the result with a Decoder, using a
 * CacheFileManager for cached files. The three collaborators are set through setters after
 * construction, and download() rejects any that are still null before doing anything. Each attempt
 * gets a task, runs it, then decodes either the task's file or, when it has none, its input
 * stream, calling checkCancelAndThrowException between steps. A null decode of a cached file
 * triggers one delete-and-retry, and cancelAndDelete also removes the cache and temp files when
 * the cancel surfaces in download().
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import jp.quatenex.toybox.ToyboxDownloaderContext;
import jp.quatenex.toybox.common.io.IOUtils;
import jp.quatenex.toybox.common.util.LogLevel;
import jp.quatenex.toybox.common.util.Logger;
import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.Downloader;
import jp.quatenex.toybox.downloader.io.CancelException;
import jp.quatenex.toybox.downloader.io.CancelableImpl;
import jp.quatenex.toybox.downloader.io.CancelableInputStream;

public class BasicDownloader<P, R> extends CancelableImpl implements Downloader<P, R> {
    protected final Logger logger = ToyboxDownloaderContext.getDownloaderLogger();

    protected final String url;

    protected final P params;

    protected final DownloadObserver observer;

    /**
     * This field and the two below start null and are filled only by the setters;
     * assertInitialization checks all three.
     */
    protected Decoder<P, R> decoder;

    protected CacheFileManager<P> cacheFileManager;

    protected FileDownloadTaskManager<P> fileDownloadTaskManager;

    // ----------------------------------------------------------------------
    // constructor
    // ----------------------------------------------------------------------

    public BasicDownloader(String url) {
        this(url, null, null);
    }

    public BasicDownloader(String url, P params) {
        this(url, params, null);
    }

    public BasicDownloader(String url, DownloadObserver observer) {
        this(url, null, observer);
    }

    public BasicDownloader(String url, P params, DownloadObserver observer) {
        this.url = url;
        this.params = params;
        this.observer = observer;
    }

    /**
     * Set before cancel() so that the catch in download() sees it when the cancel surfaces;
     * volatile because cancel can come from a thread other than the one downloading.
     */
    protected volatile boolean cancelDetete = false;

    @Override
    public void cancel() {
        if (logger.isLogging(LogLevel.VERBOSE)) {
            logger.verbose("[BasicDownloader] cancel()." + "\n > url=" + url + "\n > hash=" + hashCode());
        }

        super.cancel();

        // Copied to a local first because download() may clear the field at the same time; only a
        // task already obtained is canceled in the manager.
        FileDownloadTask<P> task = this.task;
        if (task != null) {
            fileDownloadTaskManager.cancel(task);
        }
    }

    @Override
    public final void cancelAndDelete() {
        cancelDetete = true;
        cancel();
    }

    /**
     * Holds the current attempt's task, which the finally block disposes and clears after every
     * attempt.
     */
    private volatile FileDownloadTask<P> task;

    @Override
    public R download() throws CancelException, Exception, OutOfMemoryError {
        assertInitialization();
        if (logger.isLogging(LogLevel.VERBOSE)) {
            logger.verbose("[BasicDownloader] download() starts."
                    + "\n > url=" + url + "\n > hash=" + hashCode());
        }

        // Limits recovery to one retry: on a second null decode the condition fails and
        // DecodingFailException is thrown.
        boolean isCorruptionRecoveryTried = false;

        // The loop ends only by return or throw; continue still runs the finally block, so each
        // attempt's task is disposed.
        do {
            R result = null;
            try {
                // ダウンロードタスクを取得
                task = fileDownloadTaskManager.getTask(url, params, observer);
                // Checked right after getTask, so a cancel that arrived while the task was being
                // fetched stops the work before downloading.
                checkCancelAndThrowException();

                // ダウンロードタスクを実行
                fileDownloadTaskManager.download(task);
                checkCancelAndThrowException();

                // デコード
                File file = task.getFile();
                InputStream is = task.getInputStream();
                // A file takes precedence over the stream; a path that is not a regular file
                // leaves result null, which then fails unless a null result is valid.
                if (file != null) {
                    if (file.isFile()) {
                        result = decode(file);
                        checkCancelAndThrowException();

                        // All four must hold: a null result, null not allowed, recovery enabled
                        // and no retry made yet.
                        if (result == null && !isNullResultValid() && isRequiredFileCorruptionRecovery() && !isCorruptionRecoveryTried) {
                            if (logger.isLogging(LogLevel.VERBOSE)) {
                                logger.verbose("(!) Cache file is corrupted. Delete & retry."
                                        + "\n > url=" + url + "\n > hash=" + hashCode());
                            }

                            // キャッシュファイルを削除してダウンロードをリトライ
                            cacheFileManager.deleteCacheFile(url, params);
                            isCorruptionRecoveryTried = true;
                            continue;
                        }

                    }
                } else if (is != null) {
                    result = decode(is);
                }
                checkCancelAndThrowException();

                // thorw exception, with invalid null result
                if (result == null && !isNullResultValid()) { throw new DecodingFailException(); }

                if (logger.isLogging(LogLevel.VERBOSE)) {
                    logger.verbose("[BasicDownloader] download() OK."
                            + "\n > url=" + url + "\n > hash=" + hashCode());
                }
                return result;

            } catch (OutOfMemoryError e) {
                // result is non-null here only if decoding finished and a later step threw;
                // disposeResult lets subclasses release it.
                disposeResult(result);
                if (logger.isLogging(LogLevel.VERBOSE)) {
                    logger.verbose("[BasicDownloader] download() OOM."
                            + "\n > url=" + url + "\n > hash=" + hashCode());
                }
                throw e;
                
            } catch (Exception e) {
                disposeResult(result);
                // Cache and temp files are removed only for a cancellation started through
                // cancelAndDelete, not for other failures.
                if (e instanceof CancelException && cancelDetete) {
                    cacheFileManager.deleteCacheAndTempFile(url, params);
                }
                if (logger.isLogging(LogLevel.VERBOSE)) {
                    logger.verbose("[BasicDownloader] download() exception." + "\n > url=" + url + "\n > hash="
                            + hashCode(), e);
                }
                throw e;

            } finally {
                // Also runs when the method returns, so the task is disposed before the result
                // reaches the caller.
                if (task != null) {
                    task.dispose();
                    task = null;
                }

            }
        } while (true);
    }
    
    @Override
    public DownloadObserver getDownloadObserver() {
        return observer;
    }

    @Override
    public final P getParameters() {
        return params;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    // ----------------------------------------------------------------------
    // protected methods
    // ----------------------------------------------------------------------

    protected void assertInitialization() throws IllegalStateException {
        if (cacheFileManager == null) { throw new IllegalStateException("CacheFileManager isn't initialized."); }

        if (fileDownloadTaskManager == null) { throw new IllegalStateException(
                "FileDownloadTaskManager isn't initialized."); }

        if (decoder == null) { throw new IllegalStateException("Decoder isn't initialized."); }
    }

    protected InputStream createDecodeInputStream(File file) throws FileNotFoundException {
        // Wraps the buffered file stream with this downloader as its Cancelable.
        return new CancelableInputStream(new BufferedInputStream(new FileInputStream(file)), this);
    }

    protected R decode(File file) throws FileNotFoundException, Exception {
        R result;
        // On the direct path the decoder gets the file and this downloader; otherwise the file is
        // read through a stream that the finally block closes even when decoding throws.
        if (decoder.isDirectFileDecode(params)) {
            result = decoder.decode(file, this, params);
        } else {
            InputStream is = null;
            try {
                is = createDecodeInputStream(file);
                result = decode(is);
            } finally {
                IOUtils.close(is);
            }
        }
        return result;
    }

    protected R decode(InputStream is) throws Exception {
        return decoder.decode(is, params);
    }

    /**
     * Hook for releasing a partly built result; the default does nothing.
     */
    protected void disposeResult(R result) {
        // ignore default
    }
    
    /**
     * Overrides.
     * 
     * @return
     */
    protected boolean isNullResultValid() {
        // The default makes a null decode a failure, which leads to DecodingFailException or the
        // corruption retry.
        return false;
    }

    /**
     * Overrides.
     * 
     * @return
     */
    protected boolean isRequiredFileCorruptionRecovery() {
        // The default true enables the single delete-and-retry when a cached file decodes to null.
        return true;
    }

    // ----------------------------------------------------------------------
    // getter & setter
    // ----------------------------------------------------------------------

    public void setDecoder(Decoder<P, R> decoder) {
        this.decoder = decoder;
    }

    public void setCacheFileManager(CacheFileManager<P> cacheFileManager) {
        this.cacheFileManager = cacheFileManager;
    }

    public void setFileDownloadTaskManager(FileDownloadTaskManager<P> fileDownloadTaskManager) {
        this.fileDownloadTaskManager = fileDownloadTaskManager;
    }
}
