package com.nhncorp.lineq.common.https;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.util.LineQLog;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

/**
 * An HttpClient for RestTemplate whose HTTPS trusts the app's test server certificate (raw
 * resource lineq_se01_test) directly, leaving the process-wide HTTPS settings alone.
 */
public class DirectHttpsUtils {

	/**
	 * When the certificate cannot be loaded, the HTTPS scheme keeps the platform's trust.
	 */
	public static HttpComponentsClientHttpRequestFactory getHttpComponentsClientHttpRequestFactory() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory sslSocketFactory;
		try {
			sslSocketFactory = new SSLSocketFactory(CertificateSSL.loadKeyStore(LineqApplication.getInstance(),
					R.raw.lineq_se01_test));
		} catch (Exception e) {
			LineQLog.e("certificate not loaded", e);
			sslSocketFactory = SSLSocketFactory.getSocketFactory();
		}
		registry.register(new Scheme("https", sslSocketFactory, 443));

		HttpParams params = new BasicHttpParams();
		ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, registry);
		return new HttpComponentsClientHttpRequestFactory(new DefaultHttpClient(connectionManager, params));
	}
}
