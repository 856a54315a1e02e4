/*
 * Binds folder DTOs to rows of the gallery folder list. Each row shows a 60dp center-cropped
 * thumbnail loaded by Glide from the folder's file path, the folder name, its item count and, when
 * any exist, the number of selected items. Every bound row is remembered weakly so recycle() can
 * release the view trees later.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.RecycleUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.util.ScreenUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GalleryFolderListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ParcelableGalleryDto> items;
	/**
	 * Gains a weak entry on every getView call, reused rows included, so one view can appear
	 * several times.
	 */
	private List<WeakReference<View>> recycleList = new ArrayList<WeakReference<View>>();

	public GalleryFolderListAdapter(Context context, List<ParcelableGalleryDto> itemList) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = itemList;
	}

	/**
	 * フォルダ一覧表示の View を開放する
	 */
	public void recycle() {
		// Hands the view tree of every row ever bound to RecycleUtils.
		for (WeakReference<View> ref : recycleList) {
			RecycleUtils.recursiveRecycle(ref.get());
		}
	}

	@Override
	public ParcelableGalleryDto getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		GalleryFolderListItemHolder holder;
		if (v == null) {
			// Rows are inflated once and reused; the holder kept in the tag caches child lookups.
			v = inflater.inflate(R.layout.gallery_list_item_folder, null);
			holder = new GalleryFolderListItemHolder(v);
			v.setTag(holder);
		} else {
			holder = (GalleryFolderListItemHolder) v.getTag();
		}

		ParcelableGalleryDto folderItemDto = items.get(position);

		holder.baseView.setVisibility(View.VISIBLE);
		// 사이즈 지정
		
		holder.getFolderImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with( v.getContext() )
		.load(Uri.fromFile( new File( folderItemDto.getFolderImageUrl())))
		.asBitmap()
		.dontAnimate()
		.override( ScreenUtil.dp2px(60), ScreenUtil.dp2px(60))
		.into( holder.getFolderImage() );

		holder.getFolderName().setText(folderItemDto.getFolderName());
		holder.getFolderImageCount().setText(Integer.toString(folderItemDto.getFolderCount()));

		// 선택된 이미지 수
		if (Validator.isNotEmpty(folderItemDto.getSelectedMediaItemList()) && folderItemDto.getSelectedMediaItemList().size() > 0) {
			holder.getSelectImageCount().setVisibility(View.VISIBLE);
			holder.getSelectImageCount().setText(Integer.toString(folderItemDto.getSelectedMediaItemList().size()));
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
			// with selection.
			holder.getSelectImageCount().setVisibility(View.INVISIBLE);
		}

		// recycle用のリストに追加
		recycleList.add(new WeakReference<View>(v));
		return v;
	}
}
