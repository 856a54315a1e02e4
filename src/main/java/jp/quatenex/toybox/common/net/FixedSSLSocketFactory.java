/*
 * Wraps an Apache HttpClient SSLSocketFactory. When a HostnameKeptResolver with an inner resolver
 * is given, host names are turned into IP addresses before connecting, and certificates are
 * matched through HostnameVerifier against the kept name. Without a usable resolver, or if
 * building the custom factory throws, a shared default built on
 * SSLSocketFactory.getSocketFactory() is returned instead. All other socket calls pass straight to
 * the wrapped factory.
 */
package jp.quatenex.toybox.common.net;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import jp.quatenex.toybox.ToyboxContext;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * SSLSocketFactoryに処理を委譲するSocketFactory。
 * <p><code>newInstance(HostnameKeptResolver resolver)</code>の<code>resolver</code>に{@link HostnameKeptResolver}が渡された場合、
 * 内部でホスト名からIPアドレスへの変換が行われる。
 * @see HostnameKeptResolver
 */
public final class FixedSSLSocketFactory implements LayeredSocketFactory {

private final SSLSocketFactory factory;

private final HostnameKeptResolver resolver;

/** @see FixedSSLSocketFactory#newInstance(HostnameKeptResolver) */
private FixedSSLSocketFactory(final SSLSocketFactory factory, final HostnameKeptResolver resolver) {
	this.factory = factory;
	this.resolver = resolver;
}

public static FixedSSLSocketFactory getDefaultInstance() {
	// Created lazily; concurrent first calls may each create one, and the last assignment is kept.
	if (instance == null) {
		instance = new FixedSSLSocketFactory(SSLSocketFactory.getSocketFactory(), null);
	}
	return instance;
}

public static FixedSSLSocketFactory newInstance(final HostnameKeptResolver resolver) {
	
	FixedSSLSocketFactory factory;
	if (HostnameKeptResolver.checkValid(resolver)) {
		/*
		 * 有効な{@link HostnameKeptResolver}が渡されたので、これを名前解決とホスト名検査に使う
		 * {@link FixedSSLSocketFactory}を作成する。
		 */
		try {
			// TLS with no key store, password, trust store or random source, and the resolver as
			// this factory's name resolver.
			final SSLSocketFactory sslSocketFactory = new SSLSocketFactory("TLS", null, null, null, null, resolver);
			sslSocketFactory.setHostnameVerifier(new HostnameVerifier(resolver));
			factory = new FixedSSLSocketFactory(sslSocketFactory, resolver);
		} catch (final Exception e) {
			ToyboxContext.getCommonLogger().info("FixedSSLSocketFactory.newInstance()", e);
			factory = getDefaultInstance();
		}
	} else {
		/*
		 * resolverが無効な場合はデフォルトの{@link FixedSSLSocketFactory}
		 */
		factory = getDefaultInstance();
	}
	return factory;
}

/**
 * The shared default, returned by getDefaultInstance and by every fallback in newInstance.
 */
private static volatile FixedSSLSocketFactory instance;

@Override
public Socket connectSocket(final Socket sock, final String host, final int port, final InetAddress localAddress,
		final int localPort, final HttpParams params) throws IOException {
	String targetHost = host;
	// IP literals pass through; a host name is replaced by its resolved address only when a
	// resolver is set, and the wrapped factory then connects to that address.
	if (!HttpClientUtils.isIPAddress(targetHost) && resolver != null) {
		targetHost = resolver.resolve(host).getHostAddress();
	}
	return factory.connectSocket(sock, targetHost, port, localAddress, localPort, params);
}

@Override
public Socket createSocket() throws IOException {
	return factory.createSocket();
}

@Override
public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
		throws IOException {
	String targetHost = host;
	// For a layered socket over an existing connection, the name is first written into the
	// socket's peer address; the host string is then swapped for an address if a resolver is set.
	if (!HttpClientUtils.isIPAddress(targetHost)) {
		injectHostname(socket, targetHost);
		if (resolver != null) targetHost = resolver.resolve(host).getHostAddress();
	}
	return factory.createSocket(socket, targetHost, port, autoClose);
}

@Override
public boolean isSecure(final Socket socket) throws IllegalArgumentException {
    return factory.isSecure(socket);
}

/**
 * Sets the private hostName field of the socket's InetAddress by reflection; if this fails, for
 * example because that field doesn't exist, the error is ignored and the socket is used as it is.
 */
protected void injectHostname(final Socket socket, final String host) {
	try {
		// ソケットの接続先InetAddressにホスト名を書き込む
		final Field hostName = InetAddress.class.getDeclaredField("hostName");
		hostName.setAccessible(true);
		hostName.set(socket.getInetAddress(), host);
	} catch (final Exception e) {
		// ignore
	}
}

}
