/*
 * A request interceptor, used through one shared instance, that makes each request it processes
 * advertise gzip in Accept-Encoding.
 */
package jp.quatenex.toybox.common.net;

import java.io.IOException;

import jp.quatenex.toybox.common.lang.StringBuilderPool;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

public final class GzipHttpRequestInterceptor implements HttpRequestInterceptor {

private static final GzipHttpRequestInterceptor singleton = new GzipHttpRequestInterceptor();

private GzipHttpRequestInterceptor() {
}

public static GzipHttpRequestInterceptor getInstance() {
	return singleton;
}

public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
	if (request.containsHeader("Accept-Encoding")) {
		final Header header = request.getFirstHeader("Accept-Encoding");
		// Only the first Accept-Encoding header is examined, and any value containing the
		// substring gzip is left alone; otherwise "deflate", for example, becomes "deflate, gzip".
		if (header.getValue().indexOf("gzip") < 0) {
			final StringBuilder sb = StringBuilderPool.getInstance().acquire();
			sb.append(header.getValue()).append(',').append(' ').append("gzip");
			request.setHeader("Accept-Encoding", sb.toString());
			StringBuilderPool.getInstance().release(sb);
		}
	} else {
		// A request with no such header gets plain gzip.
		request.addHeader("Accept-Encoding", "gzip");
	}
}

}
