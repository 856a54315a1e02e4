/*
 * A HostNameResolver that sends DNS lookups to an inner resolver and also keeps a per-thread
 * original host name for certificate name checks.
 */
package jp.quatenex.toybox.common.net;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.http.conn.scheme.HostNameResolver;

public final class HostnameKeptResolver implements HostNameResolver {

/**
 * Static and thread-local: every instance reads the same slot, but each thread sees only the value
 * it set itself, and that value stays until replaced.
 */
private final static ThreadLocal<String> hostname = new ThreadLocal<String>();

private final HostNameResolver hostNameResolver;

public HostnameKeptResolver(final HostNameResolver hostNameResolver) {
	this.hostNameResolver = hostNameResolver;
}

public static boolean checkValid(final HostnameKeptResolver resolver) {
	return resolver != null && resolver.hostNameResolver != null;
}

/**
 * {@link #setHostname(String)}で現在のスレッドに設定された、DNS名解決前のもとのホスト名を得る。
 */
public String getHostname() {
	 return hostname.get();
}

@Override
public InetAddress resolve(final String hostname) throws IOException {
	// Uses InetAddress.getByName when there is no inner resolver, although checkValid rejects such
	// a resolver in FixedSSLSocketFactory.
	return hostNameResolver != null ? hostNameResolver.resolve(hostname) : InetAddress.getByName(hostname);
}

/**
 * @param hostname DNS名解決前のもとのホスト名
 */
public void setHostname(final String hostname) {
	HostnameKeptResolver.hostname.set(hostname);
}

}
