/*
 * Shows a file transfer's state in the status bar and lets the user cancel it while it runs. The
 * constructor builds one ongoing custom-view notification with a cancel button. onProgress then
 * repeatedly reposts it under the transfer id. onSuccess, onError and onCancel each replace it
 * under that same id with a dismissable result notification built by getNotification. Modes 2 and
 * 3 are treated as uploads and mode 1 as a download.
 */
package com.galredor.android.base.transfer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galredor.android.base.R;
import com.galredor.android.base.log.Logger;
import com.galredor.android.base.util.UIUtils;
import com.galredor.android.base.worker.http.listener.ProgressHttpListener;

import java.io.InputStream;

/**
 * <pre>
 *  설    명 : 파일전송 관련 notification을 제공, 취소를 처리
 * </pre>
 */
public class NotificationProgress implements ProgressHttpListener {

	private static final String TAG = "NotificationProgress";

	/**
	 * Key under which every broadcast sent from these notifications carries the transfer id, so a
	 * receiver can tell which transfer was tapped.
	 */
	public static final String EXTRA_FILE_TRANSFER_ID = "extra_file_transfer_id";

	private static final String ACTION_FILE_TRANSFER_CANCEL = "ACTION_FILE_TRANSFER_CANCEL";
	private static final String ACTION_FILE_TRANSFER_FAILED = "ACTION_FILE_TRANSFER_FAILED";
	private static final String ACTION_FILE_TRANSFER_COMPLETED = "ACTION_FILE_TRANSFER_COMPLETED";
	private static final String ACTION_FILE_TRANSFER_CANCELLED = "ACTION_FILE_TRANSFER_CANCELLED";

	private static final String DOT = ".";

	private String notiDescription;

	private Notification notification;

	private RemoteViews remoteView;
	/**
	 * Last percentage posted; it starts at 0, so a 0% report never triggers an update and the
	 * first post happens at 1%.
	 */
	private int previousProgress = 0;

	private Context context;
	private FileTransferData fileTransfer;

	private final NotificationManager notificationManager;

	/**
	 * <pre>
	 *  설    명 : 해당 작업의 상태여부를 notification으로 작업모니터링
	 *  @param context
	 *  @param fileTransfer
	 * </pre>
	 */
	public NotificationProgress(Context context, FileTransferData fileTransfer) {
		super();
		this.context = context;

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Returns before any view or notification is built when the system service or the transfer
		// data is missing.
		if (null == notificationManager) {
			Logger.e(TAG, "notificationManager is null~~!");
			return;
		}

		if (null == fileTransfer) {
			Logger.e(TAG, "fileTransfer is null~~!");
			return;
		}

		this.fileTransfer = fileTransfer;

		this.notiDescription = fileTransfer.getNotiDescription();
		initNotification();
	}

	/**
	 * <pre>
	 *  설    명 : 기본 렌더링 정의
	 * </pre>
	 */
	private void initNotification() {

		// The broadcast action is the app's package name, a dot, then the constant, so only
		// actions scoped to this package are sent.
		Intent intent = new Intent(context.getPackageName() + DOT + ACTION_FILE_TRANSFER_CANCEL);
		intent.putExtra(EXTRA_FILE_TRANSFER_ID, fileTransfer.getId());
		// The transfer id cast to int serves as the request code and later as the notification id.
		// FLAG_ONE_SHOT lets the cancel intent fire only once.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) fileTransfer.getId(), intent,
			PendingIntent.FLAG_ONE_SHOT);

		remoteView = new RemoteViews(context.getPackageName(), R.layout.file_transfer_notification_layout);
		remoteView.setTextViewText(R.id.file_transfer_title, notiDescription);
		remoteView.setOnClickPendingIntent(R.id.file_transfer_cancel_button, pendingIntent);

		notification = new Notification();

		// 모드 2, 3: 업로드 / 모드 1: 다운로드
		if (fileTransfer.getMode() == 2
			|| fileTransfer.getMode() == 3) {
			remoteView.setImageViewResource(R.id.file_transfer_appIcon, android.R.drawable.stat_sys_upload);
			// A mode other than 1, 2 or 3 sets neither the view image nor the status-bar icon.
			notification.icon = android.R.drawable.stat_sys_upload;
		} else if (fileTransfer.getMode() == 1) {
			remoteView.setImageViewResource(R.id.file_transfer_appIcon, android.R.drawable.stat_sys_download);
			notification.icon = android.R.drawable.stat_sys_download;
		}

