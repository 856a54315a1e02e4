/*
 * Runs a Downloader on an Android AsyncTask background thread and reports the outcome to a
 * DownloadCallback on the main thread. The constructor stores its arguments and then builds the
 * downloader through the subclass hook newDownloader. doInBackground returns either the download
 * result or any Throwable it caught, and onPostExecute sorts that single Object into success, fail
 * or cancel.
 */
package jp.quatenex.toybox.downloader;

import android.os.AsyncTask;

import jp.quatenex.toybox.downloader.io.CancelException;

public abstract class DownloadAsyncTask<P, R> extends AsyncTask<Void, Void, Object> {

    protected final DownloadCallback<P, R> callback;
    
    protected final String url;
    
    protected final DownloadObserver observer;

    protected final P params;
    
    protected final Downloader<P, R> downloader;

    public DownloadAsyncTask(DownloadCallback<P, R> callback, String url) {
        this(callback, url, null, null);
    }

    public DownloadAsyncTask(DownloadCallback<P, R> callback, String url, P params) {
        this(callback, url, params, null);
    }

    public DownloadAsyncTask(DownloadCallback<P, R> callback, String url, DownloadObserver observer) {
        this(callback, url, null, observer);
    }

    public DownloadAsyncTask(DownloadCallback<P, R> callback, String url, P params, DownloadObserver observer) {
        this.callback = callback;
        this.url = url;
        this.params = params;
        this.observer = observer;
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are initialized and sees only its arguments.
        downloader = newDownloader(url, params, observer);
    }

    public void cancel() {
        // Only flags the downloader; the AsyncTask itself is not canceled, so onPostExecute still
        // runs with whatever download() returned or threw.
        downloader.cancel();
    }

    public void download() {
        execute();
    }

    @Override
    protected Object doInBackground(Void... nouse) {
        Object result;
        try {
            result = downloader.download();
        } catch (Throwable e) {
            // Errors such as OutOfMemoryError are caught too and passed on as the result, so
            // onPostExecute reports them through fail.
            result = e;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        if (result == null) {
            // A null result is reported as a cancellation.
            result = new CancelException("result is null.");
        }

        if (result instanceof CancelException) {
            callback.cancel(url, params, (CancelException)result);

        } else if (result instanceof Throwable) {
            callback.fail(url, params, (Throwable)result);

        } else {
            callback.success(url, params, (R)result);
        }
    }
    
    protected abstract Downloader<P, R> newDownloader(String url, P params, DownloadObserver observer);
}
