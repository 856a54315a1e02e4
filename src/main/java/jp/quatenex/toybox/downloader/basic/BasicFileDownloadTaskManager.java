/*
 * Gets a file for a task: it uses an existing cache file, or downloads into a temp file and
 * renames it into the cache. When the cache manager reports the disk not writable, it either hands
 * back a direct input stream or throws. Downloads of one URL are serialized by a per-URL lock held
 * in a reference-counted map, so a waiting caller finds the file the first one wrote.
 * setCacheFileManager and setFileDownloaderFactory must both be called before getTask.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import jp.quatenex.toybox.ToyboxDownloaderContext;
import jp.quatenex.toybox.common.io.NotAvailableExternalStorageException;
import jp.quatenex.toybox.common.util.LogLevel;
import jp.quatenex.toybox.common.util.Logger;
import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.io.CancelException;

/**
 * <p>FileDownloadTaskManagerのデフォルト実装です。</p>
 * @see FileDownloadTaskManager
 */
public class BasicFileDownloadTaskManager<P> implements FileDownloadTaskManager<P> {

	/**
	 * refCount counts callers that borrowed this lock; the map entry is removed when it drops to
	 * zero.
	 */
	static final class LockHolder {
		final ReentrantLock lock = new ReentrantLock();
		int refCount = 0;
	}
	
	protected final Logger logger = ToyboxDownloaderContext.getDownloaderLogger();
	
	protected CacheFileManager<P> cacheFileManager;
	protected FileDownloaderFactory<P> fileDownloaderFactory;
	private final Map<String, LockHolder> lockMap = new HashMap<String, LockHolder>();
	protected final boolean useDirectStream;
	
	public BasicFileDownloadTaskManager() {
		this(true);
	}
	
	public BasicFileDownloadTaskManager(boolean useDirectStream) {
		this.useDirectStream = useDirectStream;
	}
	
	@Override
	public void cancel(FileDownloadTask<P> task) {
		task.cancel();
	}
	
	@Override
	public void download(FileDownloadTask<P> task) throws CancelException, IOException {
		// A lock-free check first; tryToDownload checks the cache again once it holds the URL's
		// lock.
		if (!checkCacheFileExistsAndSetToTask(task)) {
			tryToDownload(task);
		} // else(file is downloaded.)
	}
	
	@Override
	public FileDownloadTask<P> getTask(String url, P params, DownloadObserver observer) {
		assertInitialization();
		return new BasicFileDownloadTask<P>(url, params, observer);
	}

	protected void assertInitialization() throws IllegalStateException {
		if (cacheFileManager == null) {
			throw new IllegalStateException("CacheFileManager isn't initialized.");
		} else if (fileDownloaderFactory == null) {
			throw new IllegalStateException("FileDownloaderFactory isn't initialized.");
		}
	}

	/**
	 * Every borrowLock must be paired with a returnLock using the same key, and the count rises
	 * whether or not the lock is later acquired.
	 */
	protected final ReentrantLock borrowLock(String cacheKey) {
		synchronized (lockMap) {
			LockHolder holder = lockMap.get(cacheKey);
			if (holder == null) {
				holder = new LockHolder();
				lockMap.put(cacheKey, holder);
			}
			holder.refCount ++;
			return holder.lock;
		}
	}
	
	protected boolean checkCacheFileExistsAndSetToTask(FileDownloadTask<P> task) throws IOException {
		File cacheFile = getCacheFile(task);
		if (cacheFile != null) {
			task.setFile(cacheFile);
			return true;
		} else {
			return false;
		}
	}
	
	protected File getCacheFile(FileDownloadTask<P> task) throws IOException {
		File file = cacheFileManager.getCacheFile(task.getUrl(), task.getParameters());
		if (file != null && file.isFile()) {
			if (logger.isLogging(LogLevel.VERBOSE)) {
				logger.verbose("[FileDownloadTaskManager] cache file exists.\n > file=" + file.getAbsolutePath());
			}
			return file;
		} else {
			return null;
		}
	}
	
