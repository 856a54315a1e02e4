package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;

/**
 * キャッシュファイルのダウンロード〜削除までを一貫して管理します。
 */
public interface CacheFileManager<P> {
	
	/**
	 * キャッシュファイルを書き込めるかを確認します。
	 * 
	 * @return 空きスペース確認結果<br>
	 * 0:有り<br>
	 * 1:外部ストレージ非対応端末<br>
	 * 2:空きスペース無し
	 */
	public int canWriteFile();
	
	/**
	 * キャッシュファイルとその一時ファイルをまとめて削除します。
	 * 
	 * @param url ダウンロード対象URL
	 * @param params ダウンロード対象
	 * @return キャッシュファイルとその一時ファイルどちらとも削除成功した場合:true<br>
	 * それ以外の場合:false<br>
	 * （実ファイルが存在しない場合も、削除は「成功」判定となります）
	 */
	public boolean deleteCacheAndTempFile(String url, P params);
	
	/**
	 * キャッシュファイルの本体のみを削除します。
	 * 
	 * @param url ダウンロード対象URL
	 * @param params ダウンロード対象
	 * @return キャッシュファイルの削除が成功した場合:true<br>
	 * それ以外の場合:false
	 * @throws IOException 
	 */
	public boolean deleteCacheFile(String url, P params) throws IOException;
	
	/**
	 * リソースクリーンナップ
	 */
	public void gc();
	
	/**
	 * ダウンロード対象URLに対するキャッシュファイルの格納ディレクトリパスを取得します。
	 * 
	 * @param url ダウンロード対象URL
	 * @param params ダウンロード対象
	 * @return キャッシュファイルの格納ディレクトリパス
	 */
	public String getCacheDirPath(String url, P params);
	
	/**
	 * ダウンロード完了したキャッシュファイルを取得します。
	 * 
	 * @param url ダウンロード対象URL
	 * @param params ダウンロード対象
	 * @return キャッシュファイル
	 * @throws IOException
	 */
	public File getCacheFile(String url, P params) throws IOException;
	
	/**
	 * ダウンロード完了後のキャッシュファイルパスを取得します。
	 * 
	 * @param url ダウンロード対象URL
	 * @param params ダウンロード対象
	 * @return キャッシュファイルパス
	 */
	public String getCacheFilePath(String url, P params);
	
	/**
	 * キャッシュルートディレクトリを取得します。
	 * 
	 * @param cacheSubDir ルートディレクトリ名
	 * @return キャッシュルートディレクトリ
	 * @throws IOException キャッシュディレクトリが作れない場合にスロー
	 */
	public File getCacheRootDir(String cacheSubDir) throws IOException;
	
	/**
	 * ダウンロード中のファイルの一時ファイルを取得します。
	 * 
	 * @param url ダウンロード対象URL
	 * @param params ダウンロード対象
	 * @return ダウンロード中のファイルの一時ファイル
	 * @throws IOException キャッシュディレクトリが作れない場合にスロー
	 */
	public File getTempFile(String url, P params) throws IOException;
	
	/**
	 * ダウンロード済みキャッシュファイルが存在するかを確かめます。
	 * 
	 * @param url ダウンロード対象URL
	 * @param params ダウンロード対象
	 * @return ダウンロード済みのキャッシュファイルが取得できる場合:true<br>
	 * それ以外の場合:false
	 */
	public boolean hasCacheFile(String url, P params);
	
	/**
	 * 一時ファイルをキャッシュファイルに名前変更します。
	 * 
	 * @param url ダウンロード対象URL
	 * @param params ダウンロード対象
	 * @return 一時ファイルからキャッシュファイルに名前が変更された後のファイルオブジェクト
	 * @throws IOException
	 */
	public File renameFileFromTempToCache(String url, P params) throws IOException;
}
