/*
 * Receives the outcome of a BitmapWrapperDownloadAsyncTask: one of success, fail or cancel is
 * called per completed task, each with the request's url, params and options.
 */
package jp.quatenex.toybox.imagedownloader.bitmapwrapper;

import jp.quatenex.toybox.downloader.io.CancelException;
import jp.quatenex.toybox.drawablefactory.BitmapOptions;
import jp.quatenex.toybox.drawablefactory.BitmapWrapper;

public interface BitmapWrapperDownloadCallback<P> {
	 public void success(String url, P params, BitmapOptions opts, BitmapWrapper result);
     public void fail(String url, P params, BitmapOptions opts, Throwable t);
     public void cancel(String url, P params, BitmapOptions opts, CancelException e);
}
