/*
 * Counts retries made against a limit and an interval that subclasses supply. retried() increments
 * the count and returns it, and reset() sets it back to zero. getDefault builds a new policy on
 * each call, so callers never share a count, and the remaining count goes negative if retried() is
 * called past the limit.
 */
package com.galredor.android.base.worker.http.policy;

public abstract class RetryPolicy {
    protected int retriedCount = 0;

    public abstract long getRetryInterval();

    public abstract int getRetryCount();

    public static RetryPolicy getDefault() {
        return new DefaultRetryPolicy();
    }
    
    public void reset(){
        retriedCount = 0;
    }

    public int retried() {
        return ++retriedCount;
    }

    public int getRetriedCount() {
        return retriedCount;
    }

    public int getRemainRetryCount() {
        return getRetryCount() - retriedCount;
    }
}
