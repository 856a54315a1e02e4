package jp.quatenex.toybox.imagedownloader;

import android.graphics.BitmapFactory;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link ImageDownloaderFactory} を静的に保持するコンテナです。
 */
public final class ImageDownloaderFactoryContainer {

	/**
	 * One process-wide map keyed by factory ID. ConcurrentHashMap lets any thread register, look
	 * up and remove without extra locking, and it rejects null keys and values, so a null ID or
	 * factory throws NullPointerException.
	 */
	private static final ConcurrentHashMap<Integer, ImageDownloaderFactory<?>> map = new ConcurrentHashMap<Integer, ImageDownloaderFactory<?>>();

	private ImageDownloaderFactoryContainer() {
	}

	/**
	 * 全ての {@link ImageDownloaderFactory} を取得する。
	 * 
	 * @return 全ての {@link ImageDownloaderFactory} の列挙
	 */
	public static Enumeration<ImageDownloaderFactory<?>> getAllFactories() {
		// The enumeration is weakly consistent: it does not fail when factories are added or
		// removed meanwhile, and may or may not show those changes.
		return map.elements();
	}

	/**
	 * IDを指定して {@link ImageDownloaderFactory} を取得する。
	 * 
	 * @param factoryId
	 *            FactoryのID
	 * @return {@link ImageDownloaderFactory}
	 */
	@SuppressWarnings("unchecked")
	public static <P> ImageDownloaderFactory<P> getImageDownloaderFactory(Integer factoryId) {
		// Returns null for an unknown ID. The cast to P is unchecked, so asking with the wrong
		// parameter type is not caught here and may surface later as ClassCastException.
		return (ImageDownloaderFactory<P>) map.get(factoryId);
	}

	/**
	 * {@link ImageDownloaderFactory} を指定して {@link ImageDownloader} を生成する。
	 * 
	 * @param factoryId
	 *            Factory ID
	 * @param url
	 *            ダウンロード対象のURL
	 * @param <P>
	 *            パラメータの型
	 * @return {@link ImageDownloader}
	 * @throws IllegalStateException
	 *             {@link ImageDownloaderFactory} がコンテナに登録されていない時に発生
	 */
	public static <P> ImageDownloader<P> newImageDownloader(Integer factoryId, String url)
			throws IllegalStateException {
		return newImageDownloader(factoryId, url, null, null);
	}

	/**
	 * {@link ImageDownloaderFactory} を指定して {@link ImageDownloader} を生成する。
	 * 
	 * @param factoryId
	 *            Factory ID
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 * @param <P>
	 *            パラメータの型
	 * @return {@link ImageDownloader}
	 * @throws IllegalStateException
	 *             {@link ImageDownloaderFactory} がコンテナに登録されていない時に発生
	 */
	public static <P> ImageDownloader<P> newImageDownloader(Integer factoryId, String url, P param)
			throws IllegalStateException {
		return newImageDownloader(factoryId, url, param, null);
	}

	/**
	 * {@link ImageDownloaderFactory} を指定して {@link ImageDownloader} を生成する。
	 * 
	 * @param factoryId
	 *            Factory ID
	 * @param url
	 *            ダウンロード対象のURL
	 * @param opt
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。{@link DownloaderFactory#newDownloader}
	 *            に渡されたものと同じものが渡される。{@link BitmapFactory.Options#outWidth}などの値が設定されたインスタンスが渡されてくることもあるので、
	 *            オプションを利用する場合は十分注意すること。 <code>null</code>が渡された場合は初期設定で展開するか、
	 *            新規にオプションを生成することが期待されている。
	 * @param <P>
	 *            パラメータの型
	 * @return {@link ImageDownloader}
	 * @throws IllegalStateException
	 *             {@link ImageDownloaderFactory} がコンテナに登録されていない時に発生
	 */
	public static <P> ImageDownloader<P> newImageDownloader(Integer factoryId, String url, BitmapFactory.Options opt)
			throws IllegalStateException {
		return newImageDownloader(factoryId, url, null, opt);
	}

	/**
	 * {@link ImageDownloaderFactory} を指定して {@link ImageDownloader} を生成する。
	 * 
	 * @param factoryId
	 *            Factory ID
	 * @param url
	 *            ダウンロード対象のURL
	 * @param param
	 *            パラメータ
	 * @param opts
	 *            読み込んだbyte列をBitmapに展開する際に利用するオプション。{@link DownloaderFactory#newDownloader}
	 *            に渡されたものと同じものが渡される。{@link BitmapFactory.Options#outWidth}などの値が設定されたインスタンスが渡されてくることもあるので、
	 *            オプションを利用する場合は十分注意すること。 <code>null</code>が渡された場合は初期設定で展開するか、
	 *            新規にオプションを生成することが期待されている。
	 * @param <P>
	 *            パラメータの型
	 * @return {@link ImageDownloader}
	 * @throws IllegalStateException
	 *             {@link ImageDownloaderFactory} がコンテナに登録されていない時に発生
	 */
	public static <P> ImageDownloader<P> newImageDownloader(Integer factoryId, String url, P param,
			BitmapFactory.Options opts) throws IllegalStateException {

		ImageDownloaderFactory<P> factory = getImageDownloaderFactory(factoryId);
		// Unknown or removed IDs end in IllegalStateException rather than a null downloader.
		if (factory == null) {
			throw new IllegalStateException(factoryId + "'s factory isn't found.");
		}

		return factory.newDownloader(url, param, opts);
	}

	/**
	 * IdによってFactoryを削除する。
	 * 
	 * @param factoryId
	 *            FactoryのID
	 */
	public static void removeImageDownloaderFactory(Integer factoryId) {
		// Removing an unknown ID does nothing. After removal, lookups return null and
		// newImageDownloader throws.
		map.remove(factoryId);
	}

	/**
	 * Idと共にFactoryを設定する。既に含まれるのIdを対し、 そのFactoryを上書きする。
	 * 
	 * @param factoryId
	 *            Factory ID
	 * @param factory
	 *            Factory
	 */
	public static <P> void setImageDownloaderFactory(Integer factoryId, ImageDownloaderFactory<P> factory) {
		// A factory already registered under this ID is replaced.
		map.put(factoryId, factory);
	}
}
