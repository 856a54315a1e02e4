/*
 * Downloads an image to the cache and decodes the cached file into a BitmapWrapper, keeping the
 * BitmapOptions and the factory option for the whole job. Only file decoding works. The stream
 * decode always throws, the file decode throws unless the decoder reports direct file decoding,
 * and setDecoder admits only BitmapWrapperDecoder, which is given this downloader as its
 * Cancelable. The option decides corruption recovery, and disposeResult recycles the wrapper when
 * the options ask for it.
 */
package jp.quatenex.toybox.imagedownloader.bitmapwrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.basic.BasicDownloader;
import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.drawablefactory.BitmapOptions;
import jp.quatenex.toybox.drawablefactory.BitmapWrapper;

public class BitmapWrapperDownloader<P> extends BasicDownloader<P, BitmapWrapper> {

	private final BitmapOptions bitmapFactoryOptions;
	private final BitmapWrapperDownloaderFactoryOption<P> option;

	public BitmapWrapperDownloader(String url, P params, DownloadObserver observer, BitmapOptions bitmapFactoryOptions, BitmapWrapperDownloaderFactoryOption<P> option) {
		super(url, params, observer);
		this.bitmapFactoryOptions = bitmapFactoryOptions;
		this.option = option;
	}

	public final BitmapOptions getBitmapFactoryOptions() {
		return bitmapFactoryOptions;
	}

	protected BitmapWrapper decode(File file) throws FileNotFoundException, Exception {
        if (decoder.isDirectFileDecode(params)) {
            // The cast holds because setDecoder accepts only BitmapWrapperDecoder.
            return ((BitmapWrapperDecoder<P>)decoder).decode(file, this, params, bitmapFactoryOptions);
        }
        else {
            throw new Exception("Cannot decode InputStream.");
        }
	}

	@Override
	protected BitmapWrapper decode(InputStream in) throws OutOfMemoryError, Exception {
        throw new Exception("Cannot decode InputStream.");
	}

	@Override
	protected boolean isRequiredFileCorruptionRecovery() {
		return option.isRequiredFileCorruptionRecovery(url, params);
	}

	@Override
	protected boolean isNullResultValid() {
		// A null result is accepted only when inJustDecodeBounds is set on the options.
		return (bitmapFactoryOptions != null && bitmapFactoryOptions.inJustDecodeBounds);
	}

	@Override
	public void setDecoder(Decoder<P, BitmapWrapper> decoder) {
		if (!(decoder instanceof BitmapWrapperDecoder<?>)) {
			throw new IllegalArgumentException("decoder must be an instance of BitmapDecoder");
		}
		super.setDecoder(decoder);
	}

	@Override
	protected void disposeResult(BitmapWrapper result) {
		// The base disposal runs first. The wrapper is recycled only when the options set
		// mNeedRecycleOnRelease, and the isRecycled check stops it from being recycled twice.
		super.disposeResult(result);
		if (result == null) {
			return;
		}
		if (bitmapFactoryOptions != null && bitmapFactoryOptions.mNeedRecycleOnRelease) {
			if (!result.isRecycled()) {
				result.recycle();
			}
		}
	}

}
