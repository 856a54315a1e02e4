/*
 * Runs one unit of background work through the statuses PENDING, STARTED, then COMPLETED or
 * CANCELED, and reports each change to an optional WorkerListener. run() drives the steps and
 * calls the subclass's doWork(). cancel() may come from another thread and calls cancelWork() so
 * the subclass can stop. With a Handler set, listener callbacks are posted to it; otherwise they
 * run on whichever thread caused the change.
 */
package com.galredor.android.base.worker;

import android.os.Handler;

import com.galredor.android.base.log.Logger;

public abstract class Worker implements Runnable {
    private static final String TAG = "Worker";

    public static enum WorkerStatus {
        PENDING, STARTED, COMPLETED, CANCELED;
    }

    private WorkerListener listener;
    protected Handler handler;
    /**
     * Read and written by both the worker thread and a cancelling thread; only the final COMPLETED
     * and CANCELED transitions are made under this object's lock.
     */
    protected WorkerStatus status = WorkerStatus.PENDING;

    public Worker() {
    }

    public Worker(Handler handler) {
        this.handler = handler;
    }

    public void setListener(WorkerListener listener) {
        this.listener = listener;
    }

    public WorkerStatus getStatus() {
        return status;
    }

    public boolean isStarted() {
        return status == WorkerStatus.STARTED;
    }

    public boolean isCompleted() {
        return status == WorkerStatus.COMPLETED;
    }

    public boolean isCanceld() {
        return status == WorkerStatus.CANCELED;
    }

    /**
     * Runs the whole cycle on the calling thread instead of through an executor.
     */
    public void executeSync() {
        run();
    }

    /**
     * Override method. Don't call.
     */
    @Override
    public void run() {
        // A worker cancelled before it starts never reaches doWork() or any start callback.
        if (status != WorkerStatus.CANCELED) {
            Logger.d(TAG, "START WORK");
            status = WorkerStatus.STARTED;
            notifyWorkStarted();
            // Checked again because onStarted, when it runs without a handler, can cancel the
            // worker itself.
            if (status != WorkerStatus.CANCELED) {
                Logger.d(TAG, "DO WORK");
                doWork();
                boolean completed;
                // This check-and-set shares the lock with cancel(), so after doWork() returns
                // exactly one of COMPLETED or CANCELED wins, and onCompleted cannot follow a
                // successful cancel.
                synchronized (this) {
                    completed = status != WorkerStatus.CANCELED;
                    if (completed) {
                        Logger.d(TAG, "END WORK");
                        status = WorkerStatus.COMPLETED;
                    }
                }
                if (completed) {
                    notifyWorkCompleted();
                }
            }
        }
    }

    /**
     * Succeeds for every status except COMPLETED, including a worker that is already cancelled, in
     * which case cancelWork() and onCanceled run again. Returns whether the status was set to
     * CANCELED.
     */
    public boolean cancel() {
        boolean cancelled;
        synchronized (this) {
            cancelled = status != WorkerStatus.COMPLETED;
            if (cancelled) {
                status = WorkerStatus.CANCELED;
            }
        }
        if (cancelled) {
            Logger.d(TAG, "CANCEL WORK");
            cancelWork();
            notifyWorkCancel();
        }
        return cancelled;
    }

    private void notifyWorkStarted() {
        if (status != WorkerStatus.CANCELED && listener != null) {
            if (handler != null) {
                // The posted Runnable checks only the listener when it runs, so a cancel after
                // posting still lets onStarted arrive.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onWorkStarted();
                    }
                });
            } else {
                onWorkStarted();
            }
        }
    }

    private void onWorkStarted() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    private void notifyWorkCompleted() {
        if (status != WorkerStatus.CANCELED && listener != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onWorkCompleted();
                    }
                });
            } else {
                onWorkCompleted();
            }
        }
    }

    private void onWorkCompleted() {
        if (listener != null) {
            listener.onCompleted();
        }
    }

    /**
     * Unlike the other notifiers it ignores status, which is already CANCELED whenever this is
     * called.
     */
    private void notifyWorkCancel() {
        if (listener != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onWorkCanceled();
                    }
                });
            } else {
                onWorkCanceled();
            }
        }
    }

    private void onWorkCanceled() {
        if (listener != null) {
            listener.onCanceled();
        }
    }

    protected abstract void cancelWork();
    protected abstract void doWork(); // subcalss must implemenet this method
}
