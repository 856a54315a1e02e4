package jp.quatenex.toybox.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.downloader.io.CancelException;

/**
 * ダウンロード状況を通知するコールバック。
 * 
 * @param <P>
 *            パラメータの型
 */
public interface ImageDownloadCallback<P> {

	/**
	 * ダウンロード処理をキャンセルした時に呼び出される。
	 * 
	 * @param url
	 *            ダウンロード時に使われたURL
	 * @param param
	 *            ダウンロード時に使われたパラメータ
	 * @param opts
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。
	 * @param cancelException
	 *            キャンセル詳細を示す例外
	 */
	public void cancel(String url, P param, BitmapFactory.Options opts, CancelException cancelException);

	/**
	 * ダウンロード処理中に例外がスローされた時に呼び出される。
	 * <p/>
	 * 
	 * @param url
	 *            ダウンロード時に使われたURL
	 * @param param
	 *            ダウンロード時に使われたパラメータ
	 * @param opts
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。
	 * @param throwable
	 *            エラー内容を示す例外
	 */
	public void fail(String url, P param, BitmapFactory.Options opts, Throwable throwable);

	/**
	 * ダウンロードや画像への展開まで成功した時に呼び出される。
	 * 
	 * @param url
	 *            ダウンロード時に使われたURL
	 * @param param
	 *            ダウンロード時に使われたパラメータ
	 * @param opts
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。
	 * @param bitmap
	 *            ダウンロードした画像
	 */
	public void success(String url, P param, BitmapFactory.Options opts, Bitmap bitmap);
}
