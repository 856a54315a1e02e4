package jp.quatenex.common.android.notice.api;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.NameValuePairList;
import jp.quatenex.common.android.notice.handler.ErrorJsonParser;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.model.NoticeErrorDto;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.res.NoticeLanguage;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.NoticePreference;

/**
 * GET request to the notice API. Subclasses add their parameters in makeParams after the common
 * ones (app, platform and versions, language, country, market). Blocking: call it off the main
 * thread.
 */
public abstract class LineNoticeGetter<T> {
	private static final String PREF_BOARD_TIMESTAMP = "board_timestamp_";
	private static final String PREF_BOARD_NEW_TERM = "board_new_term_";
	private static LogObject log = new LogObject("LAN-Getter");

	protected void makeParams(NameValuePairList params) {
		params.add("appId", LineNoticeConfig.getAppId());
		params.add("platform", "android");
		params.add("platformVer", DeviceUtil.getPlatformVer());
		params.add("appVer", DeviceUtil.getAppVer());
		params.add("lang", NoticeLanguage.getLanguage());
		params.add("country", Locale.getDefault().getCountry());
		params.add("marketCode", LineNoticeConfig.getMarketCode());
	}

	/** The server time the category's board was last listed (0 if never). */
	protected void setBoardTimeStampParam(NameValuePairList params, String category, String paramName) {
		params.add(paramName, "" + getBoardTimeStamp(category));
	}

	/** The "new" term the server last gave for the category (0 if never). */
	protected void setBoardNewTermParam(NameValuePairList params, String category, String paramName) {
		params.add(paramName, "" + NoticePreference.loadLong(PREF_BOARD_NEW_TERM + category, 0));
	}

	public static long getBoardTimeStamp(String category) {
		return NoticePreference.loadLong(PREF_BOARD_TIMESTAMP + category, 0);
	}

	public static void saveBoardTimeStamp(String category, long timestamp) {
		NoticePreference.saveLong(PREF_BOARD_TIMESTAMP + category, timestamp);
	}

	public static void saveBoardNewTerm(String category, long newTerm) {
		NoticePreference.saveLong(PREF_BOARD_NEW_TERM + category, newTerm);
	}

	/** The API URL of path with this request's parameters. */
	public String getUrl(String path) {
		NameValuePairList params = new NameValuePairList();
		makeParams(params);
		return LineNoticeConfig.getApiBaseUrl() + path + "?" + params.toQueryString();
	}

	/**
	 * Fetches path and parses the answer. A status other than 200 throws NoticeException with the
	 * answer's error section when it has one.
	 */
	public T get(String path, NoticeJsonHandler<T> handler) throws NoticeException {
		String url = getUrl(path);
		log.debug("GET " + url);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Accept", "application/json");
			int code;
			String body;
			try {
				code = connection.getResponseCode();
				InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
				body = in == null ? "" : read(in);
			} finally {
				connection.disconnect();
			}
			if (code != HttpURLConnection.HTTP_OK) {
				try {
					throw new NoticeException(new NoticeJsonHandler<NoticeErrorDto>(new ErrorJsonParser()).fromJson(body));
				} catch (JSONException e) {
					throw new NoticeException("HTTP " + code + " : " + url);
				}
			}
			return handler.fromJson(body);
		} catch (IOException e) {
			throw new NoticeException("request failed : " + url, e);
		} catch (JSONException e) {
			throw new NoticeException("bad answer : " + url, e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		try {
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
