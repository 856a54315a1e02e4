/*
 * Fetches a banner image off the main thread and hands its bytes, URL and notiId to
 * NotificationPrefDBHelper. Every failure is only logged, so callers learn nothing back; the
 * task's result is always null.
 */
package jp.quatenex.common.android.notice.notification;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;

/**
 * Downloads a banner image and stores it in the notification DB under its URL.
 */
public class ImageDownloadTask extends AsyncTask<Void, Void, Void> {
	private static LogObject log = new LogObject("LAN-ImageDownloadTask");

	private final String url;
	private final long notiId;

	public ImageDownloadTask(String url, long notiId) {
		this.url = url;
		this.notiId = notiId;
	}

	/** Runs on the shared thread pool, beside other downloads. */
	public void executeParallel() {
		// A plain execute would queue this behind other AsyncTasks on the serial executor. The
		// thread pool lets several images download at once.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A null or blank URL returns without opening a connection.
		if (StringUtils.isBlank(url)) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				log.error("image download failed " + connection.getResponseCode() + " : " + url);
				// On a non-200 status the connection is released and nothing is stored.
				connection.disconnect();
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				// The stream and connection are released before the DB write, even when reading
				// fails partway.
				in.close();
				connection.disconnect();
			}
			// The context comes from LineNoticeConfig, so setContext must have run before any
			// download.
			new NotificationPrefDBHelper(LineNoticeConfig.getContext()).insertBannerImg(url, notiId, out.toByteArray());
			log.debug("image downloaded : " + url);
		} catch (Exception e) {
			log.error("image download failed : " + url, e);
		}
		return null;
	}
}
