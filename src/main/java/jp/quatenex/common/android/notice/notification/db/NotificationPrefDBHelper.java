/*
 * Stores notifications and their banner images in a local SQLite database with two tables:
 * notification rows holding the JSON and a read timestamp, and one row per image URL holding the
 * bytes and the owning notification id. Every public method opens a writable database, does its
 * work and closes it before returning, and each is synchronized on its own helper instance only.
 * The shared noti_id column lets deleteNotification remove a notification and all of its images
 * together. Version 2 added the image table, and onUpgrade keeps data only on the step from 1 to
 * 2.
 */
package jp.quatenex.common.android.notice.notification.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.quatenex.common.android.notice.commons.LogObject;

public final class NotificationPrefDBHelper extends SQLiteOpenHelper {
    private static final String NOTICE_PREF_DB = "linenotice_pref.db";
    private static final int NOTICE_PREF_DB_VER = 2;
    
    private static final String NOTICE_PREF_TABLE = "notification_pref";
    private static final String BANNER_IMAGE_TABLE = "notification_image";

    private static LogObject log = new LogObject("LAN-NotificationDB");

    /**
     * noti_id has no unique constraint; one row per id is kept only because
     * insertOrUpdateNotification checks before it inserts.
     */
    private final String CREATE_TABLE_PREF = "CREATE TABLE " + NOTICE_PREF_TABLE + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY"
            + "," + NoticePrefColumns.NOTI_ID + " LONG" + "," + NoticePrefColumns.NOTI_JSON_DATA + " STRING" + "," + NoticePrefColumns.NOTI_READ_TIMESTAMP + " LONG" + ");";
    /**
     * The URL is the primary key, so each URL holds one image; noti_id is stored so that images
     * can be removed by notification.
     */
    private final String CREATE_TABLE_IMAGE = "CREATE TABLE " + BANNER_IMAGE_TABLE + " (" + BannerImageColumns.IMAGE_URL + " STRING PRIMARY KEY"
            + "," + BannerImageColumns.NOTI_ID + " LONG" + "," + BannerImageColumns.IMAGE_DATA + " BLOB" + ");";
    
    private final String DROP_TABLE_PREF = "DROP TABLE IF EXISTS " + NOTICE_PREF_TABLE;
    private final String DROP_TABLE_IMAGE = "DROP TABLE IF EXISTS " + BANNER_IMAGE_TABLE;

