package jp.quatenex.toybox.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import jp.quatenex.toybox.downloader.io.CancelException;

/**
 * 非同期で画像をダウンロードするAsyncTask。<br />
 * 画像に対応した機能を提供する。
 * 
 * @param <P>
 *            パラメータの型
 */
public abstract class ImageDownloadAsyncTask<P> extends AsyncTask<Void, Void, Object> {

	protected final ImageDownloadCallback<P> callback;
	protected final String url;
	protected final P params;
	protected final BitmapFactory.Options bitmapFactoryOptions;
	protected final ImageDownloader<P> imageDownloader;

	/**
	 * コンストラクタ
	 * 
	 * @param callback
	 *            ダウンロード状況を通知するコールバック
	 * @param url
	 *            ダウンロード対象のURL
	 */
	public ImageDownloadAsyncTask(ImageDownloadCallback<P> callback, String url) {
		this(callback, url, null, null);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param callback
	 *            ダウンロード状況を通知するコールバック
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 */
	public ImageDownloadAsyncTask(ImageDownloadCallback<P> callback, String url, P param) {
		this(callback, url, param, null);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param callback
	 *            ダウンロード状況を通知するコールバック
	 * @param url
	 *            ダウンロード対象のURL
	 * @param opt
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。 <code>null</code> を指定した場合は初期設定で展開される。
	 */
	public ImageDownloadAsyncTask(ImageDownloadCallback<P> callback, String url, BitmapFactory.Options opt) {
		this(callback, url, null, opt);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param callback
	 *            ダウンロード状況を通知するコールバック
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 * @param opt
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。 <code>null</code> を指定した場合は初期設定で展開される。
	 */
	public ImageDownloadAsyncTask(ImageDownloadCallback<P> callback, String url, P param, BitmapFactory.Options opt) {
		this.callback = callback;
		this.url = url;
		this.params = param;
		this.bitmapFactoryOptions = opt;

		// This runs inside the constructor, before subclass fields are initialized, so overrides
		// may rely only on the arguments passed in.
		imageDownloader = newImageDownloader(url, param, opt);
	}

	/**
	 * ダウンロードをキャンセルする。
	 */
	public void cancel() {
		// This cancels the downloader, not the AsyncTask, so onPostExecute still runs and reports
		// whatever download returned or threw.
		imageDownloader.cancel();
	}

	/**
	 * ダウンロードのスレッドを生成する。タスクが既に実行中の場合、 または完了している場合
	 * IllegalStateExceptionが発生する。<br />
	 * 実際のダウンロード定義はオーバーライドされた newImageDownloader() の内部を参照。
	 */
	public void download() {
		// AsyncTask allows execute only once per instance, so a second call throws
		// IllegalStateException.
		execute((Void) null);
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		Object result = null;
		// Any Throwable, Errors included, becomes the result instead of escaping, so the callback
		// on the UI thread always receives it.
		try {
			result = imageDownloader.download();
		} catch (Throwable e) {
			result = e;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		
		// A null result is reported as a cancellation, not as a failure.
		if (result == null) {
			result = new CancelException("result is null.");
		}
		
		// CancelException is checked before the general Throwable branch so cancellations reach
		// cancel rather than fail.
		if (result instanceof Bitmap) {
			callback.success(url, params, bitmapFactoryOptions, (Bitmap) result);
		}
		else if (result instanceof CancelException) {
			callback.cancel(url, params, bitmapFactoryOptions, (CancelException) result);
		}
		else if (result instanceof Throwable) {
			callback.fail(url, params, bitmapFactoryOptions, (Throwable) result);
		}
		else {
			// Any other non-null type is reported as a failure naming its class and text.
			String msg = "illegal result : " + result.getClass().getName() + " : " + result.toString();
			callback.fail(url, params, bitmapFactoryOptions, new Exception(msg));
		}
	}

	/**
	 * {@link ImageDownloader} を生成する。
	 * 
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 * @param opt
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。 <code>null</code> を指定した場合は初期設定で展開される。
	 * @return ImageDownloader
	 */
	protected abstract ImageDownloader<P> newImageDownloader(String url, P param, BitmapFactory.Options opt);
}
