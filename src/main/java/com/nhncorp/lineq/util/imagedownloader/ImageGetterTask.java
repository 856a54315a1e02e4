/*
 * Fetches one image over HTTP in the background for an inline text drawable. The decoded bitmap is
 * stored full size in ImageDownloader's shared map under its url, then resized to a fixed maximum
 * height with side margins. Back on the UI thread, if the view still exists, the result goes into
 * the URLDrawable kept in the view's tag, and the text is reset so it lays out again.
 */
package com.nhncorp.lineq.util.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.galredor.android.base.async.AsyncTaskEx;
import com.galredor.android.base.util.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageGetterTask extends AsyncTaskEx<String, Void, Drawable> {
	public static final int MAX_IMAGE_HEIGHT_SIZE = ScreenUtil.dp2px(75.33f);
	public static final int IMAGE_MARGIN = ScreenUtil.dp2px(3.33f);
	private Context context;
	/**
	 * Weak, so a pending fetch does not keep the view alive; onPostExecute does nothing once the
	 * view is gone.
	 */
	private WeakReference<View> viewRef;
	
	public ImageGetterTask(Context context, View view) {
		this.context = context;
		viewRef = new WeakReference<View>(view);
	}
	
	@Override
	protected Drawable doInBackground(String... params) {
		String source = params[0];
		return fetchDrawable(source);
	}
	
	@Override
	protected void onPostExecute(Drawable result) {
		// A null result, from any failure in fetchDrawable, leaves the placeholder empty.
		if (viewRef.get() != null && result != null) {
        	TextView view = (TextView)viewRef.get();
            ImageDownloader.URLDrawable urlDrawable = (ImageDownloader.URLDrawable)view.getTag();
            // The bounds follow the resized image's own size, so the span takes exactly that
            // space.
            urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
            LineQLog.d("width : " + result.getIntrinsicWidth() + ", height : " + result.getIntrinsicHeight());
            // change the reference of the current drawable to the result from the HTTP call
            urlDrawable.setDrawable(result);
            // redraw the image by resetting the text of the container
            view.setText(view.getText());
        }
	}

	public Drawable fetchDrawable(String urlString) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			is = fetch(urlString);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// The map receives the unresized bitmap; if decoding fails it receives null, which a
			// later lookup treats as a miss.
			ImageDownloader.mImageCache.put(urlString, bitmap);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
			params.leftMargin = IMAGE_MARGIN;
			params.rightMargin = IMAGE_MARGIN;
			drawable = ImageUtils.getBitmapResizeToDrawable(context, bitmap, MAX_IMAGE_HEIGHT_SIZE, params);
		} catch (Exception e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return drawable;
	}

	private InputStream fetch(String urlString) throws MalformedURLException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		HttpResponse response = httpClient.execute(request);
		// The caller owns the returned stream; fetchDrawable closes it in its finally block.
		return response.getEntity().getContent();
	}
}
