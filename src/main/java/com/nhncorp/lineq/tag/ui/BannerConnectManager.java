/*
 * Opens a banner's link. A background task checks the target URL, and afterwards the code picks
 * either the target or the store URL and launches a view intent for it. A target counts as usable
 * if it is a network URL or contains "lineq"; otherwise the store URL is used if present. When
 * neither gives a URI, an error is logged and nothing opens.
 */
package com.nhncorp.lineq.tag.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.async.AsyncTaskEx;

public class BannerConnectManager {
	
	private Context context;
	private String targetUrl;
	private String storeUrl;
	
	public BannerConnectManager(Context context, String targetUrl, String storeUrl) {
		this.context = context;
		this.targetUrl = targetUrl;
		this.storeUrl = storeUrl;
	}
	
	public void bannerConnect(){
		BannerCheckTask bannerTask = new BannerCheckTask();
		bannerTask.execute();		
	}
	
	private boolean isUsableUrl(String targetUrl){
		return !Validator.isEmpty(targetUrl) && URLUtil.isNetworkUrl(targetUrl);
	}
	
	private boolean isUsableSchemeUrl(String targetUrl) {
		return !Validator.isEmpty(targetUrl) && targetUrl.contains("lineq");
	}

	class BannerCheckTask extends AsyncTaskEx<Void, Void, Boolean> {
		
		/**
		 * Both flags are set in doInBackground and read again in onPostExecute, which uses the
		 * scheme flag to decide whether to add a query parameter.
		 */
		boolean isUsableUrl = false;
		boolean isUsableSchemeUrl = false;

		@Override
		protected Boolean doInBackground(Void... params) {
			isUsableUrl = isUsableUrl(targetUrl);
			isUsableSchemeUrl = isUsableSchemeUrl(targetUrl);
			
			return isUsableUrl || isUsableSchemeUrl;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Uri uri = null;
			if (Validator.isEmpty(targetUrl) || !result) {
				if (!Validator.isEmpty(storeUrl)) {
					uri = Uri.parse(storeUrl);
				}
			} else {
				uri = Uri.parse(targetUrl);
			}
			
			if (uri == null){
				Exception e = new Exception("Invalid banner url");
				NeloLog.error(e, e.getMessage(), e.getMessage() + "targetUrl : " + targetUrl + " , storeUrl" + storeUrl);
			} else {
				// Only targets containing "lineq" get a from=msg query parameter appended. The
				// store URL never reaches this branch with the flag set, because it is chosen only
				// when both checks failed, and a failed scheme check leaves this flag false.
				if (isUsableSchemeUrl) {
					Uri.Builder builder = uri.buildUpon();
					builder.appendQueryParameter("from", "msg");
					uri = builder.build();
				}
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		}
	}

}
