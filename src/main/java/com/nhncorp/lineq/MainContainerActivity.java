package com.nhncorp.lineq;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.MessageApi;
import com.nhncorp.lineq.api.UserApi;
import com.nhncorp.lineq.api.dto.ad.AdDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionResponseDto;
import com.nhncorp.lineq.api.dto.lineuser.OfficialAcountDto;
import com.nhncorp.lineq.api.dto.lineuser.OfficialInfoDto;
import com.nhncorp.lineq.api.dto.message.BadgeCountDto;
import com.nhncorp.lineq.common.dialog.CampaignPopupManager;
import com.nhncorp.lineq.common.dialog.FriendInviteEventPopupManager;
import com.nhncorp.lineq.common.dialog.PointPopupManager;
import com.nhncorp.lineq.common.dialog.SallyOfficialPopup;
import com.nhncorp.lineq.etc.EtcActivity;
import com.nhncorp.lineq.home.HomeFragment;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.lounge.LoungeFragment;
import com.nhncorp.lineq.message.MessageFragment;
import com.nhncorp.lineq.my.ui.MyPageFragment;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.post.SelectQuestionManager;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.push.BadgeCount;
import com.nhncorp.lineq.ranking.RankingFragment;
import com.nhncorp.lineq.search.SearchActivity;
import com.nhncorp.lineq.sharedpreferences.EventSp;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.MessageSP;
import com.nhncorp.lineq.sharedpreferences.OfficialSP;
import com.nhncorp.lineq.sharedpreferences.SettingSP;
import com.nhncorp.lineq.sharedpreferences.UserInfoSP;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.taglist.TagCategoryActivity;
import com.nhncorp.lineq.tutorial.TutorialType;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.BaseFragment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

public class MainContainerActivity extends LineqBaseActivity {

	private final static String INIT_MESSAGE_TYPE_MENU = "menu";
	private final static String INIT_MESSAGE_TYPE_RESUME = "resume";

	HomeFragment homeFragment;
	LoungeFragment tagFragment;
	RankingFragment rankingFragment;
	MyPageFragment mypageFragment;

	private int currentTabPosition = LineqConstants.GNB_HOME;

	boolean isMessageFragment = false;

	private RelativeLayout messageFrame;

	private LinearLayout homeLayout;
	private LinearLayout tagLayout;
	private LinearLayout rankingLayout;
	private LinearLayout mypageLayout;

	private ImageView logoImage;

	private TextView title;

	private RelativeLayout searchLayout;
	private ImageView searchImage;

	private RelativeLayout mypageSettingLayout;
	private ImageView mypageSettingNewImage;

	private RelativeLayout mypageShareLayout;
	private View headerMessageArrowImg;

	private ImageView mypageNewImage;

	boolean startLounge = false;
	boolean startRanking = false;
	boolean startMypage = false;
	boolean startPostDetail = false;
	boolean startTagDetail = false;
	boolean startNoteViewer = false;

	boolean isHomeFragmentRestared = false;
	boolean isTagFragmentRestared = false;
	boolean isRankingFragmentRestared = false;
	boolean isMypageFragmentRestared = false;

	BaseFragment currentFragment;

	private EventSp eventSp;

	private Dialog sallyOfficialQuestionDialog;

	private TextView menuHeaderMessageCount;

	private boolean shownLineNotice = false;

	public static final String ACTION_UPDATE_MESSAGE_COUNT = "com.nhncorp.lineq.UPDATE_MESSAGE_COUNT";
	public static final String EXTRA_MESSAGE_COUNT = "messageCount";

	public final static String EXTRA_NEXT_ACTIVITY_CLASS_NAME = "nextActivityClassName";

