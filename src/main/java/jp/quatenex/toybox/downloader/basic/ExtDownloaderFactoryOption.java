package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;

import jp.quatenex.toybox.common.net.HttpClientWrapper;
import jp.quatenex.toybox.common.net.InvalidHttpStatusCodeException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Downloaderを生成するDownloaderFactoryを細かくチューニングするためのオプションクラスです。<br>
 * DownloaderFactoryの各要素ロジックに対して独自処理をフックできる他、
 * Downloaderの主要要素であるキャッシュファイルの制御やダウンロード処理のオプション設定を行えます。<br>
 * 標準のロジックは各メソッドの既定実装に記載してあります。<br>
 * 
 * @param <P> ダウンロード要求パラメータの型
 * @param <R> オプション処理されたダウンロード結果の型
 */
public abstract class ExtDownloaderFactoryOption<P, R> {

    /** 
     * キャッシュ制御のためのGCフラグ。<br>
     * 標準値はtrue（キャッシュするダウンロードの場合、常にGCを行う）。<br>
     * @see #cacheFileGCOption
     */
    public boolean useCacheFileGC = true;

    /**
     * キャッシュ制御のためのGCオプション。<br>
     * 標準値はBasicCacheFileManager.DEFAULT_GC_OPTION。<br>
     * @see #useCacheFileGC
     */
    public GCOption cacheFileGCOption = BasicCacheFileManager.DEFAULT_GC_OPTION;
    
    /** 
     * ダウンロードオプション ： 途中まで取得したコンテンツファイルの自動レジューム。<br>
     * trueにすると、対応サーバーの場合にはレスポンスが中断された場合、
     * コンテンツを最初から取得するのではなく途中から再取得されます。<br>
     * 標準値はfalse（レジュームを行わない）。
     */
    public boolean useRangeDownload = false;

    /** 
     * ダウンロードオプション ： HTTPのレスポンスストリームから直接コンテンツのデコードを行う。<br>
     * 標準はtrue（レスポンスストリームからの直接デコードをサポートするDecoderの場合にのみ、
     * 自動的に直接デコードが使用されます）。
     */
    public boolean useDirectStream = true;

    /**
     * 【処理フック】ダウンロードするHttpクライアントを返します。<br>
     * 既定の実装ではそのままdefaultHttpClientWrapperを返します。<br>
     * 独自のHttpクライアントを使用したい場合は、このメソッドをオーバーライドして実装してください。
     * 
     * @param url 対象URLの文字列
     * @param params 要求パラメータ
     * @param defaultHttpClientWrapper 利用可能な既定のHttpClientWrapper  
     * @return 使用するHttpClientWrapper
     */
    public HttpClientWrapper getHttpClientWrapper(final String url, final P params,
            final HttpClientWrapper defaultHttpClientWrapper) {
        // By default the factory's own client is used for every URL. An override can choose a
        // different client per URL or per parameters.
        return defaultHttpClientWrapper;
    }

    /**
     * 【処理フック】キャッシュファイル対象ディレクトリを返します。<br>
     * 既定の実装ではnullを返します。<br>
     * パラメータとして渡された引数を元にディレクトリを生成したい場合は
     * このメソッドをオーバーライドして実装してください。
     * 
     * @param url 対象URLの文字列
     * @param params 要求パラメータ
     * @return キャッシュの対象ディレクトリ、キャッシュを行わない場合はnull
     */
    public File getCacheDir(final String url, final P params) {
        // Null means the download gets no cache directory, so nothing is cached unless this method
        // is overridden.
        return null;
    }

    /**
     * 【処理フック】コンテンツデータを保存すべきキャッシュファイル名を返します。<br>
     * 既定の実装ではnullを返します。<br>
     * パラメータとして渡された引数を元に生成したい場合は
     * このメソッドをオーバーライドして実装してください。
     * 
     * @param url 対象URLの文字列
     * @param params 要求パラメータ
     * @return キャッシュファイル名
     */
    public String getCacheFileName(final String url, final P params) {
        // Null by default. An override has to supply a name when it supplies a cache directory.
        return null;
    }

    /**
     * 【処理フック】レスポンスヘッダを検証したい場合は、
     * このメソッドをオーバーライドして実装してください。<br>
     * 既定の実装では何もしません。
     * 
     * @param url 対象URLの文字列
     * @param params 要求のダウンロードパラメータ
     * @param resHeaders サーバーからのレスポンスヘッダ配列
     * @throws IOException レスポンスの検証に失敗した場合などの入出力例外
     */
    public void assertResponseHeaders(final String url, final P params, final Header[] resHeaders)
            throws IOException {
        // do nothing
    }