	protected final void returnLock(String cacheFilePath, ReentrantLock lock) {
		synchronized (lockMap) {
			LockHolder holder = lockMap.get(cacheFilePath);
			// The holder is present because a matching borrowLock ran earlier for this key.
			holder.refCount--;
			if (holder.refCount <= 0) {
				lockMap.remove(cacheFilePath);
			}
		}
	}
	
	protected void tryToDownload(FileDownloadTask<P> task) throws CancelException, IOException {
		// Up to 3 attempts, each waiting up to 20 × 1000 ms for the lock, so a task can wait about
		// 60 s before the "timeout" IOException.
		for (int i = 0; i < 3; i++) {
			if (task.isCanceled()) {
				throw new CancelException();
			}
			// Zero means writable; any other value is passed into
			// NotAvailableExternalStorageException.
			int canWrite = cacheFileManager.canWriteFile();
			if (canWrite == 0) {
				// ロック処理
				// 同じ内容がリクエストされている場合はその機会を利用してしまう。
				ReentrantLock lock = borrowLock(task.getUrl());
				try {
					File file = null;
					if (tryLock(lock)) {
						// Another thread may have finished this URL while we waited, so the cache
						// is checked again before downloading.
						file = getCacheFile(task);
						if (file == null) {
							FileDownloader<P> fileDownloader = fileDownloaderFactory.newFileDownloader(task.getUrl(), task.getParameters(), task.getDownloadObserver());
							task.setFileDownloader(fileDownloader);
							
							// ダウンロード
							File tempFile = cacheFileManager.getTempFile(task.getUrl(), task.getParameters());
							fileDownloader.download(tempFile);
							// Cleared once the download finishes, so a later cancel of the task
							// does not abort a finished downloader.
							task.setFileDownloader(null);
							
							file = cacheFileManager.renameFileFromTempToCache(task.getUrl(), task.getParameters());
						}
					} else {
						// The finally block still runs, returning the borrowed reference before
						// the next attempt.
						continue;
					}
					task.setFile(file);
					return;
				} finally {
					// ロックの開放
					if (lock.isHeldByCurrentThread()) {
						lock.unlock();
					}
					returnLock(task.getUrl(), lock);
				}
			} else {
				if (!useDirectStream) {
					throw new NotAvailableExternalStorageException(canWrite, "can't write file.");
				}
				FileDownloader<P> fileDownloader = fileDownloaderFactory.newFileDownloader(task.getUrl(), task.getParameters(), task.getDownloadObserver());
				task.setFileDownloader(fileDownloader);
				// No cache file is involved; the task keeps the downloader and stream, and
				// disposing the task closes them.
				task.setInputStream(fileDownloader.download());
				return;
			}
		}
		throw new IOException("timeout");
	}

	private boolean tryLock(ReentrantLock lock) {
		boolean success = false;
		for (int i = 0; i < 20; i++) {
			try {
				if (lock.tryLock(1000, TimeUnit.MILLISECONDS)) {
					success = true;
				} else {
					continue;
				}
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the loop ends with false; later timed tryLock
				// calls throw at once while the flag is set, so the remaining attempts end
				// quickly.
				Thread.currentThread().interrupt();
			}
			break;
		}
		return success;
	}
	
	/**
	 * <p>利用するCacheFileManagerを指定します</p>
	 * @param fileManager キャッシュファイル管理
	 */
	public void setCacheFileManager(CacheFileManager<P> fileManager) {
		this.cacheFileManager = fileManager;
	}

	/**
	 * <p>ダウンロードするファイルを構築するFileDownloaderFactoryを指定します。</p>
	 * @param factory ファイルダウンローダーファクトリ
	 */
	public void setFileDownloaderFactory(FileDownloaderFactory<P> factory) {
		this.fileDownloaderFactory = factory;
	}
	
}
