/*
 * Combines the preload and progress callbacks in one listener type and adds nothing else.
 */
package com.galredor.android.base.worker.http.listener;

public interface PreloadProgressHttpListener extends PreloadHttpListener, ProgressHttpListener {
}
