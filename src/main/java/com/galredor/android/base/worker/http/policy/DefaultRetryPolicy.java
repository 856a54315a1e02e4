/*
 * Allows three retries with a fixed interval of 2000, however many retries have already been made.
 */
package com.galredor.android.base.worker.http.policy;

public class DefaultRetryPolicy extends RetryPolicy {
    private int retryCount = 3;
    private int retryInterval = 2000;

    @Override
    public long getRetryInterval() {
        return retryInterval;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }
}
