/*
 * A cancelable job that downloads a url with parameters into a result, exposing its url,
 * parameters and observer.
 */
package jp.quatenex.toybox.downloader;

import jp.quatenex.toybox.downloader.io.CancelException;
import jp.quatenex.toybox.downloader.io.Cancelable;

public interface Downloader<P, R> extends Cancelable {

    R download() throws CancelException, Exception, OutOfMemoryError;

    void cancelAndDelete();

    P getParameters();

    String getUrl();
    
    public DownloadObserver getDownloadObserver();
}
