/*
 * Converts one notification record between a NotificationData model and a JSON object, in both
 * directions. parseToJson reads the model's getters field by field. It writes a nested array for
 * the targets and small r/g/b objects for the banner colours, and adds optional parts only when
 * they are set. parseToModel does the reverse after unwrapping a top-level "result" object, so it
 * accepts both a server response and the output of parseToJson. Target entries go through a pair
 * of private helpers in each direction, and the class keeps no state beyond its key constants.
 */
package jp.quatenex.common.android.notice.handler;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationTarget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NotificationListParser wraps an instance of this class in a NoticeJsonHandler and uses it for
 * each element of its notifications array.
 */
public final class NotificationDataParser extends NoticeJsonParser<NotificationData> {
	
	/**
	 * parseToJson and parseToModel share these keys, so renaming one changes both the written and
	 * the accepted format at once.
	 */
	private static final String NOTIFICATION_JSON_KEY_ID = "id";
	private static final String NOTIFICATION_JSON_KEY_REVISION = "revision";
	private static final String NOTIFICATION_JSON_KEY_STATUS = "status";
	private static final String NOTIFICATION_JSON_KEY_BODY = "body";
	private static final String NOTIFICATION_JSON_KEY_TITLE = "title";
	private static final String NOTIFICATION_JSON_KEY_CONTENTURL = "contentUrl";
	private static final String NOTIFICATION_JSON_KEY_OPEN = "open";
	private static final String NOTIFICATION_JSON_KEY_CLOSE = "close";
	private static final String NOTIFICATION_JSON_KEY_IMMEDIATELY = "immediately";
	private static final String NOTIFICATION_JSON_KEY_STARTUPONLY = "startupOnly";
	private static final String NOTIFICATION_JSON_KEY_REPEAT = "repeat";
	private static final String NOTIFICATION_JSON_KEY_TYPE = "type";
	private static final String NOTIFICATION_JSON_KEY_FORMAT = "format";
	private static final String NOTIFICATION_JSON_KEY_INTERVAL= "interval";
	private static final String NOTIFICATION_JSON_KEY_BTNTYPE = "btnType";
	private static final String NOTIFICATION_JSON_KEY_LINKURL = "linkUrl";
	private static final String NOTIFICATION_JSON_KEY_MARKETAPPLINK = "marketAppLink";
	private static final String NOTIFICATION_JSON_KEY_TARGETS = "targets";
	private static final String NOTIFICATION_JSON_KEY_VIEW = "view";
	private static final String NOTIFICATION_JSON_KEY_BG_COLOR = "bgColor";
	/**
	 * These r, g and b keys are used inside every colour object (background, title, description
	 * and both buttons), not only the background one.
	 */
	private static final String NOTIFICATION_JSON_KEY_BG_COLOR_R = "r";
	private static final String NOTIFICATION_JSON_KEY_BG_COLOR_G = "g";
	private static final String NOTIFICATION_JSON_KEY_BG_COLOR_B = "b";
	private static final String NOTIFICATION_JSON_KEY_BANNER_TITLE = "bannerTitle";
	private static final String NOTIFICATION_JSON_KEY_BANNER_TITLE_COLOR = "bannerTitleColor";
	private static final String NOTIFICATION_JSON_KEY_BANNER_DESCRIPTION = "bannerDescription";
	private static final String NOTIFICATION_JSON_KEY_BANNER_DESCRIPTION_COLOR = "bannerDescriptionColor";
	private static final String NOTIFICATION_JSON_KEY_BANNER_BTN_1_TEXT = "bannerBtn1Text";
	private static final String NOTIFICATION_JSON_KEY_BANNER_BTN_1_COLOR = "bannerBtn1Color";
	private static final String NOTIFICATION_JSON_KEY_BANNER_BTN_1_URL = "bannerBtn1Url";
	private static final String NOTIFICATION_JSON_KEY_BANNER_BTN_2_TEXT = "bannerBtn2Text";
	private static final String NOTIFICATION_JSON_KEY_BANNER_BTN_2_COLOR = "bannerBtn2Color";
	private static final String NOTIFICATION_JSON_KEY_BANNER_BTN_2_URL = "bannerBtn2Url";
	private static final String NOTIFICATION_JSON_KEY_BANNER_BTN_TYPE = "bannerBtnType";
	private static final String NOTIFICATION_JSON_KEY_BANNER_DPI = "dpi";
    private static final String NOTIFICATION_JSON_KEY_BANNER_COUNT_ON = "countOnType";
	
