/*
 * Handles callbacks from the NPush base service and turns pushed messages into badge updates and
 * notifications. onRegistered stores the registration id, and onError reports the failure to
 * NeloLog. onMessage reads the "gcm_bundle" extra and builds a NotiMessage from a fixed set of
 * short keys. It then updates the badge count (stored, shown on the launcher and broadcast) before
 * handing the message to NPushNotificationManager. onUnregistered and onEvent only log.
 */
package com.nhncorp.lineq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.npush.BaseIntentService;
import com.nhncorp.lineq.push.BadgeCount;
import com.nhncorp.lineq.push.MessageType;
import com.nhncorp.lineq.push.NPushNotificationManager;
import com.nhncorp.lineq.push.NotiMessage;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.MessageSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.Set;

public class NPushIntentService extends BaseIntentService {

    @Override
    public void onRegistered(Context context, String registrationId, int pushType) {
        LineQLog.i("gcm onRegistered", "registrationId :" + registrationId);
        showMessage( "onRegistered():\t" + registrationId );
        // Each new registration overwrites the id stored under "lineq_gcm_key".
        LineqSharedPreferences.saveAppicationSpString("lineq_gcm_key", registrationId);
    }
    
    @Override
    protected void onError(Context context, String errorId, int pushType) {
        showMessage( "onError():\t " + errorId );
        
        // The exception is never thrown; it only gives NeloLog a stack trace and message to attach
        // to the error id.
        Exception exception = new Exception("GCM Register error");
        NeloLog.info(exception,
                "errorId:"+errorId,
                exception.getMessage());
    }
    
