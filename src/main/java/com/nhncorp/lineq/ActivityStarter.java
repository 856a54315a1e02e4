/*
 * Opens app screens, mostly by restarting MainContainerActivity with extras that tell it which
 * tab, popup or detail view to show. Every start method rebuilds the one static intent, through
 * initActivity or inline, and then adds its extras. Because of that, extras from an earlier call
 * never reach a later start. The detail starters also log a marker entry and empty the image
 * caches before starting.
 */
package com.nhncorp.lineq;

import android.content.Context;
import android.content.Intent;

import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;

public class ActivityStarter {
    /**
     * Shared by the start methods. Each method replaces it before adding extras, so it is only
     * meaningful between a method's rebuild and its startActivity call.
     */
    private static Intent intent;

    private static void initActivity(final Context context) {
        // 양쪽 Flag가 필요함
        intent = new Intent(context, MainContainerActivity.class);
        // NEW_TASK lets these starts work from a non-Activity context such as the application
        // context. CLEAR_TOP brings an existing container forward and drops the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** 홈 화면을 연다 */
    public static void startHomeActivity(final Context context) {
        initActivity(context);
        context.startActivity(intent);
    }

    /**
     * 홈액티비티로 오픈하는데, 발신(from wheres) 정보를 덧붙인다.
     *
     * @param context       context
     * @param from          객체명
     * @param refId         객체 ID
     */
    public static void startHomeActivityFrom(final Context context, final String from, final String refId) {
        initActivity(context);
        intent.putExtra("from", from);
        intent.putExtra("refId", refId);
        context.startActivity(intent);
    }

    /** 공식질문 팝업을 연다 */
    public static void startHomeOfficialPopup(final Context context, final long qid) {
        initActivity(context);
        intent.putExtra("q", qid);
        context.startActivity(intent);
    }

    public static void startHomePointPopup(final Context context, final String type, final String point) {
        initActivity(context);
        intent.putExtra("type", type);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    /** 친구 활동 탭을 연다 */
    public static void startLoungeActivity(final Context context) {
        initActivity(context);
        intent.putExtra("lounge", true);
        context.startActivity(intent);
    }

    /** 랭킹 탭을 연다 */
    public static void startRankingActivity(final Context context) {
        initActivity(context);
        intent.putExtra("ranking", true);
        context.startActivity(intent);
    }

    /** 내 페이지 탭을 연다 */
    public static void startMyProfileActivity(final Context context) {
        initActivity(context);
        intent.putExtra("mypage", true);
        context.startActivity(intent);
    }

    public static void startProfileActivity(final Context context, final int userno) {
        initActivity(context);
        // Swaps the target to ProfileActivity but keeps both flags from initActivity. The user
        // number goes in as a string, so 42 becomes "42".
        intent.setClass(context, ProfileActivity.class);
        intent.putExtra("target_user_no", String.valueOf(userno));
        context.startActivity(intent);
    }

    public static void startPostDetail(final Context context, long qid, boolean doMorePosting, int fromUserno) {
        // The exception is created only to pass to the log call, with its message reused in the
        // text. It is never thrown.
        Exception ex = new Exception("Restart PostDetail");
        NeloLog.info(ex, "qid:" + qid + ", fromUserno:" + fromUserno, ex.getMessage() + ", userno:" + LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));

        initActivity(context);
        intent.putExtra("qid", qid);
        intent.putExtra("do_more_posting", doMorePosting);
        intent.putExtra("from_user_no", fromUserno);
        intent.putExtra("post_detail", true);

        // Both image caches are emptied before the container reopens on the detail view. The tag
        // detail and note viewer starts do the same.
        clearImageCache();
        context.startActivity(intent);
    }

    public static void startTagDetail(final Context context, int tagId) {
        Exception ex = new Exception("Restart TagDetail");
        NeloLog.info(ex, "tagId" + tagId, ex.getMessage() + ", userno:" + LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));

        initActivity(context);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tag_detail", true);

        clearImageCache();
        context.startActivity(intent);
    }


    public static void startNoteViewer(final Context context, int noteId) {
        Exception ex = new Exception("Restart NoteViewer");
        NeloLog.info(ex, "qid:" + noteId, ex.getMessage() + ", userno:" + LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));

        initActivity(context);
        intent.putExtra("note_id", noteId);
        intent.putExtra("note_viewer", true);

        clearImageCache();
        context.startActivity(intent);
    }


    public static void appFinish(final Context context) {
        initActivity(context);
        intent.putExtra("app_finish", true);
        context.startActivity(intent);
    }

    public static void messageSchemeActivity(final Context context) {
        initActivity(context);
        intent.putExtra("message", true);
        context.startActivity(intent);
    }

    /***
     * 썸네일 및 큰 이미지의 캐시를 비운다.
     */
    private static void clearImageCache() {
        // Reads the application singleton directly. Each cache is cleared only if it exists.
        final LineqApplication app = LineqApplication.lineqApplicationInstance;
        if (app.getThumbnailImageCache() != null) {
            app.getThumbnailImageCache().clearCache();
        }

        if (app.getLargeImageCache() != null) {
            app.getLargeImageCache().clearCache();
        }
    }

    public static void startSplashActivity(final Context context) {
        // Uses a local intent, so the shared field is not touched.
        final Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startMainActivityWithLoginTarget(final Context context, final String targetClassName) {
        // An empty target name starts nothing. "TARGET_NO" still opens the container, but without
        // a next-activity extra.
        if (StringUtils.isEmpty(targetClassName)) {
            return;
        }

        // Builds the same intent as initActivity, written out inline.
        intent = new Intent(context, MainContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 로그인이 성공하면, 이어서 들어가야할 Activity의 name
        if (!"TARGET_NO".equals(targetClassName)) {
            intent.putExtra("nextActivityClassName", targetClassName);
        }
        context.startActivity(intent);
    }
}