    /**
     * Opens or creates the named database at version 2 on the given context; the file is opened
     * only when a get...Database call is made.
     */
    public NotificationPrefDBHelper(Context context) {
        super(context, NOTICE_PREF_DB, null, NOTICE_PREF_DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        log.debug("create!!");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log.debug("NotificationPrefDBHelper onUpgrade!!");
        
        // Any other version pair drops and recreates both tables, losing stored notifications and
        // images.
        if(oldVersion == 1 && newVersion == 2) {
            //v2가 image table추가
            //image table만 생성
            db.execSQL(CREATE_TABLE_IMAGE);
        } else {
            //기존 방식대로 데이터 리셋
            dropTable(db);
            createTable(db);
        }
    }

    /**
     * Empties both tables by dropping and recreating them; an SQLiteException is swallowed without
     * logging.
     */
    public synchronized void deleteTable() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            dropTable(db);
            createTable(db);
        }  catch (SQLiteException e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * 공지사항을 갱신하거나, 추가시키는 함수 
     * notiId값으로 기존에 DB에 저장된 값이 있는지 체크해서, 있으면 업데이트, 없으면 insert수행
     * @param readNotiId
     * @param notiJsonData
     * @param notiReadTimestamp
     */
    public synchronized void insertOrUpdateNotification(long readNotiId, String notiJsonData, long notiReadTimestamp) {
        Cursor c = null;
        SQLiteDatabase db = null;
        
        // The id is formatted straight into the where clause, for example noti_id=42, with no
        // bound arguments.
        String selection = String.format("%s=%s", NoticePrefColumns.NOTI_ID, readNotiId);
        try {
            db = getWritableDatabase();
            c = db.query(NOTICE_PREF_TABLE, new String[] { NoticePrefColumns.NOTI_ID }, selection, null, null, null, null);
        } catch (Exception e) {
        	log.error("insertOrUpdate " , e);
        }

        ContentValues values = new ContentValues();
        values.put(NoticePrefColumns.NOTI_ID, readNotiId);
        if (notiJsonData != null) {
            values.put(NoticePrefColumns.NOTI_JSON_DATA, notiJsonData);
        }
        // The read timestamp is always written, so an update overwrites the timestamp the row
        // held; a null JSON leaves the stored JSON untouched on update and null on insert.
        values.put(NoticePrefColumns.NOTI_READ_TIMESTAMP, notiReadTimestamp);

        // If a row exists, every row with this id is updated; otherwise a row is inserted, and a
        // failed insert is logged, not thrown.
        if (c != null && c.getCount() > 0) {
            db.update(NOTICE_PREF_TABLE, values, selection, null);
        } else {
            try {
            	db.insertOrThrow(NOTICE_PREF_TABLE, null, values);
            } catch (Exception e) {
            	log.error("insertOrUpdate insert", e);
            }
        }

        if (c != null) {
            c.close();
        }
        if (db != null) {
            db.close();
        }
    }
    
    /**
     * 배너 이미지 데이터를 db에 저장 
     * @param url
     * @param notiId
     * @param img
     */
    public synchronized void insertBannerImg(String url, long notiId, byte[] img) {
        Cursor c = null;
        SQLiteDatabase db = null;
        
        String selection = String.format("%s=?", BannerImageColumns.IMAGE_URL);
        String[] selectionArgs = new String[] { String.valueOf(url) };
        
        try {
            db = getWritableDatabase();
            c = db.query(BANNER_IMAGE_TABLE, new String[] { BannerImageColumns.IMAGE_URL }, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
        	log.error("insertImage " , e);
        }

        ContentValues values = new ContentValues();
        values.put(BannerImageColumns.IMAGE_URL, url);
        values.put(BannerImageColumns.NOTI_ID, notiId);
        if(img != null) {
            values.put(BannerImageColumns.IMAGE_DATA, img);
        }
        
        if (c != null && c.getCount() > 0) {
            db.update(BANNER_IMAGE_TABLE, values, selection, selectionArgs);
        } else {
            try {
                db.insertOrThrow(BANNER_IMAGE_TABLE, null, values);
            } catch (Exception e) {
                log.error("insertImage " , e);
            }
        }

        if (c != null) {
            c.close();
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * 공지사항과 이미지 데이터 모두 삭제시키기 
     * @param readNotiId
     */
    public synchronized void deleteNotification(long readNotiId) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            String selection = String.format("%s=%s", NoticePrefColumns.NOTI_ID, readNotiId);
            db.delete(NOTICE_PREF_TABLE, selection, null);
            selection = String.format("%s=%s", BannerImageColumns.NOTI_ID, readNotiId);
            db.delete(BANNER_IMAGE_TABLE, selection, null);
        } catch (SQLiteException e) {
        	log.error("deleteNotification", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns the first row for the id, or null when there is none or the query fails; a column
     * error is logged and can leave the result null or only partly filled.
     */
    public synchronized NoticePrefData select(long notiId) {
        NoticePrefData data = null;
        SQLiteDatabase db;
        Cursor c;

        String selection = String.format("%s=%s", NoticePrefColumns.NOTI_ID, notiId);
        try {
            db = getWritableDatabase();
            c = db.query(NOTICE_PREF_TABLE, NoticePrefColumns.PROJECTION_ALL, selection, null, null, null, null);
        } catch (SQLiteException e) {
        	log.error("select1", e);
            return null;
        }

        if (c.moveToFirst()) {
            try {
                int seqIndex = c.getColumnIndexOrThrow(NoticePrefColumns.NOTI_ID);
                int notiJsonDataIndex = c.getColumnIndexOrThrow(NoticePrefColumns.NOTI_JSON_DATA);
                int notireadTimestampIndex = c.getColumnIndex(NoticePrefColumns.NOTI_READ_TIMESTAMP);

                data = new NoticePrefData();
                data.notiId = c.getLong(seqIndex);
                data.notiJsonData = c.getString(notiJsonDataIndex);
                data.notiReadTimestamp = c.getLong(notireadTimestampIndex);
            } catch (Exception e) {
            	log.error("select2" , e);
            }
        }
        c.close();
        db.close();

        return data;
    }

    /**
     * Returns the cached bytes for the URL, or null when the query fails, no row exists, or the
     * row was saved without bytes.
     */
    public synchronized byte[] selectBannerImg(String url) {
        SQLiteDatabase db;
        Cursor c;

        String selection = String.format("%s=?", BannerImageColumns.IMAGE_URL);
        String[] selectionArgs = new String[] { String.valueOf(url) };
        try {
            db = getWritableDatabase();
            c = db.query(BANNER_IMAGE_TABLE, BannerImageColumns.PROJECTION_IMAGE, selection, selectionArgs, null, null, null);
        } catch (SQLiteException e) {
        	log.error("select1", e);
            return null;
        }
        byte[] img = null;
        if (c == null || c.getCount() == 0) {
            if(c != null && !c.isClosed()) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            return null;
        }
        
        if (c.moveToFirst()) {
            try {
                int imageIndex = c.getColumnIndexOrThrow(BannerImageColumns.IMAGE_DATA);
                img = c.getBlob(imageIndex);
            } catch (Exception e) {
            	log.error("select2", e);
            }
        }
        
        if(c != null) {    
            c.close();
        }
        if (db != null) {
            db.close();
        }

        return img;
    }
    

    /**
     * Reads every notification row in SQLite's default order, since no ORDER BY is given; a failed
     * query or an empty table yields an empty list, never null.
     */
    public synchronized ArrayList<NoticePrefData> selectAll() {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getWritableDatabase();
            c = db.query(NOTICE_PREF_TABLE, NoticePrefColumns.PROJECTION_ALL, null, null, null, null, null);
        }  catch (SQLiteException e) {
        	log.error("selectAll" , e);
        }

        ArrayList<NoticePrefData> readSeqList = new ArrayList<NoticePrefData>();
        if(c == null || c.getCount() == 0 || c.isClosed()) {
            if(c != null && !c.isClosed()) {
                c.close();
            }

            if (db != null) {
                db.close();
            }
            return readSeqList;
        }
        
        int seqIndex = c.getColumnIndex(NoticePrefColumns.NOTI_ID);
        int notiJsonDataIndex = c.getColumnIndex(NoticePrefColumns.NOTI_JSON_DATA);
        int notireadTimestampIndex = c.getColumnIndex(NoticePrefColumns.NOTI_READ_TIMESTAMP);
        
        // The cursor starts before the first row, so moveToNext alone visits every row.
        while (c.moveToNext()) {
            NoticePrefData data = new NoticePrefData();
            data.notiId = c.getLong(seqIndex);
            data.notiJsonData = c.getString(notiJsonDataIndex);
            data.notiReadTimestamp = c.getLong(notireadTimestampIndex);
            readSeqList.add(data);
        }
        
        if(c != null) {    
            c.close();
        }
        if (db != null) {
            db.close();
        }

        return readSeqList;
    }

    /**
     * Creates both tables; used by onCreate, by the reset path of onUpgrade and by deleteTable.
     */
    private void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PREF);
        db.execSQL(CREATE_TABLE_IMAGE);
    }
    
    /**
     * IF EXISTS lets this run even when a table was never created, as for the image table in a
     * version 1 database.
     */
    private void dropTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_PREF);
        db.execSQL(DROP_TABLE_IMAGE);
    }
    
