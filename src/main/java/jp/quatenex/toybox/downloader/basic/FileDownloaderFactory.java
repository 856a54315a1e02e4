package jp.quatenex.toybox.downloader.basic;

import jp.quatenex.toybox.downloader.DownloadObserver;

/**
 * FileDownloaderのファクトリクラス
 * 
 * 
 * @param <P> ダウンロードパラメータ型
 */
public interface FileDownloaderFactory<P> {

    /**
     * FileDownloaderインスタンスを生成して返します。
     * 
     * @param url 対象URL文字列
     * @param params 対象URLに付随するパラメータ
     * @param observer ダウンロード状態通知オブザーバ
     * @return FileDownloaderのインスタンス
     */
    FileDownloader<P> newFileDownloader(final String url, final P params, final DownloadObserver observer);

}
