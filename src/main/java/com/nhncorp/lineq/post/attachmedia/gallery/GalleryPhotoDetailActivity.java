/*
 * Full-screen pager over one folder's media items, opened with a bucket id and a start index in
 * its intent. It loads the folder through getParcelableGalleryDto and shows each item's full URL
 * on a ViewPager page. The user can toggle the current item's selection, which updates the
 * folder's selected list and the shared selectedMediaItemMap up to the type's maximum count. The
 * result tells the caller to attach (RESULT_FIRST_USER) or to cancel (RESULT_CANCELED).
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.RecycleUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.pager.BaseViewPager;
import com.nhncorp.nelo2.android.NeloLog;

public class GalleryPhotoDetailActivity extends GalleryBaseActivity {
	private int currentPosition;
	private BaseViewPager pager;
	private ParcelableGalleryDto galleryDto;
	private LinearLayout bottomLayout;
	private RelativeLayout checkImageLayout;
	private TextView action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery_photo_detail);

		// data初期化
		initData(this.getIntent());
		// UI初期化
		initUI();
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pager's image views once the activity is destroyed.
		if (pager != null && pager.getViewPager() != null) {
			RecycleUtils.recursiveRecycle(pager.getViewPager());
		}
	}

	/**
	 * Calls finish() on a null intent, a bucket id of 0 or a folder without items, but finish()
	 * does not stop onCreate, so initUI still runs and checks galleryDto itself.
	 */
	private void initData(Intent intent) {
		if (null == intent) {
			LineQLog.w(getClass().getSimpleName(), "initData intent == null");
			finish();
		} else {
			// ギャラリー情報
			long bucketId = intent.getLongExtra("bucketId", 0);
			if (bucketId == 0) {
				LineQLog.w(getClass().getSimpleName(), "initData bucketId == 0");
				finish();
			} else {
				galleryDto = getParcelableGalleryDto(bucketId);

				if (null == galleryDto || Validator.isEmpty(galleryDto.getMediaItemList())) {
					LineQLog.w(getClass().getSimpleName(), "initData galleryDto == null || Validator.isEmpty(galleryDto.getMediaItemList())");
					finish();
				} else {
					// 選択したコンテンツ(index値)
					currentPosition = intent.getIntExtra(String.valueOf(0), 0);
				}

			}
		}
	}

	private void initUI() {
		// Reached when initData gave up; the error goes to NeloLog and no views are wired.
		if (null == galleryDto || Validator.isEmpty(galleryDto.getMediaItemList())) {
			WriteException writeException = new WriteException("galley data is null.");
			NeloLog.error(writeException, "gallery detail exception", writeException.getMessage());
			return;
		}

		final TextView pageTextView = (TextView) findViewById(R.id.page);
		// Shows a 1-based page label, e.g. index 4 of 10 items gives "5/10".
		pageTextView.setText((currentPosition != 0 ? (currentPosition + 1) : 1) + "/" + galleryDto.getMediaItemList().size());

		// 선택 체크 레이아웃
		checkImageLayout = (RelativeLayout) findViewById(R.id.image_select_layout);
		// Called directly because the listener below is attached after setCurrentItem, so
		// onPageSelected does not set the first page's check state.
		setCheckImage(currentPosition);

		// 첨부 버튼 값
		action = (TextView) findViewById(R.id.btn_action);
		if (Validator.isNotEmpty(galleryDto.getSelectedMediaItemList())) {
			// setBottomActionBarVisibility right after replaces this text with the bare count
			// whenever a selection exists, e.g. "3".
			action.setText(getResources().getString(R.string.gallery_attach) + " " + galleryDto.getSelectedMediaItemList().size());
		}

		// 하단 바 레이아웃
		bottomLayout = (LinearLayout) findViewById(R.id.info_bar_bottom_layout);
		setBottomActionBarVisibility();

		// ViewPager 설정
		pager = (BaseViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(currentPosition);
		// Keeps up to three pages on each side of the current one alive.
		pager.getViewPager().setOffscreenPageLimit(3);
		pager.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				pageTextView.setText((position + 1) + "/" + galleryDto.getMediaItemList().size());

				// 선택 체크 이미지
				setCheckImage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Stores the item as the layout's tag, so onClickSelectImage knows which item a click refers
	 * to.
	 */
	private void setCheckImage(int position) {
		ParcelableMediaItemDto imageItemDto = galleryDto.getMediaItemList().get(position);

		checkImageLayout.setSelected(imageItemDto.isChecked());
		checkImageLayout.setTag(imageItemDto);
	}

	public void onClickAttach(View view) {
		setResult(Activity.RESULT_FIRST_USER);
		finish();
	}

	/**
	 * Toggles the item held in the clicked view's tag; the layout's selected state decides whether
	 * this is a select or a deselect.
	 */
	public void onClickSelectImage(View v) {
		// null or mediaItemDto check
		if (v.getTag() == null || !(v.getTag() instanceof ParcelableMediaItemDto)) {
			return;
		}

		ParcelableMediaItemDto mediaItemDto = (ParcelableMediaItemDto) v.getTag();

		if (checkImageLayout.isSelected()) {
			mediaItemDto.setChecked(false);
			// Finds the item's position in the folder's selected list by id, then removes it there
			// and from the shared map.
			int i = 0;
			for (ParcelableMediaItemDto item : galleryDto.getSelectedMediaItemList()) {
				if (item.getId() == mediaItemDto.getId()) {
					break;
				}
				i++;
			}
			galleryDto.getSelectedMediaItemList().remove(i);
			selectedMediaItemMap.remove(mediaItemDto.getId());

			checkImageLayout.setSelected(false);
		} else {
			if (null != mediaItemDto.getType()) {

				// Adds only while the total from getAllImageItemCount is below the type's max
				// count; with a max of 10 and 10 chosen, the type's message is toasted instead.
				if (getAllImageItemCount() < mediaItemDto.getType().getMaxCount()) {
					mediaItemDto.setChecked(true);
					galleryDto.setSelectedMediaItemList(mediaItemDto);
					selectedMediaItemMap.put(mediaItemDto.getId(), mediaItemDto);

					checkImageLayout.setSelected(true);
				} else {
					String text = getResources().getString(mediaItemDto.getType().getMsgId());
					Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
				}
			}
		}

		// 하단바 수정
		setBottomActionBarVisibility();
	}

	/**
	 * 하단 레이아웃 설정
	 */
	private void setBottomActionBarVisibility() {
		// Shows the bar and the count only when the folder has at least one selected item;
		// INVISIBLE otherwise keeps its space.
		if (galleryDto != null
				&& Validator.isNotEmpty(galleryDto.getSelectedMediaItemList()) // selected items
				&& galleryDto.getSelectedMediaItemList().size() > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			action.setText("" + galleryDto.getSelectedMediaItemList().size());
		} else {
			bottomLayout.setVisibility(View.INVISIBLE);
		}
	}

	// ImagePagerAdapter
	private class ImagePagerAdapter extends PagerAdapter {
		public ImagePagerAdapter() {
		}

		@Override
		public int getCount() {
			return galleryDto.getMediaItemList().size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough.
			return view == ((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView imageView = null;
			// With no items the page key is null and nothing is added.
			if (getCount() <= 0) {
				LineQLog.e(getClass().getSimpleName(), "instantiateItem items is null.");
			} else {
				// ViewPagerに追加するImageViewを作成する
				imageView = new ImageView(GalleryPhotoDetailActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(params);
				// 表示する画像設定
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ParcelableMediaItemDto parcelableMediaItemDto = galleryDto.getMediaItemList().get(position);

				// The full URL is a MediaStore content URI built from the item id.
				Glide.with(GalleryPhotoDetailActivity.this)
				.load(parcelableMediaItemDto.getFullUrl())
				.asBitmap()
				.dontAnimate()
				.into(imageView);
				
				// pager追加
				((ViewPager) container).addView(imageView, 0);
			}

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}
}