	/**
	 * Keys inside each element of the targets array; the type key has the same text as the
	 * notification's own type key but only applies inside the nested target objects.
	 */
	private static final String NOTIFICATION_TARGET_JSON_KEY_TYPE = "type";
	private static final String NOTIFICATION_TARGET_JSON_KEY_VALUE = "value";
	private static final String NOTIFICATION_TARGET_JSON_KEY_CONDITION = "condition";

	/**
	 * Writes every scalar field unconditionally, then adds the targets, view id, colours and dpi
	 * URLs only when they are present. With org.json, putting a null value removes the key, so a
	 * null string such as an unset title does not appear in the output.
	 */
	@Override
	public JSONObject parseToJson(NotificationData data) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(NOTIFICATION_JSON_KEY_ID, data.getId());
		json.put(NOTIFICATION_JSON_KEY_REVISION, data.getRevision());
		json.put(NOTIFICATION_JSON_KEY_STATUS, data.getStatus());
		json.put(NOTIFICATION_JSON_KEY_BODY, data.getBody());
		json.put(NOTIFICATION_JSON_KEY_TITLE, data.getTitle());
		json.put(NOTIFICATION_JSON_KEY_CONTENTURL, data.getContentUrl());
		json.put(NOTIFICATION_JSON_KEY_OPEN, data.getOpen());
		json.put(NOTIFICATION_JSON_KEY_CLOSE, data.getClose());
		// The three booleans are always written, so a model parsed from JSON without them
		// (optBoolean gives false) is written back with explicit false values.
		json.put(NOTIFICATION_JSON_KEY_IMMEDIATELY, data.isImmediately());
		json.put(NOTIFICATION_JSON_KEY_STARTUPONLY, data.isStartupOnly());
		json.put(NOTIFICATION_JSON_KEY_REPEAT, data.isRepeat());
		json.put(NOTIFICATION_JSON_KEY_TYPE, data.getType());
		json.put(NOTIFICATION_JSON_KEY_FORMAT, data.getFormat());
		json.put(NOTIFICATION_JSON_KEY_BTNTYPE, data.getBtnType());
		json.put(NOTIFICATION_JSON_KEY_LINKURL, data.getLinkUrl());
		json.put(NOTIFICATION_JSON_KEY_MARKETAPPLINK, data.getMarketAppLink());
		json.put(NOTIFICATION_JSON_KEY_INTERVAL, data.getInterval());
		
		// A null target list leaves the targets key out entirely, while an empty list writes an
		// empty array; parseToModel keeps that difference because it calls setTargets only when
		// the array exists.
		if (data.getTargets() != null) {
			JSONArray jsonArray = getJSONArray(data);
			json.put(NOTIFICATION_JSON_KEY_TARGETS, jsonArray);
		}
		
