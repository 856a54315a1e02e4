/*
 * Used by FixedSSLSocketFactory.newInstance as the verifier of its custom SSLSocketFactory,
 * sharing the same resolver so both read one thread-local name.
 */
package jp.quatenex.toybox.common.net;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

/**
 * サーバ証明書の名前検査を行うHostnameVerifier実装。
 * {@link org.apache.http.conn.ssl.AbstractVerifier}を継承し、
 * 証明書の「名前」と照合する「ホスト名」は、{@link HostnameKeptResolver#getHostname()}が
 * 値を返す場合はその値を使う仕様に変更されている。
 * これによりIPアドレスがホスト名として渡される場合においても、もとのホスト名で名前検査が行える。
 */
final class HostnameVerifier extends AbstractVerifier {

private final HostnameKeptResolver resolver;

HostnameVerifier(final HostnameKeptResolver resolver) {
	this.resolver = resolver;
}

/**
 * サーバ証明書の名前と実際のURLホストが一致しているかをチェックする
 */
@Override
public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
	
	if (resolver != null) {
		final String hostname = resolver.getHostname();
		if (hostname != null && hostname.length() > 0) {
			host = hostname;
		}
	}
	
	// strictWithSubDomains=false で照合する
	verify(host, cns, subjectAlts, false);
}

}
