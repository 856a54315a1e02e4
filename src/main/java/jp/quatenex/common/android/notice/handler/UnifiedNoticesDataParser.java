/*
 * Converts a combined response of three sections (notification list, new-count and app info)
 * between a UnifiedNoticesData model and JSON. Each section is either an object with a "result"
 * payload or an error object. The parser routes it to the matching NoticeJsonHandler or to the
 * error handler, and fills either the data field or the matching error field on the model.
 * parseToJson writes the same shape, so its output parses back into the same split.
 */
package jp.quatenex.common.android.notice.handler;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeErrorDto;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.UnifiedNoticesData;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnifiedNoticesDataParser extends NoticeJsonParser<UnifiedNoticesData> {

    /**
     * Four handlers, one for each section type plus one for errors, are created with the parser
     * and shared by both directions.
     */
    NoticeJsonHandler<NotificationList> notificationListHandler = new NoticeJsonHandler<NotificationList>(new NotificationListParser());
    NoticeJsonHandler<BoardNewCount> newCountHandler = new NoticeJsonHandler<BoardNewCount>(new BoardNewCountParser());
    NoticeJsonHandler<AppInfoData> appInfoHandler = new NoticeJsonHandler<AppInfoData>(new AppInfoParser());
    NoticeJsonHandler<NoticeErrorDto> errorHandler = new NoticeJsonHandler<NoticeErrorDto>(new ErrorJsonParser());
    
    private static final String UNIFIED_NOTICES_JSON_KEY_NOTIFICATIONS = "notifications";
    private static final String UNIFIED_NOTICES_JSON_KEY_NEWCOUNT = "noticeNewCount";
    private static final String UNIFIED_NOTICES_JSON_KEY_APPINFO = "app";
    
    /**
     * All three section keys are always written, each holding either a wrapped payload or an error
     * object, which is what parseToModel requires.
     */
    @Override
    public JSONObject parseToJson(UnifiedNoticesData data) throws JSONException {
        JSONObject json = new JSONObject();
        // Each section is written as the server sends it: a nested object holding its payload
        // under "result". When a payload is null, its error DTO is written under the same key.
        if (data.notifications != null) {
            JSONObject notificationListJson = new JSONObject().put("result", notificationListHandler.toJsonObject(data.notifications));
            json.put(UNIFIED_NOTICES_JSON_KEY_NOTIFICATIONS, notificationListJson);
        } else {
            JSONObject notificationErrorJson = errorHandler.toJsonObject(data.notificationError);
            json.put(UNIFIED_NOTICES_JSON_KEY_NOTIFICATIONS, notificationErrorJson);
        }
        
        if (data.newCount != null) {
            JSONObject newCountJson = new JSONObject().put("result", newCountHandler.toJsonObject(data.newCount));
            json.put(UNIFIED_NOTICES_JSON_KEY_NEWCOUNT, newCountJson);
        } else {
            JSONObject newCountErrorJson = errorHandler.toJsonObject(data.newCountError);
            json.put(UNIFIED_NOTICES_JSON_KEY_NEWCOUNT, newCountErrorJson);
        }
        if (data.appInfo != null) {
            JSONObject appInfoJson = new JSONObject().put("result", appInfoHandler.toJsonObject(data.appInfo));
            json.put(UNIFIED_NOTICES_JSON_KEY_APPINFO, appInfoJson);
        } else {
            JSONObject appInfoErrorJson = errorHandler.toJsonObject(data.appInfoError);
            json.put(UNIFIED_NOTICES_JSON_KEY_APPINFO, appInfoErrorJson);
        }
        return json;
    }

    /**
     * The top-level "result" wrapper is optional, but all three section keys are required:
     * getJSONObject throws JSONException if any of them is missing or is not an object.
     */
    @Override
    public UnifiedNoticesData parseToModel(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        if (json.has("result")) {
            json = json.getJSONObject("result");
        }
        UnifiedNoticesData unifiedData = new UnifiedNoticesData();
        JSONObject notificationsJson = json.getJSONObject(UNIFIED_NOTICES_JSON_KEY_NOTIFICATIONS);
        // Only the presence of "result" decides the branch, and its value is not checked here. The
        // whole section object, wrapper included, is handed on, and
        // NotificationListParser.parseToModel strips that wrapper itself.
        if (notificationsJson.has("result")) {
            NotificationList notifications = notificationListHandler.fromJson(notificationsJson.toString());
            unifiedData.notifications = notifications;
        } else {
            NoticeErrorDto notificationError = errorHandler.fromJson(notificationsJson.toString());
            unifiedData.notificationError = notificationError;
        }
        JSONObject newCountJson = json.getJSONObject(UNIFIED_NOTICES_JSON_KEY_NEWCOUNT);
        // Same rule as the notifications section: a "result" key means payload, anything else is
        // parsed as an error object.
        if (newCountJson.has("result")) {
            BoardNewCount newCount = newCountHandler.fromJson(newCountJson.toString());
            unifiedData.newCount = newCount;
        } else {
            NoticeErrorDto newCountError = errorHandler.fromJson(newCountJson.toString());
            unifiedData.newCountError = newCountError;
        }
        JSONObject appInfoJson = json.getJSONObject(UNIFIED_NOTICES_JSON_KEY_APPINFO);
        // The app info section follows the same rule, so a section that holds neither a payload
        // nor error fields still goes to the error handler.
        if (appInfoJson.has("result")) {
            AppInfoData appInfo = appInfoHandler.fromJson(appInfoJson.toString());
            unifiedData.appInfo = appInfo;
        } else {
            NoticeErrorDto appInfoError = errorHandler.fromJson(appInfoJson.toString());
            unifiedData.appInfoError = appInfoError;
        }
        return unifiedData;
    }
}
