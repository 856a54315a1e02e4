/*
 * Carries one file download request: the url, params and observer, and as the download proceeds
 * the active file downloader, an input stream or the resulting file. The constructing thread is
 * recorded as the one doing the work. cancel marks the task canceled and then aborts the
 * downloader, closes the stream and interrupts that thread, while dispose only closes.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.InputStream;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.io.CancelableImpl;

public class BasicFileDownloadTask<P> extends CancelableImpl implements FileDownloadTask<P> {
	
	protected final DownloadObserver observer;
	protected final String url;
	protected final P params;
	
	protected volatile Thread taskThread;
	protected volatile File file;
	protected volatile InputStream is;
	protected volatile FileDownloader<P> fileDownloader;
	
	public BasicFileDownloadTask(String url, P params, DownloadObserver observer) {
		this.url = url;
		this.params = params;
		this.observer = observer;
		// Cancel from another thread interrupts this captured thread, so the task must be
		// constructed on the thread that will run the download.
		this.taskThread = Thread.currentThread();
	}
	
	@Override
	public void cancel() {
		super.cancel();
		dispose(true);
	}
	
	@Override
	public void dispose() {
		dispose(false);
	}

	@Override
	public DownloadObserver getDownloadObserver() {
		return observer;
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public InputStream getInputStream() {
		return is;
	}

	@Override
	public P getParameters() {
		return params;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setFile(File file) {
		this.file = file;
	}

	@Override
	public void setFileDownloader(FileDownloader<P> fileDownloader) {
		this.fileDownloader = fileDownloader;
	}

	@Override
	public void setInputStream(InputStream is) {
		this.is = is;
	}
	
	
	protected void dispose(boolean forceCancel) {
		Thread keepThread;
		FileDownloader<P> keepFileDownloader;
		InputStream keepIS;
		// Fields are swapped to null under the lock, so of two racing cancel or dispose calls only
		// the first acts; closing happens outside the lock.
		synchronized (this) {
			keepThread = taskThread;
			taskThread = null;
			keepFileDownloader = fileDownloader;
			fileDownloader = null;
			keepIS = is;
			is = null;
		}
		file = null;
		if (forceCancel) {
			if (keepFileDownloader != null) {
				// The downloader is canceled before its stream is closed.
				keepFileDownloader.cancel();
				keepFileDownloader.close(keepIS);
			}
			if (keepThread != null) {
				keepThread.interrupt();
			}
		} else {
			if (keepFileDownloader != null) {
				keepFileDownloader.close(keepIS);
			}
		}
	}

}
