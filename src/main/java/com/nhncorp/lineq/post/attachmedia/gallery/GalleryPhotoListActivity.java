/*
 * Shows one gallery folder's media as rows of thumbnails and lets the user check items for
 * attachment. onCreate builds the views first. LoadDataAsyncTask then resolves the folder from the
 * bucketId extra, keeps an original copy for cancel, and attaches a GalleryPhotoListAdapter once
 * loading ends. Checking and unchecking update both galleryDto's selected list and the inherited
 * selectedMediaItemMap, and the bottom bar shows the selected count. The screen ends with
 * GALLERY_COMPLETE_RESULT_CODE on attach, RESULT_OK on back, or REQUEST_CODE_CANCEL after the
 * cancel button restores the original lists; a detail screen can be opened for images, and its
 * result is relayed to this screen's caller.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.RecycleUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.galredor.android.base.async.AsyncTaskEx;

/**
 * 사진첩 리스트 화면.
 *
 */
public class GalleryPhotoListActivity extends GalleryBaseActivity {

	private ListView listview;
	private BaseAdapter adapter;
	private ParcelableGalleryDto galleryDto;
	/**
	 * Copy taken in initData; the cancel button puts its media and selected lists back into
	 * galleryDto.
	 */
	private ParcelableGalleryDto originalGalleryDto;
	private RelativeLayout emptyListLayout;
	private LinearLayout emptyFooterLayout;
	private ProgressBar progressCircle;
	/**
	 * Bottom bar and its count text, shown only while the selected list is non-empty.
	 */
	private LinearLayout bottom;
	private TextView action;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    protected void onCreate(final Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.gallery_photo_list);

    	// initUI must run before the task, because the task's onPreExecute shows progressCircle,
    	// which initUI looks up.
    	initUI();

