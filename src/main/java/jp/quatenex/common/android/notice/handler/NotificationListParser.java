/*
 * Converts a notification list, made of header fields and an array of notifications, between a
 * NotificationList model and JSON. Each array element is handed to a NoticeJsonHandler that wraps
 * a NotificationDataParser, so the per-notification format lives in that parser and this class
 * handles only the envelope. Parsing first unwraps an optional top-level "result" object.
 */
package jp.quatenex.common.android.notice.handler;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationListParser extends NoticeJsonParser<NotificationList> {

    /**
     * One handler per parser instance, used for both directions over the notifications array.
     */
    NoticeJsonHandler<NotificationData> notificationDataHandler = new NoticeJsonHandler<NotificationData>(new NotificationDataParser());
    
    private static final String NOTIFICATION_LIST_JSON_KEY_LASTRV = "lastRv";
    private static final String NOTIFICATION_LIST_JSON_KEY_COUNT = "count";
    private static final String NOTIFICATION_LIST_JSON_KEY_TIMESTAMP = "timestamp";
    private static final String NOTIFICATION_LIST_JSON_KEY_INTERNAL = "internal";
    private static final String NOTIFICATION_LIST_JSON_KEY_NOTIFICATIONS = "notifications";
    
    /**
     * lastRv, count, timestamp and internal are always written, and the notifications key only
     * when the list is non-null. count is copied from the model, not computed from the list size.
     */
    @Override
    public JSONObject parseToJson(NotificationList data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(NOTIFICATION_LIST_JSON_KEY_LASTRV, data.getLastRv());
        json.put(NOTIFICATION_LIST_JSON_KEY_COUNT, data.getCount());
        json.put(NOTIFICATION_LIST_JSON_KEY_TIMESTAMP, data.getTimestamp());
        json.put(NOTIFICATION_LIST_JSON_KEY_INTERNAL, data.isInternal());
        
        if (data.getNotifications() != null) {
            JSONArray jsonArray = getJSONArray(data);
            json.put(NOTIFICATION_LIST_JSON_KEY_NOTIFICATIONS, jsonArray);
        }
        return json;
    }

    @Override
    public NotificationList parseToModel(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        // Same unwrapping as NotificationDataParser: a server response carries the list under
        // "result", while parseToJson output does not.
        if (json.has("result")) {
            json = json.getJSONObject("result");
        }
        NotificationList notificationList = new NotificationList();
        // lastRv, count and timestamp are required and throw JSONException when missing; internal
        // defaults to false.
        notificationList.setLastRv(json.getLong(NOTIFICATION_LIST_JSON_KEY_LASTRV));
        notificationList.setCount(json.getInt(NOTIFICATION_LIST_JSON_KEY_COUNT));
        notificationList.setTimestamp(json.getLong(NOTIFICATION_LIST_JSON_KEY_TIMESTAMP));
        notificationList.setInternal(json.optBoolean(NOTIFICATION_LIST_JSON_KEY_INTERNAL));
        
        // The notifications array is required here: getJSONArray throws JSONException when the key
        // is absent or its value is not an array.
        JSONArray jsonArray = json.getJSONArray(NOTIFICATION_LIST_JSON_KEY_NOTIFICATIONS);
        if (jsonArray != null) {
            List<NotificationData> notifications = getNotifications(jsonArray);
            notificationList.setNotifications(notifications);
        }
        return notificationList;
    }
    
    // builds a JSONArray from the list's notifications
    private JSONArray getJSONArray(NotificationList data) throws JSONException {
        List<JSONObject> jsonList = new ArrayList<JSONObject>();
        for (NotificationData each : data.getNotifications()) {
            jsonList.add(toJsonFromNotificationData(each));
        }
        return new JSONArray(jsonList);
    }
    
    private JSONObject toJsonFromNotificationData(NotificationData each) throws JSONException{
        return notificationDataHandler.toJsonObject(each);
    }
    
    private List<NotificationData> getNotifications(JSONArray jsonArray) throws JSONException {
        List<NotificationData> notifications = new ArrayList<NotificationData>();
        JSONObject jsonObj;
        for(int i = 0; i < jsonArray.length(); i++) {
            // Each element must be a JSON object, or the cast throws ClassCastException. It is
            // turned back into text and parsed through the handler, and because it has no "result"
            // wrapper NotificationDataParser reads it directly.
            jsonObj = (JSONObject) jsonArray.get(i);
            notifications.add(toNotificationDataFromJson(jsonObj.toString()));
        }
        return notifications;
    }
    
    private NotificationData toNotificationDataFromJson(String jsonStr) throws JSONException {
        return notificationDataHandler.fromJson(jsonStr);
    }
    
}
