/*
 * Adds onPreload, a further result callback alongside those of HttpListener.
 */
package com.galredor.android.base.worker.http.listener;

public interface PreloadHttpListener extends HttpListener {
    public void onPreload(Object response);
}
