/*
 * Builds a click-tracking URL from a ClickType code and sends it through a new NClickDataWorker.
 * requestNClick posts the work to a Handler with zero delay, so building and sending run on that
 * Handler's looper after the current message, not inline. The URL is the prefix, the code and a
 * fixed postfix. The service id in the prefix depends on locale.
 */
package com.nhncorp.lineq.nclick;

import android.os.Handler;
import android.widget.Toast;

import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.util.LineQLog;

import java.net.URLEncoder;

/**
 * NClick 매니저 Class
 */
public class NClickManager {

	/**
	 * CC용 NClickUrlPrefix
	 */
	public static final String nClickRealUrlPrefix = "http://cc.quatenex.jp/cc?nsc=lineq.android_app_jp&a=";

	/**
	 * CC용 NClickUrlPostfix
	 */
   	public static final String nClickUrlPostfix = "&m=0&u=about%3Ablank";
   	/**
   	 * NDS URL
   	 */
	public static final String ndsUrl = "http://lcs.quatenex.jp";
   	/**
   	 * NDS URL Postfix
   	 */
	public static final String ndsUrlPostifix = "/m?u=" + URLEncoder.encode("client://androidapp.lineq/");

	/**
	 * NClick 매니저 Instance
	 */
	public static NClickManager manager = new NClickManager();

	/**
	 * API 호출하기
	 * @param clickType NClick Type
	 */
	public static void requestNClick(final ClickType clickType) {

		// A null type is logged and dropped; nothing is posted.
		if (clickType == null){
			LineQLog.d("Lineq","clickType is null");
			return;
		}
		// The Handler binds to the calling thread's Looper, so the caller's thread must have one.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			public void run() {
				// A new worker per click keeps each stored URL from being overwritten by another
				// click.
				DataWorker worker = new NClickDataWorker();
				String url = createCCUrl(clickType);
				((NClickDataWorker) worker).post(url);
			}
		}, 0);
	}

	/**
	 * CC URL 생성하여 Return
	 * @param clickType NClick
	 * @return CC URL
	 */
	private static String createCCUrl(ClickType clickType){

		String nClickId = clickType.getnClickCode();

		LineQLog.d("Lineq", "sendNClicks: " + nClickId);

		if (LineQConfig.isTestMode()) {
			Toast.makeText(LineqApplication.getInstance().getContext(), "NClicks: " + nClickId, Toast.LENGTH_SHORT).show();
		}
		// For code "abc" outside the Taiwan locale this yields the prefix, then "abc", then
		// "&m=0&u=about%3Ablank". The code is appended without encoding, so it must already be
		// URL-safe.
		StringBuilder requestStringBuilder = new StringBuilder(getNClickRealUrlPrefix());
		requestStringBuilder.append(nClickId);
		requestStringBuilder.append(nClickUrlPostfix);

		return requestStringBuilder.toString();
	}

	/**
	 * 현재 Local을 확인하고 Local별로 NClickUrl을 생성한다.
	 * @return local에 알맞은 NclickUrl
	 */
	private static String getNClickRealUrlPrefix(){
		if (!LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()){
			return nClickRealUrlPrefix;
		}
		else{
			// Only the service id changes, from the jp id to the tw id; the rest of the prefix
			// stays the same.
			return nClickRealUrlPrefix.replace("lineq.android_app_jp", "lineq.android_app_tw");
		}
	}
}
