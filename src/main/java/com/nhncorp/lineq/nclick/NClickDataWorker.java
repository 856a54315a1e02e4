/*
 * Sends one click-tracking request to a URL given by the caller and discards the reply. post
 * stores the URL in a field and hands off to the parent's postStats. doWork reads that field,
 * opens the connection with fixed Host, User-agent and Referer headers, reads the body and drops
 * it. Failures are swallowed, so callers get no result either way.
 */
package com.nhncorp.lineq.nclick;

import android.os.Build;

import com.nhncorp.lineq.application.LineqApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * CC용 NClickWorker
 */
public class NClickDataWorker extends DataWorker {

	/**
	 * NClick Referer
	 */
	private static final String NCLICK_CLIENT_URL = "client://lineq";

	/**
	 * NClick User Agent
	 */
	private static final String UGER_AGNET = "LINEQ/" + LineqApplication.lineqApplicationInstance.getVersion();

	/**
	 * 요청 URL
	 */
	private StringBuilder requestStringBuilder;

	/**
	 * NClick 요청
	 * @param requestUrl 요청 URL
	 */
	public void post(String requestUrl) {
		// The URL is kept in a field because doWork takes no arguments; a second post replaces the
		// earlier URL.
		requestStringBuilder = new StringBuilder(requestUrl);
		super.postStats();
	}

	/**
	 * NClick API 전송
	 */
	@Override
	protected void doWork() {
		try {
			if (requestStringBuilder != null && requestStringBuilder.length() < 1) {
			}
			String requestUrl = requestStringBuilder.toString();
			HttpURLConnection conn = null;
			InputStream in = null;
			// On API levels up to FROYO, keep-alive is turned off process-wide before the
			// connection opens.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
				System.setProperty("http.keepAlive", "false");
			}
			try{
				URL url = new URL(requestUrl);
				conn = (HttpURLConnection) url.openConnection();

				conn.setRequestProperty("Host", "cc.quatenex.jp");
				conn.setRequestProperty("User-agent", UGER_AGNET);
				conn.setRequestProperty("Referer", NCLICK_CLIENT_URL);
				conn.setDoInput(true); // Allow Inputs
				conn.setUseCaches(false); // Don't use a Cached Copy

				in = conn.getInputStream();
				// The body is read once into an array sized by Content-Length and never used. A
				// length of -1 makes the allocation throw, which the catch below treats as a
				// failed send.
				byte[] ret = new byte[conn.getContentLength()];
				in.read(ret);

			} catch (Exception e) {
				// 전송 실패는 무시
				return;
			} finally {
				// Closing runs whether reading succeeded or not; a close error is ignored so
				// disconnect still runs.
				try {
					if(in!=null) {
						in.close();
					}
				} catch (IOException e) { /* ignore */}

				if(conn!=null) {
					conn.disconnect();
				}
			}
		} catch (Exception e) {
			// Catches failures outside the inner try, such as a null builder when doWork runs
			// before post.
			e.printStackTrace();
		}
	}
}
