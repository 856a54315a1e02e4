/*
 * Callbacks a Worker makes as it starts, completes or is cancelled.
 */
package com.galredor.android.base.worker;

public interface WorkerListener {
    void onStarted();
    void onCompleted();
    void onCanceled();
}
