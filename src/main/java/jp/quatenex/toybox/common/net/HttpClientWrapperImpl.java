/*
 * Runs requests through clients borrowed from one HttpClientPool per instance, which execute, gc
 * and shutdown share. Each execute borrows a client and returns it in finally whether or not the
 * call succeeded. On a connect or socket timeout it also asks the pool to gc, then rethrows the
 * same exception.
 */
package jp.quatenex.toybox.common.net;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Default implement of HttpClientWrapper
 */
public class HttpClientWrapperImpl implements HttpClientWrapper {
	protected HttpClientPool clientPool;

	public HttpClientWrapperImpl() {
		this(null);
	}
	
	public HttpClientWrapperImpl(final HostnameKeptResolver hostnameResolver) {
		clientPool = new HttpClientPool(hostnameResolver);
	}

	@Override
	public void gc() {
		clientPool.gc();
	}

	@Override
	public HttpResponse execute(final HttpUriRequest request) throws IOException, ClientProtocolException {
		DefaultHttpClient httpClient = null;
		boolean timeout = false;
		try {
			httpClient = clientPool.borrowClient();
			return httpClient.execute(request);

		} catch (final ClientProtocolException e) {
			throw e;
		} catch (final ConnectTimeoutException e) {
			timeout = true;
			throw e;
		} catch (final SocketTimeoutException e) {
			timeout = true;
			throw e;
		} catch (final IOException e) {
			throw e;
		} finally {
			// Runs even when borrowClient threw, so httpClient may still be null here.
			clientPool.returnClient(httpClient);
			if (timeout) {
				clientPool.gc();
			}
		}
	}
	
	@Override
	public void shutdown() {
		clientPool.shutdown();
	}
}
