/*
 * Keeps one lazily created DefaultHttpClient on a thread-safe connection manager and counts how
 * many callers have borrowed it. borrowClient and returnClient change that count under lock. Once
 * the client is over a minute old, gc shuts it down if no one holds it, and otherwise only closes
 * expired connections. Each client gets connect and socket timeouts, six connections per route, no
 * redirects and no stale checking. It also gets the gzip request interceptor and an https scheme
 * on FixedSSLSocketFactory with the pool's resolver. Subclasses can adjust parameters through
 * modifyHttpParams.
 */
package jp.quatenex.toybox.common.net;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientPool {

protected final static int DEFAULT_CONNECTION_TIMEOUT = 15 * 1000;

protected final static int DEFAULT_SOCKET_TIMEOUT = 40 * 1000;

private final static long ACTIVE_ALIVE_TIME = 60 * 1000l;

private static volatile BasicHttpParams defaultParams;

protected final HostnameKeptResolver resolver;

protected final Object lock = new Object();

protected DefaultHttpClient client;

/**
 * Creation time of the current client; borrowing doesn't refresh it, so gc measures age, not idle
 * time.
 */
protected volatile long timestamp;

protected int borrowCount = 0;

public HttpClientPool() {
	this((HostnameKeptResolver) null);
}

public HttpClientPool(final HostnameKeptResolver resolver) {
	this.resolver = resolver;
}

public DefaultHttpClient borrowClient() {
	synchronized (lock) {
		if (client == null) {
			client = newHttpClient();
			timestamp = System.currentTimeMillis();
		}
		// Each borrow needs a matching returnClient on the same client; otherwise the count stays
		// positive and gc never shuts the client down.
		borrowCount++;
		return client;
	}
}

public void gc() {
	final long curTime = System.currentTimeMillis();
	// Tested before taking the lock: a client created at t=0 ms qualifies from t=60001 ms on.
	if (ACTIVE_ALIVE_TIME < curTime - timestamp) {
		synchronized (lock) {
			if (client != null) {
				if (borrowCount <= 0) {
					client.getConnectionManager().shutdown();
					client = null;
				} else {
					// 使用中のクライアントがあるので期限切れの接続のみ閉じる
					client.getConnectionManager().closeExpiredConnections();
				}
			}
		}
	}
}

public void returnClient(final DefaultHttpClient client) {
	synchronized (lock) {
		// Returning a client that has since been shut down and replaced leaves the new client's
		// count unchanged.
		if (this.client == client) borrowCount--;
	}
}

public void shutdown() {
	synchronized (lock) {
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
			borrowCount = 0;
		}
	}
}

protected final BasicHttpParams getHttpParams() {
	// Defaults are built once and cloned for each client, so modifyHttpParams works on its own
	// object; if cloning fails, fresh defaults are built.
	if (defaultParams == null) {
		defaultParams = newDefaultHttpParams();
	}
	BasicHttpParams params;
	try {
		params = (BasicHttpParams) defaultParams.clone();
	} catch (final CloneNotSupportedException e) {
		params = newDefaultHttpParams();
	}
	return modifyHttpParams(params);
}

protected BasicHttpParams modifyHttpParams(final BasicHttpParams params) {
	return params;
}

protected BasicHttpParams newDefaultHttpParams() {
	final BasicHttpParams params = new BasicHttpParams();
	HttpConnectionParams.setStaleCheckingEnabled(params, false);
	HttpConnectionParams.setConnectionTimeout(params, DEFAULT_CONNECTION_TIMEOUT);
	HttpConnectionParams.setSoTimeout(params, DEFAULT_SOCKET_TIMEOUT);
	HttpConnectionParams.setSocketBufferSize(params, 8192);
	HttpClientParams.setRedirecting(params, false);
	
	// Six connections per route; the overall connection limit is left at the library default.
	final ConnPerRouteBean connPerRoute = new ConnPerRouteBean(6);
	ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
	return params;
}

protected DefaultHttpClient newHttpClient() {
	final HttpParams params = getHttpParams();
	final ClientConnectionManager ccm = newClientConnectionManager(params);
	DefaultHttpClient client = new DefaultHttpClient(ccm, params);
	client.addRequestInterceptor(GzipHttpRequestInterceptor.getInstance());
	return client;
}

protected ClientConnectionManager newClientConnectionManager(final HttpParams params) {
	final SocketFactory httpSocketFactory = PlainSocketFactory.getSocketFactory();
	// newInstance returns its shared default when resolver is null or has no inner resolver.
	final SocketFactory httpsSocketFactory = FixedSSLSocketFactory.newInstance(resolver);
	final SchemeRegistry schemeRegistry = new SchemeRegistry();
	schemeRegistry.register(new Scheme("http", httpSocketFactory, 80));
	schemeRegistry.register(new Scheme("https", httpsSocketFactory, 443));
	return new ThreadSafeClientConnManager(params, schemeRegistry);
}

}
