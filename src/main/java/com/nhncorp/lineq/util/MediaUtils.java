package com.nhncorp.lineq.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryFacade;
import com.nhncorp.lineq.post.attachmedia.gallery.ParcelableMediaItemDto;
import com.galredor.android.base.image.ImageResizer;

import java.io.File;

/**
 * Media store and media file helpers. A "path" argument may be a content URI, a file URI or a
 * plain file path.
 */
public class MediaUtils {

	/**
	 * The file path: the DATA column for a content URI, the path of a file URI, and a plain path
	 * as given. null when a content URI has no DATA.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("content".equals(uri.getScheme())) {
			return ImageUtils.getFilePathFromContentUri(context, uri);
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return uri.toString();
	}

	public static String getPath(Context context, String uriString) {
		if (uriString == null) {
			return null;
		}
		if (uriString.startsWith("content://") || uriString.startsWith("file://")) {
			return getPath(context, Uri.parse(uriString));
		}
		return uriString;
	}

	/**
	 * The media store id of the item: the _ID of a content URI, or of the video or image row
	 * whose DATA is the file. -1 when unknown.
	 */
	public static long getVideoId(Context context, Uri uri) {
		if (uri == null) {
			return -1;
		}
		if ("content".equals(uri.getScheme())) {
			return queryId(context, uri, null, null);
		}
		String path = getPath(context, uri);
		String[] args = { path };
		long id = queryId(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", args);
		return id >= 0 ? id : queryId(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.MediaColumns.DATA + "=?", args);
	}

	private static long queryId(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.MediaColumns._ID };
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			LineQLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * A small frame of the video, or null when it cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap getVideoThumbnail(Context context, Uri uri) {
		String path = getPath(context, uri);
		return path == null ? null : ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
	}

	/**
	 * The file path of the media store's thumbnail of the video, or null when it has none.
	 */
	public static String getVideoThumbUrl(Context context, Uri uri) {
		return getVideoThumbUrl(context, getVideoId(context, uri));
	}

	@SuppressWarnings("deprecation")
	public static String getVideoThumbUrl(Context context, long videoId) {
		if (videoId < 0) {
			return null;
		}
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.Video.Thumbnails.DATA };
			String[] args = { String.valueOf(videoId) };
			cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Video.Thumbnails.VIDEO_ID + "=?", args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			LineQLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Registers an image file (a camera capture) with the media store as a JPEG.
	 */
	public static void insertMediaImage(Context context, String filePath) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, filePath);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(filePath).getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
		try {
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			LineQLog.e(e);
		}
	}

	/**
	 * The newest image of the media store, in the gallery's form: id, thumbUrl the file path,
	 * fullUrl the content URI. null when there is none.
	 */
	public static ParcelableMediaItemDto getLastMediaInfo(Context context) {
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
					null, MediaStore.MediaColumns._ID + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				ParcelableMediaItemDto item = new ParcelableMediaItemDto();
				item.setId(cursor.getLong(0));
				item.setType(AttachType.IMG);
				item.setThumbUrl(cursor.getString(1));
				item.setFullUrl(GalleryFacade.BASE_CONTENT_STRING_IMAGES + item.getId());
				return item;
			}
		} catch (Exception e) {
			LineQLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Clockwise rotation in degrees (0, 90, 180 or 270) from the file's EXIF orientation.
	 */
	public static int getOrientation(String filePath) {
		switch (ImageResizer.getExifOrientation(filePath)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
		}
	}

	/**
	 * Duration in milliseconds, 0 when it cannot be read.
	 */
	public static int getMediaFileDuration(Uri uri, Context context) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, uri);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration == null ? 0 : Integer.parseInt(duration);
		} catch (Exception e) {
			LineQLog.e(e);
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Size in bytes of the file the URI (or path) names, 0 when it does not exist.
	 */
	public static long getMediaFileSize(String uriString, Context context) {
		String path = getPath(context, uriString);
		return path == null ? 0 : new File(path).length();
	}
}
