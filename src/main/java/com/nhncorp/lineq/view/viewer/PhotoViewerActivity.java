/*
 * Full-screen image pager that shows a question's images, adds answer images page by page as the
 * user nears the end, and offers save, open-in-browser and share actions on the current page.
 * onCreate reads a PhotoDto from the intent, builds a PhotoViewerAdapter over its image and share
 * URLs, and fills the page-dependent widgets for the start position. Each page change refreshes
 * those widgets from currentPagePosition, may trigger the next answer-image request, and may show
 * an interstitial ad. Saving hands a DownloadRun to the shared FileTransferManager, whose results
 * come back through fileTransferListener while the activity is resumed.
 */
package com.nhncorp.lineq.view.viewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.LineqAdTypeEnum;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.ImageApi;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.transfer.DownloadDto;
import com.nhncorp.lineq.api.dto.viewer.AnswerImageListResponseDto;
import com.nhncorp.lineq.api.dto.viewer.AttachViewerData;
import com.nhncorp.lineq.api.dto.viewer.ImageListResponseDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.postdetail.answerdetail.AnswerDetailActivity;
import com.nhncorp.lineq.sharedpreferences.EventSp;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.transfer.DownloadRun;
import com.nhncorp.lineq.transfer.TransferConstants;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.PermissionUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdInterstitial;

