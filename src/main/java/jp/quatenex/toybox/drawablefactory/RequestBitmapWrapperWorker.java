/*
 * Variant of the worker contract that uses BitmapOptions and returns a BitmapWrapper instead of a
 * Bitmap, with no reuse-bitmap argument.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;

import jp.quatenex.toybox.drawablefactory.util.Size;

public interface RequestBitmapWrapperWorker {
	public Size getBitmapSize(Context context, String key, Object extra, BitmapOptions options) throws Exception;
	public BitmapWrapper getBitmap(Context context, String key, Object extra, BitmapOptions options) throws Exception;
	public void cancel(Context context, String key, Object extra);
}
