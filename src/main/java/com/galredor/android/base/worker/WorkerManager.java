/*
 * Process-wide holder, created by init(), of a cached thread pool that runs Worker instances, plus
 * a weakly held Context and a Handler for other classes to read. getInstance() returns null until
 * init() has run.
 */
package com.galredor.android.base.worker;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerManager {

    private static WorkerManager instance;

    public static WorkerManager getInstance() {
        return instance;
    }

    public static void init(Context context, Handler handler) {
        instance = new WorkerManager();
        instance.setContext(context);
        instance.setHandler(handler);
    }

    private ExecutorService workExecutor;
    /**
     * Held weakly so the manager does not keep a Context such as an Activity alive; getContext()
     * returns null once it has been collected.
     */
    private WeakReference<Context> context;
    
    private Handler handler;

    private WorkerManager() {
        workExecutor = Executors.newCachedThreadPool();
    }

    public void setContext(Context context) {
        this.context = new WeakReference<Context>(context);
    }
    
    public Context getContext() {
        return context != null ? context.get() : null;
    }
    
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    public Handler getHandler() {
        return handler;
    }
    
    public void executeWorker(Worker worker) {
        if(workExecutor != null) {
            workExecutor.execute(worker);
        }
    }
    
    /**
     * After this the executor rejects further executeWorker() calls with
     * RejectedExecutionException.
     */
    public static void shutdown() {
        if(instance != null) {
            instance.workExecutor.shutdown();
        }
    }
}
