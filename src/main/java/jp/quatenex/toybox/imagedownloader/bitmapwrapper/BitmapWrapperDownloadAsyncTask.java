/*
 * Runs one download on an AsyncTask and reports the outcome to a callback on the UI thread. The
 * constructor creates the downloader through the abstract newImageDownloader, doInBackground runs
 * it and keeps any Throwable as the result, and onPostExecute sorts that result into success,
 * cancel or fail. newImageDownloader is called during this base constructor, before subclass
 * fields are assigned, so an implementation can rely only on its arguments.
 */
package jp.quatenex.toybox.imagedownloader.bitmapwrapper;

import android.os.AsyncTask;

import jp.quatenex.toybox.downloader.Downloader;
import jp.quatenex.toybox.downloader.io.CancelException;
import jp.quatenex.toybox.drawablefactory.BitmapOptions;
import jp.quatenex.toybox.drawablefactory.BitmapWrapper;

/**
 * BitmapWrapperDownloaderを使ってDownloadするAsyncTaskのBasicImpl。<br>
 * BitmapWrapperDownloaderの生成を子クラスにまかせるようにしたいので。<br>
 * ついでにDownloadCallbackの呼び分けもまとめておける。<br>
 */
public abstract class BitmapWrapperDownloadAsyncTask<P> extends AsyncTask<Void, Void, Object> {

    protected final BitmapWrapperDownloadCallback<P> callback;
    protected final String url;
    protected final P params;
    protected final BitmapOptions bitmapFactoryOptions;
    /**
     * Typed as the generic Downloader, since this class needs only download and cancel from it.
     */
    protected final Downloader<P, BitmapWrapper> imageDownloader;

    public BitmapWrapperDownloadAsyncTask(
            BitmapWrapperDownloadCallback<P> callback,
            String url) {
        this(callback, url, null, null);
    }
    
    public BitmapWrapperDownloadAsyncTask(
            BitmapWrapperDownloadCallback<P> callback,
            String url,
            P params) {
        this(callback, url, params, null);
    }
    
    public BitmapWrapperDownloadAsyncTask(
            BitmapWrapperDownloadCallback<P> callback,
            String url,
            BitmapOptions opts) {
        this(callback, url, null, opts);
    }
    
    public BitmapWrapperDownloadAsyncTask(
            BitmapWrapperDownloadCallback<P> callback,
            String url,
            P params,
            BitmapOptions opts) {
        this.callback = callback;
        this.url = url;
        this.params = params;
        this.bitmapFactoryOptions = opts;
        this.imageDownloader = newImageDownloader(url, params, opts);
    }

    /**
     * URL と paramsの指定を受けて新しいdownloaderを生成する。
     */
    protected abstract BitmapWrapperDownloader<P> newImageDownloader(String url, P params, BitmapOptions opts);
    
    public void cancel() {
        // Cancels the downloader rather than the AsyncTask, so onPostExecute still runs and
        // reports whatever the download ends with.
        imageDownloader.cancel();
    }

    public void download() {
        // An AsyncTask can be executed only once, so each instance performs a single download.
        execute((Void) null);
    }
    @Override
    protected Object doInBackground(Void... params) {
        Object result;
        try {
            result = imageDownloader.download();
        } catch (Throwable e) {
            // Catching Throwable also captures errors such as OutOfMemoryError; onPostExecute then
            // routes them to cancel or fail, and they do not escape the worker thread.
            result = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result == null) {
            // A null result is reported as a cancellation.
            result = new CancelException("result is null.");
        }
        if (result instanceof BitmapWrapper) {
            callback.success(url, params, bitmapFactoryOptions, (BitmapWrapper)result);
        }
        else if (result instanceof CancelException) {
            // Checked before the Throwable branch so a CancelException never reaches fail.
            callback.cancel(url, params, bitmapFactoryOptions, (CancelException)result);
        }
        else if (result instanceof Throwable) {
            callback.fail(url, params, bitmapFactoryOptions, (Throwable)result);
        }
        else {
            // Any other object is wrapped in an Exception naming its class and value; a String
            // result "x" gives "illegal result : java.lang.String : x".
            String desc = "illegal result : " + result.getClass().getName() + " : " + result.toString();
            callback.fail(url, params, bitmapFactoryOptions, new Exception(desc));
        }
    }

}
