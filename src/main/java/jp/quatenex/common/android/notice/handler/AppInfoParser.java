/*
 * Converts AppInfoData to and from JSON. It writes the fields flat, and on reading it accepts the
 * fields either flat or wrapped in a "result" object.
 */
package jp.quatenex.common.android.notice.handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;

/**
 * {"latestVer": "1.2.0", "marketAppLink": "market://..."}, bare or under "result".
 */
public final class AppInfoParser extends NoticeJsonParser<AppInfoData> {
	private static final String KEY_LATEST_VER = "latestVer";
	private static final String KEY_MARKET_APP_LINK = "marketAppLink";

	@Override
	public JSONObject parseToJson(AppInfoData data) throws JSONException {
		JSONObject json = new JSONObject();
		// Android's JSONObject.put with a null value removes the key, so a null field is left out
		// rather than written as null.
		json.put(KEY_LATEST_VER, data.latestVer);
		json.put(KEY_MARKET_APP_LINK, data.marketAppLink);
		return json;
	}

	@Override
	public AppInfoData parseToModel(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		// If "result" is present but is not an object, getJSONObject throws JSONException.
		if (json.has("result")) {
			json = json.getJSONObject("result");
		}
		AppInfoData data = new AppInfoData();
		// Missing keys become empty strings through optString, never null.
		data.latestVer = json.optString(KEY_LATEST_VER);
		data.marketAppLink = json.optString(KEY_MARKET_APP_LINK);
		return data;
	}
}
