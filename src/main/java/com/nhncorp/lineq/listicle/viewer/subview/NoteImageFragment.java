/*
 * Shows one note page's image, optionally with text, in a zoomable PhotoView, and keeps the
 * overlay of text, source caption and gradients in step with the zoom level. onCreateView binds
 * the views and registers the zoom and tap listeners. It then calls setData, which reads back the
 * arguments written by newInstance and picks setImageAndText or setOnlyImage. setImageAndText
 * chooses a scale type and a text line limit by comparing the image size with the usable screen
 * height, and pads the text with leading newlines so it lines up. Zoom changes, taps and
 * setMenuVisibility all go through showMenuLayout and hideMenuLayout, which touch the host's title
 * and bottom menu only while menuVisible is true and the host is a NoteViewerActivity.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.viewer.LinkScrollingMovementMethod;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.viewer.PhotoView;
import com.nhncorp.lineq.view.viewer.PhotoViewAttacher;
import com.galredor.android.base.BaseFragment;
import com.galredor.android.base.util.ScreenUtil;

/**
 * 이미지 컨텐츠 뷰를 위한 프래그먼트
 */
public class NoteImageFragment extends BaseFragment {
	
	/**
	 * Base line count: the computed extra lines are added to it for setMaxLines, and in the
	 * tallest-image case it is also subtracted from the newline padding.
	 */
	public static final int CONTENTS_MIN_LINES = 5;
	public static final int CONTENTS_MAX_LINES = 10;
	
	private NotePageDto notePageDto;
	private PhotoView imageView;
	private ProgressBar progressBar;
	private TextView contentsTextView;
	private View imageSourceLayout;
	private TextView imageSourceText;
	private View topGradient;
	private View bottomGradient;
	/**
	 * Last value passed to setMenuVisibility, false until then; it gates whether the host's title
	 * and bottom menu are shown or hidden together with this page's overlay.
	 */
	private boolean menuVisible;
	private boolean preView;
	
