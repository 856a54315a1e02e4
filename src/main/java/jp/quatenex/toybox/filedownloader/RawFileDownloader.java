package jp.quatenex.toybox.filedownloader;

import java.io.File;

import jp.quatenex.toybox.downloader.Downloader;

/**
 * 引数から指定したURLのファイルをダウンロードするダウンローダ。
 * 
 * @param <P>
 *            パラメータの型
 */
public interface RawFileDownloader<P> extends Downloader<P, File> {
}
