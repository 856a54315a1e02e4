package com.nhncorp.nelo2.android;

import android.util.Log;

import com.nhncorp.nelo2.android.exception.Nelo2Exception;
import com.nhncorp.nelo2.android.util.IOUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Connector for the collector's non-443 port. No thrift library is on the class path, so each
 * event goes as a plain HTTP POST of flat JSON (the same keys as HttpsConnector sends) to
 * http://host:port/. Any status other than 200 throws Nelo2Exception, which Transport retries once.
 */
public class ThriftConnector implements Nelo2Connector {
	private static final String TAG = "[NELO2] ThriftConnector";

	private final String host;
	private final int port;
	private final Charset charset;
	private final int timeout;
	private final boolean debug;
	private volatile boolean open = true;

	public ThriftConnector(String host, int port, Charset charset, int timeout, String protocol, boolean debug) {
		// protocol names the wire format; plain HTTP is the only one here.
		this.host = host;
		this.port = port;
		this.charset = charset;
		this.timeout = timeout;
		this.debug = debug;
	}

	@Override
	public void sendMessage(NeloEvent message, boolean forEssential) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("projectName", message.getProjectName());
		map.put("projectVersion", message.getProjectVersion());
		map.put("sendTime", String.valueOf(message.getSendTime()));
		map.put("body", message.getBody());
		map.put("host", message.getHost());
		map.put("logSource", message.getLogSource());
		map.put("logType", message.getLogType());
		map.putAll(message.getFields());
		byte[] body = new JSONObject(map).toString().getBytes(charset);

		HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port, "/").openConnection();
		OutputStream out = null;
		try {
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=" + charset.name());
			out = connection.getOutputStream();
			out.write(body);
			out.flush();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Nelo2Exception("[ThriftConnector] sendMessage failed : " + code);
			}
			if (debug) {
				Log.d(TAG, "[ThriftConnector] sendMessage succeeded : " + host + ":" + port);
			}
		} finally {
			IOUtils.closeQuietly(out);
			connection.disconnect();
		}
	}

	@Override
	public boolean isValid() {
		return open;
	}

	@Override
	public void dispose() {
		open = false;
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	/** Every message has its own HTTP connection, so closing only retires this connector. */
	@Override
	public void close() {
		open = false;
	}
}
