/*
 * Adds onProgress, which FileResponseProcessor calls with a file index and percentages.
 */
package com.galredor.android.base.worker.http.listener;

public interface ProgressHttpListener extends HttpListener {
    public void onProgress(long id, long progress, long total);
}
