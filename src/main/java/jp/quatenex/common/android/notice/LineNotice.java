package jp.quatenex.common.android.notice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.NameValuePairList;
import jp.quatenex.common.android.notice.handler.BoardNewCountParser;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.NotificationListParser;
import jp.quatenex.common.android.notice.handler.UnifiedNoticesDataParser;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.NotificationConfig;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.control.NotificationGetter;
import jp.quatenex.common.android.notice.notification.control.UnifiedDataGetter;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.notification.model.UnifiedNoticesData;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;

/**
 * Entry point of the notice library: notifications (shown as dialogs over the resumed activity,
 * banners handed to the listener), periodic polling, the board's new count and the board screens.
 * Network work runs on a background thread; callbacks and listener calls come on the main thread.
 */
public class LineNotice {
	private static final String PATH_UNIFIED = "/api/notice/unified";
	private static final String PATH_NOTIFICATIONS = "/api/notice/notifications";
	private static final String PATH_BOARD_NEW_COUNT = "/api/board/newCount";
	/** The board whose new count comes with the notices. */
	private static final String CATEGORY_NOTICE = "notice";

	private static LogObject log = new LogObject("LAN-LineNotice");
	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "LineNotice");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static LineNoticeListener noticeListener;
	private static Activity resumedActivity;
	private static final Map<String, BoardNewCount> newCountCache = new HashMap<String, BoardNewCount>();
	private static final Map<String, Long> newCountTime = new HashMap<String, Long>();
	private static long pollingIntervalMillis;

	/** Keeps the application context and follows the resumed activity, which shows the dialogs. */
	public static void init(Context context) {
		Context applicationContext = context.getApplicationContext();
		LineNoticeConfig.setContext(applicationContext);
		if (applicationContext instanceof Application) {
			((Application) applicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityResumed(Activity activity) {
					resumedActivity = activity;
				}

				@Override
				public void onActivityPaused(Activity activity) {
					if (resumedActivity == activity) {
						resumedActivity = null;
					}
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}
			});
		}
	}

	public static void setNoticeListener(LineNoticeListener listener) {
		noticeListener = listener;
	}

	/**
	 * Fetches notifications, the notice board's new count and the app info in one request. With
	 * showPopup, the notifications due now are shown and the first banner goes to the listener.
	 * The callback (may be null) gets the sections; its notifications are those due now.
	 */
	public static void showNotices(final boolean showPopup, final LineNoticeCallback<UnifiedNotices> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				UnifiedNotices notices = null;
				List<NotificationData> popups = null;
				NotificationData banner = null;
				try {
					UnifiedDataGetter<UnifiedNoticesData> getter = new UnifiedDataGetter<UnifiedNoticesData>();
					getter.setParams(CATEGORY_NOTICE);
					UnifiedNoticesData data = getter.get(PATH_UNIFIED,
							new NoticeJsonHandler<UnifiedNoticesData>(new UnifiedNoticesDataParser()));
					notices = new UnifiedNotices();
					if (data.notifications != null) {
						popups = storeNotifications(data.notifications, NotificationManager.NOTI_REQ.SHOW_NOTICES);
						List<NotificationData> banners = NotificationUtil.filterNoticeList(
								NotificationDataManager.getBannerNotificationListInDB(true),
								new NotificationUtil.BannerOptionFilter(null));
						banner = banners.isEmpty() ? null : banners.get(0);
						NotificationConfig.setStartup(false);
						notices.notifications = data.notifications;
						notices.notificationResult = true;
					} else {
						notices.notificationError = new NoticeException(data.notificationError);
					}
					if (data.newCount != null) {
						putNewCount(CATEGORY_NOTICE, data.newCount);
						notices.newCount = data.newCount;
						notices.newCountResult = true;
					} else {
						notices.newCountError = new NoticeException(data.newCountError);
					}
					if (data.appInfo != null) {
						notices.appInfo = data.appInfo;
						notices.appInfoResult = true;
					} else {
						notices.appInfoError = new NoticeException(data.appInfoError);
					}
				} catch (NoticeException e) {
					log.error("showNotices failed", e);
				}
				deliver(notices != null, notices, callback, showPopup ? popups : null, showPopup ? banner : null);
			}
		});
	}

	/**
	 * Saves the server time and the notifications, then picks the ones to show now. The list's
	 * notifications and count are replaced by that pick.
	 */
	private static List<NotificationData> storeNotifications(NotificationList list, NotificationManager.NOTI_REQ reqType) {
		NotificationDataManager.saveServerTimeStampAtPreference(list.getTimestamp());
		NotificationDataManager.saveClientTimeStampAtPreference(System.currentTimeMillis());
		List<NotificationData> stored = NotificationDataManager.mergeToNotificationListInDB(list.getNotifications(), list.getLastRv());
		NotificationDataManager.checkBannerImage();
		List<NotificationData> popups = NotificationDataManager.filterNoticeList(stored, new NoticeOption(), reqType);
		NotificationDataManager.setLastNoticeList(popups);
		list.setNotifications(popups);
		list.setCount(popups.size());
		return popups;
	}

	private static <T> void deliver(final boolean success, final T data, final LineNoticeCallback<T> callback,
			final List<NotificationData> popups, final NotificationData banner) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (popups != null && !popups.isEmpty() && resumedActivity != null) {
					NotificationManager.showNotifications(resumedActivity, popups, noticeListener);
				}
				if (banner != null && noticeListener != null) {
					noticeListener.onShowBanner(banner);
				}
				if (callback != null) {
					callback.onResult(success, new NoticeCallbackResult<T>(success ? data : null));
				}
			}
		});
	}

	/**
	 * Asks for new notifications every intervalMinutes and shows those due now (immediate ones,
	 * maintenance and force updates). A new call replaces the running schedule; 0 or less stops it.
	 */
	public static void startNoticePolling(int intervalMinutes) {
		mainHandler.removeCallbacks(pollingTask);
		pollingIntervalMillis = intervalMinutes * 60 * 1000L;
		if (pollingIntervalMillis > 0) {
			mainHandler.postDelayed(pollingTask, pollingIntervalMillis);
		}
	}

	private static final Runnable pollingTask = new Runnable() {
		@Override
		public void run() {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						NotificationList list = new NotificationGetter<NotificationList>(NotificationList.class)
								.get(PATH_NOTIFICATIONS, new NoticeJsonHandler<NotificationList>(new NotificationListParser()));
						List<NotificationData> popups = storeNotifications(list, NotificationManager.NOTI_REQ.POLLING);
						deliver(true, list, null, popups, null);
					} catch (NoticeException e) {
						log.error("polling failed", e);
					}
				}
			});
			mainHandler.postDelayed(this, pollingIntervalMillis);
		}
	};

	/**
	 * Number of the category's board documents posted since the board was last listed. A count
	 * younger than LineNoticeConfig's cache interval is given again without a request.
	 */
	public static void getBoardNewCount(final String category, final LineNoticeCallback<BoardNewCount> callback) {
		synchronized (newCountCache) {
			Long time = newCountTime.get(category);
			if (time != null && System.currentTimeMillis() - time < LineNoticeConfig.getBoardNewCountCacheInterval() * 1000) {
				deliver(true, newCountCache.get(category), callback, null, null);
				return;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				LineNoticeGetter<BoardNewCount> getter = new LineNoticeGetter<BoardNewCount>() {
					@Override
					protected void makeParams(NameValuePairList params) {
						super.makeParams(params);
						params.add("category", category);
						setBoardTimeStampParam(params, category, "timestamp");
						setBoardNewTermParam(params, category, "newTerm");
					}
				};
				try {
					BoardNewCount newCount = getter.get(PATH_BOARD_NEW_COUNT,
							new NoticeJsonHandler<BoardNewCount>(new BoardNewCountParser()));
					putNewCount(category, newCount);
					deliver(true, newCount, callback, null, null);
				} catch (NoticeException e) {
					log.error("getBoardNewCount failed", e);
					deliver(false, (BoardNewCount) null, callback, null, null);
				}
			}
		});
	}

	private static void putNewCount(String category, BoardNewCount newCount) {
		LineNoticeGetter.saveBoardNewTerm(category, newCount.getNewTerm());
		synchronized (newCountCache) {
			newCountCache.put(category, newCount);
			newCountTime.put(category, System.currentTimeMillis());
		}
	}

	/** Forgets the cached new count, e.g. once the board has been read. */
	public static void clearBoardNewCount(String category) {
		synchronized (newCountCache) {
			newCountCache.remove(category);
			newCountTime.remove(category);
		}
	}

	/** Opens the board activity on the category's list. */
	public static void showBoard(String category) {
		startBoard(category, null);
	}

	/** Opens the board activity on one document. */
	public static void showBoardContent(String category, String documentId) {
		startBoard(category, documentId);
	}

	private static void startBoard(String category, String documentId) {
		Context context = LineNoticeConfig.getContext();
		Intent intent = new Intent(context, LineNoticeConfig.getBoardActivity());
		intent.putExtra(NoticeBoardActivity.EXTRA_CATEGORY, category);
		if (documentId != null) {
			intent.putExtra(NoticeBoardActivity.EXTRA_DOCUMENT_ID, documentId);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Whether now (in server time) is within the notification's open period. */
	public static boolean isValidNotificationDate(NotificationData notification) {
		return NotificationUtil.isValidDate(notification.getOpen(), notification.getClose(),
				NotificationUtil.ValidDateOption.BETWEEN_OPEN_CLOSE);
	}
}
