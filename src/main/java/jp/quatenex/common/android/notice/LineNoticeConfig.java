package jp.quatenex.common.android.notice;

import android.content.Context;
import android.content.pm.ActivityInfo;

import java.util.Map;

import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.model.LineNoticePhase;

/**
 * Settings of the notice library, set by the app before use. The notice API is
 * http://(domain host for the phase).
 */
public class LineNoticeConfig {
	private static Context context;
	private static boolean debug = false;
	private static String appId;
	private static LineNoticePhase phase = LineNoticePhase.REAL;
	private static LineNoticeDomain domain = LineNoticeDomain.LINE3RD;
	private static String marketCode;
	private static boolean isNewly = false;
	private static int notificationOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private static long boardNewCountCacheInterval = 0;
	private static Class<?> boardActivity = NoticeBoardActivity.class;
	private static BoardInfo boardInfo;
	private static Map<String, String> extras;

	static void setContext(Context applicationContext) {
		context = applicationContext;
	}

	public static Context getContext() {
		return context;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setPhase(LineNoticePhase noticePhase) {
		phase = noticePhase;
	}

	public static void setDomain(LineNoticeDomain noticeDomain) {
		domain = noticeDomain;
	}

	public static String getApiBaseUrl() {
		return "http://" + domain.getHost(phase);
	}

	public static void setMarketCode(String code) {
		marketCode = code;
	}

	public static String getMarketCode() {
		return marketCode;
	}

	/** Whether the board shows each notice's date. */
	public static void setIsNewly(boolean newly) {
		isNewly = newly;
	}

	public static boolean isNewly() {
		return isNewly;
	}

	/**
	 * Requested orientation of notification screens (ActivityInfo.SCREEN_ORIENTATION_*). Notices
	 * show as dialogs over the current activity here, so they follow its orientation.
	 */
	public static void setNotificationOrientation(int orientation) {
		notificationOrientation = orientation;
	}

	/** Seconds a fetched board new count is reused before asking the server again. */
	public static void setBoardNewCountCacheInterval(long seconds) {
		boardNewCountCacheInterval = seconds;
	}

	public static long getBoardNewCountCacheInterval() {
		return boardNewCountCacheInterval;
	}

	/** The activity LineNotice.showBoard starts; NoticeBoardActivity or a subclass. */
	public static void setBoardActivity(Class<?> activityClass) {
		boardActivity = activityClass;
	}

	public static Class<?> getBoardActivity() {
		return boardActivity;
	}

	public static void setBoardInfo(BoardInfo info) {
		boardInfo = info;
	}

	public static BoardInfo getBoardInfo() {
		return boardInfo;
	}

	/** Values the app hands to the board screens, e.g. "data": the link that opened them. */
	public static void setExtras(Map<String, String> extraMap) {
		extras = extraMap;
	}

	public static Map<String, String> getExtras() {
		return extras;
	}
}
