/*
 * Contract for getting a task for a URL, parameters and observer, running it, and canceling it.
 * Running may end in CancelException or IOException.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.IOException;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.io.CancelException;

/**
 * ダウンロードタスクの管理クラス。<br>
 * ダウンロード要求の管理、キャンセル等を行います。
 * 
 * 
 * @param <P> ダウンロードパラメータ型
 */
public interface FileDownloadTaskManager<P> {

    void cancel(final FileDownloadTask<P> task);

    void download(final FileDownloadTask<P> task) throws CancelException, IOException;

    FileDownloadTask<P> getTask(String url, P params, DownloadObserver observer);

}
