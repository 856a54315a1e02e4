/*
 * Queues notifications and shows them as dialogs one at a time over an activity. showNotifications
 * adds new ones to the static pending queue and starts showNext when no dialog is showing. Each
 * dialog's dismiss listener marks its notification read and calls showNext again, until the queue
 * empties or the activity finishes. All of this runs on the main thread.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import java.util.LinkedList;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.model.LanSchmePair;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;
import jp.quatenex.common.android.notice.res.NoticeLanguage;
import jp.quatenex.common.android.notice.util.LanLinkUtil;

/**
 * Shows notifications one after another as dialogs over an activity, on the main thread. A
 * notification counts as read when its dialog closes. Force updates and maintenance (unless the
 * device is on the maintenance white list) close the activity.
 */
public class NotificationManager {
	/** Why notifications are requested: a notices call, or the periodic polling. */
	public enum NOTI_REQ {
		SHOW_NOTICES,
		POLLING
	}

	private static final LinkedList<NotificationData> pending = new LinkedList<NotificationData>();
	private static AlertDialog currentDialog = null;

	public static void showNotifications(Activity activity, List<NotificationData> notifications,
			LineNoticeListener listener) {
		for (NotificationData each : notifications) {
			// Only ids still waiting are checked, so an id given twice in one list is queued once.
			if (!containsId(each.getId())) {
				pending.add(each);
			}
		}
		// A showing dialog pulls the new items itself when dismissed, so starting here would stack
		// two dialogs.
		if (currentDialog == null || !currentDialog.isShowing()) {
			showNext(activity, listener);
		}
	}

	private static boolean containsId(long id) {
		for (NotificationData each : pending) {
			if (each.getId() == id) {
				return true;
			}
		}
		return false;
	}

	private static void showNext(final Activity activity, final LineNoticeListener listener) {
		final NotificationData data = pending.poll();
		// A finishing activity cannot host a dialog, so the rest of the queue is dropped.
		if (data == null || activity.isFinishing()) {
			pending.clear();
			currentDialog = null;
			return;
		}
		NotificationType type = data.getType();
		final boolean closesApp = type == NotificationType.forceupdate
				|| (type == NotificationType.maintenance && !NotificationUtil.isWhiteListMaintenance(data));
		// Update types prefer the market link: an update with an empty market link falls back to
		// getLinkUrl.
		final String link = (type == NotificationType.update || type == NotificationType.forceupdate)
				&& StringUtils.isNotEmpty(data.getMarketAppLink()) ? data.getMarketAppLink() : data.getLinkUrl();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(data.getTitle())
				.setMessage(data.getBody()).setCancelable(!closesApp);
		if (StringUtils.isNotEmpty(link) && type != NotificationType.maintenance) {
			boolean update = type == NotificationType.update || type == NotificationType.forceupdate;
			builder.setPositiveButton(NoticeLanguage.getString(update ? "update" : "open"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openLink(activity, link, listener);
							// AlertDialog runs the click listener before dismissing, so finish
							// comes first. The showNext from onDismiss then sees a finishing
							// activity and drops the queue.
							if (closesApp) {
								activity.finish();
							}
						}
					});
			if (!closesApp) {
				builder.setNegativeButton(NoticeLanguage.getString("close"), null);
			}
		} else {
			builder.setPositiveButton(NoticeLanguage.getString(closesApp ? "close" : "ok"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (closesApp) {
								activity.finish();
							}
						}
					});
		}
		currentDialog = builder.create();
		currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs for any dismissal, by button or back key, so a notification counts as read
				// once its dialog closes.
				NotificationUtil.notifytReadNotification(data.getId(), data.isRepeat());
				showNext(activity, listener);
			}
		});
		currentDialog.show();
	}

	/**
	 * Web links open in the browser, lan://browser?url too; other lan links and app scheme URLs go
	 * to the listener.
	 */
	private static void openLink(Activity activity, String url, LineNoticeListener listener) {
		if (LanLinkUtil.checkAndExecuteWebLink(activity, url)) {
			return;
		}
		String appLink = url;
		if (LanLinkUtil.isLanLink(Uri.parse(url))) {
			LanSchmePair pair = LanLinkUtil.getLanSchemePair(url);
			if (pair == null) {
				return;
			}
			if (LanLinkUtil.isLanHostBrowser(pair.host)) {
				if (pair.query != null) {
					LanLinkUtil.sendToBrowser(activity, pair.query);
				}
				return;
			}
			appLink = pair.getFullScheme();
		}
		if (listener != null) {
			listener.onReceiveAppLink(appLink);
		}
	}
}
