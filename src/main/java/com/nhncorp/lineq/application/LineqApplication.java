/*
 * Sets up process-wide services when the app process starts: locale, the image toolkit context,
 * worker thread pools, a main-thread handler, app config, the notice SDK, Nelo crash logging,
 * settings and the new-badge helper. Keeps static references to itself, the application context
 * and a main-looper handler so other code can reach them through getInstance, getContext and
 * getHandler. Background DataWorker jobs go through addWorker, which runs them concurrently, or
 * addStatsWorker, which runs them one at a time in submission order. Both pools are shut down in
 * onTerminate. The Ace statistics client exists only after initAce is called.
 */
package com.nhncorp.lineq.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nhncorp.lineq.CustomBoardActivity;
import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.etc.EtcNewBadgeHelper;
import com.nhncorp.lineq.locale.LineqLocaleConfig;
import com.nhncorp.lineq.nclick.DataWorker;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.SettingSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nstatlog.StatLogClientFactory;
import com.nhncorp.nstatlog.ace.Ace;
import com.nhncorp.nstatlog.ace.AceClient;
import com.galredor.android.base.BaseApplication;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.toybox.ToyboxContext;
import jp.quatenex.toybox.imagedownloader.bitmapwrapper.BitmapWrapperDownloaderFactory;
import jp.quatenex.toybox.imagedownloader.bitmapwrapper.BitmapWrapperDownloaderFactoryOption;

public class LineqApplication extends BaseApplication {
	/**
	 * Collector host, port and app id passed to NeloLog.init in onCreate.
	 */
	private static final String NELO_REPORT_SERVER = "log-collector.example";
	private static final int NELO_SERVER_PORT = 10006;
	private static final String NELO_APP_ID = "YOUR_NELO_APP_ID";

	/** noticeSdk 초기화 시 필요한 값 **/
	private static final String NOTICE_APP_ID = "YOUR_NOTICE_APP_ID";
	private static final String NOTICE_USER_ID = "example_user";
	/** noticeSdk 초기화 시 필요한 값 **/

	public static LineqApplication lineqApplicationInstance;

	/**
	 * Static copies set in init() and read through getContext, getVersion and getHandler; they
	 * stay null until onCreate has run init().
	 */
	private static Context context;
	private static Handler handler;

	private String version;
	/**
	 * Single-thread pool, so stats workers never overlap and run in the order they were added.
	 */
	private ExecutorService statsWorkExecutor;
	/**
	 * Cached pool: starts a new thread when none is idle and reuses idle threads for later jobs.
	 */
	private ExecutorService workExecutor;
	
	/**
	 * Null until initAce is called.
	 */
	public AceClient aceClient;

