/*
 * Base class holding a cancel flag that subclasses poll through checkCancelAndThrowException at
 * points where work may stop. Once set, the flag is never cleared, so every later check throws.
 */
package jp.quatenex.toybox.downloader.io;

import jp.quatenex.toybox.ToyboxDownloaderContext;
import jp.quatenex.toybox.common.util.LogLevel;
import jp.quatenex.toybox.common.util.Logger;

/**
 * キャンセル可能な入出力アクションを実装するための実装クラスです。<br>
 * キャンセル状態はCancelableImplのフィールドである状態フラグにより決まります。<br>
 * cancel()を呼ぶとフラグがtrueになり、以降checkCancelAndThrowException()でCancelExceptionが発生します。
 * 
 * @see jp.quatenex.toybox.downloader.basic.FileDownloadTaskManager
 * @see jp.quatenex.toybox.downloader.basic.BasicFileDownloadTaskManager
 */
public class CancelableImpl implements Cancelable {

    private static final Logger logger = ToyboxDownloaderContext.getDownloaderLogger();

    /**
     * Volatile so that a cancel() from another thread is seen by the thread that polls the flag.
     */
    private volatile boolean canceled = false;

    /**
     * Left overridable, unlike isCanceled, so subclasses can add work on cancel.
     */
    @Override
    public void cancel() {
        this.canceled = true;
    }

    @Override
    public final boolean isCanceled() {
        return this.canceled;
    }

    protected final void checkCancelAndThrowException() throws CancelException {
        if (this.canceled) {
            throwCancelException();
        }
    }

    /**
     * The name is only built when verbose logging is on. Each call throws, whatever the flag.
     */
    protected final void throwCancelException() throws CancelException {
        if (logger.isLogging(LogLevel.VERBOSE)) {
            logger.verbose(getClass().getSimpleName() + " is canceled.");
        }
        throw new CancelException();
    }

}