		notification.when = System.currentTimeMillis();
		// The no-clear and ongoing flags keep the running transfer from being swiped away; only a
		// later cancel or notify with the same id replaces it.
		notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		notification.contentView = remoteView;

	}

	/**
	 * <pre>
	 *  설    명 : 단위 작업에 대한 notification 항목 제공
	 *  @param status
	 *  @param resTitle
	 *  @return
	 * </pre>
	 */
	private Notification getNotification(String status, String resTitle, int resIcon) {

		Logger.d(TAG, "action == " + context.getPackageName() + DOT + status);
		Intent intent = new Intent(context.getPackageName() + DOT + status);
		intent.putExtra(EXTRA_FILE_TRANSFER_ID, fileTransfer.getId());

		// Reuses the transfer id as the request code, but the action differs from the cancel
		// intent's, so the two pending intents stay distinct.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) fileTransfer.getId(), intent,
			PendingIntent.FLAG_ONE_SHOT);

		Notification noti = null;
		Notification.Builder builder = null;
		// From Honeycomb on the builder is used, with build() on Jelly Bean and later and
		// getNotification() before it. Older versions fill the fields directly. In both paths the
		// notification is auto-cancelled when tapped.
		if (UIUtils.hasHoneycomb()) {
			builder = new Notification.Builder(context);
			builder.setSmallIcon(resIcon);
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);
			builder.setContentTitle(resTitle);
			builder.setContentText(notiDescription);
			builder.setContentIntent(pendingIntent);

			if (UIUtils.hasJellyBean()) {
				noti = builder.build();
			} else {
				noti = builder.getNotification();
			}
		} else {
			noti = new Notification();
			noti.icon = resIcon;
			noti.when = System.currentTimeMillis();
			noti.flags = Notification.FLAG_AUTO_CANCEL;
			noti.setLatestEventInfo(context, resTitle, notiDescription, pendingIntent);
		}

		return noti;
	}

	@Override
	public void onSuccess(Object body) {
		// A null body posts nothing, leaving the ongoing progress notification in place.
		if (null != body) {

			String resTitle;
			int resIcon;

			if (fileTransfer.getMode() == 2
				|| fileTransfer.getMode() == 3) {
				resTitle = context.getString(R.string.upload_complete);
				resIcon = android.R.drawable.stat_sys_upload_done;
			} else {
				resTitle = context.getString(R.string.download_complete);
				resIcon = android.R.drawable.stat_sys_download_done;
			}

			// Cancelling and then notifying under the same id replaces the ongoing progress entry
			// with the result entry.
			notificationManager.cancel((int) fileTransfer.getId());
			notificationManager.notify((int) fileTransfer.getId(),
				getNotification(ACTION_FILE_TRANSFER_COMPLETED, resTitle, resIcon));
		}
	}

	@Override
	public void onError(int statusCode, InputStream errorStream) {
		String resTitle;
		int resIcon;

		// Any mode other than 2 or 3 is reported as a download failure.
		if (fileTransfer.getMode() == 2
			|| fileTransfer.getMode() == 3) {
			resTitle = context.getString(R.string.upload_failed);
			resIcon = android.R.drawable.stat_sys_upload_done;
		} else {
			resTitle = context.getString(R.string.download_failed);
			resIcon = android.R.drawable.stat_sys_download_done;
		}

		notificationManager.cancel((int) fileTransfer.getId());
		notificationManager.notify((int) fileTransfer.getId(),
			getNotification(ACTION_FILE_TRANSFER_FAILED, resTitle, resIcon));
	}

	@Override
	public void onCancel() {

		String resTitle = "";
		int resIcon = 0;

		if (fileTransfer.getMode() == 2
			|| fileTransfer.getMode() == 3) {
			resTitle = context.getString(R.string.upload_cancelled);
			resIcon = android.R.drawable.stat_sys_upload_done;
		} else if (fileTransfer.getMode() == 1) {
			resTitle = context.getString(R.string.download_cancelled);
			resIcon = android.R.drawable.stat_sys_download_done;
		}

		notificationManager.cancel((int) fileTransfer.getId());
		notificationManager.notify((int) fileTransfer.getId(),
			getNotification(ACTION_FILE_TRANSFER_CANCELLED, resTitle, resIcon));

	}

	@Override
	public void onProgress(long totalSize, long transferred, long changeRate) {
		// 100 이하이면서 이전 값보다 커졌을 때만 갱신
		if (transferred <= 100L && previousProgress < transferred) {
			previousProgress = (int) transferred;

			remoteView.setTextViewText(R.id.file_transfer_progress_text, String.valueOf(transferred) + "%");
			// The bar's maximum is fixed at 100 and it is determinate, matching the percentage
			// scale above.
			remoteView.setProgressBar(R.id.file_transfer_progress_bar, 100, (int) transferred, false);

			notificationManager.notify((int) fileTransfer.getId(), notification);
		}
	}
}
