/*
 * Extends the generic decoder with a bitmap decode that also takes BitmapFactory options, which
 * BasicImageDownloader requires of its decoder.
 */
package jp.quatenex.toybox.imagedownloader.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import jp.quatenex.toybox.downloader.basic.Decoder;

public interface BitmapDecoder<P> extends Decoder<P, Bitmap> {
	
	abstract public Bitmap decode(InputStream in, P params, BitmapFactory.Options opts) throws OutOfMemoryError;
	
}
