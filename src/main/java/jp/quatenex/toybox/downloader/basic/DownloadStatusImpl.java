/*
 * Byte counters that BasicFileDownloader fills in and passes to its observer; volatile fields let
 * readers on other threads see each latest value without locking.
 */
package jp.quatenex.toybox.downloader.basic;

import jp.quatenex.toybox.downloader.DownloadStatus;

/**
 * リクエスト元にファイルダウンロード情報を返却するためのオブジェクトです<b>（非ロックオブジェクト）</b>。<br>
 * （contentLengthとdownloadLengthの単位はバイトです）
 */
final class DownloadStatusImpl implements DownloadStatus {
	volatile long contentLength;
	
	volatile long downloadLength;
	
	// implements DownloadStatus
	@Override
	public long getContentLength() {
		return contentLength;
	}
	
	// implements DownloadStatus
	@Override
	public long getDownloadLength() {
		return downloadLength;
	}
}
