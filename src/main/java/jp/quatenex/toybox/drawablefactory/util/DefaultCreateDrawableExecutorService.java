/*
 * Provides a fixed-size thread pool for drawable creation; the constructors differ only in
 * thread-name prefix, thread count and queue order.
 */
package jp.quatenex.toybox.drawablefactory.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * BitmapDrawableを生成するためのExecutorService
 *   - Executorで管理され、同時生成が可能なタスク数が制限される
 *   - タスクの取り出し順はデフォルトでFIFO(指定によりLIFO)
 */
public class DefaultCreateDrawableExecutorService extends ThreadPoolExecutor {

    /** デフォルトの生成スレッド数 */
    public static final int DEFAULT_MAX_THREAD_COUNT = 4;
    /** デフォルトのLIFO使用 */
    public static final boolean DEFAULT_LAST_IN_FIRST_OUT_TASK = false;
    /** Workerを実行するスレッドがデバッグ時に有意味な名前を持つようにするための名前 */
    public static final String DEFAULT_THREAD_POOL_NAME = "DrawableFactory";

    public DefaultCreateDrawableExecutorService() {
        this(DEFAULT_THREAD_POOL_NAME, DEFAULT_MAX_THREAD_COUNT, DEFAULT_LAST_IN_FIRST_OUT_TASK);
    }

    public DefaultCreateDrawableExecutorService(final int threadCount) {
        // Always uses the FIFO LinkedBlockingQueue and the default pool name.
        this(DEFAULT_THREAD_POOL_NAME, threadCount, false);
    }

    /**
     * コンストラクタ
     * @param threadPoolName 有意味なスレッド名の接頭辞
     * @param threadCount 生成スレッド数
     * @param lifo タスクをLIFOで取り出すか否か
     */
    public DefaultCreateDrawableExecutorService(
            final String threadPoolName,
            final int threadCount,
            final boolean lifo) {
        // Core and maximum size are both threadCount and keep-alive is 0, so the pool runs up to
        // that many threads. Every further task waits in the unbounded LinkedBlockingQueue, or in
        // BlockingLifoQueue when lifo is true.
        super(threadCount, threadCount,
                0, TimeUnit.MILLISECONDS,
                lifo ? new BlockingLifoQueue<Runnable>()
                        : new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(threadPoolName));
    }
}
