/*
 * Decodes a stream as BasicBitmapDecoder does, then hands the bitmap, params and options to the
 * factory option's filterResult, whose return value replaces the decoded bitmap.
 */
package jp.quatenex.toybox.imagedownloader.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ExtBitmapDecoder<P> extends BasicBitmapDecoder<P> {

    protected final ExtImageDownloaderFactoryOption<P> option; 
    
    public ExtBitmapDecoder(ExtImageDownloaderFactoryOption<P> option) {
        this.option = option;
    }
    
    @Override
	public final Bitmap decode(InputStream in, P params, BitmapFactory.Options opts) throws OutOfMemoryError {
		Bitmap bitmap = super.decode(in, params, opts);
		// The bitmap may be null here, after a bounds-only or failed decode, and it is still
		// passed to filterResult.
		return option.filterResult(bitmap, params, opts);
	}

}
