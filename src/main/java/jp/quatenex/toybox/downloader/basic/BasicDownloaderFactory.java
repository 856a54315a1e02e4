/*
 * Hands out BasicDownloader instances that all share one cache file manager, one file download
 * task manager and one decoder, and answers cache-file queries by delegating to that cache file
 * manager. Each shared component is created on first request and reused after that. The task
 * manager receives the cache file manager and this factory as its FileDownloaderFactory, so the
 * file downloads it starts come back through newFileDownloader. There they get a shared
 * HttpClientWrapper and the optional resolver. Subclasses supply only the decoder through
 * newDecoder, and may override how the cache directory is named.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.IOException;

import jp.quatenex.toybox.ToyboxDownloaderContext;
import jp.quatenex.toybox.common.lang.StringBuilderPool;
import jp.quatenex.toybox.common.net.HostnameKeptResolver;
import jp.quatenex.toybox.common.net.HttpClientWrapper;
import jp.quatenex.toybox.common.net.HttpClientWrapperImpl;
import jp.quatenex.toybox.common.util.Logger;
import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.Downloader;
import jp.quatenex.toybox.downloader.DownloaderFactory;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * <p>デフォルトのDownloaderFactoryの実装です。</p>
 * <p>ディスクのキャッシュファイルとURLとの同期と、既存のキャッシュファイルがある場合のファイルキャッシュからの読み込みなどを担当します。</p> 
 */
public abstract class BasicDownloaderFactory<P, R> implements DownloaderFactory<P, R>, FileDownloaderFactory<P> {
	
	/** キャッシュを管理するディレクトリの名前(直下にnamespace名のサブディレクトリが作られる) */
	public static final String BASE_CACHE_DIR_NAME = "toybox";
	
	protected final Logger logger = ToyboxDownloaderContext.getDownloaderLogger();
	
	//----------------------------------------------------------------------------
	// Fields
	//----------------------------------------------------------------------------
	
	//------------------------------------------------------------
	// default properties
	//------------------------------------------------------------
	protected final HostnameKeptResolver resolver;
	/**
	 * Relative cache path built once in the constructor as root name, separator, namespace, e.g.
	 * "toybox" + File.separatorChar + "images" for namespace "images"; it roots the
	 * BasicCacheFileManager.
	 */
	protected final String cacheSubDir;

	//------------------------------------------------------------
	// volatile properties
	//------------------------------------------------------------	
	private volatile CacheFileManager<P> cacheFileManager;
	/**
	 * Created on first newFileDownloader call and shared by every file downloader; gc() releases
	 * its resources only if it already exists.
	 */
	private volatile HttpClientWrapper httpClientWrapper;
	private volatile FileDownloadTaskManager<P> fileDownloadTaskManager;
	private volatile Decoder<P, R> decoder;

	
	//----------------------------------------------------------------------------
	// Methods
	//----------------------------------------------------------------------------
	/**
	 * <p>BasicDownloaderFactoryを構築します。</p>
	 * <p>キャッシュディレクトリのnamespace名を指定し、内部ではnamespace名を利用して各リソースを生成します。</p>
	 * 
	 * @param nameSpace	キャッシュディレクトリのnamespace名
	 */
	public BasicDownloaderFactory(String nameSpace) {
		// With no resolver the resolver field stays null, and that null is what
		// HttpClientWrapperImpl and every file downloader receive.
		this(nameSpace, null);	
	}
	
	/**
	 * <p>BasicDownloaderFactoryを構築します。</p>
	 * <p>DNS対應のため、HostNameResolverを指定する事ができます。</p>
	 * 
	 * @param nameSpace キャッシュディレクトリのnamespace名
	 * @param dns	カスタムDNSリゾルバ
	 */
	public BasicDownloaderFactory(String nameSpace, HostNameResolver dns) {
		// The namespace becomes the last path segment of the cache directory, so a null or empty
		// value is rejected before any path is built.
		if (nameSpace == null || nameSpace.length() == 0) {
			throw new IllegalArgumentException("Name space is empty.");
		}
		// Called from the constructor, so a subclass override of generateSubDirName or
		// getCacheRootDirName runs before the subclass's own fields are assigned and must not
		// depend on them.
		this.cacheSubDir = generateSubDirName(nameSpace);
		
		this.resolver = (dns != null) ? new HostnameKeptResolver(dns) : null;
	}

	
	//----------------------------------------------------------------------------
	// Interface DownloaderFactory
	//----------------------------------------------------------------------------
	@Override
	public Downloader<P, R> newDownloader(String url) {
		// All shorter overloads pass null for the missing params or observer to the four-argument
		// version.
		return this.newDownloader(url, null, null);
	}

	@Override
	public Downloader<P, R> newDownloader(String url, P params) {
		return this.newDownloader(url, params, null);
	}

	@Override
	public Downloader<P, R> newDownloader(String url, DownloadObserver observer) {
		return this.newDownloader(url, null, observer);
	}

	@Override
	public Downloader<P, R> newDownloader(String url, P params,	DownloadObserver observer) {
		// inject component
		BasicDownloader<P, R> downloader = new BasicDownloader<P, R>(url, params, observer);
		// The getters create each component on first use, so every downloader from this factory
		// gets the same manager and decoder instances.
		downloader.setCacheFileManager(getCacheFileManager());
		downloader.setFileDownloadTaskManager(getFileDownloadTaskManager());
		downloader.setDecoder(getDecoder());
		return downloader;
	}
	
	//----------------------------------------------------------------------------
	// CacheManager
	//----------------------------------------------------------------------------
	@Override
	public final String getCacheDirPath(String url, P params) {
		return getCacheFileManager().getCacheDirPath(url, params);
	}

