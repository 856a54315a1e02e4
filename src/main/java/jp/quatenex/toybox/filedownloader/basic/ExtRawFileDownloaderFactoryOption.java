/*
 * Base option for ExtRawFileDownloaderFactory. Subclasses add file checks, caching or custom HTTP
 * clients, but newDecoder is final and returns null because raw downloads return the cached file
 * itself.
 */
package jp.quatenex.toybox.filedownloader.basic;

import java.io.File;

import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.downloader.basic.ExtDownloaderFactoryOption;

/**
 * ExtRawFileDownloaderFactoryの機能を提供するOption。<br />
 * ファイルチェック機能、キャッシュ機能、カスタマイズHttpClientを使う場合は、<br />
 * そのうえのLogicはこのクラスを継承して実装することになる。
 * 
 * @param <P>
 *            パラメータの型
 */
public class ExtRawFileDownloaderFactoryOption<P> extends ExtDownloaderFactoryOption<P, File> {

	@Override
	public final Decoder<P, File> newDecoder() {
		return null;
	}
}
