/*
 * Downloads a URL through the generic downloader and turns the cached result into a Bitmap,
 * carrying one BitmapFactory.Options object through the whole job. That options field is read by
 * cancellation, stream creation, decoding and the null-result rule, so a bounds-only decode may
 * finish with no bitmap and still succeed. setDecoder admits only BitmapDecoder instances, which
 * is what lets decode cast the decoder and pass the options along.
 */
package jp.quatenex.toybox.imagedownloader.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.basic.BasicDownloader;
import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.imagedownloader.ImageDownloader;

public class BasicImageDownloader<P> extends BasicDownloader<P, Bitmap> implements ImageDownloader<P> {
	
	private final BitmapFactory.Options bitmapFactoryOptions;
	
	public BasicImageDownloader(String url, P params, DownloadObserver observer, BitmapFactory.Options opts) {
		super(url, params, observer);
		bitmapFactoryOptions = opts;
	}
	
	/**
	 * Besides the base cancel, asks BitmapFactory to stop a decode that may already be running
	 * with these options; without options there is nothing to interrupt.
	 */
	public void cancel() {
	    super.cancel();
	    if (bitmapFactoryOptions != null) {
	        bitmapFactoryOptions.requestCancelDecode();
	    }
	}
	
	@Override
	public final BitmapFactory.Options getBitmapFactoryOptions() {
		return bitmapFactoryOptions;
	}
	
	/**
	 * optionsがないときは親クラスのInputStream
	 * optionsがあるときはFileInputStream+BufferedInputStream
	 */
	@Override
	protected InputStream createDecodeInputStream(File file)
	        throws FileNotFoundException {
	    if (bitmapFactoryOptions == null) {
	        return super.createDecodeInputStream(file);
	    }
	    else {
	        return new BufferedInputStream(new FileInputStream(file));
	    }
	}

	@Override
	protected Bitmap decode(InputStream in) {
	    return ((BitmapDecoder<P>)decoder).decode(in, params, bitmapFactoryOptions);
	}
	
	@Override
	protected boolean isNullResultValid() {
	    // With inJustDecodeBounds set, BitmapFactory fills in only the size fields of the options
	    // and returns null, so a null result counts as success.
	    return (bitmapFactoryOptions != null && bitmapFactoryOptions.inJustDecodeBounds);
	}

	@Override
	public void setDecoder(Decoder<P, Bitmap> decoder) {
	    // Rejecting other decoders here keeps the unchecked cast in decode from failing later, in
	    // the middle of a download.
	    if (!(decoder instanceof BitmapDecoder<?>)) {
	        throw new IllegalArgumentException("decoder must be an instance of BitmapDecoder");
	    }
	    super.setDecoder(decoder);
	}
	
}
