package com.nhncorp.lineq.post.attachmedia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.question.UpdateAttachDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.ImageCopyrightPopupManager;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.post.attachmedia.AttachItemAdapter;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryActivity;
import com.nhncorp.lineq.post.attachmedia.gallery.ParcelableMediaItemDto;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.PermissionUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.HorizontalListView;
import com.galredor.android.base.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhotoFragment extends AttachFragment {
	
	/**
	 * These request codes are how onActivityResult tells a camera result from a gallery result.
	 */
	private static final int REQUEST_CODE_CAMERA = 0;
	private static final int REQUEST_CODE_GALLERY = 2;
	private static final String KEY_SHARE_DATA_HASH_MAP = "key_share_data_hash_map";
	private static final String KEY_UPDATE_IMAGE_LIST = "key_modify_image_list";

	/**
	 * Holds new picks by media id in selection order; it is sent to the gallery as JSON, replaced
	 * by the gallery's result, and counted by getImageCount.
	 */
	private LinkedHashMap<Long, ParcelableMediaItemDto> selectedItemMap;
	/**
	 * Both are set by createTempFile just before the camera starts and are read when its result
	 * arrives; filePath is the absolute path of the same file.
	 */
	private Uri tempCameraUri;
	private String filePath;

	/**
	 * Share flow: the map goes into the arguments and onCreateView loads it.
	 */
	public static PhotoFragment newInstance(LinkedHashMap<Long, ParcelableMediaItemDto> shareDataHashMap) {
		PhotoFragment fragment = new PhotoFragment();

		Bundle args = new Bundle();
		args.putSerializable(KEY_SHARE_DATA_HASH_MAP, shareDataHashMap);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Edit flow: existing attachments go into the arguments and onCreateView adds them to
	 * updateAttachItemList.
	 */
	public static PhotoFragment newInstance(ArrayList<UpdateAttachDto> modifyAttachList) {
		PhotoFragment fragment = new PhotoFragment();
		
		Bundle args = new Bundle();
		args.putParcelableArrayList(KEY_UPDATE_IMAGE_LIST, modifyAttachList);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_fragment, container, false);
		context = view.getContext();
		attachItemListView = (HorizontalListView) view.findViewById(R.id.attachPhotoListView);
		defaultAttachLayout = (LinearLayout) view.findViewById(R.id.attachDefaultLayout);
		
		//Camera
		Button takeBtn = (Button) view.findViewById(R.id.attachPhotoButton1);
		takeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The type and count check runs first, so a full list, or a list of another media
				// type, blocks before any popup.
				if (isOverAttachItemMaxCount(AttachType.IMG)) return;

				if (PermissionUtils.isNotAvailableWriteStorage(getActivity())) return;

				if (ImageCopyrightPopupManager.newInstance(context).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {
					@Override
					public void onAction() {
						takePhoto();
					}
				})) {
					return;
				}

				takePhoto();
			}
		});

		//Gallery
		Button loadBtn = (Button) view.findViewById(R.id.attachPhotoButton2);
		loadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the camera button, the count check for this button is inside takeGallery,
				// after permission and popup.
				if (PermissionUtils.isNotAvailableWriteStorage(getActivity())) return;

				if (ImageCopyrightPopupManager.newInstance(context).showImageCopyrightPopup(new ImageCopyrightPopupManager.OnCopyrightPopupActionListener() {
					@Override
					public void onAction() {
						takeGallery();
					}
				})) {
					return;
				}

				takeGallery();
			}
		});
		
		if (getShareDataHashMap() != null) {
			LineQLog.d("2 PhotoFragment this.shareDataHashMap==>"+getShareDataHashMap());
			setGalleryAdapterFromShareIntent(getShareDataHashMap());
		}
		
		if(getUpdateImageList() != null) {
			setAdapterWithUpdateImageList(getUpdateImageList());
		}
		
		return view;
	}

	private void takeGallery() {
		if (isOverAttachItemMaxCount()) return;

		Intent intent = new Intent(getActivity(), GalleryActivity.class);
		intent.putExtra("type", AttachType.IMG);
		// Adds the existing-attachment count only when there are existing attachments.
		if(Validator.isNotEmpty(getUpdateAttachItemList())) intent.putExtra("obsImageCount", getUpdateAttachItemList().size());
		// Sends the current selection along as JSON; the gallery's answer replaces it in
		// setGalleryAdapter.
		intent.putExtra(Intent.EXTRA_STREAM, new Gson().toJson(selectedItemMap));
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	private void takePhoto() {
		// The temp file is made first so the camera can write the full image to it through
		// EXTRA_OUTPUT.
		tempCameraUri = createTempFile(AttachType.IMG);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraUri);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
	
	@SuppressWarnings("unchecked")
	private LinkedHashMap<Long, ParcelableMediaItemDto> getShareDataHashMap() { 
		return getArguments() != null && getArguments().getSerializable(KEY_SHARE_DATA_HASH_MAP) != null
			? (LinkedHashMap<Long, ParcelableMediaItemDto>) getArguments().getSerializable(KEY_SHARE_DATA_HASH_MAP)
			: null;
	}
	
	private ArrayList<UpdateAttachDto> getUpdateImageList() {
		return getArguments() != null && getArguments().getSerializable(KEY_UPDATE_IMAGE_LIST) != null
			? getArguments().getParcelableArrayList(KEY_UPDATE_IMAGE_LIST)
			: null;
	}

	protected Uri createTempFile(AttachType type) {
		File file = new File(FileUtils.getLineQDirectory(), "tmp_" + System.currentTimeMillis() + ".jpg");
		filePath = file.getAbsolutePath();
		return Uri.fromFile(file);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LineQLog.d("PhotoFragment " + "\tpublic void onActivityResult==>"+selectedItemMap);
		// A cancelled or failed pick changes nothing.
		if (resultCode != Activity.RESULT_OK) {
			LineQLog.d(getClass().getSimpleName(), "onActivityResult resultCode != Activity.RESULT_OK");
			return;
		}

		if (Validator.isEmpty(selectedItemMap)) {
			selectedItemMap = new LinkedHashMap<Long, ParcelableMediaItemDto>();
		}

		switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				setCameraAdapter(data);
				break;

			case REQUEST_CODE_GALLERY:
				setGalleryAdapter(data);
				break;
		}
	}

	private void setCameraAdapter(Intent data) {
		Uri uri = null;

		if (data != null) {
			uri = data.getData();
		}

		// Falls back to the temp Uri when the camera gives no data Uri; the Uri only decides
		// whether to go on, and the image used is the one at filePath.
		if (uri == null) {
			uri = tempCameraUri;
		}

		if (uri == null) {
			LineQLog.d(getClass().getSimpleName(), "setCameraAdapter uri is null");
			return;
		}
		
		// Registers the photo through MediaUtils before looking up the last media entry, whose id
		// and URLs become the attached item; a null lookup shows a toast and adds nothing.
		MediaUtils.insertMediaImage(context, filePath);
		ParcelableMediaItemDto lastMediaInfo = MediaUtils.getLastMediaInfo(context);

		if(lastMediaInfo == null) {
			LineQLog.d(getClass().getSimpleName(), "lastMediaInfo is null");
			Toast.makeText(getActivity(), R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
            return;
        }

		// Only the key is used here: it makes getImageCount include the new photo.
		selectedItemMap.put(lastMediaInfo.getId(), new ParcelableMediaItemDto());
		attachImageItemList(lastMediaInfo.getId(), lastMediaInfo.getThumbUrl(), lastMediaInfo.getFullUrl(), MediaUtils.getOrientation(filePath));
		// The adapter is rebuilt over the current lists; setItemListViewWidth attaches it to the
		// list view.
		attachItemAdapter = new AttachItemAdapter(context, getAttachItemList(), getUpdateAttachItemList());
		showPhotoAttachLayout();
		setItemListViewWidth();
	}

	private void setGalleryAdapter(Intent intent) {
		if (intent == null) {
			LineQLog.d(getClass().getSimpleName(), "setGalleryAdapter intent data == null");
			return;
		}

		// Clears the new items first because the gallery's answer is the full selection; a blank
		// or empty answer leaves only existing attachments and shows the default layout.
		resetAttachItemList();
		String json = intent.getStringExtra(Intent.EXTRA_STREAM);
		LineQLog.d("PhotoFragment " + "setGalleryAdapter json==>"+json);
		
		if (StringUtils.isBlank(json)) {
			LineQLog.d(getClass().getSimpleName(), "setGalleryAdapter selectedMediaItemDto Json is null");
			hidePhotoAttachLayout();
			return;
		}
		
		// The TypeToken gives Gson the Long key and item types it needs to rebuild the map.
		LinkedHashMap<Long, ParcelableMediaItemDto> intentSelectedItemMap = new Gson().fromJson(json, new TypeToken<LinkedHashMap<Long, ParcelableMediaItemDto>>(){}.getType());
		if (Validator.isEmpty(intentSelectedItemMap)) {
			LineQLog.d(getClass().getSimpleName(), "setGalleryAdapter selectedMediaItemDto is null");
			hidePhotoAttachLayout();
			return;
		}

		showPhotoLayoutAndSetItemList(intentSelectedItemMap);
	}
	
	private void setAdapterWithUpdateImageList(ArrayList<UpdateAttachDto> obsImageList) {
		initUpdateAttachItemList(obsImageList);
		attachItemAdapter = new AttachItemAdapter(context, getAttachItemList(), getUpdateAttachItemList());
        // Scrolls 120 per item; for example, 3 items scroll to 360.
        attachItemListView.scrollTo(attachItemAdapter.getCount() * 120);
        showPhotoAttachLayout();
		setItemListViewWidth();
	}

	private void showPhotoLayoutAndSetItemList(LinkedHashMap<Long, ParcelableMediaItemDto> intentSelectedItemMap) {
		// Clearing and then putting all entries makes the map match the given selection exactly,
		// in its order.
		selectedItemMap.clear();
		selectedItemMap.putAll(intentSelectedItemMap);
		for (Long key : new ArrayList<Long>(selectedItemMap.keySet())) {
			ParcelableMediaItemDto selectedMediaItemDto = selectedItemMap.get(key);
			// Turns the media Uri into a file path so the size can be checked against
			// MAX_PHOTO_SIZE_BYTES.
			String filePathFromContentUri = MediaUtils.getPath(context, selectedMediaItemDto.getFullUrl());
			File file = new File(filePathFromContentUri);
			// An oversized file shows a dialog and is removed from the selection. The loop runs
			// over a copy of the keys, so removing from the map is safe. Later items are still
			// attached.
			if (file.exists() && (file.length() > AttachMediaConstants.MAX_PHOTO_SIZE_BYTES)) {
				{
					CommonDialog
						.newInstance(DialogConstants.AttachPhotoTooLarge)
						.show(getActivity().getSupportFragmentManager(), "CommonDialog");
					selectedItemMap.remove(key);
					continue;
				}
			}
			attachImageItemList(selectedMediaItemDto.getId(), selectedMediaItemDto.getThumbUrl(), selectedMediaItemDto.getFullUrl(), selectedMediaItemDto.getRotation());
		}
		
		// Built after the loop, so the adapter lists only photos that passed the size check.
		attachItemAdapter = new AttachItemAdapter(context, getAttachItemList(), getUpdateAttachItemList());
		attachItemListView.setAdapter(attachItemAdapter);
        attachItemListView.scrollTo(attachItemAdapter.getCount() * 120);
		showPhotoAttachLayout();
		setItemListViewWidth();
	}

	private void setGalleryAdapterFromShareIntent(LinkedHashMap<Long, ParcelableMediaItemDto> intentSelectedItemMap) {
		if (Validator.isEmpty(intentSelectedItemMap)) {
			LineQLog.d(getClass().getSimpleName(), "setGalleryAdapterFromShareIntent selectedMediaItemDto is null");
			hidePhotoAttachLayout();
			return;
		}

		// The share flow runs before any activity result, so the map may not exist yet.
		if (Validator.isEmpty(selectedItemMap)) {
			selectedItemMap = new LinkedHashMap<Long, ParcelableMediaItemDto>();
		}

		showPhotoLayoutAndSetItemList(intentSelectedItemMap);
	}

	private void hidePhotoAttachLayout() {
		attachItemListView.setVisibility(View.GONE);
		defaultAttachLayout.setVisibility(View.VISIBLE);
	}

	private void showPhotoAttachLayout() {
		attachItemListView.setVisibility(View.VISIBLE);
		defaultAttachLayout.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Posting runs the resize after the current configuration change is handled; only
			// portrait triggers it.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					attachItemListView.requestLayout();
					setItemListViewWidth();
				}
			});
		}
	}
	
	/**
	 * Sizes the list at 112 dp per image; for example, three images give 336 dp in pixels. It then
	 * attaches the adapter and refreshes it from a posted runnable. With no images it does
	 * nothing.
	 */
	private void setItemListViewWidth() {
		int imageCount = getImageCount();

		if(imageCount > 0) {
			ViewGroup.LayoutParams params = attachItemListView.getLayoutParams();
			params.width = ImageUtils.dipsToPixels(getActivity(), 112.0F) * imageCount;
            
            // 지정된 크기가 Device 화면의 폭보다 크다면 MATCH_PARENT 적용
            if (params.width >= ScreenUtil.getWidth(getActivity())) {
            	params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attachItemListView.scrollTo(attachItemAdapter.getCount() * 120);
            }

			attachItemListView.setLayoutParams(params);

			if(attachItemAdapter != null) {
                attachItemListView.setAdapter(attachItemAdapter);
				attachItemListView.post(new Runnable() {
                    @Override
                    public void run() {
                        attachItemAdapter.notifyDataSetChanged();
                    }
                });
			}
		}
	}

	/**
	 * Adds selected new photos and existing attachments; for example, 2 picks and 1 existing give
	 * 3. It reads selectedItemMap, not attachItemList.
	 */
	private int getImageCount() {
		return (Validator.isEmpty(selectedItemMap) ? 0 : selectedItemMap.size())
				+ (Validator.isEmpty(getUpdateAttachItemList()) ? 0 : getUpdateAttachItemList().size());
	}
	
	@SuppressWarnings("unused")
	private void startRuleActivity() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri u = null;
		if (LineqLocaleUtil.isTaiwanLocale()) {
			u = Uri.parse("http://bit.ly/10cj0zV");
		} else {
			u = Uri.parse("http://app-guide.example/m/guide");
		}

		intent.setData(u);
		startActivity(intent);
	}
	
	/**
	 * The base class compares this with the requested type and uses its maximum count and message.
	 */
	@Override
	public AttachType getAttachType() {
		return AttachType.IMG;
	}

	@Override
	public void removeAttachItem(Integer position) {
		// The id is read before super removes the row, because after that the position would point
		// at another item or at none.
		long id = getAttachItemAdapter().getAttachItemId(position);
		if (selectedItemMap != null) {
			selectedItemMap.remove(Long.valueOf(id));
		}
		super.removeAttachItem(position);

		// When nothing is left, the base class has already shown the default layout, so no resize
		// is needed.
		if(getImageCount() > 0) {
			setItemListViewWidth();
		}
	}

}
