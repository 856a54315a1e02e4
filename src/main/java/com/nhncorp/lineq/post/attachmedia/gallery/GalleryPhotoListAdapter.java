package com.nhncorp.lineq.post.attachmedia.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.async.AsyncTaskEx;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 전체 사진 화면에서 한 줄에 columnCount개씩 사진 Item을 배치하는 Adapter.
 *
 * 각 List Item은 상단 Margin View와 Item Layout으로 구성되며,
 * 모든 Item은 <Left Margin View>를 보이고, 줄의 마지막 컬럼 Item만 <Right Margin View>를 보인다.
 *
 * convertView Holder Pattern 처리 : 한 줄의 ViewHolder 배열을 convertView의 setTag로 활용한다.
 *
 */

public class GalleryPhotoListAdapter extends GalleryImageAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ParcelableGalleryDto galleryDto;
	private int columnCount;
	private int itemSize;
	private AsyncTaskEx<Void, Void, Bitmap> task =null;


	/**
	 * Constructor.
	 *
	 * @param context Activity Context
	 * @param galleryDto GalleryDto
	 * @param columnCount 한 줄의 컬럼 수
	 */
	public GalleryPhotoListAdapter(final Context context, final ParcelableGalleryDto galleryDto, final int columnCount) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.galleryDto = galleryDto;
		// Cell side is the screen-based max width split by the requested columns, e.g. 1080 / 3 =
		// 360 px. columnCount must not be 0. It is computed before the clamp below, so a clamped
		// grid keeps the narrower cell.
		itemSize = ImageUtils
				.getImageMaxWidthByScreenSize(context, 0)
				/ columnCount;
		this.columnCount = columnCount;

		// Fewer items than columns shrink the row, e.g. 2 items with 3 columns give one row of 2
		// cells.
		if (null != this.galleryDto
				&& Validator.isNotEmpty(this.galleryDto.getMediaItemList())
				&& this.columnCount > this.galleryDto.getMediaItemList().size()) {
			this.columnCount = this.galleryDto.getMediaItemList().size();
		}
	}


	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public List<ParcelableMediaItemDto> getItem(final int position) {
		int startPosition;
		int endPosition;
		List<ParcelableMediaItemDto> list = null;

		if (null == this.galleryDto
				|| Validator.isEmpty(this.galleryDto.getMediaItemList())) {
			return null;
		}

		// List position을 GridView 열만큼 데이터를 가져오기 위한 데이터 List index로 변경
		final int itemCount = this.galleryDto.getMediaItemList().size();
		// Row to item range: row 2 with 3 columns covers 6 to 8; with 7 items the end clamps to 7,
		// returning one item.
		startPosition = position * columnCount;
		endPosition = startPosition + columnCount;

		if (endPosition > itemCount) {
			endPosition = itemCount;
		}

		// Rows past the data return null.
		if (startPosition == endPosition || startPosition >= itemCount) {
			return null;
		}

		list = new ArrayList<ParcelableMediaItemDto>();
		for (int i = startPosition; i < endPosition; i++) {
			list.add(this.galleryDto.getMediaItemList().get(i));
		}

		return list;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		if (null == this.galleryDto
				|| Validator.isEmpty(this.galleryDto.getMediaItemList())) {
			return 0;
		}

		// List의 크기를 한줄에 n개의 GridView Item씩 구성할때에 size를 변경
		int count = this.galleryDto.getMediaItemList().size();

		// Ceiling division: 7 items in 3 columns need 3 rows, 6 items need 2.
		if (count % this.columnCount > 0) {
			count = (count / this.columnCount) + 1;
		} else {
			count = count / this.columnCount;
		}

		return count;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout mainLayout = null;
		PhotoListItemViewHolder[] holderList = new PhotoListItemViewHolder[columnCount];

		if (null == convertView) {
			//main layout 구성
			mainLayout = new LinearLayout(this.context);
			mainLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			mainLayout.setOrientation(LinearLayout.VERTICAL);

			//마진용 View setting
			View marginView = new View(this.context);
			marginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ScreenUtil.dp2px(position == 0 ? 3.0f:2.0f)));
			mainLayout.addView(marginView);

			//layout 생성
			LinearLayout itemLayout = (LinearLayout) this.inflater.inflate(R.layout.gallery_photo_list_item_layout, null);

			//Item Layout setting(ViewHolder 설정)
			for (int i = 0; i < columnCount; i++) {
				LinearLayout itemView = (LinearLayout) this.inflater.inflate(R.layout.gallery_photo_list_item, null, false);
				itemView.setLayoutParams(new RelativeLayout.LayoutParams( itemSize,  itemSize));
				itemView.setId(1);
				itemView.setClickable(true);
				holderList[i] = new PhotoListItemViewHolder(itemView);

				itemLayout.addView(itemView);

				//모든 Item에 left margin view 보이기, right margin view 숨기기
				holderList[i].getLeftMarginView().setVisibility(View.VISIBLE);
				holderList[i].getRightMarginView().setVisibility(View.GONE);
				// Only the last column also shows its right margin view.
				if (i == columnCount - 1) {
					//오른쪽 컬럼의 마지막 Item에만 right margin view 보이기
					holderList[i].getRightMarginView().setVisibility(View.VISIBLE);
				}
			}
			mainLayout.addView(itemLayout);
			convertView = mainLayout;
			// The holder array is the tag that the recycled branch below reads back.
			convertView.setTag(holderList);

		} else {
			holderList = (PhotoListItemViewHolder[])convertView.getTag();
			//마진용 View 높이 갱신
			View marginView = ((ViewGroup) convertView).getChildAt(0);
			marginView.getLayoutParams().height = ScreenUtil.dp2px(position == 0 ? 3.0f:2.0f);
			marginView.requestLayout();
		}

		setData(holderList, position, convertView);

		return convertView;
	}


	/**
	 * 각 List Item size와 position에 따라서   빈 Grid가 발생했을 경우 해당 위치의 layout을 setVisibility(View.INVISIBLE);로 변경한다.
	 *
	 * @param holderList   ItemLayout안의 ViewHolder List
	 * @param position 리스트뷰 페이지 position
	 */
	private void setData(PhotoListItemViewHolder[] holderList, int position, View convertView) {
		final int maxSize = this.galleryDto.getMediaItemList().size();
		int startIndex = position * columnCount;
		int endIndex = startIndex + columnCount;

		// Last, partly filled row: trailing cells become INVISIBLE so the filled ones keep their
		// width. E.g. 7 items, 3 columns, row 2: endIndex 9, count 2, cells 2 and 1 hidden.
		if (endIndex > maxSize) {
			LinearLayout mainLayout = (LinearLayout) convertView;
			LinearLayout itemLayout = (LinearLayout)mainLayout.getChildAt(mainLayout.getChildCount()-1);
			int count = endIndex - maxSize;

			for (int j = 1; j <= count; j++) {
				if(columnCount-j < itemLayout.getChildCount()){
					itemLayout.getChildAt(columnCount-j).setVisibility(View.INVISIBLE);
				}
			}
			endIndex = maxSize;
		}

		for (int i = startIndex; i < endIndex; i++) {
			// startIndex is a multiple of columnCount, so the remainder is the cell within the
			// row.
			int key = i % columnCount;
			ParcelableMediaItemDto parcelableMediaItemDto = galleryDto.getMediaItemList().get(i);
			final PhotoListItemViewHolder holder = holderList[key];

			// Filled cells are shown again, since a recycled row may come from the shorter last
			// row.
			holder.baseView.setVisibility(View.VISIBLE);
			// Clears the previous bitmap so a recycled cell doesn't show the old image while Glide
			// loads.
			holder.getImage().setImageBitmap(null);

			// Absolute item index, read back by onClickImage.
			holder.getImage().setTag(R.string.key_position, i);
			Glide.with(this.context)
					.load(parcelableMediaItemDto.getFullUrl())
					.asBitmap()
					.dontAnimate()
					.override(itemSize, itemSize)
					.into(holder.getImage());

			final boolean isChecked = parcelableMediaItemDto.isChecked();
			holder.getSelectImage().setSelected(isChecked);
			holder.getSelectImageLayout().setVisibility(View.VISIBLE);
			// The item set here is what onClickSelectImage toggles.
			holder.getSelectImageLayout().setTag(parcelableMediaItemDto);
			holder.getImageBackground().setSelected(isChecked);
		}
	}

	
	
	@Override
	public void stopBitmapDownloaderTask() {
		// Cancels only a running task, with interruption.
		if (task != null
				&& task.getStatus() == AsyncTaskEx.Status.RUNNING) {
			task.cancel(true);
		}
	}

}