	/**
	 * The DTO and flag are stored under "note_page_item" and "note_preview", the same keys setData
	 * reads back, so the DTO must be Serializable.
	 */
	public static NoteImageFragment newInstance(NotePageDto notePageDto, boolean preView) {
		NoteImageFragment fragment = new NoteImageFragment(); 
		Bundle args = new Bundle();
		args.putSerializable("note_page_item", notePageDto);
		args.putBoolean("note_preview", preView);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.note_image_layout, container, false); 
		imageView = (PhotoView) rootView.findViewById(R.id.page_image);
		progressBar = (ProgressBar) rootView.findViewById(R.id.page_image_progress);
		contentsTextView = (TextView) rootView.findViewById(R.id.page_contents_text);
		imageSourceLayout = rootView.findViewById(R.id.page_image_source_layout);
		imageSourceText = (TextView) rootView.findViewById(R.id.page_image_source);
		imageSourceText.setSelected(true);
		topGradient = rootView.findViewById(R.id.page_top_gradient);
		bottomGradient = rootView.findViewById(R.id.page_bottom_gradient);
		// Every zoom or pan re-evaluates the overlay: back at minimum scale it is shown, and at
		// any other scale it is hidden.
		imageView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
			@Override
			public void onMatrixChanged(RectF rect) {
				toggleOverlayMenuVisibility();
			}
		});
		// A tap hides a visible overlay; otherwise it shows the overlay only when the image is not
		// zoomed, so a tap on a zoomed image does nothing.
		imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
		    @Override
			public void onPhotoTap(View view, float x, float y) {
		    	if (isContentsViewVisible()) {
		    		hideMenuLayout();
		    	} else if (isPhotoViewMinScale()) {
					showMenuLayout();
				}
			}
		});
		// Runs after every view is bound, because setData writes into those views.
		setData();
		return rootView;
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		this.menuVisible = menuVisible;
		toggleOverlayMenuVisibility();
		// imageView is null if this is called before onCreateView.
		if (!isPhotoViewMinScale() && !menuVisible && imageView != null) {
			imageView.reset(); // 현재 줌 스케일을 원래 사이즈로 복원
		}
	}
	
	/**
	 * Text plus image goes to setImageAndText and image alone goes to setOnlyImage; any other page
	 * leaves the views at their layout defaults.
	 */
	private void setData() {
		if (getArguments() != null) {
			notePageDto = (NotePageDto) getArguments().getSerializable("note_page_item");
			preView = getArguments().getBoolean("note_preview", false);
			if (isImageAndTextContents(notePageDto)) {
				setImageAndText(notePageDto);
			} else if (isImageContents(notePageDto)) {
				setOnlyImage(notePageDto);
			}
		}
	}
	
	/**
	 * 텍스트의 줄 수와 이미지의 크기를 동적으로 조정하여 화면에 보이도록 한다
	 * @param notePageDto
	 */
	private void setImageAndText(NotePageDto notePageDto) {
		// With a known size there are three cases: an image shorter than the minimum rate gets a
		// fixed height, CENTER_CROP and no padding; one between the rates uses FIT_START with
		// padding; a taller one uses CENTER_CROP with padding of the maximum extra lines minus
		// CONTENTS_MIN_LINES.
		NoteAttachData attachData = notePageDto.getAttachData();
		int[] imageSizeArray = getImageWidthHeight(attachData);
		int additionalLineCount = 0;
		// A size of {0,0} from getImageWidthHeight skips all sizing and falls to FIT_CENTER with
		// plain, unpadded text and no source caption.
		if (imageSizeArray[0] > 0 && imageSizeArray[1] > 0) {
			if(isLessThanHeightByPercentage(imageSizeArray[0], imageSizeArray[1], NoteConstants.NOTE_IMAGE_MIN_HEIGHT_RATE)) {
				imageView.setImageViewHeight(ImageUtils.getHeightByPercentage(getRootLayoutHeight(), NoteConstants.NOTE_IMAGE_MIN_HEIGHT_RATE));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int minAdditionalLineCount = getAdditionalLineCount(NoteConstants.NOTE_IMAGE_MIN_HEIGHT_RATE);
				contentsTextView.setMaxLines(CONTENTS_MIN_LINES + minAdditionalLineCount);
			} else if(isLessThanHeightByPercentage(imageSizeArray[0], imageSizeArray[1], NoteConstants.NOTE_IMAGE_MAX_HEIGHT_RATE)) {
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				// The image's fitted height rate on the usable screen area feeds
				// getAdditionalLineCount like a height rate.
				float rate = ImageUtils.getRate(ScreenUtil.mWidth, getRootLayoutHeight(), imageSizeArray[0], imageSizeArray[1]);
				additionalLineCount = getAdditionalLineCount(rate);
				int maxAdditionalLineCount = getMaxAdditionalLineCount();
				// Example: if the maximum extra is 8 and this image's extra is 3, five newlines
				// push the text down and the limit becomes 5 + 8 = 13 lines.
				additionalLineCount = maxAdditionalLineCount - additionalLineCount; // 텍스트 앞에 채울 개행 수
				contentsTextView.setMaxLines(CONTENTS_MIN_LINES + maxAdditionalLineCount);
			} else {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				additionalLineCount = getMaxAdditionalLineCount();
				contentsTextView.setMaxLines(CONTENTS_MIN_LINES + additionalLineCount);
				// Example: a maximum extra of 8 gives 3 padding newlines; a maximum below 5 makes
				// this negative, and the loop below then adds none.
				additionalLineCount -= CONTENTS_MIN_LINES;
			}
			loadImage(attachData.getUrl());
			imageView.setVisibility(View.VISIBLE);
			if (isExistSource()) {
				imageSourceLayout.setVisibility(View.VISIBLE);
				imageSourceText.setText(notePageDto.getAttachData().getSource());
				LinkifySpannableUtil linkifySpannableUtil = new LinkifySpannableUtil(getActivity());
				linkifySpannableUtil.setLinkifiedSpannableTextView(imageSourceText);
			} else {
				imageSourceLayout.setVisibility(View.GONE);
			}
			StringBuilder contentsBuilder = new StringBuilder();
			for(int i=0; i<additionalLineCount; i++) {
				contentsBuilder.append("\n"); // 줄 맞추기 위해 개행 처리
			}
			contentsBuilder.append(notePageDto.getContents());
			contentsTextView.setText(contentsBuilder);
			LinkifySpannableUtil linkifySpannableUtil = new LinkifySpannableUtil(getActivity());
			linkifySpannableUtil.setLinkifiedSpannableTextView(contentsTextView);
			contentsTextView.setMovementMethod(new LinkScrollingMovementMethod(getActivity()));
		} else {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			loadImage(attachData.getUrl());
			imageView.setVisibility(View.VISIBLE);
			contentsTextView.setText(notePageDto.getContents());
		}
	}
	
	/**
	 * 이미지 높이 비율을 적용한 높이와의 차이만큼 남는 개행의 개수를 구한다
	 * @param rate
	 * @return
	 */
	private int getAdditionalLineCount(float rate) {
		// Takes the pixel gap between the height at the maximum rate and the height at the given
		// rate, divides it by the text line height with truncation, and subtracts one line for the
		// gap. Example: heights of 600 and 400 with a line height of 40 give 200 / 40 = 5, then 4.
		// A rate above the maximum gives a negative gap and returns 0.
		int imageHeight = ImageUtils.getHeightByPercentage(getRootLayoutHeight(), rate); 
		int maxImageHeight = ImageUtils.getHeightByPercentage(getRootLayoutHeight(), NoteConstants.NOTE_IMAGE_MAX_HEIGHT_RATE); 
		int diffHeight = maxImageHeight - imageHeight;
		int additionalLineCount = diffHeight/contentsTextView.getLineHeight(); 
		additionalLineCount = (additionalLineCount > 0) ? additionalLineCount-1 : 0; // 이미지와 텍스트 사이의 간격에 해당하는 엔터 키만큼 마이너스 처리해야 함
		return additionalLineCount;
	}
	
	/**
	 * 이미지 최대 높이 비율을 적용한 높이와의 차이만큼 남는 최대 개행의 수를 구한다 
	 * @return
	 */
	private int getMaxAdditionalLineCount() {
		// Extra lines at the minimum image height, less one more line; this gives -1 when
		// getAdditionalLineCount returns 0.
		int maxAdditionalLineCount = getAdditionalLineCount(NoteConstants.NOTE_IMAGE_MIN_HEIGHT_RATE) - 1; // 이미지와 텍스트 사이의 간격에 해당하는 엔터 키만큼 마이너스 처리해야 함
		return maxAdditionalLineCount;
	}
	
	/**
	 * If the width ratio is at least the height ratio, the image is relatively taller than the
	 * screen and CENTER_CROP fills the width; otherwise FIT_CENTER shows all of it. Example: on a
	 * 1080x1800 area, a 1000x2000 image gives 1.08 >= 0.9, so CENTER_CROP. A {0,0} size makes both
	 * ratios Infinity under float division, which also picks CENTER_CROP.
	 */
	private void setOnlyImage(NotePageDto notePageDto) {
		NoteAttachData attachData = notePageDto.getAttachData();
		int imageWidth = 0;
		int imageHeight = 0;
		int[] imageSizeArray = getImageWidthHeight(attachData);
		imageWidth = imageSizeArray[0];
		imageHeight = imageSizeArray[1];
		float hRatio = (float)ScreenUtil.mWidth/imageWidth;
		float vRatio = (float)getRootLayoutHeight()/imageHeight;
		if (hRatio >= vRatio) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		loadImage(attachData.getUrl());
		imageView.setVisibility(View.VISIBLE);

		if (Validator.isNotEmpty(notePageDto.getAttachData().getSource())) {
			imageSourceLayout.setVisibility(View.VISIBLE);
			imageSourceText.setText(notePageDto.getAttachData().getSource());
			LinkifySpannableUtil linkifySpannableUtil = new LinkifySpannableUtil(getActivity());
			linkifySpannableUtil.setLinkifiedSpannableTextView(imageSourceText);
		} else {
			imageSourceLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns {width, height}. For an OBS URL it uses the sizes carried in the DTO; otherwise it
	 * asks ImageUtils, and any null or malformed result becomes {0,0}.
	 */
	private int[] getImageWidthHeight(NoteAttachData attachData) {
		int[] imageWidthHeight = new int[2];
		if (ImageUtils.isObsImage(attachData.getUrl())) {
			imageWidthHeight[0] = attachData.getImageWidth();
			imageWidthHeight[1] = attachData.getImageHeight();
		} else {
			// OBS 이미지가 아니면 이미지 크기를 직접 구한다
			imageWidthHeight = ImageUtils.getImageSize(getActivity(), attachData.getUrl());
			if (imageWidthHeight == null || imageWidthHeight.length != 2) {
				imageWidthHeight = new int[2];
			}
		}
		return imageWidthHeight;
	}
	
	private int getRootLayoutHeight() {
		// Usable height is the screen height minus the status bar and navigation bar heights; the
		// width is taken from ScreenUtil.mWidth unchanged.
		return ScreenUtil.mHeight - ScreenUtil.getStatusBarHeight(getActivity()) - ScreenUtil.getNavigationBarHeight(getActivity());
	}
	
	private boolean isLessThanHeightByPercentage(int width, int height, float rate) {
		int rootLayoutWidth = ScreenUtil.mWidth;
		int rootLayoutHeight = getRootLayoutHeight();
		return ImageUtils.isLessThanHeightByPercentage(rootLayoutWidth, rootLayoutHeight, width, height, rate);
	}
	
	private void loadImage(String imageUrl) {
		if (ImageUtils.isObsImage(imageUrl)) {
			// Only OBS URLs get the Tid suffix. The load itself is delegated to the host with a
			// placeholder color and this progress bar, so under any other host nothing loads.
			imageUrl += Tid.IMG_C_1000_1000.getTid();
		}
		Activity activity = getActivity();
		if (activity instanceof NoteViewerActivity) {
			((NoteViewerActivity)activity).loadImage(imageUrl, imageView, R.color.gray_f9f9f9, progressBar);
		}
	}
	
	private void toggleOverlayMenuVisibility() {
		if (isPhotoViewMinScale()) {
			showMenuLayout();
		} else {
			hideMenuLayout();
		}
	}
	
	private boolean isPhotoViewMinScale() {
		// Treats a missing view or drawable as minimum scale, so the overlay shows by default
		// before the image arrives.
		return imageView == null || imageView.getDrawable() == null || imageView.getMinScale() == imageView.getScale();
	}
	
	private boolean isImageContents(NotePageDto notePageDto) {
		// Checks the attach data's own type, while NotePageFragment checks the page's type before
		// creating this fragment.
		return Validator.isNotEmpty(notePageDto.getAttachData()) && notePageDto.getAttachData().getAttachTypeEnum() == AttachType.IMG; 
	}

	private boolean isImageAndTextContents(NotePageDto notePageDto) {
		return Validator.isNotEmpty(notePageDto.getContents()) && isImageContents(notePageDto); 
	}
	
	/**
	 * The host menus are hidden only when this page has menu visibility; the page's own overlay is
	 * hidden either way.
	 */
	private void hideMenuLayout() {
		if (getActivity() instanceof NoteViewerActivity) {
			NoteViewerActivity activity = (NoteViewerActivity) getActivity();
			if (menuVisible) {
				activity.hideTitleLayout();
				activity.hideBottomMenu();
			}
			hideContentsView(activity);
		}
	}
	
	private void showMenuLayout() {
		if (getActivity() instanceof NoteViewerActivity) {
			NoteViewerActivity activity = (NoteViewerActivity) getActivity();
			if (menuVisible) {
				activity.showTitleLayout();
				activity.showBottomMenu();
			}
			showContentsView(activity);
		}
	}

	private boolean isContentsViewVisible() {
		return contentsTextView.getVisibility() == View.VISIBLE;
	}

	private void hideContentsView(NoteViewerActivity activity) {
		// The text view's visibility stands for the whole overlay, so a second hide call does not
		// replay the fade-out.
		if (isContentsViewVisible()) {
			contentsTextView.setVisibility(View.GONE);
			contentsTextView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.photo_menu_fade_out));
			imageSourceLayout.setVisibility(View.GONE);
			imageSourceLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.photo_menu_fade_out));
			topGradient.setVisibility(View.GONE);
			topGradient.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.photo_menu_fade_out));
			bottomGradient.setVisibility(View.GONE);
			bottomGradient.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.photo_menu_fade_out));
		}
	}

	private void showContentsView(NoteViewerActivity activity) {
		if (!isContentsViewVisible()) {
			contentsTextView.setVisibility(View.VISIBLE);
			contentsTextView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.photo_menu_fade_in));
			// The source caption comes back only when a source exists, matching the choice made in
			// setImageAndText.
			if (isExistSource()) {
				imageSourceLayout.setVisibility(View.VISIBLE);
				imageSourceLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.photo_menu_fade_in));
			}
			topGradient.setVisibility(View.VISIBLE);
			topGradient.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.photo_menu_fade_in));
			bottomGradient.setVisibility(View.VISIBLE);
			bottomGradient.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.photo_menu_fade_in));
		}
	}
	
	private boolean isExistSource() {
		// Both the attach data and its source must be non-empty.
		return Validator.isNotEmpty(notePageDto.getAttachData()) && Validator.isNotEmpty(notePageDto.getAttachData().getSource());
	}
	
}
