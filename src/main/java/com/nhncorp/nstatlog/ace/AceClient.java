package com.nhncorp.nstatlog.ace;

import android.content.Context;
import android.util.Log;

import com.nhncorp.nstatlog.ClientInfo;
import com.nhncorp.nstatlog.util.EncodeUtils;
import com.nhncorp.nstatlog.util.ParamBuilder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends screen views (site) and events as GET http://host/ace?... , one request per call, on a
 * background thread. Every hit carries the app name, app version, device id, resolution, locale,
 * its time and the last event time saved when the app was hidden (so the collector can tell visits
 * apart). A client without a host sends nothing.
 */
public class AceClient {
	private static final String TAG = "AceClient";
	private static final String PATH = "/ace";
	private static final String PREF_NAME = "nstatlog_ace";
	private static final String KEY_LAST_EVENT_TIME = "lastEventTime";

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AceClient");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	private final String appName;
	private final String host;
	private final ClientInfo clientInfo;
	private volatile long lastEventTime = 0;

	public AceClient(Context context, String appName, String host) {
		this.context = context;
		this.appName = appName;
		this.host = host;
		this.clientInfo = context == null ? null : new ClientInfo(context);
	}

	public void site(String screenName) {
		send(ParamBuilder.newParams(ParamBuilder.pair("t", "site"), ParamBuilder.pair("sn", screenName)));
	}

	public void event(String screenName, String eventName, String eventAction) {
		send(ParamBuilder.newParams(ParamBuilder.pair("t", "event"), ParamBuilder.pair("sn", screenName),
				ParamBuilder.pair("en", eventName), ParamBuilder.pair("ea", eventAction)));
	}

	/** Keeps the time of the last hit, sent as "let" from then on. */
	public void saveLastEventTime() {
		if (context == null || lastEventTime == 0) {
			return;
		}
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putLong(KEY_LAST_EVENT_TIME, lastEventTime).commit();
	}

	private void send(Map<String, Object> params) {
		if (host == null) {
			return;
		}
		lastEventTime = System.currentTimeMillis();
		params.put("app", appName);
		params.put("ver", clientInfo.getAppVersion());
		params.put("ni", clientInfo.getDeviceId());
		params.put("sr", clientInfo.getResolution());
		params.put("ln", Locale.getDefault().toString());
		params.put("ts", lastEventTime);
		params.put("let", context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_EVENT_TIME, 0));

		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Absent values (e.g. a null event action) are left out.
			if (entry.getValue() != null) {
				query.append(query.length() == 0 ? "?" : "&").append(entry.getKey()).append('=')
						.append(EncodeUtils.encodeUtf8(String.valueOf(entry.getValue())));
			}
		}
		final String url = "http://" + host + PATH + query;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						connection.setConnectTimeout(10000);
						connection.setReadTimeout(10000);
						int code = connection.getResponseCode();
						if (code != HttpURLConnection.HTTP_OK) {
							Log.w(TAG, "send failed " + code + " : " + url);
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					Log.w(TAG, "send failed : " + e);
				}
			}
		});
	}
}
