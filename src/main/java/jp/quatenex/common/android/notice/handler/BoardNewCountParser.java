/*
 * Converts BoardNewCount to and from JSON. It accepts the fields flat or inside "result". For
 * example, {"result":{"newCount":2}} gives newCount 2, category "" and newTerm 0.
 */
package jp.quatenex.common.android.notice.handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.quatenex.common.android.notice.board.model.BoardNewCount;

/**
 * {"category": "notice", "newCount": 2, "newTerm": 7}, bare or under "result". newCount is required.
 */
public final class BoardNewCountParser extends NoticeJsonParser<BoardNewCount> {
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_NEW_COUNT = "newCount";
	private static final String KEY_NEW_TERM = "newTerm";

	@Override
	public JSONObject parseToJson(BoardNewCount data) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(KEY_CATEGORY, data.getCategory());
		json.put(KEY_NEW_COUNT, data.getNewCount());
		// newTerm is written as a long, matching the optLong read below.
		json.put(KEY_NEW_TERM, data.getNewTerm());
		return json;
	}

	@Override
	public BoardNewCount parseToModel(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		if (json.has("result")) {
			json = json.getJSONObject("result");
		}
		BoardNewCount newCount = new BoardNewCount();
		newCount.setCategory(json.optString(KEY_CATEGORY));
		// getInt is the only required read, so an answer without newCount throws JSONException
		// instead of reporting zero.
		newCount.setNewCount(json.getInt(KEY_NEW_COUNT));
		// A missing newTerm gives 0, the same default the stored new term uses.
		newCount.setNewTerm(json.optLong(KEY_NEW_TERM));
		return newCount;
	}
}