public class PhotoViewerActivity extends LineqBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private static final String LINE_Q_IMAGE = "lineQImage";
	private final static String QUESTION_PREFIX = "Q. ";
	private final static String ANSWER_PREFIX = "A. ";

	/**
	 * Paging state for tag and answer image requests: the start key returned by the previous
	 * response and whether the server reported more data; a null start key means the first page.
	 */
	private String nextTimeIdByTag;
	private String nextTimeIdByAnswer;
	private boolean isNextByTag = true;
	/**
	 * Cleared for good once an answer request fails, returns nothing new or the server says there
	 * is no next page, which stops loadMoreImageList from asking again.
	 */
	private boolean isNextByAnswer = true;

	private PhotoDto photoDto;
	private PhotoViewerAdapter photoAdapter;
	private SwipeableViewPager photoViewPager;
	private View photoTopMenu;
	private View photoBottomMenu;
	private TextView pageTextView;
	private ImageView imageSaveButton;
	private TextView contentPrefixText;
	private TextView contentText;
	private LinearLayout sourceLayout;
	private TextView sourceText;

	private boolean isInfoVisible;
	/**
	 * Holds the page shown before the current selection until onPageSelected replaces it, so
	 * showToast can compare the old and new pages.
	 */
	private int currentPagePosition;

	/**
	 * True while an answer request is in flight; set before the call and cleared in each callback
	 * so a fast swipe cannot send a second request for the same page.
	 */
	private boolean isLoading = false;

	/**
	 * Comes from the "use_tid" extra, defaulting to true when absent, and is only handed on to the
	 * adapter.
	 */
	private boolean useTid = true;

	/**
	 * A tap on an image toggles the top and bottom menus rather than acting on the image.
	 */
	public PhotoViewAttacher.OnViewTapListener listener = new PhotoViewAttacher.OnViewTapListener() {
		@Override
		public void onViewTap(View view, float x, float y) {
			setInfoLayoutVisible();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.image_viewer);
		// initData must run before initViews, which reads photoDto and the start position it sets.
		initData();
		initViews();
		
		ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_VIEWR);
		 
		initNendAd();
 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The download listener is attached only between onResume and onPause, so results are
		// shown only while the viewer is in the foreground.
		FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FileTransferManager.getInstance(getApplicationContext()).removeListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		
		if (getIntent() == null || !getIntent().hasExtra("photoViewerData"))
			return;
		
		Intent intent = getIntent();
		this.photoDto = (PhotoDto)intent.getSerializableExtra("photoViewerData");
		this.useTid = intent.getBooleanExtra("use_tid", true);
		// The start position is both the page first shown and the prePosition that showToast
		// compares against on the first swipe.
		this.currentPagePosition = photoDto.getInitPosition();
	}

	private void initViews() {

		isInfoVisible = true;

		photoViewPager = (SwipeableViewPager) findViewById(R.id.photo_view_pager);
		photoViewPager.setOnPageChangeListener(this);
		// The adapter is built before any of the set* helpers below, since each of them reads page
		// count or page type from it.
		photoAdapter = new PhotoViewerAdapter(this, listener, photoDto.getImageUrls(), photoDto.getShareUrls());
		photoAdapter.setUseTid(this.useTid);
		photoViewPager.setAdapter(photoAdapter);
		photoViewPager.setCurrentItem(currentPagePosition);

		pageTextView = (TextView) findViewById(R.id.photo_page_text);
		setPageCount(currentPagePosition);

		imageSaveButton = (ImageView) findViewById(R.id.photo_save_button);
		imageSaveButton.setOnClickListener(this);
		setSaveButtonEnabled(currentPagePosition);

		photoTopMenu = findViewById(R.id.photo_top_menu);
		photoBottomMenu = findViewById(R.id.photo_bottom_menu);

		contentPrefixText = (TextView) findViewById(R.id.photo_content_prefix_text);
		contentText = (TextView) findViewById(R.id.photo_content_text);
		setContentText(currentPagePosition);

		sourceLayout = (LinearLayout) findViewById(R.id.page_image_source_layout);
		sourceText = (TextView) findViewById(R.id.page_image_source);
		setSourceText(currentPagePosition);
		setMenuVisibility();

		findViewById(R.id.photo_close_button).setOnClickListener(this);
		findViewById(R.id.photo_outlink_button).setOnClickListener(this);

		findViewById(R.id.share_line).setOnClickListener(this);
		findViewById(R.id.share_facebook).setOnClickListener(this);
		findViewById(R.id.share_twitter).setOnClickListener(this);
		findViewById(R.id.share_etc).setOnClickListener(this);

		// A viewer opened on page 0 fetches answer images at once; other start pages rely on
		// onPageSelected to do it when the user swipes to the last page.
		if (currentPagePosition == 0) {
			loadMoreImageList(currentPagePosition);
		}

	}

	private int nendSoptId;

	private void initNendAd() {

		// The ad is loaded only above FROYO, outside the Taiwan locale check, and when the
		// IMAGE_VIEWER_POPUP ad type is enabled. showNendAd repeats the same test.
		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && !LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser() && EventSp.isAdVisible(LineqAdTypeEnum.IMAGE_VIEWER_POPUP) ) {

			// The spot id is kept in a field because showNendAd reuses it on every page change.
			nendSoptId = getResources().getInteger(R.integer.photo_nend_ad_spot_id);
			
			NendAdInterstitial.loadAd(this,
					getString(R.string.photo_nend_ad_api_key),
					nendSoptId);
			
			NendAdInterstitial.setListener(
					new NendAdInterstitial.OnCompletionListener() {

						// Once the ad loads, a SUCCESS status shows it right away; any other
						// status is ignored.
						@Override
						public void onCompletion(
								NendAdInterstitial.NendAdInterstitialStatusCode status) {
							switch (status) {
							case SUCCESS:
								NendAdInterstitial.showAd(PhotoViewerActivity.this, nendSoptId);
								break;
							default:
								break;
							}
						}
					});
			
		}
	}
	
	private void showNendAd() {
		
		// Called on every page selection, so the ad is asked for again each time the user swipes
		// while ads are allowed.
		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && !LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser() && EventSp.isAdVisible(LineqAdTypeEnum.IMAGE_VIEWER_POPUP) )
			NendAdInterstitial.showAd(this, nendSoptId);
	}
	
	private void setMenuVisibility() {

		// With the menu disabled, the save and outlink buttons and the whole bottom menu are
		// hidden, and setInfoLayoutVisible later leaves the bottom menu untouched.
		if (photoDto.isEnableMenu()) {
			imageSaveButton.setVisibility(photoDto.isEnableSaveButton() ? View.VISIBLE : View.GONE);
			findViewById(R.id.photo_outlink_button).setVisibility(View.VISIBLE);
			findViewById(R.id.photo_bottom_menu).setVisibility(View.VISIBLE);
		} else {
			imageSaveButton.setVisibility(View.GONE);
			findViewById(R.id.photo_outlink_button).setVisibility(View.GONE);
			findViewById(R.id.photo_bottom_menu).setVisibility(View.GONE);
		}

	}

	public void onPageScrollStateChanged(int pageScrollState) { }

	public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) { }

	public void onPageSelected(int position) {

		// showToast runs before currentPagePosition is updated because it needs the old page as
		// prePosition.
		showToast(position, currentPagePosition);

		currentPagePosition = position;
		
		setPageCount(currentPagePosition);
		setSaveButtonEnabled(currentPagePosition);
		setContentText(currentPagePosition);
		setSourceText(currentPagePosition);
		// Every selection checks for paging, but loadMoreImageList only sends a request at the
		// last page.
		loadMoreImageList(currentPagePosition);
		
		showNendAd();

	}

	private void setInfoLayoutVisible() {
		// Flips the flag first, then shows or hides to match it; the bottom menu is animated only
		// when the menu is enabled, so a disabled menu stays hidden.
		isInfoVisible = isInfoVisible ? false : true;

		if (isInfoVisible) {
			photoTopMenu.setVisibility(View.VISIBLE);
			photoTopMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.photo_menu_fade_in));

			if (photoDto.isEnableMenu()) {
				photoBottomMenu.setVisibility(View.VISIBLE);
				photoBottomMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.photo_menu_fade_in));
			}
		} else {
			photoTopMenu.setVisibility(View.GONE);
			photoTopMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.photo_menu_fade_out));

			if (photoDto.isEnableMenu()) {
				photoBottomMenu.setVisibility(View.GONE);
				photoBottomMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.photo_menu_fade_out));
			}
		}
	}

	private void setPageCount(int position) {

		if (pageTextView == null)
			return;

		if (photoAdapter.getCount() > 1) {
			pageTextView.setText((position + 1) + "/" + photoAdapter.getCount());
			pageTextView.setVisibility(View.VISIBLE);
		} else {
			pageTextView.setVisibility(View.GONE);
		}
		
		pageTextView.setVisibility(View.GONE);
	}

	private void setSaveButtonEnabled(int position) {
		
		if (imageSaveButton == null)
			return;

		// Enabled only when the position lies inside the adapter and that page has a non-empty
		// image URL; for example with 3 pages, position 3 disables it.
		if (photoAdapter.getCount() > position && StringUtils.isNotEmpty(photoAdapter.getImageUrl(position))) {
			imageSaveButton.setEnabled(true);
		} else {
			imageSaveButton.setEnabled(false);
		}
	}

	private void setSourceText(int currentPagePosition) {
		
		if (sourceLayout == null) return;
		
		// Hidden first so a page without a source never keeps the previous page's text; positions
		// past the end of the source list, such as appended answer images, stay hidden.
		sourceLayout.setVisibility(View.GONE);
		if (Validator.isNotEmpty(photoDto.getSource()) && currentPagePosition < photoDto.getSource().size()
				&& Validator.isNotEmpty(photoDto.getSource().get(currentPagePosition))) {
			sourceLayout.setVisibility(View.VISIBLE);
			sourceText.setText(photoDto.getSource().get(currentPagePosition));
		}
	}

	// 본문 세팅 함수
	private void setContentText(int position) {

		if (contentText == null) {
			return;
		}

		// Pages matching none of the three types leave the text from the previous page in place.
		if (photoAdapter.isNormalImage(position)) {
			// 일반 이미지 표시
			setNormalContentText();
		} else if (photoAdapter.isAnswerImage(position)) {
			// 답변 이미지 표시
			setAnswerContentText(position);
		} else if (photoAdapter.isTagImage(position)) {
			// 태그 이미지 표시
			setTagContentText();
		}
	}

	// 일반 이미지 표시
	private void setNormalContentText() {

		// 클릭 리스너 초기화
		contentText.setOnClickListener(null);

		// 답변이 있으면 답변 보기
		if (photoDto.getAid() > 0) {
			contentPrefixText.setVisibility(View.VISIBLE);
			contentPrefixText.setText(ANSWER_PREFIX);

			contentText.setText(photoDto.getContents());
			contentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startAnswerDetailActivity(photoDto.getAid());
				}
			});
		} else if (photoDto.getQid() > 0) {
			// 답변이 없으면 질문 보기
			contentPrefixText.setVisibility(View.VISIBLE);
			contentPrefixText.setText(QUESTION_PREFIX);
		} else {
			contentPrefixText.setVisibility(View.GONE);
		}
		// Runs after every branch, so the text shown is always the contents with line breaks
		// passed through replaceEnter.
		contentText.setText(StringUtils.replaceEnter(photoDto.getContents()));
	}

	// 답변 이미지 표시
	private void setAnswerContentText(int position) {

		// Answer pages always carry the answer prefix, even when the viewer was opened without an
		// answer id.
		contentPrefixText.setVisibility(View.VISIBLE);
		contentPrefixText.setText(ANSWER_PREFIX);

		contentText.setText(photoAdapter.getAnswwerImageItem(position).getContents());
		// The answer's target id is stored as the view's tag and read back in the click listener,
		// so each click opens the answer of the page that set it.
		contentText.setTag(photoAdapter.getAnswwerImageItem(position).getTargetId());
		contentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAnswerDetailActivity((Long)v.getTag());
			}
		});
	}

	// 연관 태그 이미지 Clickable
	private void setTagContentText() {

		contentPrefixText.setVisibility(View.GONE);

		// Without a tag name or a positive tag id the line is blanked and no span is attached.
		if (StringUtils.isEmpty(photoDto.getTagName()) || photoDto.getTagId() <= 0) {
			contentText.setText("");
			return;
		}

		String tagName = photoDto.getTagName();
		// Names over 33 characters are cut; a 40-character name becomes its first 33 characters
		// plus "...", 36 in all, and that shortened name is what the span matches and what the tag
		// screen receives.
		if (tagName.length() > 33) {
			tagName = tagName.substring(0, 33) + "...";
		}
		String contents = getString(R.string.photo_viewer_related_tag_image, tagName);

		// The span covers the first place the shortened name occurs in the formatted string.
		int startIndex = contents.indexOf(tagName);
		SpannableString ss = new SpannableString(contents);
		ss.setSpan(new TagClickableSpan(photoDto.getTagId(), tagName), startIndex, startIndex + tagName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod is needed for the ClickableSpan to receive touches; without it the
		// tag name would be drawn as a link but not react.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		contentText.setText(ss);

	}

	// 이미지 페이징 처리 함수
	private void loadMoreImageList(int position) {
		// Fires only when the position is at or past the last page, no request is running, the
		// question id is positive and the server has not reported the end; for example with 5
		// pages, reaching position 4 sends the request.
		if (position >= (photoAdapter.getCount() - 1) && !isLoading && (photoDto.getQid() >= 1 || photoDto.getTagId() >= 1) && photoDto.getQid() > 0 && isNextByAnswer) {
			requestAnswerImageList();
		}
	}

	// 답변 이미지 불러오는 함수
	private void requestAnswerImageList() {

		isLoading = true;
		// The first call passes a null start key; later calls pass the key saved from the previous
		// response.
		ImageApi.requestAnswerImageList(this, photoDto.getQid(), nextTimeIdByAnswer, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				super.onSuccessOfStatusCode(response);
				isLoading = false;

				// An invalid response ends paging for this viewer instead of retrying.
				if (ApiResultValidator.isInValid(response, AnswerImageListResponseDto.class)) {
					isNextByAnswer = false;
					return;
				}

				AnswerImageListResponseDto.AnswerImageListDto imageListDto = ((AnswerImageListResponseDto) response).getReturnValue();
				if(Validator.isEmpty(imageListDto.getAttachDataList())) {
					isNextByAnswer = false;
				} else {
					// After duplicates are removed an empty list also ends paging, even if the
					// server reported a next page.
					List<AttachViewerData> answerImageList = removeDuplicateAnswerImage(imageListDto.getAttachDataList());
					if(Validator.isEmpty(answerImageList)) {
						isNextByAnswer = false;
					} else {
						// The key and next flag are updated only when new images are actually
						// added.
						nextTimeIdByAnswer = imageListDto.getNextStartKey();
						isNextByAnswer = imageListDto.isNext();
						setAnswerImageList(answerImageList);
					}
				}
			}

			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				isLoading = false;
				isNextByAnswer = false;
			}

			@Override
			public void onError(int statusCode, InputStream errorStream) {
				super.onError(statusCode, errorStream);
				isLoading = false;
				isNextByAnswer = false;
			}
		});

	}

	// 연관 태그 불러오는 함수
	@SuppressWarnings("unused")
	private void requestTagImageList() {

		if (photoDto.getTagId() > 0) {
			isLoading = true;

			ImageApi.requestTagImageList(this, photoDto.getTagId(), nextTimeIdByTag, new LineqCommonHttpListener(this) {
				@Override
				public void onSuccessOfStatusCode(Object response) {
					isLoading = false;
					super.onSuccessOfStatusCode(response);
					if (ApiResultValidator.isInValid(response, ImageListResponseDto.class)) {
						isNextByTag = false;
						return;
					}

					ImageListResponseDto.ImageListDto tagImageListDto = ((ImageListResponseDto) response).getReturnValue();
					if(Validator.isEmpty(tagImageListDto.getAttachDataList())) {
						isNextByTag = false;
					} else {
						nextTimeIdByTag = tagImageListDto.getNextStartKey();
						isNextByTag = tagImageListDto.isNext();
						setTagImageList(tagImageListDto.getAttachDataList());
					}
				}

				@Override
				public void onErrorWithMessage(int statusCode, String statusMessage) {
					super.onErrorWithMessage(statusCode, statusMessage);
					isLoading = false;
					isNextByTag = false;
				}

				@Override
				public void onError(int statusCode, InputStream errorStream) {
					super.onError(statusCode, errorStream);
					isLoading = false;
					isNextByTag = false;
				}
			});
		}
	}

	/**
	 * Drops every image whose target id equals the answer id the viewer was opened with, keeping
	 * the others in server order.
	 */
	private List<AttachViewerData> removeDuplicateAnswerImage(List<AttachViewerData> attachDataList) {
		List<AttachViewerData> deduplicatedAttachDataList = new ArrayList<AttachViewerData>();
		for (AttachViewerData attachData : attachDataList) {
			if (attachData.getTargetId() != photoDto.getAid())
				deduplicatedAttachDataList.add(attachData);
		}
		return deduplicatedAttachDataList;
	}

	// 답변 이미지 추가
	private void setAnswerImageList(List<AttachViewerData> answerImageList) {
		photoAdapter.addAnswerImageList(answerImageList);
		// notifyDataSetChanged lets the pager see the added pages, so the count shown and the
		// save-button check both grow.
		photoAdapter.notifyDataSetChanged();
	}

	// 태그 이미지 추가
	private void setTagImageList(List<AttachDataDto> attachDataList) {
		photoAdapter.addTagImageList(attachDataList);
		photoAdapter.notifyDataSetChanged();
	}
 
	private void onSaveImage() {

		// The progress dialog shown by onClick is closed here when storage writing is not allowed;
		// otherwise the transfer listener closes it.
		if (PermissionUtils.isNotAvailableWriteStorage(this)) {
			hideProgressDialog();
			return;
		}

		String imageUrl = photoAdapter.getImageUrl(currentPagePosition);
		// For a URL ending in "/abc.png", getFileName gives "/abc.png", removeFileDate cuts it to
		// "/abc", and the saved name becomes "/abc.jpg" appended to the LineQ directory path.
		String tempFileName = removeFileDate(imageUrl) + ".jpg";

		String tempFilePath = FileUtils.getLineQDirectory().toString() + tempFileName;
		String fileName = FileUtils.rename(tempFilePath);

		DownloadDto downloadData = new DownloadDto();
		downloadData.setDownloadUrl(imageUrl);
		downloadData.setFileName(fileName);
		downloadData.setMode(1);

		DownloadRun downloadRun = new DownloadRun(this, downloadData);

		// The download runs in the shared transfer manager; its outcome reaches this activity only
		// through fileTransferListener.
		FileTransferManager.getInstance(getApplicationContext()).addJob(downloadRun);
	}

	private FileTransferService.FileTransferListener fileTransferListener = new FileTransferService.FileTransferListener() {

		@Override
		public void onSuccess(long id, Object response) {
			// The dialog is closed for any successful job, but the media insert and success toast
			// happen only for a DownloadDto response.
			hideProgressDialog();

			if (response instanceof DownloadDto) {

				DownloadDto responseData = (DownloadDto) response;
				MediaUtils.insertMediaImage(PhotoViewerActivity.this, responseData.getFileName());
				Toast.makeText(PhotoViewerActivity.this, getResources().getString(R.string.download_success),
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onProgress(long id, long index, long progress, long secondaryProgress) {

		}

		@Override
		public void onError(long id, int statusCode, InputStream errorStream) {

			hideProgressDialog();
			// Running out of storage has its own message; every other status shows the general
			// failure message.
			switch (statusCode) {
			// 저장 공간 부족
			case TransferConstants.ERROR_CODE_NOT_AVAILABLE_MEMORY:
				Toast.makeText(PhotoViewerActivity.this,
						getResources().getString(R.string.download_not_enough_memory), Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(PhotoViewerActivity.this, getResources().getString(R.string.download_fail),
						Toast.LENGTH_LONG).show();
				break;
			}
		}

		@Override
		public void onDone(long id) {

		}

		@Override
		public void onCancel(long id) {

		}
	};

	private String removeFileDate(String filePath) {
		String filename = getFileName(filePath);
		int dot = filename.lastIndexOf(".");
		// Removes only the last extension: "a.b.png" becomes "a.b", and a name with no dot is
		// returned as is.
		return ((dot == -1) ? filename : filename.substring(0, dot));
	}

	private String getFileName(String url) {
		// The result keeps the leading slash, and when it is empty the LINE_Q_IMAGE name is used
		// instead.
		String fileName = url.substring(url.lastIndexOf("/"), url.length());
		if (!StringUtils.isNotEmpty(fileName)) {
			fileName = LINE_Q_IMAGE;
		}
		return fileName;
	}

	private void imageShareUrl(String packageName) {
		// The share URL follows the current page, while the text shared is always the contents
		// from the PhotoDto.
		String photoShareUrl = photoAdapter.getShareUrl(currentPagePosition);
		// A null or empty package gives the general share chooser; a package name shares to that
		// one app.
		if (StringUtils.isEmpty(packageName)) {
			ShareManager.newInstance(this, photoDto.getContents(), photoShareUrl).share();
		} else {
			ShareManager.newInstance(this, photoDto.getContents(), photoShareUrl).shareEachType(packageName);
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.photo_save_button:
			// The progress dialog is shown before onSaveImage so every path out of the save,
			// including the permission failure, has a dialog to close.
			showProgressDialog();
			onSaveImage();
			NClickManager.requestNClick(ClickType.CCKEY_VIE_DOWNLOAD);
			break;

		case R.id.photo_close_button:
			finish();
			break;

		case R.id.photo_outlink_button:
			NClickManager.requestNClick(ClickType.CCKEY_VIE_OUTLINK);
			startPhotoBrowser();
			break;

		case R.id.share_line:
			NClickManager.requestNClick(ClickType.CCKEY_VIE_SHARELINE);
			imageShareUrl("jp.quatenex.line.android");
			break;
		case R.id.share_facebook:
			NClickManager.requestNClick(ClickType.CCKEY_VIE_SHAREFB);
			imageShareUrl("com.facebook.katana");
			break;
		case R.id.share_twitter:
			NClickManager.requestNClick(ClickType.CCKEY_VIE_SHARETW);
			imageShareUrl("com.twitter.android");
			break;
		case R.id.share_etc:
			NClickManager.requestNClick(ClickType.CCKEY_VIE_SHAREMORE);
			imageShareUrl(null);
			break;
		default:
			break;
		}

	}

	// 다른 답변 이미지나 연관 태그 이미지로 넘어갈 때 Toast 메시지 보여주기
	private void showToast(int position, int prePosition) {

		// Toasts appear only on forward swipes or re-selection of the same page, never when moving
		// back.
		if (prePosition <= position) {
			if (photoAdapter.isAnswerImage(position)) {

				// Toast 보여주기
				if (photoAdapter.isNormalImage(prePosition) || photoAdapter.getAnswwerImageItem(position).getTargetId() != photoAdapter.getAnswwerImageItem(prePosition).getTargetId()) {
					ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_VIEWER_ANSWER);
					Toast.makeText(this, R.string.photo_viewer_other_answer_image_message, Toast.LENGTH_SHORT).show();
				}
			} else if (photoAdapter.isTagImage(position)) {

				// Toast 보여주기
				if (photoAdapter.isAnswerImage(prePosition) || photoAdapter.isNormalImage(prePosition)) {
					ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_VIEWER_RELATED);
					Toast.makeText(this, getString(R.string.photo_viewer_related_tag_image_message, photoDto.getTagName()), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	// 다른 브라우저로 열어보기
	private void startPhotoBrowser() {
		String photoShareUrl = photoAdapter.getShareUrl(currentPagePosition);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// With an empty share URL the intent is sent without data.
		if (StringUtils.isNotEmpty(photoShareUrl)) {
			intent.setData(Uri.parse(photoShareUrl));
		}
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void startAnswerDetailActivity(long aid) {

		Intent answerDetailIntent = new Intent(this, AnswerDetailActivity.class);
		// The answer id goes under the "aid" extra.
		answerDetailIntent.putExtra("aid", aid);
		startActivity(answerDetailIntent);
	}

	private void startTagDetailActivity(int tagId, String tagName) {

		Intent tagDetailIntent = new Intent(this, TagDetailActivity.class);
		tagDetailIntent.putExtra("tagId", tagId);
		tagDetailIntent.putExtra("tagName", tagName);
		startActivity(tagDetailIntent);
	}

	/**
	 * Draws the tag name as an underlined link in a fixed colour and opens the tag screen with the
	 * id and shortened name it was built with.
	 */
	private class TagClickableSpan extends ClickableSpan {

		private int tagId;
		private String tagName;

		private TagClickableSpan(int tagId, String tagName) {
			this.tagId = tagId;
			this.tagName = tagName;
		}

		@Override
		public void onClick(View widget) {
			startTagDetailActivity(tagId, tagName);
		}

		public static final String TAG_NAME_TEXT_COLOR = "#3587ff";

		@Override
		public void updateDrawState(TextPaint ds) {
			// linkColor is set before calling super because ClickableSpan's drawing uses it as the
			// text colour.
			ds.linkColor = Color.parseColor(TAG_NAME_TEXT_COLOR);
			ds.setUnderlineText(true);
			super.updateDrawState(ds);
		}
	}

}
