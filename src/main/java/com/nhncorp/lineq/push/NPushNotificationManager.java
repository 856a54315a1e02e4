/*
 * Turns one incoming push message into a system notification. setNotification picks a target
 * intent: the message's URI if it has one, else the post-detail or own-profile screen by message
 * type, else the main container. It then adds type-specific extras, stores popup data for level,
 * expert and rank messages through LevelUpExpertPopupSP, and finally builds and posts the
 * notification. Every post uses the same notification ID, so a new push replaces the previous one
 * in the tray. Any exception in these steps is logged and no notification is shown.
 */
package com.nhncorp.lineq.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.message.MessageListContentsListDto;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sharedpreferences.LevelUpExpertPopupSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

public class NPushNotificationManager {
    /**
     * One fixed ID for every post, so at most one notification from this class is visible at a
     * time.
     */
    private static int NOTIFY_ID = 1;

    public static void setNotification(NotiMessage notiMessage, Context context) {
        LineQLog.d("NPushNotificatinManager", "Notification Manager");

        try {
            LineQLog.d("notiMessage.getContent :" + notiMessage.getContent());
            LineQLog.d("type :" + notiMessage.getT());

            // Fallback target, used when the message has no URI and its type matches neither route
            // below; unlike the other targets it gets no flags.
            Intent i = new Intent(context, MainContainerActivity.class);

            // 스키마 또는 QID 가 전달받은 경우
            if (gotoScheme(notiMessage)) {
                // The URI check runs first, so it overrides the type: an UP_LEVEL message carrying
                // a URI opens the URI, not the profile.
                i = makeIntentToScheme(notiMessage);

            } else if (gotoPostDetail(notiMessage.getT())) {
                i = makeIntentToPostDetail(context, notiMessage);

            } else if (gotoMyProfile(notiMessage.getT())) {
                i = makeIntentToMyProfile(context);
            }

            // Runs after the target is chosen, so from_user_no is added to whichever intent won,
            // including the URI intent.
            ifNecessaryExtraDataPutToIntent(i, notiMessage);

            // Runs before the notification is built; a parse error in here jumps to the catch and
            // the notification is never shown.
            ifNecessarySaveToLevelUpExpertPopupSP(context, notiMessage);

            showNotification(context, notiMessage.getContent(), i);

        } catch (Exception e) {
            // Also catches NumberFormatException from parsing qid, sender or target ids, so a
            // malformed push is dropped with only a log line.
            e.printStackTrace();
            LineQLog.d("NPushNotificatinManager", e.getMessage());
        }
    }

    private static void ifNecessaryExtraDataPutToIntent(Intent i, NotiMessage notiMessage) {
        if (MessageType.FRIEND_SUBSCRIBE_QUESTION.mType.equals(notiMessage.getT())) {
            // A missing F gives -1; a non-numeric F throws and suppresses the whole notification.
            i.putExtra("from_user_no",
                    (notiMessage.getF() != null ? Integer.parseInt(notiMessage.getF()) : -1));
        }
    }

    /**
     * 푸쉬 알림을 받으면, 스키마 사용시 저장할 플래그 변수 저장
     * @param notiMessage 푸쉬 메시지
     * @return intent
     */
    private static Intent makeIntentToScheme(final NotiMessage notiMessage) {

        // With data set and no component, the system resolves the handling activity from the URI
        // itself.
        Intent schemeIntent = new Intent(Intent.ACTION_VIEW);
        // Together with NEW_TASK, an instance of the target already in the task is brought forward
        // and the activities above it are finished.
        schemeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        schemeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        schemeIntent.putExtra(NPushConstant.KEY_FROM_SCHEME, NPushConstant.VALUE_FROM_PUSH);
        schemeIntent.setData(Uri.parse(notiMessage.getS()));
        return schemeIntent;
    }