	@Override
	public void onCreate() {
		/*
		 * AsyncTask의 정적블럭을 통해 메인스레드를 통한 초기화를 유도
		 */

		lineqApplicationInstance = this;

		try {
			// A missing class is only printed; startup continues either way.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Turns off HTTP keep-alive for the whole process before any of the initialization below
		// runs.
		System.setProperty("http.keepAlive", "false");
		super.onCreate();
		LineqLocaleConfig.updateLocaleConfigByLocaleKey(getApplicationContext());
		initToyboxContext();
		// Must run before getVersion below, because getVersion reads the static context that
		// init() sets.
		init();
		LineQConfig.init(this);
		initLAN();

		String deviceId = LineqSharedPreferences.getDeviceId();
		NeloLog.init((Application) getApplicationContext(), NELO_REPORT_SERVER,
				NELO_SERVER_PORT, NELO_APP_ID, getVersion(), deviceId);
		// Constructed only for its side effects; the instance is not kept.
		new SettingSP( this);
		
		EtcNewBadgeHelper.init(getApplicationContext());
	}

	private void initToyboxContext() {
		ToyboxContext.init(this);
	}

	private void init() {
		workExecutor = Executors.newCachedThreadPool();
		statsWorkExecutor = Executors.newFixedThreadPool(1);
		context = getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
	}

	private static final Integer FACTORY_KEY_IMAGE_DOWNLOADER = 1;

	private static final String NAME_SPACE_SAMPLE = "test";

	private BitmapWrapperDownloaderFactory<Object> newSampleImageDownloadFactory() {
		BitmapWrapperDownloaderFactoryOption<Object> option = new BitmapWrapperDownloaderFactoryOption<Object>();

		return new BitmapWrapperDownloaderFactory<Object>(NAME_SPACE_SAMPLE, option);
	}

	/***
	 * Application Context 객체 반환 함수
	 * 
	 * @return Application Context
	 */
	public Context getContext() {
		// Returns the static application context, which is null before onCreate.
		return context;
	}

	public static LineqApplication getInstance() {
		return lineqApplicationInstance;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Asks the package manager for versionName on every call and also stores it in version; if the
	 * package lookup fails, it returns the empty string.
	 */
	public String getVersion() {
		version = "";

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return version;
	}

	/**
	 * Enables debug and initializes the notice SDK, then registers noticeListener before setting
	 * app id, phase, domain, market code, extras, orientation and cache interval.
	 */
	private void initLAN() {
		LineNoticeConfig.setDebug(true);
		LineNotice.init(this);
		LineNotice.setNoticeListener(noticeListener);

		// app 초기화 시, LANSDK locale 설정.
		LineqLocaleConfig.updateLanLocaleConfig();

		LineNoticeConfig.setAppId(NOTICE_APP_ID); // reqired:AppId 설정
		LineNoticeConfig.setPhase(LineQConfig.LAN_PHASE); // reqired:LivePhase
									// 설정
		LineNoticeConfig.setDomain(LineNoticeDomain.LINE3RD);
		LineNoticeConfig.setMarketCode("googleplay"); // 마켓코드 설정
		LineNoticeConfig.setIsNewly(false); // 공지일자 표시 여부 설정
		LineNoticeConfig.setExtras(new HashMap<String, String>());
		LineNoticeConfig.setNotificationOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		LineNoticeConfig.setBoardNewCountCacheInterval(60L);

		// Notice board screens open in CustomBoardActivity.
		LineNoticeConfig.setBoardActivity(CustomBoardActivity.class);

	}

	/**
	 * Banners are only logged, while app links from the notice SDK are opened through
	 * goSchemeUrlLink.
	 */
	public LineNoticeListener noticeListener = new LineNoticeListener() {

		@Override
		public void onShowBanner(NotificationData notification) {
			LineQLog.d("banner", "onShowBanner=>" + notification);
		}

		@Override
		public void onReceiveAppLink(String schemeUrl) {
			goSchemeUrlLink(schemeUrl);
		}
	};

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the Application
	 * context rather than an Activity; if no app handles ACTION_VIEW for the URL, startActivity
	 * throws ActivityNotFoundException.
	 */
	public void goSchemeUrlLink(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Needs onCreate to have created the pool first; a null worker is silently dropped.
	 */
	public void addWorker(DataWorker worker) {
		if (worker != null) {
			workExecutor.execute(worker);
		}
	}

	/**
	 * Jobs queue on one thread and run serially in the order added; a null worker is dropped.
	 */
	public void addStatsWorker(DataWorker worker) {
		if (worker != null) {
			statsWorkExecutor.execute(worker);
		}
	}

	@Override
	public void onTerminate() {
		workClose();
		super.onTerminate();
	}

	/**
	 * shutdown lets queued and running jobs finish but accepts no new ones, so a later addWorker
	 * or addStatsWorker throws RejectedExecutionException.
	 */
	protected void workClose() {
		if (workExecutor != null) {
			workExecutor.shutdown();
		}

		if (statsWorkExecutor != null) {
			statsWorkExecutor.shutdown();
		}
	}
	
	/**
	 * Builds the Ace client for the configured app name and host, keeps it in aceClient and
	 * registers it globally through Ace.init.
	 */
	public void initAce() {
		StatLogClientFactory aceFactory = new StatLogClientFactory(this, LineQConfig.ACE_APP_NAME);
		aceClient = aceFactory.createAceClient(LineQConfig.ACE_HOST);
		
		Ace.init(aceClient);
	}
	
	@Override
	public void onTrimMemory(int level) {
		/*
		 * TRIM_MEMORY_UI_HIDDEN : 메인 UI가 더이상 보이지 않을 때 마지막 이벤트 시간을 저장
		 */
		super.onTrimMemory(level);
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			Ace.client().saveLastEventTime();
		}
	}
}
