/*
 * Retries up to three times, and the interval is looked up by the number of retries made: after
 * one retry it is 2000, and once all three are used it is 0.
 */
package com.galredor.android.base.worker.http.policy;

public class ProgressiveRetryPolicy extends RetryPolicy {
    private int retryCount = 3;
    private long[] retyInterval = { 1000, 2000, 3000 };

    @Override
    public long getRetryInterval() {
        return retriedCount >= retryCount ? 0 : retyInterval[getRetriedCount()];
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }
}
