/*
 * Reads the error section of a failed answer for LineNoticeGetter.get and writes it back in
 * wrapped form. When parsing fails, for example on an empty body, get falls back to an "HTTP code"
 * message.
 */
package jp.quatenex.common.android.notice.handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.quatenex.common.android.notice.model.NoticeErrorDto;

/**
 * {"error": {"code": 404, "message": "..."}}; the "error" wrapper may be left out.
 */
public final class ErrorJsonParser extends NoticeJsonParser<NoticeErrorDto> {
	private static final String KEY_ERROR = "error";
	private static final String KEY_CODE = "code";
	private static final String KEY_MESSAGE = "message";

	@Override
	public JSONObject parseToJson(NoticeErrorDto data) throws JSONException {
		JSONObject error = new JSONObject();
		error.put(KEY_CODE, data.code);
		error.put(KEY_MESSAGE, data.message);
		// Output is always wrapped in "error", while input may come wrapped or bare.
		return new JSONObject().put(KEY_ERROR, error);
	}

	@Override
	public NoticeErrorDto parseToModel(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		if (json.has(KEY_ERROR)) {
			json = json.getJSONObject(KEY_ERROR);
		}
		NoticeErrorDto error = new NoticeErrorDto();
		// A missing code reads as 0 and a missing message as "".
		error.code = json.optInt(KEY_CODE);
		error.message = json.optString(KEY_MESSAGE);
		return error;
	}
}