    /**
     * Plain holder for one notification row; the _ID column is not carried.
     */
    public static class NoticePrefData {
        public long notiId;
        public String notiJsonData;
        public long notiReadTimestamp;
        
        public NoticePrefData() {
        }
        
        public NoticePrefData(long notiId, String notiJsonData, long notiReadTimestamp) {
            this.notiId = notiId;
            this.notiJsonData = notiJsonData;
            this.notiReadTimestamp = notiReadTimestamp;
        }
    }

    private static final class NoticePrefColumns implements BaseColumns {
        public static final String NOTI_ID = "noti_id";
        public static final String NOTI_JSON_DATA = "noti_json_data";
        public static final String NOTI_READ_TIMESTAMP = "noti_read_timestamp";

        /**
         * _ID is selected but never read into NoticePrefData.
         */
        public static final String[] PROJECTION_ALL = new String[] { BaseColumns._ID, NOTI_ID, NOTI_JSON_DATA, NOTI_READ_TIMESTAMP };
    }

    private static final class BannerImageColumns implements BaseColumns {
        public static final String IMAGE_URL = "image_url";
        public static final String NOTI_ID = "noti_id";
        public static final String IMAGE_DATA = "image_data";

        /**
         * Only the bytes are fetched, because the URL is already the lookup key.
         */
        public static final String[] PROJECTION_IMAGE = new String[] { IMAGE_DATA };
    }

}