    	new LoadDataAsyncTask().execute();
    }

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
    protected void onDestroy() {
        // 리소스 회수.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        // The decor view's bitmaps are recycled before super.onDestroy while the views are still
        // reachable; the gc call only requests a collection.
        System.gc();

        super.onDestroy();
    }

    /**
     * 데이터 초기화.
     *
     * @param intent 인텐트
     */
	private void initData(final Intent intent) {
		// Runs on the background thread from LoadDataAsyncTask; each failed check logs and
		// finishes, leaving adapter null so onPostExecute does nothing.
		if (null == intent) {
			LineQLog.w(getClass().getSimpleName(), "initData intent == null");
			finish();
			return;
		}

		final long bucketId = intent.getLongExtra("bucketId", 0L);

		if (0L == bucketId) {
			LineQLog.w(getClass().getSimpleName(), "initData bucketId == 0");
			finish();
			return;
		}

		this.galleryDto = getParcelableGalleryDto(bucketId);

		if (null == this.galleryDto) {
			LineQLog.w(getClass().getSimpleName(), "initData galleryDto == null");
			finish();
			return;
		}

		originalGalleryDto = getCopyGalleryDto(galleryDto);
		// The columnCount extra falls back to DEFAULT_COLUMN_COUNT; the adapter lowers it to the
		// item count when fewer items exist, e.g. 4 columns with 2 items gives 2.
		adapter = new GalleryPhotoListAdapter(this, galleryDto,
				intent.getIntExtra("columnCount", DEFAULT_COLUMN_COUNT));
	}

	/**
	 * UI 업데이트.
	 */
	private void updateUI() {
		// initUI ran before the task set galleryDto, so the empty text for images is set again
		// here once the type is known.
		if (null != galleryDto && null != adapter) {
			if (AttachType.IMG == galleryDto.getType()) {
				((TextView) emptyListLayout.findViewById(R.id.empty_text)).setText(R.string.gallery_no_photos);
			}
			listview.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
		}
		// Runs even when loading failed, so the bar matches the current selection.
		setBottomActionBarVisibility();
	}

	/**
	 * UI 초기화.
	 */
	private void initUI() {
		initTitleViews();

		this.progressCircle = (ProgressBar) findViewById(R.id.progressCircle);
		this.listview = (ListView) findViewById(R.id.listView);

		LinearLayout emptyParent = new LinearLayout(this);
		this.emptyFooterLayout = new LinearLayout(this);
		this.emptyFooterLayout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, ImageUtils.dipsToPixels(this, 40)));
		emptyParent.addView(this.emptyFooterLayout);
		this.emptyFooterLayout.setVisibility(View.GONE);

		this.emptyListLayout = (RelativeLayout) findViewById(R.id.empty_view);
		final TextView emptyText = (TextView) this.emptyListLayout.findViewById(R.id.empty_text);

		// At onCreate time galleryDto is still null, so this takes the videos branch; updateUI
		// sets the images text later.
		if (this.galleryDto != null
				&& this.galleryDto.getType() != null
				&& AttachType.IMG == this.galleryDto.getType()) {
			emptyText.setText(R.string.gallery_no_photos);
		} else {
			emptyText.setText(R.string.gallery_no_videos);
		}

		this.bottom = (LinearLayout) findViewById(R.id.info_bar_bottom_layout);
		this.action = (TextView) findViewById(R.id.btn_action);

		this.emptyFooterLayout.setVisibility(View.VISIBLE);

		// Joins the attach label and the selected count with a space, e.g. the label followed by
		// 3.
		if (this.galleryDto != null && Validator.isNotEmpty(this.galleryDto.getSelectedMediaItemList())) {
			action.setText(getResources().getString(R.string.gallery_attach) + " "
					+ this.galleryDto.getSelectedMediaItemList().size());
		} 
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
				// Cancel restores the media and selected lists from the snapshot, then ends with
				// REQUEST_CODE_CANCEL.
				galleryDto.setMediaItemList(originalGalleryDto.getMediaItemList());
				galleryDto.setSelectedMediaItemList(originalGalleryDto.getSelectedMediaItemList());

				adapter.notifyDataSetChanged();
				setResult(REQUEST_CODE_CANCEL);
				finish();
			}
		});
		ViewUtils.setBackground(cancelImageView,
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_btn_gallery_x_selector));
		// Makes the right button container visible so the cancel image can be tapped.
		findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back keeps the current selection and returns RESULT_OK, unlike the cancel button, which
		// restores the original lists first.
		onClickAllPhotos(null);
	}

	/**
	 * 전체 사진, 동영상.
	 *
	 * @param v view
	 */
	public void onClickAllPhotos(final View v) {
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 이미지 클릭.
	 *
	 * @param view 이미지 view
	 */
	public void onClickImage(View view) {
		((GalleryImageAdapter) adapter).stopBitmapDownloaderTask();

		// The cast above requires adapter to be a GalleryImageAdapter. Only images open the detail
		// screen; the position the adapter stored under key_position goes in extra "0", with
		// request code GALLERY_DETAIL_RESULT_CODE.
		if (AttachType.IMG == this.galleryDto.getType()) {
			final Intent intent = new Intent(this, GalleryPhotoDetailActivity.class);
			intent.putExtra("bucketId", this.galleryDto.getFolderId());
			// The tag holds the absolute index that the adapter's setData stored, e.g. row 2,
			// column 1 with 4 columns gives 9.
			intent.putExtra("0", (Integer) view.getTag(R.string.key_position));
			startActivityForResult(intent, GalleryConstants.GALLERY_DETAIL_RESULT_CODE);
		}
	}

	/**
	 * 이미지 체크 선택.
	 *
	 * @param v check view
	 */
	public void onClickSelectImage(View v) {
		if (null != v.getTag()
				&& v.getTag() instanceof ParcelableMediaItemDto) {
			final ImageView imageBg = (ImageView) ((RelativeLayout) v.getParent()).findViewById(R.id.image_background);
			final ImageView imageSelect = (ImageView) v.findViewById(R.id.image_select);
			final ParcelableMediaItemDto mediaItemDto = (ParcelableMediaItemDto) v.getTag();

			// The image_select child's selected state is read as the current check state.
			if (imageSelect.isSelected()) {
				mediaItemDto.setChecked(false);
				// Finds the position of the entry with the same id in the selected list, so that
				// entry is removed rather than the tapped object.
				int index = 0;
				for (final ParcelableMediaItemDto item : this.galleryDto.getSelectedMediaItemList()) {
					if (item.getId() == mediaItemDto.getId()) {
						break;
					}

					index++;
				}

				this.galleryDto.getSelectedMediaItemList().remove(index);
				// The map is keyed by Long id, so the id is boxed for removal.
				selectedMediaItemMap.remove(Long.valueOf(mediaItemDto.getId()));
				imageSelect.setSelected(false);
				imageBg.setSelected(false);
			} else {
				if (null != mediaItemDto.getType()) {
					// A new check is allowed only below the type's max count, e.g. a max of 10
					// with 10 already counted shows the type's message instead.
					if (getAllImageItemCount() < mediaItemDto.getType().getMaxCount()) {
						mediaItemDto.setChecked(true);
						this.galleryDto.setSelectedMediaItemList(mediaItemDto);
						selectedMediaItemMap.put(mediaItemDto.getId(), mediaItemDto);
						imageSelect.setSelected(true);
						imageBg.setSelected(true);
					} else {
						final String text = getResources().getString(mediaItemDto.getType().getMsgId());
						Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
					}
				}
			}

			// Runs after either branch, including a refused check, so the bar and count stay in
			// step.
			setBottomActionBarVisibility();
		}
	}

	/**
	 * Attach({0개}) 클릭.
	 *
	 * @param view attach view
	 */
	public void onClickAttach (final View view) {
		// Selections are already held in galleryDto and selectedMediaItemMap, so attach only sets
		// the result and closes.
		setResult(GalleryConstants.GALLERY_COMPLETE_RESULT_CODE);
		finish();
	}

	/**
	 * Bottom Layout 설정.
	 */
	private void setBottomActionBarVisibility() {
		// Shows the bar only when at least one item is selected and writes the bare count, e.g. 2
		// selected gives "2"; otherwise the bar is hidden.
		if (null != this.galleryDto
				&& Validator.isNotEmpty(this.galleryDto.getSelectedMediaItemList())
				&& this.galleryDto.getSelectedMediaItemList().size() > 0) {
			this.bottom.setVisibility(View.VISIBLE);
			this.action.setText("" + this.galleryDto.getSelectedMediaItemList().size());
		} else {
			this.bottom.setVisibility(View.GONE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_CANCELED from the detail screen redraws the checks and the bar; GALLERY_COMPLETE_RESULT_CODE means
		// attach and is passed straight up to this screen's caller.
		if (resultCode == Activity.RESULT_CANCELED) {
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}

			setBottomActionBarVisibility();
		} else if (resultCode == GalleryConstants.GALLERY_COMPLETE_RESULT_CODE) {
			setResult(GalleryConstants.GALLERY_COMPLETE_RESULT_CODE);
			finish();
		}
	}

	/**
	 * 데이터 로딩 AsyncTask Class.
	 *
	 */
	private class LoadDataAsyncTask extends AsyncTaskEx<Void, Void, Void> {

		/*
		 * (non-Javadoc)
		 * @see com.galredor.android.base.async.AsyncTaskEx#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the main thread before initData runs; it is hidden in onPostExecute only if
			// an adapter was created.
			progressCircle.setVisibility(View.VISIBLE);
		}

		/*
		 * (non-Javadoc)
		 * @see com.galredor.android.base.async.AsyncTaskEx#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// initData runs off the main thread here and may call finish when the extras or the
			// folder are invalid.
			initData(getIntent());
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			// A null adapter means initData exited early and the activity is finishing, so nothing
			// is shown.
			if (null != adapter) {
				adapter.notifyDataSetChanged();
				updateUI();
				progressCircle.setVisibility(View.GONE);
			}
		}
	}
}
