package jp.quatenex.toybox.common.net;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

/**
 *　DefaultHttpClient wrapper interface
 */
public interface HttpClientWrapper {
	/**
	 * Runs the request on a client borrowed from the wrapper's pool.
	 */
	HttpResponse execute(final HttpUriRequest request) throws IOException, ClientProtocolException;
	/**
	 * Force garbage collection for HttpClientWrapper
	 */
	void gc();
	/**
	 * Close all connections and cleanup resources.
	 */
	void shutdown();
}
