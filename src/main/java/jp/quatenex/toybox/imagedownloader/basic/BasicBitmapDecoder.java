/*
 * Decodes image streams into Android bitmaps with BitmapFactory; the two-argument decode forwards
 * to the options-aware one with null options. It reports that it cannot decode files directly, and
 * its File decode always throws UnsupportedOperationException.
 */
package jp.quatenex.toybox.imagedownloader.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

import jp.quatenex.toybox.downloader.io.Cancelable;

public class BasicBitmapDecoder<P> implements BitmapDecoder<P> {

	@Override
	public final Bitmap decode(InputStream in, P params) throws OutOfMemoryError {
	    return decode(in, params, null);
	}
	
	@Override
    public Bitmap decode(InputStream in, P params, BitmapFactory.Options opts) throws OutOfMemoryError {
        return BitmapFactory.decodeStream(in, null, opts);
    }
	
	public boolean isDirectFileDecode(P params) {
	    return false;
	}
	
	public Bitmap decode(File file, Cancelable cancelable, P params) throws Exception, OutOfMemoryError {
	    throw new UnsupportedOperationException();
	}
}
