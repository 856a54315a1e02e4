/*
 * Wraps one NoticeJsonParser so that callers get strings or JSONObjects. It adds no logic, and
 * parse errors pass through as JSONException.
 */
package jp.quatenex.common.android.notice.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text and objects for a model, through its parser.
 */
public class NoticeJsonHandler<T> {
	private final NoticeJsonParser<T> parser;

	public NoticeJsonHandler(NoticeJsonParser<T> parser) {
		this.parser = parser;
	}

	public String toJson(T data) throws JSONException {
		// This is the same object toJsonObject returns, serialized to text.
		return parser.parseToJson(data).toString();
	}

	public JSONObject toJsonObject(T data) throws JSONException {
		return parser.parseToJson(data);
	}

	public T fromJson(String json) throws JSONException {
		return parser.parseToModel(json);
	}
}
