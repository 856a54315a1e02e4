package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.InputStream;

import jp.quatenex.toybox.downloader.io.Cancelable;

/**
 * {@link BasicDownloaderFactory}内でダウンロードしたコンテンツをデコードする場合に利用するインターフェースです。<p>
 * 
 * P：ダウンロード対象のリクエスト情報<p>
 * 
 * R：デコード結果
 */
public interface Decoder<P, R> {
	/**
	 * ダウンロードしたファイルからの復号を行います。
	 * 
	 * @param cacheFile ダウンロード・キャッシュファイル
	 * @param cancelable 利用元
	 * @param params リクエスト情報
	 * @return 復号後のInstance
	 * @throws Exception 復号に失敗した場合にスロー
	 * @throws OutOfMemoryError デコード時のOOM
	 */
	public R decode(File cacheFile, Cancelable cancelable, P params) throws Exception, OutOfMemoryError;
	
	/**
	 * ダウンロードしたコンテンツのストリームからの復号を行います。
	 * 
	 * @param is ダウンロードしたコンテンツのInputStream
	 * @param params リクエスト情報
	 * @return 復号後のInstance
	 * @throws Exception 復号に失敗した場合にスロー
	 * @throws OutOfMemoryError デコード時のOOM
	 */
	public R decode(InputStream is, P params) throws Exception, OutOfMemoryError;
	
	/**
	 * ファイルから直接デコードするかを返します。
	 * 
	 * @param params ダウンロード対象のリクエスト情報
	 * @return ファイルから直接デコードする場合:true<br>
	 * それ以外の場合:false
	 */
	public boolean isDirectFileDecode(P params);
}
