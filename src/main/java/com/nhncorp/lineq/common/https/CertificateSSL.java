package com.nhncorp.lineq.common.https;

import android.content.Context;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.LineQLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS trust for the app's test servers, whose certificates are signed by the app's own root CA
 * (raw resource alpha_root_ca).
 */
public class CertificateSSL {

	/**
	 * Makes HttpsURLConnection (and so RestTemplate's default request factory) trust servers
	 * signed by the app's root CA, for the whole process. On failure the default trust stays.
	 */
	public static void enableSSl(Context context) {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(loadKeyStore(context, R.raw.alpha_root_ca));
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			LineQLog.e("enableSSl failed", e);
		}
	}

	/**
	 * A key store holding the X.509 certificate of the raw resource as its only trusted entry.
	 */
	static KeyStore loadKeyStore(Context context, int rawResId) throws Exception {
		InputStream in = context.getResources().openRawResource(rawResId);
		try {
			Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", certificate);
			return keyStore;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