		// banner related
		if (data.getBannerViewId() != null) {
			// parseToModel stores "" rather than null when the view key is missing, so after a
			// round trip the output gains "view": "".
			json.put(NOTIFICATION_JSON_KEY_VIEW, data.getBannerViewId());
		}
		// A colour of 0 counts as unset and its object is skipped. Only the red, green and blue
		// channels are written and alpha is dropped: 0x80FF0000 becomes {"r":255,"g":0,"b":0} and
		// parses back as opaque 0xFFFF0000. Opaque black is 0xFF000000, not 0, so it is still
		// written.
		if (data.getBannerBgColor() != 0) {
			JSONObject jsonColor = new JSONObject();
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_R, Color.red(data.getBannerBgColor()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_G, Color.green(data.getBannerBgColor()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_B, Color.blue(data.getBannerBgColor()));
			json.put(NOTIFICATION_JSON_KEY_BG_COLOR, jsonColor);
		}
		
		json.put(NOTIFICATION_JSON_KEY_BANNER_TITLE, data.getBannerTitle());
		if (data.getBannerTitleColor() != 0) {
			JSONObject jsonColor = new JSONObject();
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_R, Color.red(data.getBannerTitleColor()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_G, Color.green(data.getBannerTitleColor()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_B, Color.blue(data.getBannerTitleColor()));
			json.put(NOTIFICATION_JSON_KEY_BANNER_TITLE_COLOR, jsonColor);
		}
		json.put(NOTIFICATION_JSON_KEY_BANNER_DESCRIPTION, data.getBannerDescription());
		if (data.getBannerDescriptionColor() != 0) {
			JSONObject jsonColor = new JSONObject();
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_R, Color.red(data.getBannerDescriptionColor()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_G, Color.green(data.getBannerDescriptionColor()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_B, Color.blue(data.getBannerDescriptionColor()));
			json.put(NOTIFICATION_JSON_KEY_BANNER_DESCRIPTION_COLOR, jsonColor);
		}
		json.put(NOTIFICATION_JSON_KEY_BANNER_BTN_1_TEXT, data.getBannerBtn1Text());
		if (data.getBannerBtn1Color() != 0) {
			JSONObject jsonColor = new JSONObject();
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_R, Color.red(data.getBannerBtn1Color()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_G, Color.green(data.getBannerBtn1Color()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_B, Color.blue(data.getBannerBtn1Color()));
			json.put(NOTIFICATION_JSON_KEY_BANNER_BTN_1_COLOR, jsonColor);
		}
		json.put(NOTIFICATION_JSON_KEY_BANNER_BTN_1_URL, data.getBannerBtn1Url());
		json.put(NOTIFICATION_JSON_KEY_BANNER_BTN_2_TEXT, data.getBannerBtn2Text());
		if (data.getBannerBtn2Color() != 0) {
			JSONObject jsonColor = new JSONObject();
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_R, Color.red(data.getBannerBtn2Color()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_G, Color.green(data.getBannerBtn2Color()));
			jsonColor.put(NOTIFICATION_JSON_KEY_BG_COLOR_B, Color.blue(data.getBannerBtn2Color()));
			json.put(NOTIFICATION_JSON_KEY_BANNER_BTN_2_COLOR, jsonColor);
		}
		json.put(NOTIFICATION_JSON_KEY_BANNER_BTN_2_URL, data.getBannerBtn2Url());
		json.put(NOTIFICATION_JSON_KEY_BANNER_BTN_TYPE, data.getBannerBtnType());
		
		// Each dpi entry maps a key to an image URL string and is copied into a nested object
		// under "dpi"; a null map leaves the key out and an empty map writes {}.
		HashMap<String, String> dpiImgUrls = data.getDpiImgUrls();
		if (dpiImgUrls != null) {
		    JSONObject jsonUrls = new JSONObject();
		    for (String key : dpiImgUrls.keySet()) {
		        jsonUrls.put(key, dpiImgUrls.get(key));
		    }
		    json.put(NOTIFICATION_JSON_KEY_BANNER_DPI, jsonUrls);
		}
        json.put(NOTIFICATION_JSON_KEY_BANNER_COUNT_ON, data.getBannerCountOnType());
		
		return json;
	}
	
	/**
	 * Throws JSONException on invalid JSON or when a required key is missing; optional keys fall
	 * back to the org.json defaults instead.
	 */
	@Override
	public NotificationData parseToModel(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		// A server response holds the record under "result", while the output of parseToJson does
		// not, so both shapes are accepted here.
		if (json.has("result")) {
			json = json.getJSONObject("result");
		}
		NotificationData notification = new NotificationData();
		
		// id, revision, status, open, close, type and format are read with get* and throw
		// JSONException when absent or not convertible; every other field is read with opt*.
		notification.setId(json.getLong(NOTIFICATION_JSON_KEY_ID));
		notification.setRevision(json.getLong(NOTIFICATION_JSON_KEY_REVISION));
		notification.setStatus(json.getString(NOTIFICATION_JSON_KEY_STATUS));
		// optString yields "" for a missing key, so the text fields set through it are never null
		// after parsing.
		notification.setBody(json.optString(NOTIFICATION_JSON_KEY_BODY));
		notification.setTitle(json.optString(NOTIFICATION_JSON_KEY_TITLE));
		notification.setContentUrl(json.optString(NOTIFICATION_JSON_KEY_CONTENTURL));
		notification.setOpen(json.getLong(NOTIFICATION_JSON_KEY_OPEN));
		notification.setClose(json.getLong(NOTIFICATION_JSON_KEY_CLOSE));
		// optBoolean and optInt give false and 0 for missing or unconvertible values.
		notification.setImmediately(json.optBoolean(NOTIFICATION_JSON_KEY_IMMEDIATELY));
		notification.setStartupOnly(json.optBoolean(NOTIFICATION_JSON_KEY_STARTUPONLY));
		notification.setRepeat(json.optBoolean(NOTIFICATION_JSON_KEY_REPEAT));
		notification.setType(json.getString(NOTIFICATION_JSON_KEY_TYPE));
		notification.setFormat(json.getInt(NOTIFICATION_JSON_KEY_FORMAT));
		notification.setBtnType(json.optInt(NOTIFICATION_JSON_KEY_BTNTYPE));
		notification.setLinkUrl(json.optString(NOTIFICATION_JSON_KEY_LINKURL));
		notification.setMarketAppLink(json.optString(NOTIFICATION_JSON_KEY_MARKETAPPLINK));
		notification.setInterval(json.optInt(NOTIFICATION_JSON_KEY_INTERVAL));
		
		// The model's targets stay unset when the key is missing or its value is not an array.
		JSONArray jsonArray = json.optJSONArray(NOTIFICATION_JSON_KEY_TARGETS);
		if (jsonArray != null) {
			List<NotificationTarget> targets = getTargets(jsonArray, notification);
			notification.setTargets(targets);
		}
		
		// banner related
		notification.setBannerViewId(json.optString(NOTIFICATION_JSON_KEY_VIEW));
		// Once a colour object is present it must carry all three of r, g and b; a missing channel
		// throws JSONException and aborts the whole parse. An absent colour object leaves that
		// colour on the model untouched.
		JSONObject jsonColor = json.optJSONObject(NOTIFICATION_JSON_KEY_BG_COLOR);
		if (jsonColor != null) {
			int r = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_R);
			int g = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_G);
			int b = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_B);
			// Color.rgb sets alpha to 0xFF, so r=0, g=0, b=0 gives 0xFF000000, a non-zero value
			// that parseToJson will write back out.
			notification.setBannerBgColor(Color.rgb(r, g, b));
		}
		
		notification.setBannerTitle(json.optString(NOTIFICATION_JSON_KEY_BANNER_TITLE));
		jsonColor = json.optJSONObject(NOTIFICATION_JSON_KEY_BANNER_TITLE_COLOR);
		if (jsonColor != null) {
			int r = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_R);
			int g = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_G);
			int b = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_B);
			notification.setBannerTitleColor(Color.rgb(r, g, b));
		}
		notification.setBannerDescription(json.optString(NOTIFICATION_JSON_KEY_BANNER_DESCRIPTION));
		jsonColor = json.optJSONObject(NOTIFICATION_JSON_KEY_BANNER_DESCRIPTION_COLOR);
		if (jsonColor != null) {
			int r = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_R);
			int g = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_G);
			int b = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_B);
			notification.setBannerDescriptionColor(Color.rgb(r, g, b));
		}
		notification.setBannerBtn1Text(json.optString(NOTIFICATION_JSON_KEY_BANNER_BTN_1_TEXT));
		jsonColor = json.optJSONObject(NOTIFICATION_JSON_KEY_BANNER_BTN_1_COLOR);
		if (jsonColor !=  null) {
			int r = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_R);
			int g = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_G);
			int b = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_B);
			notification.setBannerBtn1Color(Color.rgb(r, g, b));
		}
		notification.setBannerBtn1Url(json.optString(NOTIFICATION_JSON_KEY_BANNER_BTN_1_URL));
		notification.setBannerBtn2Text(json.optString(NOTIFICATION_JSON_KEY_BANNER_BTN_2_TEXT));
		jsonColor = json.optJSONObject(NOTIFICATION_JSON_KEY_BANNER_BTN_2_COLOR);
		if (jsonColor != null) {
			int r = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_R);
			int g = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_G);
			int b = jsonColor.getInt(NOTIFICATION_JSON_KEY_BG_COLOR_B);
			notification.setBannerBtn2Color(Color.rgb(r, g, b));
		}
		notification.setBannerBtn2Url(json.optString(NOTIFICATION_JSON_KEY_BANNER_BTN_2_URL));
		notification.setBannerBtnType(json.optInt(NOTIFICATION_JSON_KEY_BANNER_BTN_TYPE));
		
		// Each key of the dpi object becomes one map entry with its value read as a string; the
		// map is set on the model only when the object exists.
		JSONObject jsonDPI = json.optJSONObject(NOTIFICATION_JSON_KEY_BANNER_DPI);
		if (jsonDPI != null) {
		    HashMap<String, String> dpi = new HashMap<String, String>();
		    Iterator<String> iter = jsonDPI.keys();
		    while(iter.hasNext()) {
		        String currentKey = iter.next();
		        dpi.put(currentKey, jsonDPI.getString(currentKey));
		    }
		    notification.setDpiImgUrls(dpi);
		}
        // A missing countOnType key gives "" here, and parseToJson writes that value back
        // unchanged.
        notification.setBannerCountOnType(json.optString(NOTIFICATION_JSON_KEY_BANNER_COUNT_ON));
		return notification;
	}
	
	// builds a JSONArray from the notification's targets
	private JSONArray getJSONArray(NotificationData data) throws JSONException {
		// Keeps the targets in list order, so each array index matches the target's position in
		// the model's list.
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		for (NotificationTarget each : data.getTargets()) {
			jsonList.add(toJsonFromNotificationTarget(each));
		}
		return new JSONArray(jsonList);
	}
	
	/**
	 * The type is written through toString(), so for a round trip that string form must be what
	 * setType accepts when parsing.
	 */
	private JSONObject toJsonFromNotificationTarget(NotificationTarget each) throws JSONException{
		JSONObject json = new JSONObject();
		json.put(NOTIFICATION_TARGET_JSON_KEY_TYPE, each.getType().toString());
		json.put(NOTIFICATION_TARGET_JSON_KEY_VALUE, each.getValue());
		json.put(NOTIFICATION_TARGET_JSON_KEY_CONDITION, each.getCondition());
		return json;
	}
	
	/**
	 * Walks the array by index; an element that is not a JSON object makes the cast throw
	 * ClassCastException rather than JSONException.
	 */
	private List<NotificationTarget> getTargets(JSONArray jsonArray, NotificationData notification) throws JSONException {
		List<NotificationTarget> targets = new ArrayList<NotificationTarget>();
		JSONObject jsonObj;
		for(int i = 0; i < jsonArray.length(); i++) {
			// Each element is turned back into text and parsed again by
			// toNotificationTargetFromJson.
			jsonObj = (JSONObject) jsonArray.get(i);
			targets.add(toNotificationTargetFromJson(jsonObj.toString(), notification));
		}
		return targets;
	}
	
	/**
	 * type, value and condition are all required; a missing one throws JSONException and fails the
	 * parse of the whole notification.
	 */
	private NotificationTarget toNotificationTargetFromJson(String jsonStr, NotificationData notification) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		NotificationTarget target = new NotificationTarget();
		target.setType(json.getString(NOTIFICATION_TARGET_JSON_KEY_TYPE));
		target.setValue(json.getString(NOTIFICATION_TARGET_JSON_KEY_VALUE));
		target.setCondition(json.getString(NOTIFICATION_TARGET_JSON_KEY_CONDITION));
		return target;
	}
}
