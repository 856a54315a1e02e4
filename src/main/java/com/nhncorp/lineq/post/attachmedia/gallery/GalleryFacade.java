/*
 * Builds the gallery's folder list from the device MediaStore, for either images or videos.
 * loadAllPhotosByFolder first queries the media table sorted by case-insensitive bucket name and
 * folds the rows into a LinkedHashMap keyed by bucket id. populateMediaItems then runs a
 * newest-first query and hands each item, filled by populateMediaItemFromCursor, to its folder.
 * Items whose ids are in the caller's selected map start checked and are also put into the shared
 * selectedMediaItemMap. A static lock serializes whole builds, and an interrupt or a query error
 * makes the load return null.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GalleryFacade extends GalleryBaseActivity {
	public static final String DEFAULT_BUCKET_SORT_ORDER = "upper(" + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + ") ASC";
	/**
	 * One static monitor for all callers, so two threads never build folder maps at the same time.
	 */
	private static final Object lock = new Object();

	/**
	 * Column positions into FOLDER_PROJECTION_IMAGES and FOLDER_PROJECTION_VIDEOS; index 3 holds
	 * orientation for images and duration for videos.
	 */
	public static final int BUCKET_ID_INDEX = 0;
	public static final int BUCKET_NAME_INDEX = 1;
	public static final int BUCKET_DATA_INDEX = 2;
	public static final int BUCKET_ORIENTATION_OR_DURATION_INDEX = 3;
	public static final String[] FOLDER_PROJECTION_IMAGES = new String[] {
		MediaStore.Images.ImageColumns.BUCKET_ID,
		MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
		MediaStore.Images.ImageColumns.DATA, // thumbnail
		MediaStore.Images.ImageColumns.ORIENTATION,
	};
	public static final String[] FOLDER_PROJECTION_VIDEOS = new String[] {
		MediaStore.Images.ImageColumns.BUCKET_ID,
		MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
		MediaStore.Images.ImageColumns.DATA, // thumbnail
		MediaStore.Video.VideoColumns.DURATION,
	};

	public static final String CAMERA_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera",
			ADDED_DATE_IMAGE_SORT_ORDER = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC",
			ADDED_DATE_VIDEO_SORT_ORDER = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";

	/**
	 * Hash of the lower-cased camera path; a folder whose bucket id equals it gets the localized
	 * camera label. The other constants are column positions into PROJECTION_IMAGES and
	 * PROJECTION_VIDEOS.
	 */
	public static final int CAMERA_BUCKET_ID = CAMERA_BUCKET_NAME.toLowerCase().hashCode(),
			MEDIA_ID_INDEX = 0,
			MEDIA_DATA_INDEX = 1,
			MEDIA_BUCKET_ID_INDEX = 2,
			MEDIA_ORIENTATION_OR_DURATION_INDEX = 3;

	public static final String[] PROJECTION_IMAGES = new String[] {
		MediaStore.Images.ImageColumns._ID,
		MediaStore.Images.ImageColumns.DATA,
		MediaStore.Images.ImageColumns.BUCKET_ID,
		MediaStore.Images.ImageColumns.ORIENTATION
	};
	public static final String[] PROJECTION_VIDEOS = new String[] {
		MediaStore.Video.VideoColumns._ID,
		MediaStore.Images.ImageColumns.DATA,
		MediaStore.Images.ImageColumns.BUCKET_ID,
		MediaStore.Video.VideoColumns.DURATION,
	};
	/**
	 * Prefix of an item's full URL; appending a row id such as 42 gives the external images
	 * content URI followed by "/42".
	 */
	public static final String BASE_CONTENT_STRING_IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
			.toString() + "/";
	public static final String BASE_CONTENT_STRING_VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
			.toString() + "/";

	/**
	 * Returns folders in name order, each with its count, thumbnail and items, or null when
	 * interrupted or when a step throws.
	 */
	public static final ArrayList<ParcelableGalleryDto> loadAllPhotosByFolder(Context context, AttachType type,
			Map<Long, ParcelableMediaItemDto> selectedItemMap) {
		final LinkedHashMap<Long, ParcelableGalleryDto> folderMap = new LinkedHashMap<Long, ParcelableGalleryDto>();

		synchronized (lock) {
			LineQLog.i("Building albums.");
			
            Uri imagesOnlyUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("distinct", "true")
                    .build();
			Uri videoOnlyUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					.buildUpon()
					.appendQueryParameter("distinct", "true")
					.build();
			final ContentResolver cr = context.getContentResolver();

			Cursor cursor = null;
			try {
				if (type == AttachType.IMG) {
					cursor = cr.query(imagesOnlyUri, FOLDER_PROJECTION_IMAGES, null, null, DEFAULT_BUCKET_SORT_ORDER);
				} else {
					cursor = cr.query(videoOnlyUri, FOLDER_PROJECTION_VIDEOS, null, null, DEFAULT_BUCKET_SORT_ORDER);
				}

				if (cursor != null && cursor.moveToFirst()) {
					long bucket;
					ParcelableGalleryDto bucketItem = null;
					// counter counts consecutive rows of the current bucket and restarts at 1 on a
					// bucket id not yet in the map; rows A, A, B give counts 2 and 1.
					int counter = 1;

					do {
						// Thread.interrupted() also clears the interrupt flag, so a cancel is seen
						// here once and reported as null.
						if (Thread.interrupted())
							return null;
						
						bucket = cursor.getLong(BUCKET_ID_INDEX);
						
						boolean existId =  folderMap.containsKey(bucket);
						if (existId) {
							bucketItem = folderMap.get(bucket);
							counter++;
						} else {
							bucketItem = new ParcelableGalleryDto();
							counter = 1;
						}

						bucketItem.setFolderId(bucket);
						bucketItem.setFolderCount(counter);
						bucketItem.setType(type);
						bucketItem.setFolderName(bucket == CAMERA_BUCKET_ID ? context
								.getResources().getString(R.string.camera) : cursor.getString(BUCKET_NAME_INDEX));

						if (type == AttachType.IMG) {
							// Every row overwrites the thumbnail path and rotation, so each folder
							// keeps the values of its last row in cursor order.
							bucketItem.setFolderImageUrl(cursor.getString(BUCKET_DATA_INDEX));
							bucketItem.setRotation(cursor.getFloat(BUCKET_ORIENTATION_OR_DURATION_INDEX));
						} else {
							bucketItem.setFolderImageUrl(cursor.getString(BUCKET_DATA_INDEX));
							bucketItem.setDuration(cursor.getInt(BUCKET_ORIENTATION_OR_DURATION_INDEX));
						}

						// Re-putting an existing key keeps its original insertion position, so
						// folders stay in order of first appearance.
						folderMap.put(bucket, bucketItem);
					} while (cursor.moveToNext());
					cursor.close();
				}

			} catch (Exception e) {
				LineQLog.e(e);
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// populateMediaItems logs and swallows its own cursor errors, so folders may come back
			// holding only part of their items.
			try {
				populateMediaItems(context, folderMap, type, selectedItemMap);
			} catch (Exception e) {
				LineQLog.e(e);
				return null;
			}
		} // synchronized

		ArrayList<ParcelableGalleryDto> folderList = new ArrayList<ParcelableGalleryDto>(folderMap.values());
		LineQLog.i("Done building albums.");
		return folderList;
	}

	// populates the photos while going through the cursor
	private static final void populateMediaItems(Context context, final LinkedHashMap<Long, ParcelableGalleryDto> folderMap,
			AttachType type, Map<Long, ParcelableMediaItemDto> selectedItemMap) {
		// No folders or an interrupt leaves every folder without items.
		if (Validator.isEmpty(folderMap) || Thread.interrupted())
			return;

		LineQLog.i("Building items.");
		final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		final ContentResolver cr = context.getContentResolver();

		Cursor cursor = null;
		try {
			if (type == AttachType.IMG) {
				// Sorted newest-taken first, and items reach their folders in cursor order.
				cursor = cr.query(images, PROJECTION_IMAGES, null, null, ADDED_DATE_IMAGE_SORT_ORDER);
			} else {
				cursor = cr.query(video, PROJECTION_VIDEOS, null, null, ADDED_DATE_VIDEO_SORT_ORDER);
			}

			if (Thread.interrupted())
				return;

			if (cursor != null && cursor.moveToFirst()) {
				long bucket;
				ParcelableGalleryDto bucketItem;
				ParcelableMediaItemDto mediaItem;
				do {
					if (Thread.interrupted())
						return;

					// bucket id
					bucket = cursor.getLong(MEDIA_BUCKET_ID_INDEX);

					// create album item
					mediaItem = new ParcelableMediaItemDto();
					populateMediaItemFromCursor(mediaItem, context, cursor, type, selectedItemMap);

					// insert to the bucket
					bucketItem = folderMap.get(bucket);
					// Rows whose bucket id has no folder in the map are dropped.
					if (bucketItem != null) {
						bucketItem.setMediaItemList(mediaItem);
						// 선택된 이미지 설정
						if (mediaItem.isChecked()) {
							bucketItem.setSelectedMediaItemList(mediaItem);
							// Shared selection map keyed by media id; GalleryPhotoDetailActivity
							// adds to and removes from the same map.
							selectedMediaItemMap.put(mediaItem.getId(), mediaItem);
						}
					}

				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			LineQLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		LineQLog.i("Done building items.");
	}

	/**
	 * Fills one item from the current row of PROJECTION_IMAGES or PROJECTION_VIDEOS, so the caller
	 * must have positioned the cursor. The thumb URL is the raw DATA file path, while the full URL
	 * is a content URI built from the row id.
	 */
	public static final void populateMediaItemFromCursor(ParcelableMediaItemDto item, Context context, Cursor cursor, AttachType type,
			Map<Long, ParcelableMediaItemDto> selectedItemMap) {
		item.setId(cursor.getLong(MEDIA_ID_INDEX));
		item.setType(type);
		// 선택 여부 설정
		item.setChecked(Validator.isNotEmpty(selectedItemMap) && selectedItemMap.containsKey(item.getId()));

		if (type == AttachType.IMG) {
			item.setThumbUrl(cursor.getString(MEDIA_DATA_INDEX));
			item.setFullUrl(BASE_CONTENT_STRING_IMAGES + item.getId());
			item.setRotation(cursor.getFloat(MEDIA_ORIENTATION_OR_DURATION_INDEX));
		} else {
			item.setThumbUrl(cursor.getString(MEDIA_DATA_INDEX));
			item.setFullUrl(BASE_CONTENT_STRING_VIDEOS + item.getId());
			item.setDuration(cursor.getInt(MEDIA_ORIENTATION_OR_DURATION_INDEX));
		}
	}
}