    @Override
    protected void onMessage(Context context, Intent intent, String payload, int pushType) {
        StringBuilder message = new StringBuilder();
        
        showMessage( "onMessage(): payload : " + payload + " / pushType : " + pushType );

        Bundle bundle = intent.getBundleExtra("gcm_bundle");
        // An empty bundle skips everything, so no badge change and no notification happen.
        if (!Validator.isEmpty(bundle) ) {
            final Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                
                // Each logged line has the form "key:value:TypeName", for example
                // "badge:3:String".
                message.append("\n").append(key).append(":").append(value).append(":").append(value.getClass().getSimpleName());
            }
            showMessage( "message : "+ message.toString());
            
            NotiMessage notiMessage = extractMessage( bundle );
            String messageType = notiMessage.getT();
            
            showMessage( "PushOK!! -> messageType : "+ messageType );
            
            // NOTICE pushes carry no badge, so the count is incremented locally. Every other type
            // takes the count from the server's "badge" value.
            if (messageType.equals(MessageType.NOTICE.mType)) {
                badgeCountAndSaveForNoticeType( context );
            } else {
                badgeCountAndSave( context, notiMessage );
            }
            
            // The notification is posted only after the badge count has been saved and broadcast.
            NPushNotificationManager.setNotification(notiMessage, context);
        }
    }

    /**
     * For each of the sixteen fixed keys, only a non-blank string value is copied. A missing key,
     * a blank key or a non-String value reads as null or blank and leaves that NotiMessage field
     * at its default.
     */
    private NotiMessage extractMessage(Bundle bundle) {
        NotiMessage message = new NotiMessage();
        
        if ( !Validator.isEmpty( bundle ) ) {
            if ( StringUtils.isNotBlank( bundle.getString( "badge" ) ) ) {
                message.setBadge( bundle.getString( "badge" ) );    
            }
            if ( StringUtils.isNotBlank( bundle.getString( "s" ) ) ) {
                message.setS( bundle.getString( "s" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "content" ) ) ) {
                message.setContent( bundle.getString( "content" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "t" ) ) ) {
                message.setT( bundle.getString( "t" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "q" ) ) ) {
                message.setQ( bundle.getString( "q" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "l" ) ) ) {
                message.setL( bundle.getString( "l" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "ti" ) ) ) {
                message.setTi( bundle.getString( "ti" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "td" ) ) ) {
                message.setTd( bundle.getString( "td" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "m" ) ) ) {
                message.setM( bundle.getString( "m" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "bti" ) ) ) {
                message.setBti( bundle.getString( "bti" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "pt" ) ) ) {
                message.setPt( bundle.getString( "pt" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "p" ) ) ) {
                message.setP( bundle.getString( "p" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "f" ) ) ) {
                message.setF( bundle.getString( "f" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "po" ) ) ) {
                message.setPo( bundle.getString( "po" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "r" ) ) ) {
                message.setR( bundle.getString( "r" ) );
            }
            if ( StringUtils.isNotBlank( bundle.getString( "xn" ) ) ) {
                message.setXn( bundle.getString( "xn" ) );
            }
        }
        return message;
    }

    private void badgeCountAndSave(Context context, NotiMessage message) {
        final String badgeValue = message.getBadge();
        // The "badge" value must be a decimal integer string, for example "3" gives 3. Otherwise
        // Integer.parseInt throws NumberFormatException.
        final int badgeInt = Integer.parseInt(badgeValue);
        
        BadgeCount.sendBadgeCount(context, badgeInt);

        // Both badge methods construct MessageSP with the context before calling its static badge
        // accessors. The instance itself is discarded.
        new MessageSP(context);
        MessageSP.setBadgeCount(badgeInt);
        
        // The new count travels in the "messageCount" extra of this action, for any registered
        // receiver to refresh its display.
        Intent intent = new Intent("com.nhncorp.lineq.UPDATE_MESSAGE_COUNT");
        intent.putExtra("messageCount", badgeInt);
        sendBroadcast(intent);
    }
    
    /**
     * NOTICE 타입 push 는 배지카운트를 내려주지 않는다.
     * 클라이언트에서 현재 배지 카운트에서 +1 을 해서 저장하고 화면에 보여준다.
     * */
    private void badgeCountAndSaveForNoticeType(Context context) {
        new MessageSP(context);
        int currentBadgeCount = MessageSP.getBadgeCount(); 
        // For example, a stored count of 4 becomes 5, which is then saved, sent to the launcher
        // badge and broadcast.
        ++currentBadgeCount;
        MessageSP.setBadgeCount(currentBadgeCount);
        BadgeCount.sendBadgeCount(context, currentBadgeCount);

        Intent intent = new Intent("com.nhncorp.lineq.UPDATE_MESSAGE_COUNT");
        intent.putExtra("messageCount", currentBadgeCount);
        sendBroadcast(intent);
    }
    
    @Override
    protected void onUnregistered(Context context, String registrationId, int pushType) {
        showMessage( "onUnregistered()\tregistrationId : "+registrationId );
    }
    
    @Override
    protected void onEvent(Context context, Intent data, int pushType) {
        final String id = data.getStringExtra("id");
        
        if ("NNI Information".equals(id)) {
            // Events with id "NNI Information" carry an int "state". When that extra is absent it
            // reads as -1 and is logged as STAT_UNKNOWN.
            final int state = data.getIntExtra("state", -1);
            final String stateString = getStateString(state);
            showMessage("onEvent()\teventId: "+id+", state: "+stateString);
        } else {
            showMessage("onEvent()\teventId: "+id);
        }
    }
    
    /**
     * Maps state codes 0 to 4 to their names. Every other code, including -1, gives
     * "STAT_UNKNOWN".
     */
    private String getStateString(int state) {
        String stateStr = null;
        
        switch (state) {
        case 0:
            stateStr = "STAT_NNI_CONNECTED";
            break;
            
        case 1:
            stateStr = "STAT_NNI_DISCONNECTED";
            break;
            
        case 2:
            stateStr = "STAT_UPGRADE_STARTED";
            break;
            
        case 3:
            stateStr = "STAT_UPGRADE_FINISHED";
            break;

        case 4:
            stateStr = "STAT_UPGRADE_FAILED";
            break;
            
        default:
            stateStr = "STAT_UNKNOWN";
            break;        
        }
        
        return stateStr;
    }
    
    /**
     * All diagnostic output in this service goes through LineQLog.d under one fixed tag.
     */
    void showMessage(String string) {
        LineQLog.d("nni NPushIntentServive showMessage",  string);
    }
}
