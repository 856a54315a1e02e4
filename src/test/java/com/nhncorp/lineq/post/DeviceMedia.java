package com.nhncorp.lineq.post;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Test stand-in for the device's media store (authority "media"): image and video rows, each a
 * real file on the emulated external storage, filled by the test as a phone's camera would.
 */
public class DeviceMedia extends ContentProvider {

    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id INTEGER,"
            + " bucket_display_name TEXT, orientation INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, datetaken INTEGER,"
            + " mime_type TEXT, _size INTEGER)";
    private static DeviceMedia current;
    private static long taken;
    private SQLiteDatabase db;

    /** Registers a fresh, empty media store for this test. */
    public static void install() {
        current = Robolectric.setupContentProvider(DeviceMedia.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        return true;
    }

    /** A photo of the given colour saved in folder (bucket) and listed in the media store; its content URI. */
    public static Uri addImage(String folder, String name, int color) throws Exception {
        return addImage(folder, name, color, 40, 30);
    }

    /** The same, of the given size (note pictures must be at least 300 by 300). */
    public static Uri addImage(String folder, String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = file(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", 0);
    }

    /** A short video file in folder, listed in the media store; its content URI. */
    public static Uri addVideo(String folder, String name, int durationMs) throws Exception {
        File file = file(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", durationMs);
    }

    private static File file(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return new File(dir, name);
    }

    private static Uri add(Uri table, File file, String type, int duration) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("bucket_id", file.getParentFile().getAbsolutePath().toLowerCase().hashCode());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("datetaken", taken = Math.max(taken + 1, System.currentTimeMillis()));
        values.put("mime_type", type);
        values.put("duration", duration);
        values.put("_size", file.length());
        Uri uri = current.insert(table, values);
        // The resolver opens the row's file as the media provider would.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    /** .../media lists rows, .../media/{id} one row. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String last = uri.getLastPathSegment();
        if (last.matches("\\d+")) {
            selection = "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
