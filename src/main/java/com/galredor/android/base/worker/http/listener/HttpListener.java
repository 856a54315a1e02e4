/*
 * Receives an HTTP request's outcome: a processed result, an error status with its body stream, or
 * a cancellation.
 */
package com.galredor.android.base.worker.http.listener;

import java.io.InputStream;

@SuppressWarnings("rawtypes")
public interface HttpListener {
    public void onSuccess(Object response);

    public void onError(int status, InputStream errorStream);

    public void onCancel();
}
