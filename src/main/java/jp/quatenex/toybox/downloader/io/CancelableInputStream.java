/*
 * Wraps a stream so that available() and each read call first checks a Cancelable and throws
 * CancelException once it is canceled. Cancellation takes effect at the next call, not inside a
 * read already blocked in the wrapped stream. skip, mark and close pass through without a check.
 */
package jp.quatenex.toybox.downloader.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * キャンセル可能な入力ストリームです。<br>
 * 引数でCancelableのインスタンスを渡してInputStreamをラップするだけで、
 * 入力ストリームの入力処理のキャンセルが実装できます。（キャンセルが発生したらIOExceptionが発生し、
 * ラップされたストリームからそれ以上の入力は行われません）<br>
 * キャンセルを検出したい単位がバッファ単位でランダムである場合や、相手側サーバの出力単位が大きく、
 * 確実なキャンセルを実現したい場合などに利用すると良いでしょう。
 */
public final class CancelableInputStream extends FilterInputStream {

	/**
	 * キャンセル時に停止する対象のアイテム
	 */
	private final Cancelable cancelable;
	
	/**
	 * A null cancelable is allowed; the stream then never cancels.
	 */
	public CancelableInputStream(final InputStream in, final Cancelable cancelable) {
		super(in);
		this.cancelable = cancelable;
	}
	
	@Override
	public int available() throws IOException {
		assertCanceled();
		return super.available();
	}

	@Override
	public int read() throws IOException {
		assertCanceled();
		return super.read();
	}

	@Override
	public int read(final byte[] buffer) throws IOException {
		assertCanceled();
		return super.read(buffer);
	}

	@Override
	public int read(final byte[] buffer, final int offset, final int count) throws IOException {
		// The check happens before any bytes are read, so a canceled stream copies nothing into
		// buffer.
		assertCanceled();
		return super.read(buffer, offset, count);
	}

	private void assertCanceled() throws IOException {
		if (this.cancelable != null && this.cancelable.isCanceled()) {
			throw new CancelException();
		}
	}
	
}