	private final BroadcastReceiver messageCountUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && ACTION_UPDATE_MESSAGE_COUNT.equals(intent.getAction())) {
				int count = intent.getIntExtra(EXTRA_MESSAGE_COUNT, 0);
				callCountPost(count);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_container);

		if (StringUtils.isEmpty(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"))) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		} else {
			isRootActivity = true;

			homeFragment = new HomeFragment();
			tagFragment = new LoungeFragment();
			rankingFragment = new RankingFragment();

			mypageFragment = new MyPageFragment();

			Bundle bundle = new Bundle();
			bundle.putBoolean("is_mine", true);
			String profileUrl = UserInfoSP.getUsrProfileUrl();
			if (StringUtils.isNotEmpty(profileUrl)) {
				bundle.putString("profile_image_url", profileUrl);
			}
			mypageFragment.setArguments(bundle);

			logoImage = (ImageView) findViewById(R.id.menu_header_logo);
			title = (TextView) findViewById(R.id.menu_header_title);

			searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
			searchImage = (ImageView) findViewById(R.id.search_img);

			mypageSettingLayout = (RelativeLayout) findViewById(R.id.mypage_setting_layout);
			mypageSettingNewImage = (ImageView) findViewById(R.id.mypage_setting_new_img);
			mypageShareLayout = (RelativeLayout) findViewById(R.id.mypage_share_layout);

			messageFrame = (RelativeLayout) findViewById(R.id.message_frame);
			headerMessageArrowImg = findViewById(R.id.menu_header_message_arrow_img);
			menuHeaderMessageCount = (TextView) findViewById(R.id.menu_header_message_count);

			homeLayout = (LinearLayout) findViewById(R.id.home_layout);
			tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
			rankingLayout = (LinearLayout) findViewById(R.id.ranking_layout);
			mypageLayout = (LinearLayout) findViewById(R.id.mypage_layout);
			mypageNewImage = (ImageView) findViewById(R.id.mypage_new_img);

			if (getIntent() != null) {
				boolean appFinish = getIntent().getBooleanExtra("app_finish", false);
				if (appFinish) {
					finish();
					return;
				}

				startLounge = getIntent().getBooleanExtra("lounge", false);
				startRanking = getIntent().getBooleanExtra("ranking", false);
				startMypage = getIntent().getBooleanExtra("mypage", false);

				String from = getIntent().getStringExtra("from");
				String refId = getIntent().getStringExtra("refId");

				LineQLog.d("from=>" + from);
				LineQLog.d("refId=>" + refId);

				startPostDetail = getIntent().getBooleanExtra("post_detail", false);
				startTagDetail = getIntent().getBooleanExtra("tag_detail", false);
				startNoteViewer = getIntent().getBooleanExtra("note_viewer", false);
			}

			startFirstFragment(savedInstanceState);
			messageSchemeCheckAndDisplay();
			setMainPopupPriority();
			requestOfficialAccountList();
			requestAdVisible();
			showTutorial(TutorialType.MENU_QUESTION);
			releaseTaskStackAndStartActivity();
			ifExistTargetActivity(null);
		}
	}

	private void releaseTaskStackAndStartActivity() {

		if (startPostDetail) {
			long qid = getIntent().getLongExtra("qid", 0);
			boolean doMorePosting = getIntent().getBooleanExtra("do_more_posting", false);
			int fromUserno = getIntent().getIntExtra("from_user_no", -1);

			Intent intent = new Intent(this, PostDetailActivity.class);
			intent.putExtra("release_task_stack", true);
			intent.putExtra("qid", qid);
			intent.putExtra("do_more_posting", doMorePosting);
			intent.putExtra("from_user_no", fromUserno);
			startActivity(intent);

		} else if (startTagDetail) {

			int tagId = getIntent().getIntExtra("tagId", -1);

			Intent intent = new Intent(this, TagDetailActivity.class);
			intent.putExtra("release_task_stack", true);
			intent.putExtra("tagId", tagId);
			startActivity(intent);
		} else if (startNoteViewer) {
			int noteId = getIntent().getIntExtra("note_id", -1);

			Intent intent = new Intent(this, NoteViewerActivity.class);
			intent.putExtra("release_task_stack", true);
			intent.putExtra("note_id", noteId);
			startActivity(intent);
		}
	}

	private void ifExistTargetActivity(Intent targetIntent) {
		Intent intent = getIntent();

		if (intent != null && intent.hasExtra(EXTRA_NEXT_ACTIVITY_CLASS_NAME)) {
			String targetClassName = intent.getStringExtra(EXTRA_NEXT_ACTIVITY_CLASS_NAME);
			intent.removeExtra(EXTRA_NEXT_ACTIVITY_CLASS_NAME);

			if (targetIntent == null) {
				targetIntent = new Intent();
			}
			targetIntent.setClassName(this, targetClassName);

			if (intent.getExtras() != null) {
				targetIntent.putExtras(intent.getExtras());
			}

			try {
				startActivityForResult(targetIntent, LineqConstants.REQUEST_CODE_NEXT_ACTIVITY_AT_ON_CREATE);
			} catch (ActivityNotFoundException e) {
				NeloLog.error(e, "targetClassName" + targetClassName, e.getMessage() + ", userno:"
							  + LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
			}
		}
	}

	private void messageSchemeCheckAndDisplay() {
		if (getIntent() != null) {
			boolean isMessageScheme = getIntent().getBooleanExtra("message", false);
			if (isMessageScheme) {
				FragmentManager messageFragmentManger = getSupportFragmentManager();
				Fragment fragment = messageFragmentManger.findFragmentById(R.id.message_frame);
				LineQLog.d("messageSchemeInit() messsae_frame fragment==>" + fragment);
				LineQLog.d("messageSchemeInit() isMessageFragment=>" + isMessageFragment);
				if (fragment == null) {
					messageFrame.setVisibility(View.VISIBLE);
					headerMessageArrowImg.setVisibility(View.VISIBLE);

					FragmentTransaction tr = messageFragmentManger.beginTransaction();
					MessageFragment messageFragment = new MessageFragment();
					tr.add(R.id.message_frame, messageFragment, "message");
					tr.commit();
					isMessageFragment = true;
				}
			}
		}
	}

	private void startFirstFragment(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			if (startLounge) {
				showFragment(tagFragment, LineqConstants.GNB_TAG);
			} else if (startRanking) {
				showFragment(rankingFragment, LineqConstants.GNB_RANKING);
			} else if (startMypage) {
				showFragment(mypageFragment, LineqConstants.GNB_MYPAGE);
			} else {
				showFragment(homeFragment, LineqConstants.GNB_HOME);
			}
		} else {
			int index = savedInstanceState.getInt("currentTabPosition", -1);

			BaseFragment fragment = homeFragment;
			if (index > -1) {
				currentFragment = null;
				isHomeFragmentRestared = true;
				isTagFragmentRestared = true;
				isRankingFragmentRestared = true;
				isMypageFragmentRestared = true;

				switch (index) {
					case LineqConstants.GNB_HOME:
						fragment = homeFragment;
						break;
					case LineqConstants.GNB_TAG:
						fragment = tagFragment;
						break;
					case LineqConstants.GNB_RANKING:
						fragment = rankingFragment;
						break;
					case LineqConstants.GNB_MYPAGE:
						fragment = mypageFragment;
						break;
				}
			}
			showFragment(fragment, index);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		noticeEtcNewCount();
		initMessageCount(INIT_MESSAGE_TYPE_RESUME);
		registerReceiver(messageCountUpdateReceiver, new IntentFilter(ACTION_UPDATE_MESSAGE_COUNT));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(messageCountUpdateReceiver);
	}

	@Override
	protected void onScreenOn() {
		super.onScreenOn();
		if (currentFragment != null) {
			currentFragment.onScreenOn();
		}
	}

	@Override
	protected void onEnterForeground() {
		super.onEnterForeground();
		if (currentFragment != null) {
			currentFragment.onEnterForeground();
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		shownLineNotice = false;
		LineNotice.showNotices(true, new LineNoticeCallback<UnifiedNotices>() {
			@Override
			public void onResult(boolean success, NoticeCallbackResult<UnifiedNotices> noticeCallbackResult) {
				if (success && !isNotificationEmpty(noticeCallbackResult)) {
					NotificationList notifications = noticeCallbackResult.getData().notifications;
					if (notifications.getCount() > 0 && !Validator.isEmpty(notifications.getNotifications())) {
						List<NotificationData> notificationDatas = notifications.getNotifications();
						for (NotificationData notificationData : notificationDatas) {
							if (LineNotice.isValidNotificationDate(notificationData) &&
								(notificationData.getType() == NotificationType.system ||
								 notificationData.getType() == NotificationType.page || notificationData.getType() == NotificationType.update ||
								 notificationData.getType() == NotificationType.banner)) {
								shownLineNotice = true;
								break;
							}
						}
					}
					else {
						LineQLog.d(MainContainerActivity.class.getSimpleName(), "not exist notification");
					}
				}
			}

			private boolean isNotificationEmpty(NoticeCallbackResult<UnifiedNotices> unifiedNoticeCallbackResult) {
				return unifiedNoticeCallbackResult == null || unifiedNoticeCallbackResult.getData() == null
						|| unifiedNoticeCallbackResult.getData().notifications == null;
			}
		});
		LineNotice.startNoticePolling(10);
	}

	public boolean isShownLineNotice() {
		return shownLineNotice;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentTabPosition", currentTabPosition);
	}

	private void initMessageCount(String from) {
		LineQLog.i("initMessageCount from==>" + from);

		menuHeaderMessageCount = (TextView) findViewById(R.id.menu_header_message_count);

		MessageSP messageSP = new MessageSP(this);
		int badgeCount = messageSP.getBadgeCount();
		LineQLog.d("initMessageCount before badgeCount=>" + badgeCount);

		if (badgeCount > 0) {
			menuHeaderMessageCount.setVisibility(View.VISIBLE);
			if (badgeCount > 999) {
				menuHeaderMessageCount.setText("999");
			} else {
				menuHeaderMessageCount.setText(badgeCount + "");
			}
		} else {
			menuHeaderMessageCount.setVisibility(View.GONE);
		}

		if (INIT_MESSAGE_TYPE_MENU.equals(from)) {
			headerMessageArrowImg.setVisibility(View.INVISIBLE);
		} else if (INIT_MESSAGE_TYPE_RESUME.equals(from)) {
			requestBadgeCount();
		}
	}

	/**
	 * 뱃지 카운트 가져오기
	 */
	private void requestBadgeCount() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		MessageApi.requestBadgeCount(this, params, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				if (ApiResultValidator.isInValid(response, BadgeCountDto.class)) {
					return;
				}
				BadgeCountDto resultBeans = (BadgeCountDto) response;
				Integer badgeCnt = resultBeans.getReturnValue();
				LineQLog.d("initMessageCount requestBadgeCount badgeCnt=>" + badgeCnt);
				if (badgeCnt != null) {
					BadgeCount.sendBadgeCount(MainContainerActivity.this, badgeCnt);

					MessageSP badgeSP = new MessageSP(MainContainerActivity.this);
					badgeSP.setBadgeCount(badgeCnt);
					callCountPost(badgeCnt);
				}
			}

			@Override
			public void onError(int statusCode, InputStream responseBody) {
			}
		});
	}

	private void showFragment(BaseFragment fragment, int tabPosition) {
		if (isCalledOnSaveInstanceState) {
			return;
		}

		currentTabPosition = tabPosition;
		isMessageFragment = false;

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (currentFragment instanceof HomeFragment
			|| currentFragment instanceof LoungeFragment
			|| currentFragment instanceof RankingFragment) {
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
		} else {
			if (currentFragment != null) {
				transaction.remove(currentFragment);
			}
		}
		String positoinStr = String.valueOf(currentTabPosition);

		if (fragment instanceof HomeFragment) {
			ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TIMELINE);
			showImmutableFragment(transaction, isHomeFragmentRestared, fragment, positoinStr);
			isHomeFragmentRestared = false;
		} else if (fragment instanceof LoungeFragment) {
			ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TAG_HOME);
			showImmutableFragment(transaction, isTagFragmentRestared, fragment, positoinStr);
			isTagFragmentRestared = false;
		} else if (fragment instanceof RankingFragment) {
			ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_RANKING_HOME);
			showImmutableFragment(transaction, isRankingFragmentRestared, fragment, positoinStr);
			isRankingFragmentRestared = false;
		} else if (fragment instanceof MyPageFragment) {
			showImmutableFragment(transaction, isMypageFragmentRestared, fragment, positoinStr);
			isMypageFragmentRestared = false;
		} else {
			transaction.add(R.id.main_container_layout, fragment, positoinStr);
		}

		transaction.commit();
		currentFragment = fragment;

		checkGNB();

		initMessageCount(INIT_MESSAGE_TYPE_MENU);
		noticeEtcNewCount();
	}

	private boolean showTutorial(TutorialType tutorialType) {
		return this.tutorialManager.showTutorial(tutorialType);
	}

	private void showImmutableFragment(FragmentTransaction transaction, boolean restared, Fragment fragment, String positoinStr) {
		if (restared) {
			transaction.replace(R.id.main_container_layout, fragment, positoinStr);
		} else {
			Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(positoinStr);
			if (lastFragment == null) {
				transaction.add(R.id.main_container_layout, fragment, positoinStr);
			} else {
				transaction.show(fragment);
			}
		}
	}

	private void checkGNB() {
		resetVisibility();

		switch (currentTabPosition) {
			case LineqConstants.GNB_HOME:
				homeLayout.setSelected(true);
				logoImage.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.VISIBLE);
				ViewUtils.setBackground(searchImage, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_icon_search_top_selector));
				break;

			case LineqConstants.GNB_TAG:
				tagLayout.setSelected(true);
				title.setVisibility(View.VISIBLE);
				title.setText(getResources().getString(R.string.tag));
				searchLayout.setVisibility(View.VISIBLE);
				ViewUtils.setBackground(searchImage, ContextCompat.getDrawable(this, R.drawable.q_icon_filter_selector));
				break;

			case LineqConstants.GNB_RANKING:
				rankingLayout.setSelected(true);
				title.setVisibility(View.VISIBLE);
				title.setText(getResources().getString(R.string.ranking));
				searchLayout.setVisibility(View.GONE);
				ViewUtils.setBackground(searchImage, ContextCompat.getDrawable(this, R.drawable.q_icon_search_top_selector));
				break;

			case LineqConstants.GNB_MYPAGE:
				mypageLayout.setSelected(true);
				title.setVisibility(View.VISIBLE);
				title.setText(getResources().getString(R.string.mypage));
				mypageSettingLayout.setVisibility(View.VISIBLE);
				mypageShareLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void resetVisibility() {
		logoImage.setVisibility(View.GONE);
		title.setVisibility(View.GONE);

		searchLayout.setVisibility(View.GONE);
		mypageSettingLayout.setVisibility(View.GONE);
		mypageShareLayout.setVisibility(View.GONE);

		homeLayout.setSelected(false);
		tagLayout.setSelected(false);
		rankingLayout.setSelected(false);
		mypageLayout.setSelected(false);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			FragmentManager messageFragmentManger = getSupportFragmentManager();
			Fragment fragment = messageFragmentManger.findFragmentById(R.id.message_frame);
			if (fragment != null) {
				removeMessageFrame(messageFragmentManger, fragment);

			} else {
				String positoinStr = String.valueOf(currentTabPosition);

				BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(positoinStr);

				if (baseFragment instanceof LoungeFragment && !baseFragment.allowBackPressed()) {
					// nothing to do
				} else {
					super.onKeyUp(keyCode, event);
					initMessageCount("menu");
					messageFrame.setVisibility(View.GONE);
					headerMessageArrowImg.setVisibility(View.GONE);
				}
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	public void onClickMessage(View view) {
		if (!isLoginPopup()) {
			String positoinStr = String.valueOf(currentTabPosition);

			BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(positoinStr);

			if (baseFragment instanceof LoungeFragment && ((LoungeFragment) baseFragment).isLoungeDimLayerVisible()) {
				// nothing to do
			} else {

				FragmentManager messageFragmentManger = getSupportFragmentManager();
				Fragment fragment = messageFragmentManger.findFragmentById(R.id.message_frame);
				LineQLog.d("messsae_frame fragment==>" + fragment);
				LineQLog.d("isMessageFragment=>" + isMessageFragment);
				if (fragment == null) {

					requestNClickForOnClickMessage();

					messageFrame.setVisibility(View.VISIBLE);
					headerMessageArrowImg.setVisibility(View.VISIBLE);

					FragmentTransaction tr = messageFragmentManger.beginTransaction();
					MessageFragment messageFragment = new MessageFragment();
					tr.add(R.id.message_frame, messageFragment, "message");
					tr.commit();
					isMessageFragment = true;
				} else {
					removeMessageFrame(messageFragmentManger, fragment);
				}
			}
		}
	}

	private void removeMessageFrame(FragmentManager messageFragmentManger, Fragment fragment) {
		initMessageCount("menu");
		messageFrame.setVisibility(View.GONE);
		headerMessageArrowImg.setVisibility(View.GONE);
		FragmentTransaction tr = messageFragmentManger.beginTransaction();
		tr.remove(fragment);
		tr.commit();
		isMessageFragment = false;
	}

	public void onClickSearch(View view) {

		String positoinStr = String.valueOf(currentTabPosition);
		BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(positoinStr);
		if (baseFragment instanceof LoungeFragment && ((LoungeFragment) baseFragment).isLoungeDimLayerVisible()) {
			// nothing to do
		} else {

			switch (currentTabPosition) {
				case LineqConstants.GNB_HOME: {
					NClickManager.requestNClick(ClickType.CCKEY_HOM_SEARCH);
					Intent intent = new Intent(this, SearchActivity.class);
					startActivity(intent);
					break;
				}
				case LineqConstants.GNB_TAG: {
					NClickManager.requestNClick(ClickType.CCKEY_TAH_LIST);
					Intent intent = new Intent(this, TagCategoryActivity.class);
					startActivity(intent);
					break;
				}
				case LineqConstants.GNB_MYPAGE: {
					NClickManager.requestNClick(ClickType.CCKEY_MPT_OTH);
					Intent intent = new Intent(this, EtcActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	public void onClickHome(View view) {
		if (currentTabPosition != LineqConstants.GNB_HOME) {
			NClickManager.requestNClick(ClickType.CCKEY_MNU_HOME);
			showFragment(homeFragment, LineqConstants.GNB_HOME);
		} else {
			homeFragment.listViewSelectionFromTop();
		}
	}

	public void onClickTag(View view) {
		if (currentTabPosition != LineqConstants.GNB_TAG) {
			NClickManager.requestNClick(ClickType.CCKEY_MNU_TAG);
			showFragment(tagFragment, LineqConstants.GNB_TAG);

			showTutorial(TutorialType.MENU_TAG);
		} else {
			tagFragment.listViewSelectionFromTop();
		}
	}

	public void onClickLogoHome(View view) {
		if (currentTabPosition == LineqConstants.GNB_HOME) {
			homeFragment.listViewSelectionFromTop();
		}
	}

	public void onClickLogoTitle(View view) {
		if (currentTabPosition == LineqConstants.GNB_TAG) {
			tagFragment.listViewSelectionFromTop();
		} else if (currentTabPosition == LineqConstants.GNB_RANKING) {
			rankingFragment.listViewSelectionFromTop();
		} else if (currentTabPosition == LineqConstants.GNB_MYPAGE) {
			mypageFragment.listViewSelectionFromTop();
		}
	}

	public void onClickQ(View view) {
		NClickManager.requestNClick(ClickType.CCKEY_MNU_Q);
		if (!isLoginPopup()) {
			requestWritePermission();
		}
	}

	public void onClickRanking(View view) {
		if (currentTabPosition != LineqConstants.GNB_RANKING) {
			NClickManager.requestNClick(ClickType.CCKEY_MNU_RANKING);
			showFragment(rankingFragment, LineqConstants.GNB_RANKING);

			showTutorial(TutorialType.MENU_RANKING);
		} else {
			rankingFragment.listViewSelectionFromTop();
		}
	}

	public void onClickMyProfile(View view) {

		if (!isLoginPopup()) {
			if (currentTabPosition != LineqConstants.GNB_MYPAGE) {
				NClickManager.requestNClick(ClickType.CCKEY_MNU_MY);
				showFragment(mypageFragment, LineqConstants.GNB_MYPAGE);

				showTutorial(TutorialType.MENU_MYPAGE);
			}

			mypageFragment.listViewSelectionFromTop();
		}
	}

	public void onClickTutorialQ(View view) {
		removeTutorialView();
		onClickQ(view);
	}

	public void onClickShare(View view) {
		if (mypageFragment != null) {
			mypageFragment.share();
		}
	}

	@Override
	protected void onTutorialClosed(TutorialType tutorialType) {
		switch (tutorialType) {
			case MENU_MYPAGE:
				tutorialManager.showTutorial(TutorialType.MYPAGE_ETC);
				break;
		}
	}

	private void noticeEtcNewCount() {
		LineNotice.getBoardNewCount("notice", new LineNoticeCallback<BoardNewCount>() {
			@Override
			public void onResult(boolean success, NoticeCallbackResult<BoardNewCount> noticeCallbackResult) {
				if (success) {
					BoardNewCount newCountData = noticeCallbackResult.getData();

					SettingSP settingSP = new SettingSP(getApplicationContext());
					settingSP.setIsShowEtcNoticeBoardNewCount(newCountData.getNewCount() > 0);

					setMyPageNewImageVisibility();
				}
			}
		});
	}

	private void setMyPageNewImageVisibility() {
		final SettingSP settingSP = new SettingSP(getApplicationContext());
		boolean isShowNewCount = settingSP.isShowEtcNewCount();
		mypageNewImage.setVisibility(isShowNewCount ? View.VISIBLE : View.GONE);
		mypageSettingNewImage.setVisibility(isShowNewCount ? View.VISIBLE : View.GONE);
	}

	public void callCountPost(final int badgeCount) {
		if (menuHeaderMessageCount != null) {
			menuHeaderMessageCount.post(new Runnable() {
				@Override
				public void run() {
					if (badgeCount > 0) {
						menuHeaderMessageCount.setVisibility(View.VISIBLE);
						if (badgeCount > 999) {
							menuHeaderMessageCount.setText("999");
						} else {
							menuHeaderMessageCount.setText(badgeCount + "");
						}
					} else {
						menuHeaderMessageCount.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == LineqConstants.RESULT_CODE_FINISH_ALL) {
			finish();
		} else {
			switch (currentTabPosition) {
				case LineqConstants.GNB_HOME:
					homeFragment.onActivityResult(requestCode, resultCode, data);
					break;
				case LineqConstants.GNB_TAG:
					tagFragment.onActivityResult(requestCode, resultCode, data);
					break;
				case LineqConstants.GNB_RANKING:
					rankingFragment.onActivityResult(requestCode, resultCode, data);
					break;
				case LineqConstants.GNB_MYPAGE:
					mypageFragment.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
	}

	private void setMainPopupPriority() {
		MainPopupPriorityManager mainPopupPriorityManager = MainPopupPriorityManager.getInstance();
		mainPopupPriorityManager.setPopupListener(new MainPopupPriorityManager.PopupListener() {
			@Override
			public void showNextPopup(int popupPriority) {
				switch (popupPriority) {
					case POINT_POPUP:
						showPointPopup();
						break;

					case SALLY_OFFICAIL_QUESTION_POPUP:
						showSallyOfficialQuestionPopup();
						break;

					case FRINED_INVITE_POPUP:
						FriendInviteEventPopupManager.newInstance(MainContainerActivity.this).checkEventPopup();
						break;

					case OFFICIAL_FOLLOW_POPUP:
						CampaignPopupManager.newInstance(MainContainerActivity.this).checkFirstOfficialFollowPopup();
						break;
				}
			}
		});
		mainPopupPriorityManager.executePopup();
	}

	private void showPointPopup() {
		if (getIntent() != null && getIntent().hasExtra("type")) {
			String type = getIntent().getStringExtra("type");
			String point = getIntent().getStringExtra("point");

			PointPopupManager.newInstance(MainContainerActivity.this).showPointPopup(type, point);
		} else {
			MainPopupPriorityManager.getInstance().executeNextPopup();
		}
	}

	private void showSallyOfficialQuestionPopup() {
		if (getIntent() != null && getIntent().hasExtra("q")) {
			long officialQid = getIntent().getLongExtra("q", 0);

			if (officialQid > 0L) {
				showSallyPopup(officialQid);
			} else {
				MainPopupPriorityManager.getInstance().executeNextPopup();
			}
		} else {
			MainPopupPriorityManager.getInstance().executeNextPopup();
		}
	}

	private void showSallyPopup(final long officialQid) {

		View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSallyOfficialPopup();
				goQuestionEnd(officialQid);
			}
		};

		DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				MainPopupPriorityManager.getInstance().executeNextPopup();
			}
		};

		SallyOfficialPopup.Builder popup = new SallyOfficialPopup.Builder(this, positiveListener);
		sallyOfficialQuestionDialog = popup.create(officialQid);
		sallyOfficialQuestionDialog.setOnDismissListener(onDismissListener);
		sallyOfficialQuestionDialog.show();
	}

	private void goQuestionEnd(long officialQid) {
		Intent intent = new Intent(this, PostDetailActivity.class);
		intent.putExtra("qid", officialQid);
		startActivity(intent);
	}

	private void dismissSallyOfficialPopup() {
		if (sallyOfficialQuestionDialog != null && sallyOfficialQuestionDialog.isShowing()) {
			sallyOfficialQuestionDialog.dismiss();
		}
	}

	private void requestAdVisible() {
		CommonApi.requestAdVisible(MainContainerActivity.this, new SimpleHttpListener() {
			@Override
			public void onSuccess(Object response) {
				if (response instanceof AdDto) {
					if (eventSp == null) {
						eventSp = new EventSp(MainContainerActivity.this);
					}

					ArrayList<AdDto.AdContentsDto> responseData = ((AdDto) response).getReturnValue();

					if (Validator.isEmpty(responseData) || responseData.size() <= 0) {
						return;
					}

					for (AdDto.AdContentsDto data : responseData) {
						if (data.getAdType() != LineqAdTypeEnum.UNKNOWN) {
							eventSp.setAdInfo(data.getAdType(), data);
						}
					}
				}
			}
		});
	}

	private void requestOfficialAccountList() {
		showProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		UserApi.requestOfficialAccountList(this, params, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				hideProgressDialog();

				if (response == null || !(response instanceof OfficialAcountDto)) {
					return;
				}

				if (response != null) {
					List<OfficialInfoDto> officialAccountList = ((OfficialAcountDto) response).getReturnValue();

					OfficialSP officialSP = new OfficialSP(MainContainerActivity.this);
					officialSP.setOfficialAccount(officialAccountList);
				}
			}
		});
	}

	private void requestNClickForOnClickMessage() {
		ClickType clickType = null;
		switch (currentTabPosition) {
			case LineqConstants.GNB_HOME:
				clickType = ClickType.CCKEY_HOM_MSG;
				break;
			case LineqConstants.GNB_TAG:
				clickType = ClickType.CCKEY_TAH_MSG;
				break;
			case LineqConstants.GNB_RANKING:
				clickType = ClickType.CCKEY_RAN_MSG;
				break;
			case LineqConstants.GNB_MYPAGE:
				clickType = ClickType.CCKEY_MPT_MSG;
				break;
		}

		if (clickType != null) {
			NClickManager.requestNClick(clickType);
		}
	}

	private void requestWritePermission() {
		showProgressDialog();
		CommonApi.requestWritePermission(MainContainerActivity.this, new LineqCommonHttpListener(MainContainerActivity.this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				hideProgressDialog();
				if (ApiResultValidator.isInValid(response, WritePermissionResponseDto.class)) {
					return;
				}

				WritePermissionDto writePermissionData = ((WritePermissionResponseDto) response).getReturnValue();
				if (writePermissionData != null && (writePermissionData.isAmaWritable() || writePermissionData.isNoteWritable())) {

					SelectQuestionManager.getInstance(MainContainerActivity.this, writePermissionData).show(
							SelectQuestionManager.SelectQuestionType.HOME);
				} else {
					Intent intent = new Intent(MainContainerActivity.this, QuestionActivity.class);
					startActivity(intent);
				}
			}

			@Override
			public void onErrorWithMessage(int statusCode, String message) {
				super.onErrorWithMessage(statusCode, message);
				showLineErrorDialog(statusCode, message);
				hideProgressDialog();
			}

			@Override
			public void onError(int statusCode, InputStream responseBody) {
				super.onError(statusCode, responseBody);
				hideProgressDialog();
			}
		});
	}
}
