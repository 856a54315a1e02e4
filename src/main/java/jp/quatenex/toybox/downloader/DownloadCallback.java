/*
 * Receives one download's outcome, with its url and parameters: result, failure cause or
 * cancellation.
 */
package jp.quatenex.toybox.downloader;

import jp.quatenex.toybox.downloader.io.CancelException;

public interface DownloadCallback<P, R> {
    void success(String url, P params, R result);

    void fail(String url, P params, Throwable cause);

    void cancel(String url, P params, CancelException e);
}
