package com.nhncorp.lineq.sns.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.dto.common.ShareUrlDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;

import jp.quatenex.line.android.sdk.commons.StringUtils;

/**
 * Builds the share content and hands it to SnsShare. When no short URL is given, it first asks the
 * server for one by qid.
 */
public class ShareManager {
	/**
	 * 이미지 공유 URL
	 */
	private static final String FORMAT_IMAGE_SHARE_URL = "%s/image/sc%d";

	public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
	public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
	public static final String LINE_PACKAGE_NAME = "jp.quatenex.line.android";
	
	public final static String TWITTER_URL = "http://twitter.com";  
	public final static String FACEBOOK_URL =  "https://www.facebook.com";
	public final static String LINE_STORE_URL = "https://play.google.com/store/apps/details?id=jp.quatenex.line.android";
	
	private Context context;
	private long qid;
	private String contents;
	private String shortUrl;
	private String filePullPath;

	private ShareManager(Context context, long qid, String contents, String shortUrl, String filePullPath) {
		this.context = context;
		this.qid = qid;
		this.contents = contents;
		this.shortUrl = shortUrl;
		this.filePullPath = filePullPath;
	}

	/**
	 * qid값과 shortUrl을 넣어서 ShareManager 생성
	 * @param context
	 * @param qid
	 * @param contents
	 * @param shortUrl
	 * @return
	 */
	public static ShareManager newInstance(Context context, long qid, String contents, String shortUrl) {
		return new ShareManager(context, qid, contents, shortUrl, null);
	}

	/**
	 * 공유할 내용과 공유할 URL(도메인 포함)값을 넣어서 ShareManager 생성
	 * @param context
	 * @param contents
	 * @param shortUrl
	 * @return
	 */
	public static ShareManager newInstance(Context context, String contents, String shortUrl) {
		// qid is -1 here, so a blank shortUrl would send -1 to the short-URL request.
		return new ShareManager(context, -1, contents, shortUrl, null);
	}

	/**
	 * 공유할 내용과 공유할 URL(도메인 포함)값을 넣어서 ShareManager 생성
	 * @param context
	 * @param contents
	 * @param shortUrl
	 * @param filePullPath ex) profileActivity.getImagePath()
	 * @return
	 */
	public static ShareManager newInstance(Context context, String contents, String shortUrl, String filePullPath) {
		return new ShareManager(context, -1, contents, shortUrl, filePullPath);
	}

	/**
	 * link(Short Url로 변경) 및 텍스트와 이미지가 들어간 내용을 공유하는 함수
	 */
	public void share() {
		// A blank shortUrl goes through makeShortUrl. Its success callback stores the URL and
		// calls share() again, and that second pass takes the else branch. If the answer is also
		// blank, the retry dialog is shown instead, so there is no loop.
		if(StringUtils.isBlank(shortUrl)) {
			makeShortUrl();
		} else {
			ShareContentsInfo shareContentsInfo = new ShareContentsInfo();
			shareContentsInfo.setText(contents);
			shareContentsInfo.setUrl(shortUrl);
			shareContentsInfo.setFilePath(filePullPath);

			SnsShare snsShare = new SnsShare(context);
			// Without a file path the text intent is used. With one, the image intent also carries
			// the file.
			if(StringUtils.isEmpty(filePullPath)) {
				snsShare.shareTextAndUrlBySelectButton(shareContentsInfo);
			} else {
				snsShare.shareTextAndUrlWithImage(shareContentsInfo);
			}
		}
	}

	/**
	 * qid로 shortUrl을 요청한 뒤 공유하는 함수, shortUrl을 받지 못하면 재시도 다이얼로그를 띄움
	 */
	private void makeShortUrl() {
		((LineqBaseActivity) context).showProgressDialog();
		// The progress dialog shown just above is hidden only in this success callback.
		CommonApi.requestShareUrl((LineqBaseActivity) context, qid, new LineqCommonHttpListener((LineqBaseActivity) context) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				super.onSuccessOfStatusCode(response);

				((LineqBaseActivity) ShareManager.this.context).hideProgressDialog();

				ShareManager.this.shortUrl = ((ShareUrlDto) response).getReturnValue().getUrl();

				if(StringUtils.isBlank(ShareManager.this.shortUrl)) {
					CommonDialog.newInstance(DialogConstants.RetryShare).show(((LineqBaseActivity) ShareManager.this.context).getSupportFragmentManager(), "CommonDialog");
				} else {
					ShareManager.this.share();
				}
			}
		});
	}

	/**
	 * 아직 구현되지 않음
	 */
	private void makeShortUrlEachType(final String nameApp){
	}

	/**
	 * 개별 입력한 sns로 공유하는 함수
	 * @param nameApp : Facebook : ShareManager.FACEBOOK_PACKAGE_NAME
	 * Twitter : ShareManager.TWITTER_PACKAGE_NAME
	 * Line : ShareManager.LINE_PACKAGE_NAME
	 */
	public void shareEachType(String nameApp){
		// When the app is missing, Facebook and Twitter open their websites and LINE opens its
		// store page. Any other name does nothing.
		if(!isPackageInstalled(nameApp)){
			if(FACEBOOK_PACKAGE_NAME.equals(nameApp)){
				goSnsWeb(FACEBOOK_URL);
			}else if(TWITTER_PACKAGE_NAME.equals(nameApp)){
				goSnsWeb(TWITTER_URL);
			}else if(LINE_PACKAGE_NAME.equals(nameApp)){
				goSnsWeb(LINE_STORE_URL);
			}
		}else{
			if(StringUtils.isBlank(shortUrl)) {
				makeShortUrlEachType(nameApp);
			} else {
				ShareContentsInfo shareContentsInfo = new ShareContentsInfo();
				shareContentsInfo.setText(contents);
				shareContentsInfo.setUrl(shortUrl);
				shareContentsInfo.setFilePath(filePullPath);

				SnsShare snsShare = new SnsShare(context);
				snsShare.directShare(nameApp, shareContentsInfo);
			}
		}
	}

	/**
	 * 각 SNS에 대한 strStoreUrl 로 이동하는 함수
	 * @param strStoreUrl
	 */
	private void goSnsWeb(String strStoreUrl){
		Intent allowViewSnsStorePage = new Intent(Intent.ACTION_VIEW);
		allowViewSnsStorePage.setData(Uri.parse(strStoreUrl));
		context.startActivity(allowViewSnsStorePage);
	}

	/**
	 * 각 SNS가 설치되었는지 여부를 판단하는 함수
	 * @param pkgName
	 * @return
	 */
	private boolean isPackageInstalled(String pkgName) {
		// Only NameNotFoundException counts as not installed. Any lookup that returns counts as
		// installed.
		boolean isInstalled = true;

		try{
			context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isInstalled = false;
		}

		return isInstalled;
	}
}
