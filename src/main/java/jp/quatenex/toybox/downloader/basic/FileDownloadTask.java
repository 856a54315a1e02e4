/*
 * A cancelable download request identified by URL, parameters and observer, whose result is
 * carried either as a file or as an input stream. These are set through the setters together with
 * its downloader.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.InputStream;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.io.Cancelable;

/**
 * ダウンロードタスクを表すインターフェイス。<br>
 * 
 * @param <P> ダウンロードパラメータ型
 * 
 */
public interface FileDownloadTask<P> extends Cancelable {

    void dispose();

    DownloadObserver getDownloadObserver();

    File getFile();

    InputStream getInputStream();

    String getUrl();

    P getParameters();

    void setFile(File file);

    void setFileDownloader(FileDownloader<P> fileDownloader);

    void setInputStream(InputStream inputStream);

}
