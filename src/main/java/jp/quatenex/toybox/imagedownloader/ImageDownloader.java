package jp.quatenex.toybox.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.downloader.Downloader;

/**
 * 引数から指定したURLの画像をダウンロードするダウンローダ。<br />
 * Bitmapに展開により使うオプション情報を内包する。
 * 
 * @param <P>
 *            パラメータの型
 */
public interface ImageDownloader<P> extends Downloader<P, Bitmap> {

	/**
	 * Bitmapに展開により使うオプション情報を返す。
	 * 
	 * @return BitmapFactory.Options
	 */
	public BitmapFactory.Options getBitmapFactoryOptions();
}
