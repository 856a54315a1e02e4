package jp.quatenex.common.android.notice.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.model.LanSchmePair;

/**
 * Notice links: http(s) pages open in the browser; lan://host?query links name a target host,
 * "browser" opening the query URL in the browser and any other host making the app scheme
 * host://query.
 */
public class LanLinkUtil {
	private static final String LAN_SCHEME = "lan";
	private static final String HOST_BROWSER = "browser";
	private static LogObject log = new LogObject("LAN-LanLinkUtil");

	/** Opens an http(s) link in the browser and returns true; false for any other link. */
	public static boolean checkAndExecuteWebLink(Context context, String url) {
		if (StringUtils.isBlank(url)) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			sendToBrowser(context, url);
			return true;
		}
		return false;
	}

	public static boolean isLanLink(Uri uri) {
		return uri != null && LAN_SCHEME.equalsIgnoreCase(uri.getScheme());
	}

	public static boolean isLanHostBrowser(String host) {
		return HOST_BROWSER.equalsIgnoreCase(host);
	}

	/** null when url is not a lan link with a host. */
	public static LanSchmePair getLanSchemePair(String url) {
		Uri uri = Uri.parse(url);
		if (!isLanLink(uri) || StringUtils.isBlank(uri.getHost())) {
			return null;
		}
		LanSchmePair pair = new LanSchmePair();
		pair.host = uri.getHost();
		pair.query = uri.getQuery();
		return pair;
	}

	public static void sendToBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			log.error("no browser for " + url, e);
		}
	}
}
