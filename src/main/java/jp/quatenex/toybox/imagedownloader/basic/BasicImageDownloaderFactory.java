/*
 * Builds image downloaders, each given the factory's cache file manager, file download task
 * manager and decoder. Every shorter newDownloader overload fills its missing params, observer or
 * options with null and delegates to the four-argument form, the one place a downloader is
 * assembled and the one a subclass overrides. The factory also supplies the cache root directory
 * name and BasicBitmapDecoder as the default decoder, both through overridden base-class hooks.
 */
package jp.quatenex.toybox.imagedownloader.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.basic.BasicDownloaderFactory;
import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.imagedownloader.ImageDownloader;
import jp.quatenex.toybox.imagedownloader.ImageDownloaderFactory;

import org.apache.http.conn.scheme.HostNameResolver;

public class BasicImageDownloaderFactory<P> extends BasicDownloaderFactory<P, Bitmap> implements ImageDownloaderFactory<P> {

    /**
     * Returned by getCacheRootDirName as the name of the image cache root directory.
     */
    public static final String BASE_IMG_CACHE_DIR_NAME = "toyboximg";
    
    public BasicImageDownloaderFactory(String subDirName) {
        // The base factory receives a null resolver.
        this(subDirName, null);
    }
    
    public BasicImageDownloaderFactory(String subDirName, HostNameResolver resolver) {
        super(subDirName, resolver);
    }
    
    
	@Override
	public final ImageDownloader<P> newDownloader(String url) {
	    return newDownloader(url, null, null, null);
	}
	
	@Override
    public final ImageDownloader<P> newDownloader(String url,  P params) {
        return newDownloader(url, params, null, null);
    }

	@Override
    public final ImageDownloader<P> newDownloader(String url,  DownloadObserver observer) {
        return newDownloader(url, null, observer, null);
    }
    
	@Override
    public final ImageDownloader<P> newDownloader(String url,  BitmapFactory.Options opts) {
        return newDownloader(url, null, null, opts);
    }
    
	@Override
    public final ImageDownloader<P> newDownloader(String url, P params, DownloadObserver observer) {
        return newDownloader(url, params, observer, null);
    }

	@Override
    public final ImageDownloader<P> newDownloader(String url, P params,   BitmapFactory.Options opts) {
        return newDownloader(url, params, null, opts);
    }
	
	@Override
    public ImageDownloader<P> newDownloader(String url, P params, DownloadObserver observer, BitmapFactory.Options opts) {
	    BasicImageDownloader<P> imageDownloader = new BasicImageDownloader<P>(
	            url,
	            params,
	            observer,
	            opts);
        // The downloader gets its cache manager, task manager and decoder from the factory before
        // it is returned; setDecoder throws IllegalArgumentException unless getDecoder yields a
        // BitmapDecoder.
        imageDownloader.setCacheFileManager(getCacheFileManager());
        imageDownloader.setFileDownloadTaskManager(getFileDownloadTaskManager());
        imageDownloader.setDecoder(getDecoder());
        return imageDownloader;
	}
	
	@Override
	protected String getCacheRootDirName() {
	    return BASE_IMG_CACHE_DIR_NAME;
	}

	@Override
	protected Decoder<P, Bitmap> newDecoder() {
	    // Default decoder: plain BitmapFactory stream decoding with no post-processing.
	    return new BasicBitmapDecoder<P>();
	}
}
