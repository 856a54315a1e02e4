/*
 * Content provider whose only working call is openFile. Any uri opens the same cache-directory
 * file, named by MyEditActivity.TEMP_PHOTO_FILE_NAME, for reading and writing, so an app given
 * CONTENT_URI can write a photo straight into it.
 */
package com.nhncorp.lineq.view.imagecrop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.nhncorp.lineq.my.edit.MyEditActivity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write the photo into this app's cache file (MyEditActivity's temp photo)
 * when there is no external storage.
 */
public class InternalStorageContentProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.nhncorp.lineq.view.imagecrop.InternalStorageContentProvider/");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getCacheDir(), MyEditActivity.TEMP_PHOTO_FILE_NAME);
		// The uri and mode arguments do not change which file is opened. MODE_CREATE makes the
		// file on the first open.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
	}

	@Override
	public String getType(Uri uri) {
		// Reports JPEG for every uri.
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
