/*
 * Reads a response's first Content-Encoding header, and when any of its elements is named gzip
 * (case-insensitive), swaps the entity for a GzipDecompressingEntity; the same response object is
 * returned either way.
 */
package jp.quatenex.toybox.common.net;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;

public final class GzipHttpResponseHelper {

/*
 * レスポンスのヘッダに Content-Encoding: gzip が含まれていた場合、
 * エンティティを解凍用の{@link GzipDecompressingEntity}で置き換える。
 */
public static HttpResponse checkAndSetGzipEntity(final HttpResponse response) throws IOException {
	
	boolean isGzip = false;
	
	final Header contentEncoding = response.getFirstHeader("Content-Encoding");
	if (contentEncoding != null) {
		final HeaderElement[] codecs = contentEncoding.getElements();
		for (int i = 0; i < codecs.length; i++) {
			if ("gzip".equalsIgnoreCase(codecs[i].getName())) {
				isGzip = true;
				break;
			}
		}
	}
	
    if (isGzip) {
    	// The original entity stays inside the wrapper, so consumeContent on the wrapper still
    	// reaches it.
    	response.setEntity(new GzipDecompressingEntity(response.getEntity()));
	}
    
	return response;
}

}
