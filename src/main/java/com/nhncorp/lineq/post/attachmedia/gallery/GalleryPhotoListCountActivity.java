/*
 * Shows a folder's photos for picking, with a per-image minimum size and a caller-set limit, and
 * loads them without a background task. onCreate reads the extras and the folder synchronously and
 * builds views only when galleryDto was found. A tap first rejects images below
 * MIN_IMAGE_WIDTH_HEIGHT in either dimension. In single choice, it records the item and returns
 * GALLERY_COMPLETE_RESULT_CODE at once; in multiple choice, it toggles the item in galleryDto's
 * selected list and the inherited selectedMediaItemMap, up to maxAttachSize. Cancel and back both
 * restore the original lists and clear the map through resetGalleryDtos.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.RecycleUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;

public class GalleryPhotoListCountActivity extends GalleryBaseActivity {

	private ListView listView;
	private View emptyView;
	private View bottomView;
	private TextView countText;
	private boolean multipleChoice;
	private int columnCount;
	private GalleryCountListAdapter adapter;
	private ParcelableGalleryDto galleryDto;
	private ParcelableGalleryDto originalGalleryDto;
	private int maxAttachSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_photo_list);

		initData(getIntent());
		// finish in initData does not stop onCreate, so this return keeps the view setup from
		// reaching a null galleryDto.
		if (null == galleryDto) {
			return;
		}
		initTitleViews();
		initViews();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// 리소스 회수.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();

		super.onDestroy();
	}


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Restores the lists and clears the map before closing; no result code is set here, unlike
		// the cancel button's REQUEST_CODE_CANCEL.
		resetGalleryDtos();
		super.onBackPressed();
	}


	/**
	 * 데이터 초기화.
	 *
	 * @param intent 인텐트
	 */
	private void initData(Intent intent) {
		if (null == intent) {
			LineQLog.w(getClass().getSimpleName(), "initData intent == null");
			finish();
			return;
		}

		// Defaults are single choice, DEFAULT_COLUMN_COUNT columns and a limit of one attachment.
		multipleChoice = intent.getBooleanExtra("key_multiple_choice", false);
		columnCount = intent.getIntExtra("columnCount", DEFAULT_COLUMN_COUNT);
		maxAttachSize = intent.getIntExtra("key_max_size", 1);

		final long bucketId = intent.getLongExtra("bucketId", 0L);

		if (0L == bucketId) {
			LineQLog.w(getClass().getSimpleName(), "initData bucketId == 0");
			finish();
			return;
		}

		galleryDto = getParcelableGalleryDto(bucketId);

		if (null == galleryDto) {
			LineQLog.w(getClass().getSimpleName(), "initData galleryDto == null");
			finish();
			return;
		}

		// Kept for resetGalleryDtos to restore from.
		originalGalleryDto = getCopyGalleryDto(galleryDto);
	}

	/**
	 * 타이틀 뷰 초기화.
	 */
	private void initTitleViews() {
		final TextView titleView = (TextView) findViewById(R.id.common_title_text);
		titleView.setText(R.string.gallery_all_photos_view);

		final ImageView cancelImageView = (ImageView) findViewById(R.id.right_button_image);
		cancelImageView.setOnClickListener(new View.OnClickListener() {

			/*
			 * (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View clickedView) {
				resetGalleryDtos();
				setResult(REQUEST_CODE_CANCEL);
				finish();
			}
		});
		ViewUtils.setBackground(cancelImageView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_btn_gallery_x_selector));
		findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);
	}

	/**
	 * 뷰 초기화
	 */
	private void initViews(){
		listView = (ListView)findViewById(R.id.listView);
		emptyView = findViewById(R.id.empty_view);
		((TextView)findViewById(R.id.empty_text)).setText(R.string.gallery_no_photos);

		bottomView = findViewById(R.id.info_bar_bottom_layout);
		countText = (TextView)findViewById(R.id.btn_action);

		// Loading is synchronous here, so the list is shown and the progress circle is hidden
		// right away.
		listView.setVisibility(View.VISIBLE);
		View emptyFooterLayout = new View(this);
		emptyFooterLayout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, ImageUtils.dipsToPixels(this, 40)));
		// A 40dp blank footer is added below the last row.
		listView.addFooterView(emptyFooterLayout);

		findViewById(R.id.progressCircle).setVisibility(View.GONE);

		// An empty folder shows only the empty view and creates no adapter, so adapter can stay
		// null.
		if(Validator.isEmpty(galleryDto.getMediaItemList())){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
			setAdapter();
		}
	}

	/**
	 * Adapter 설정.
	 */
	private void setAdapter(){
		adapter = new GalleryCountListAdapter(this, galleryDto, columnCount, multipleChoice);
		listView.setAdapter(adapter);
	}

	/**
	 * 이미지 클릭.
	 *
	 * @param view 이미지 view
	 */
	public void onClickImage(View view) {
		// Every tap passes the size check first; a too-small image only shows the toast and
		// changes nothing.
		if (!isMinImageSize(view)) {
			if (multipleChoice) {
				selectImageForMultipleChoice(view);
			} else {
				selectImageForSingleChoice(view);
			}
		}
	}

	/**
	 * Attach({0개}) 클릭.
	 *
	 * @param view attach view
	 */
	public void onClickAttach (final View view) {
		setResult(GalleryConstants.GALLERY_COMPLETE_RESULT_CODE);
		finish();
	}

	private boolean isMinImageSize(View view){
		boolean isMinImageSize = false;
		// The tapped view's tag must hold the media item whose file is measured.
		ParcelableMediaItemDto parcelableMediaItemDto = (ParcelableMediaItemDto) view.getTag();
		// Either dimension under MIN_IMAGE_WIDTH_HEIGHT rejects the image with a toast, e.g. 400 x 250 fails.
		int[] wh = ImageUtils.getImageSize(this, parcelableMediaItemDto.getFullUrl());
		// 가로 또는 세로가 300px 미만이면 첨부 불가
		if (wh[0] < NoteConstants.MIN_IMAGE_WIDTH_HEIGHT || wh[1] < NoteConstants.MIN_IMAGE_WIDTH_HEIGHT) {
			Toast.makeText(this, getResources().getString(R.string.writepost_note_attach_img_min_size), Toast.LENGTH_SHORT).show();
			isMinImageSize = true;
		}

		return isMinImageSize;
	}

	/**
	 * 단일 선택.
	 *
	 * @param view 이미지 view
	 */
	private void selectImageForSingleChoice(View view){
		// Single choice checks the item, records it only in selectedMediaItemMap, and returns
		// GALLERY_COMPLETE_RESULT_CODE at once.
		final ParcelableMediaItemDto parcelableMediaItemDto = (ParcelableMediaItemDto) view.getTag();
		if (null != parcelableMediaItemDto.getType()) {
			parcelableMediaItemDto.setChecked(true);
			selectedMediaItemMap.put(parcelableMediaItemDto.getId(), parcelableMediaItemDto);
		}
		setResult(GalleryConstants.GALLERY_COMPLETE_RESULT_CODE);
		finish();
	}

	/**
	 * 이미지 체크 선택.
	 *
	 * @param view 이미지 view
	 */
	public void selectImageForMultipleChoice(View view) {
		final ParcelableMediaItemDto mediaItemDto = (ParcelableMediaItemDto) view.getTag();

		// The tapped view's own selected state is read as the current check state.
		if (view.isSelected()) {
			mediaItemDto.setChecked(false);
			// Locates the entry with the same id in the selected list, so that entry is removed.
			int index = 0;
			for (final ParcelableMediaItemDto item : galleryDto.getSelectedMediaItemList()) {
				if (item.getId() == mediaItemDto.getId()) {
					break;
				}
				index++;
			}
			galleryDto.getSelectedMediaItemList().remove(index);
			selectedMediaItemMap.remove(Long.valueOf(mediaItemDto.getId()));
		} else {
			if (null != mediaItemDto.getType()) {
				// Checking is allowed only below maxAttachSize, e.g. with the default of 1 and one
				// item already counted, the over-limit toast is shown.
				if (getAllImageItemCount() < maxAttachSize) {
					mediaItemDto.setChecked(true);
					galleryDto.setSelectedMediaItemList(mediaItemDto);
					selectedMediaItemMap.put(mediaItemDto.getId(), mediaItemDto);
				} else {
					final String text = getResources().getString(R.string.writepost_note_attach_img_max_count_over);
					Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
				}
			}
		}

		// Redraws the rows after any change; adapter is null when the folder had no media.
		if( adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setBottomActionBarVisibility();
	}

	/**
	 * Bottom Layout 설정.
	 */
	private void setBottomActionBarVisibility() {
		// Shows the bottom bar with the bare selected count, e.g. "3", or hides it when nothing is
		// selected.
		if (null != galleryDto
				&& Validator.isNotEmpty(galleryDto.getSelectedMediaItemList())) {
			bottomView.setVisibility(View.VISIBLE);
			countText.setText("" + galleryDto.getSelectedMediaItemList().size());

		} else {
			bottomView.setVisibility(View.GONE);
		}
	}

	private void resetGalleryDtos(){
		galleryDto.setMediaItemList(originalGalleryDto.getMediaItemList());
		galleryDto.setSelectedMediaItemList(originalGalleryDto.getSelectedMediaItemList());

		// Clears the shared selection map, so no item picked on this screen survives cancel or
		// back.
		if(Validator.isNotEmpty(selectedMediaItemMap)){
			selectedMediaItemMap.clear();
		}
	}
}
