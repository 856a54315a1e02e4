/*
 * Contract for loading Android Bitmaps by key and extra object: report a bitmap's size, decode it,
 * possibly into a reuse bitmap, and cancel a request.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.quatenex.toybox.drawablefactory.util.Size;

public interface RequestBitmapWorker {
	public Size getBitmapSize(Context context, String key, Object extra, BitmapFactory.Options options) throws Exception;
	public Bitmap getBitmap(Context context, String key, Object extra, BitmapFactory.Options options, Bitmap reuseBitmap) throws Exception;
	public void cancel(Context context, String key, Object extra);
}
