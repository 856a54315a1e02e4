package jp.quatenex.toybox.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.DownloaderFactory;

/**
 * {@link ImageDownloader} を生成するインターフェースです。 <br />
 * 
 * @param <P>
 *            パラメータの型
 */
public interface ImageDownloaderFactory<P> extends DownloaderFactory<P, Bitmap> {

	/**
	 * {@link ImageDownloader} を生成する。
	 * 
	 * @param url
	 *            ダウンロード対象のURL
	 * @return {@link ImageDownloader}
	 */
	public ImageDownloader<P> newDownloader(String url);

	/**
	 * {@link ImageDownloader} を生成する。
	 * 
	 * @param url
	 *            ダウンロード対象のURL
	 * @param opt
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。{@link DownloaderFactory#newDownloader} に渡されたものと同じものが渡される。{@link BitmapFactory.Options#outWidth}
	 *            などの値が設定されたインスタンスが渡されてくることもあるので、 オプションを利用する場合は十分注意すること。 <code>null</code>
	 *            が渡された場合は初期設定で展開するか、 新規にオプションを生成することが期待されている。
	 * @return {@link ImageDownloader}
	 */
	public ImageDownloader<P> newDownloader(String url, BitmapFactory.Options opt);

	/**
	 * {@link ImageDownloader} を生成する。
	 * 
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 * @return {@link ImageDownloader}
	 */
	public ImageDownloader<P> newDownloader(String url, P param);

	/**
	 * {@link ImageDownloader} を生成する。
	 * 
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 * @param opt
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。{@link DownloaderFactory#newDownloader} に渡されたものと同じものが渡される。{@link BitmapFactory.Options#outWidth}
	 *            などの値が設定されたインスタンスが渡されてくることもあるので、 オプションを利用する場合は十分注意すること。 <code>null</code>
	 *            が渡された場合は初期設定で展開するか、 新規にオプションを生成することが期待されている。
	 * @return {@link ImageDownloader}
	 */
	public ImageDownloader<P> newDownloader(String url, P param, BitmapFactory.Options opt);

	/**
	 * {@link ImageDownloader} を生成する。
	 * 
	 * @param url
	 *            ダウンロード対象のURL
	 * @param observer
	 *            観察オブジェクト
	 * @return {@link ImageDownloader}
	 */
	public ImageDownloader<P> newDownloader(String url, DownloadObserver observer);

	/**
	 * {@link ImageDownloader} を生成する。
	 * 
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 * @param observer
	 *            観察オブジェクト
	 * @return {@link ImageDownloader}
	 */
	public ImageDownloader<P> newDownloader(String url, P param, DownloadObserver observer);

	/**
	 * {@link ImageDownloader} を生成する。
	 * 
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 * @param observer
	 *            観察オブジェクト
	 * @param opt
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。{@link DownloaderFactory#newDownloader} に渡されたものと同じものが渡される。{@link BitmapFactory.Options#outWidth}
	 *            などの値が設定されたインスタンスが渡されてくることもあるので、 オプションを利用する場合は十分注意すること。 <code>null</code>
	 *            が渡された場合は初期設定で展開するか、 新規にオプションを生成することが期待されている。
	 * @return {@link ImageDownloader}
	 */
	public ImageDownloader<P> newDownloader(String url, P param, DownloadObserver observer, BitmapFactory.Options opt);
}