	@Override
	public final File getCacheFile(String url) {
		return this.getCacheFile(url, null);
	}
	
	@Override
	public final File getCacheFile(String url, P params) {
		File answer = null;
		try {
			// Returns null in three cases: the manager has no file, the path exists but is not a
			// regular file, or an IOException occurs, which is logged at debug level and not
			// rethrown.
			answer = getCacheFileManager().getCacheFile(url, params);
			if (answer != null && !answer.isFile()) {
				answer = null;
			}
		} catch (IOException e) {
			logger.debug("[BasicImageDownloaderFactory] getCacheFile()", e);
		}
		return answer;
	}

	@Override
	public final String getCacheFilePath(String url, P params) {
		return getCacheFileManager().getCacheFilePath(url, params);
	}
	
	@Override
	public File getCacheRootDir() throws IOException {
		// Uses the same getCacheRootDirName as generateSubDirName, so overriding it moves both the
		// root and the namespaced subdirectory.
		return getCacheFileManager().getCacheRootDir(getCacheRootDirName());
	}

	@Override
	public final boolean hasCacheFile(String url) {
		return this.hasCacheFile(url, null);
	}
	
	@Override
	public final boolean hasCacheFile(String url, P params) {
		return getCacheFileManager().hasCacheFile(url, params);
	}

	@Override
	public final boolean deleteCacheAndTempFile(String url) {
		return this.deleteCacheAndTempFile(url, null);
	}

	@Override
	public boolean deleteCacheAndTempFile(String url, P params) {
		return getCacheFileManager().deleteCacheAndTempFile(url, params);
	}

	
	//----------------------------------------------------------------------------
	// Downloader
	//----------------------------------------------------------------------------
	@Override
	public FileDownloader<P> newFileDownloader(String url, P params, DownloadObserver observer) {
		// A new file downloader per call, but all share one HTTP client wrapper and the resolver
		// given at construction.
		BasicFileDownloader<P> fileDownloader = new BasicFileDownloader<P>(url, params, observer);
		fileDownloader.setHttpClientWrapper(getHttpClientWrapper(url, params));
		fileDownloader.setHostnameKeptResolver(resolver);
		return fileDownloader;
	}
	
	@Override
	public void gc() {
		// Each volatile field is read once into a local so the null check and the call act on the
		// same instance; components never created are not created here.
		CacheFileManager<P> fileManager = cacheFileManager;
		if (fileManager != null) {
			fileManager.gc();
		}
		HttpClientWrapper client = httpClientWrapper;
		if (client != null) {
			client.gc();
		}
	}
	
	//----------------------------------------------------------------------------
	// Implement here.
	//----------------------------------------------------------------------------
	/**
	 * <p>ダウンロードしたデータを変換するDecoderを生成します。</p>
	 * 
	 * @return decoder
	 */
	protected abstract Decoder<P, R> newDecoder();

	
	//----------------------------------------------------------------------------
	// Inner method (Override assigned).
	//----------------------------------------------------------------------------
	protected String generateSubDirName(String nameSpace) {
		// The pooled builder is returned after toString, so the returned string does not depend on
		// the builder's later reuse.
		StringBuilder strBuild = StringBuilderPool.getInstance().acquire();
		String subDirPath = strBuild.append(getCacheRootDirName()).append(File.separatorChar).append(nameSpace).toString();
		StringBuilderPool.getInstance().release(strBuild);
		return subDirPath;
	}
	
	protected String getCacheRootDirName() {
		return BASE_CACHE_DIR_NAME;
	}
	
	//----------------------------------------------------------------------------
	// Manager getters
	//----------------------------------------------------------------------------
	protected final Decoder<P, R> getDecoder() {
		// Created on first call; unlike the getters below, no lock is taken here.
		if (decoder == null) {
			decoder = newDecoder();
		}
		return decoder;
	}
	
	protected final CacheFileManager<P> getCacheFileManager() {
		if (cacheFileManager == null) {
			// Double-checked locking on a volatile field, so one instance exists per factory even
			// under concurrent first calls.
			synchronized (this) {
				if (cacheFileManager == null) {
					cacheFileManager = newCacheFileManager();
				}
			}
		}
		return cacheFileManager;
	}
	
	protected final FileDownloadTaskManager<P> getFileDownloadTaskManager() {
		if (fileDownloadTaskManager == null) {
			synchronized (this) {
				if (fileDownloadTaskManager == null) {
					fileDownloadTaskManager = newFileDownloadTaskManager();
				}
			}
		}
		return fileDownloadTaskManager;
	}
	
	protected HttpClientWrapper getHttpClientWrapper(String url, P params) {
		if (httpClientWrapper == null) {
			synchronized (this) {
				if (httpClientWrapper == null) {
					httpClientWrapper = new HttpClientWrapperImpl(resolver);
				}
			}
		}
		return httpClientWrapper;
	}

	protected CacheFileManager<P> newCacheFileManager() {
		return new BasicCacheFileManager<P>(cacheSubDir);
	}
	
	protected FileDownloadTaskManager<P> newFileDownloadTaskManager() {
		BasicFileDownloadTaskManager<P> fileDownloadTaskManager = new BasicFileDownloadTaskManager<P>();
		// This runs while getFileDownloadTaskManager holds the factory monitor; Java monitors are
		// reentrant, so the nested getCacheFileManager lock is taken by the same thread without
		// blocking.
		fileDownloadTaskManager.setCacheFileManager(getCacheFileManager());
		// Passing this makes the task manager obtain its file downloaders from newFileDownloader.
		fileDownloadTaskManager.setFileDownloaderFactory(this);
		return fileDownloadTaskManager;
	}

}