    /**
     * 【処理フック】不正なHTTPステータスコードの応答を受け取った場合の処理です。<br>
     * その時点で何か処理を行いたい場合オーバーライドして実装してください。<br>
     * 既定の実装では、キャッシュファイルが指定されていて4xx系応答の場合にキャッシュファイルを削除し、
     * 引数の例外をそのまま返します。
     * 
     * @param url 対象URLの文字列
     * @param params 要求のダウンロードパラメータ
     * @param error エラーHttpレスポンスの解析結果
     * @param cacheFile 保存先のキャッシュファイル、nullの場合あり
     * @return 投げる例外。引数のerrorをそのまま返すか、別の例外に切り替えたい場合は任意の例外を返してください。
     */
    public InvalidHttpStatusCodeException handleInvalidHttpStatusResponse(
            final String url, final P params, final InvalidHttpStatusCodeException error, final File cacheFile) {
        // Only status codes from 400 to 499 delete the cache file. For example, 404 deletes it and
        // 503 keeps it, so a later attempt can still use it. A null cacheFile skips deletion
        // entirely.
        if (cacheFile != null && 400 <= error.statusCode && error.statusCode < 500) {
            // 4xx系応答の場合はキャッシュファイルを削除する
            cacheFile.delete();
        }
        // The caller throws whatever is returned here. An override may swap in another exception,
        // but the default keeps the original status code.
        return error;
    }

    /**
     * 【処理フック】生成されたHttpリクエストを加工・要求中断したい場合に実装してください。<br>
     * 既定の実装では何もせずにそのまま返します。<br>
     * cacheFileはnullの場合があるので、nullでないかを判定する必要があります。
     * 
     * @param originalRequest 生成したオリジナルのHttpUriRequest
     * @param params 要求のダウンロードパラメータ
     * @param cacheFile 保存先になるキャッシュファイル、nullの場合あり
     * @return 実行に利用するHttpUriRequest
     * @throws IOException キャンセルなどで通信を開始できない場合の例外
     */
    public HttpUriRequest handleMakedRequest(final HttpUriRequest originalRequest,
            final P params, final File cacheFile) throws IOException {
        // The request is sent unchanged by default. An override can rewrite it, or throw
        // IOException to stop it before any connection is made.
        return originalRequest;
    }

    /**
     * 【処理フック】ファイル破損時の復旧処理が必要かどうかを返します。<br>
     * 通常は設定する必要はありません。<br>
     * 既定の実装ではtrueを返します。
     * 
     * @param url 対象URLの文字列
     * @param params 要求のダウンロードパラメータ
     * @return 復旧処理が必要な場合true
     */
    public boolean isRequiredFileCorruptionRecovery(final String url, final P params) {
        // By default recovery is always requested. Override this only when a corrupted file should
        // not be repaired for this URL or these parameters.
        return true;
    }

    /**
     * 【処理フック】デコード後のオブジェクトに対して何らかの処理を行うことが出来ます。<br>
     * 既定の実装では何もせず、引数で渡されたオブジェクトをそのまま返します。
     *  
     * @param downloadResult デコード済みのダウンロード結果オブジェクト
     * @param params 要求のダウンロードパラメータ
     * @return フィルタ後のオブジェクト
     */
    public R filterResult(final R downloadResult, final P params) {
        // This is the identity by default. An override may return a different object of type R,
        // and that object becomes the result.
        return downloadResult;
    }

    /**
     * 【処理フック】コンテンツをダウンロード直前に処理が必要な場合は、このメソッドをオーバーライドして実装してください。<br>
     * cacheFileはnullの場合があるので、nullでないかを判定する必要があります。<br>
     * 既定の実装では何もしません。
     *  
     * @param url 対象URLの文字列
     * @param params 要求のダウンロードパラメータ
     * @param cacheFile 保存先になるキャッシュファイル、nullの場合あり
     */
    public void onDownloadStart(final String url, final P params, final File cacheFile) {
        // do nothing.
    }

    /**
     * 【処理フック】コンテンツ取得後に処理が必要な場合は、このメソッドをオーバーライドして実装してください。<br>
     * cacheFileはnullの場合があるので、nullでないかを判定する必要があります。<br>
     * 既定の実装では何もしません。
     *  
     * @param url 対象URLの文字列
     * @param params 要求のダウンロードパラメータ
     * @param cacheFile 保存先になるキャッシュファイル、nullの場合あり
     * @throws RuntimeException コンテンツ保存完了後の処理に失敗した場合の例外。
     */
    public void onDownloadCompleted(final String url, final P params, final File cacheFile) throws RuntimeException {
        // do nothing.
    }

    /**
     * 【処理フック】正常にダウンロードが完了しなかった場合に処理を追加したい場合は、
     * このメソッドをオーバーライドして実装してください。<br>
     * 既定の実装では何もしません。
     *  
     * @param url 対象URLの文字列
     * @param params 要求のダウンロードパラメータ
     * @param error ダウンロード中に発生したIOException
     */
    public void onDownloadFail(final String url, final P params, final IOException error) {
        // do nothing.
    }

    /**
     * 【処理フック】デコーダーインスタンスを返します。<br>
     * 
     * @return DownloaderFactoryが利用するデコーダーインスタンス
     */
    public abstract Decoder<P, R> newDecoder();

}
