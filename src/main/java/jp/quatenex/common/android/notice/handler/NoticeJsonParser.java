package jp.quatenex.common.android.notice.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one model type to and from JSON.
 */
public abstract class NoticeJsonParser<T> {
	public abstract JSONObject parseToJson(T data) throws JSONException;

	public abstract T parseToModel(String jsonStr) throws JSONException;
}
