/*
 * Adds image-specific hooks to the downloader option. It can check that a response has an image
 * Content-Type, it offers a result filter that also sees the BitmapFactory options, and it creates
 * a decoder that sends every result through that filter.
 */
package jp.quatenex.toybox.imagedownloader.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import jp.quatenex.toybox.common.net.InvalidHttpHeaderException;
import jp.quatenex.toybox.downloader.basic.ExtDownloaderFactoryOption;

import org.apache.http.Header;

public class ExtImageDownloaderFactoryOption<P> extends ExtDownloaderFactoryOption<P, Bitmap> {

    /**
     * Off by default; when set, assertResponseHeaders rejects any response without an image
     * Content-Type.
     */
    public boolean useImageContentTypeCheck = false;
    
    @Override
    public void assertResponseHeaders(String url, P params, Header[] resHeaders) throws IOException {
        if (useImageContentTypeCheck) {
            String contentType = null;
            if (resHeaders != null) {
                for (Header header : resHeaders) {
                    // The name match is case-insensitive and only the first Content-Type header is
                    // checked.
                    if ("Content-Type".equalsIgnoreCase(header.getName())) {
                        contentType = header.getValue();
                        if (contentType != null && contentType.startsWith("image/")) {
                            return;
                        }
                        break;
                    }
                }
            }
            // Reached when headers are null, when no Content-Type header exists, or when the first
            // one does not start with image/; contentType is then null or the rejected value, such
            // as text/html.
            throw new InvalidHttpHeaderException("Content-Type", contentType);
        }
    }
    
    @Override
    public final Bitmap filterResult(final Bitmap result, P params) throws OutOfMemoryError {
        // Forwards with null options, so a subclass needs to override only the three-argument
        // form.
        return filterResult(result, params, null);
    }
    
    public Bitmap filterResult(final Bitmap result, P params, BitmapFactory.Options opts) throws OutOfMemoryError {
        // The default filter returns the bitmap unchanged.
        return result;
    }

    @Override
    public ExtBitmapDecoder<P> newDecoder() {
        return new ExtBitmapDecoder<P>(this);
    }
    
}
