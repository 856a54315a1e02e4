package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.io.Cancelable;

/**
 * ファイルダウンロード処理をカプセル化するFileDownloaderクラスです。
 * 
 * 
 * @param <P> ダウンロードパラメータ型
 */
public interface FileDownloader<P> extends Cancelable {

    /**
     * ファイルダウンロードを実行し、コンテンツをInputStreamとして返します。
     * 
     * @return 取得したコンテンツのInputStream
     * @throws IOException
     */
    InputStream download() throws IOException;

    /**
     * ファイルダウンロードを実行し、コンテンツを指定先ファイルに保存します。
     * 
     * @param targetFile 保存先ファイル
     * @throws IOException
     */
    void download(File targetFile) throws IOException;

    /**
     * URL, parameters and observer are the three values given to
     * FileDownloaderFactory.newFileDownloader. Subclasses such as ExtFileDownloader read them back
     * to pass them to their hooks.
     */
    DownloadObserver getDownloadObserver();

    String getUrl();

    P getParameters();

    /**
     * データストリームを閉じます。
     */
    void close();

    /**
     * 指定されたInputStreamを閉じます。
     * 
     * @param is 閉じるInputStream
     */
    void close(final InputStream is);

}