    private static Intent makeIntentToMyProfile(final Context context) {
        Intent i = new Intent(context, ProfileActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("is_mine", true);
        return i;
    }

    private static Intent makeIntentToPostDetail(final Context context, final NotiMessage notiMessage) {
        Intent i;
        // Parsed before the intent exists; a null or non-numeric Q throws and aborts the
        // notification, so every post-detail type needs a numeric Q.
        long qidInt = Long.parseLong(notiMessage.getQ());
        i = new Intent(context, PostDetailActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("qid", qidInt);
        return i;
    }

    private static boolean gotoScheme(final NotiMessage notiMessage) {
        return StringUtils.isNotEmpty(notiMessage.getS());
    }

    private static boolean gotoMyProfile(final String msgType) {
        // The constant is on the left of equals, so a null type just yields false and the message
        // falls through to the main container.
        return MessageType.RANK_TOP_OF_TAG.mType.equals(msgType) ||
                MessageType.BECOME_TAG_EXPERT.mType.equals(msgType) ||
                MessageType.UP_LEVEL.mType.equals(msgType);
    }

    private static boolean gotoPostDetail(final String msgType) {
        // These five types open the post screen and so depend on Q being present.
        return MessageType.ADD_ANSWER_TO_MY_QUESTION.mType.equals(msgType) ||
                MessageType.SOLVE_MY_SUBSCRIBED_QUESTION.mType.equals(msgType) ||
                MessageType.RECEIVE_QUESTION_BY_MY_LINE_FRIEND.mType.equals(msgType) ||
                MessageType.SELECT_MY_ANSWER.mType.equals(msgType) ||
                MessageType.DELETE_QUESTION_OR_ANSWER_BY_PENALTY.mType.equals(msgType);
    }

    /**
     * 푸쉬 메시지 타입별 레벨업및 전문분야 레벨업 팝업을 위한 데이터 저장
     * @param context context
     * @param notiMessage 푸쉬메시지
     */
    private static void ifNecessarySaveToLevelUpExpertPopupSP(final Context context, final NotiMessage notiMessage) {
        // At most one branch runs; any other type stores no popup data. Three of these types also
        // route to the profile screen in setNotification.
        if (MessageType.BECOME_STAR_EXPERT.mType.equals(notiMessage.getT())) {
            setBecomeStarExpertSP(context, notiMessage);

        } else if (MessageType.BECOME_LEGEND_EXPERT.mType.equals(notiMessage.getT())) {
            setBecomeLegendExpertSP(context, notiMessage);

        } else if (MessageType.BECOME_TAG_EXPERT.mType.equals(notiMessage.getT())) {
            setBecomeTagExpertSP(context, notiMessage);

        } else if (MessageType.UP_LEVEL.mType.equals(notiMessage.getT())) {
            setUpLevelSP(context, notiMessage);


        } else if (MessageType.RANK_TOP_OF_TAG.mType.equals(notiMessage.getT())) {
            setRankTopOfTagSP(context, notiMessage);

        } else if (MessageType.RANKER_OF_TAG.mType.equals(notiMessage.getT())) {
            setRankerOfTagSP(context, notiMessage);
        }
    }

    private static void setRankTopOfTagSP(final Context context, final NotiMessage notiMessage) {
        // LevelUpExpertPopup 데이터 저장
        MessageListContentsListDto messageListContentsListDto = defaultMessageListContentsListDto(context, notiMessage);
        // Joined as Td||M||Pt; null fields become empty but keep their slot, e.g. Td "t", M null,
        // Pt "p" gives "t||||p".
        messageListContentsListDto.setServiceInfo(
                nullToEmpty(notiMessage.getTd())
                + "||" + nullToEmpty(notiMessage.getM())
                + "||" + nullToEmpty(notiMessage.getPt())
        );
        // The target id comes from Bti for both rank types; if Bti is empty, targetId stays unset.
        if (StringUtils.isNotEmpty(notiMessage.getBti())) {
            messageListContentsListDto.setTargetId(Long.parseLong(notiMessage.getBti()));
        }
        LevelUpExpertPopupSP.setRankTopOfTag(messageListContentsListDto);
    }

    private static void setRankerOfTagSP(final Context context, final NotiMessage notiMessage) {
        MessageListContentsListDto messageListContentsListDto = defaultMessageListContentsListDto(context, notiMessage);
        // Five slots in this order; Td "t", M "m", Pt "p", R null, Xn "x" gives "t||m||p||||x".
        messageListContentsListDto.setServiceInfo(
                nullToEmpty(notiMessage.getTd())
                        + "||" + nullToEmpty(notiMessage.getM())
                        + "||" + nullToEmpty(notiMessage.getPt())
                        + "||" + nullToEmpty(notiMessage.getR())
                        + "||" + nullToEmpty(notiMessage.getXn())
        );
        if (StringUtils.isNotEmpty(notiMessage.getBti())) {
            messageListContentsListDto.setTargetId(Long.parseLong(notiMessage.getBti()));
        }
        LevelUpExpertPopupSP.setRankerOfTag(messageListContentsListDto);
    }

    private static void setUpLevelSP(final Context context, final NotiMessage notiMessage) {
        MessageListContentsListDto messageListContentsListDto = defaultMessageListContentsListDto(context, notiMessage);
        // The third slot is always the literal "Y", giving Td||L||Y||Po.
        messageListContentsListDto.setServiceInfo(
                nullToEmpty(notiMessage.getTd())
                        + "||" + nullToEmpty(notiMessage.getL())
                        + "||" + "Y"
                        + "||" + nullToEmpty(notiMessage.getPo())
        );
        // Level and expert types take the target id from Ti, not Bti.
        if (StringUtils.isNotEmpty(notiMessage.getTi())) {
            messageListContentsListDto.setTargetId(Long.parseLong(notiMessage.getTi()));
        }
        LevelUpExpertPopupSP.setUpLevel(messageListContentsListDto);
    }

    private static void setBecomeTagExpertSP(final Context context, final NotiMessage notiMessage) {
        MessageListContentsListDto messageListContentsListDto = defaultMessageListContentsListDto(context, notiMessage);
        // Two slots only: Td||L.
        messageListContentsListDto.setServiceInfo(
                nullToEmpty(notiMessage.getTd())
                        + "||" + nullToEmpty(notiMessage.getL())
        );
        if (StringUtils.isNotEmpty(notiMessage.getTi())) {
            messageListContentsListDto.setTargetId(Long.parseLong(notiMessage.getTi()));
        }
        LevelUpExpertPopupSP.setBecomeTagExpert(messageListContentsListDto);
    }

    private static void setBecomeStarExpertSP(final Context context, final NotiMessage notiMessage) {
        MessageListContentsListDto messageListContentsListDto = defaultMessageListContentsListDto(context, notiMessage);
        // Po is stored as is, without nullToEmpty, so a missing Po stays null here.
        messageListContentsListDto.setServiceInfo(notiMessage.getPo());
        if (StringUtils.isNotEmpty(notiMessage.getTi())) {
            messageListContentsListDto.setTargetId(Long.parseLong(notiMessage.getTi()));
        }
        LevelUpExpertPopupSP.setBecomeStarExpert(messageListContentsListDto);
    }

    private static void setBecomeLegendExpertSP(final Context context, final NotiMessage notiMessage) {
        MessageListContentsListDto messageListContentsListDto = defaultMessageListContentsListDto(context, notiMessage);
        messageListContentsListDto.setServiceInfo(notiMessage.getPo());
        if (StringUtils.isNotEmpty(notiMessage.getTi())) {
            messageListContentsListDto.setTargetId(Long.parseLong(notiMessage.getTi()));
        }
        LevelUpExpertPopupSP.setBecomeLegendExpert(messageListContentsListDto);
    }

    private static MessageListContentsListDto defaultMessageListContentsListDto(final Context context, final NotiMessage notiMessage) {
        // Constructed with the context before any static LevelUpExpertPopupSP setter is called;
        // the instance itself is not kept.
        new LevelUpExpertPopupSP(context);
        MessageListContentsListDto messageListContentsListDto = new MessageListContentsListDto();
        // The stored message is the raw content; XML unescaping is applied only to the displayed
        // text.
        messageListContentsListDto.setMsg(notiMessage.getContent());
        messageListContentsListDto.setMsgType(notiMessage.getT());
        return messageListContentsListDto;
    }

    private static String nullToEmpty(final String s) {
        return s == null ? "" : s;
    }

    /**
     * 노티피케이션 화면 구성 및 출력
     * @param context           context
     * @param content           내용
     * @param i                 이동할 인텐트
     */
    private static void showNotification(final Context context, final String content, final Intent i) {
        // The cast keeps the low 32 bits of the clock, so the value may be negative. Each call
        // normally gets a different request code, so FLAG_UPDATE_CURRENT does not rewrite extras
        // of a PendingIntent made by another call. Two pushes in the same millisecond share a
        // code, and the later extras replace the earlier.
        int requestID = (int) System.currentTimeMillis(); // you can use anythings if you don't use same notificaton
        PendingIntent pIntent = PendingIntent.getActivity(context, requestID, i, PendingIntent.FLAG_UPDATE_CURRENT); // Notification에 전달
        // notify with the shared NOTIFY_ID replaces any notification this class posted earlier.
        NotificationManager notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Content is XML-unescaped before display, so an entity such as &amp; appears as "&".
        notiMgr.notify(NOTIFY_ID, createNotification(context, StringUtils.unescapeXML(content), pIntent));
    }

    private static Notification createNotification(Context context, String content, PendingIntent pIntent) {

        // The title is always the app name; the push supplies only the body text.
        String title = context.getResources().getString(R.string.app_name);

        // Decoded again from resources on every notification.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nodpi_q_noti_img); // 대형 이미지

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // DEFAULT_ALL applies the system's default sound, vibration and lights. BigTextStyle shows
        // the full body when expanded, and autoCancel removes the notification once tapped.
        builder.setSmallIcon(R.drawable.q_noti_img)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pIntent)
                .setTicker(content)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title))
                .setAutoCancel(true);

        return builder.build();
    }
}
