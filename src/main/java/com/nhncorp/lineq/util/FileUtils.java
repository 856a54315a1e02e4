/*
 * Resolves and manages app file locations: the LINEQ folders on external storage, a temp folder
 * under the cache directory for profile photos and downloads, and file paths behind content URIs.
 * It also offers string helpers that split file names, extract the last path segment and build a
 * free name by appending " (N)". The temp helpers all rebuild the same cache/temp path through
 * getExternalCacheDir, so they share one folder. Failures are mostly logged or printed instead of
 * thrown, and callers get null or a path that may not exist.
 */
package com.nhncorp.lineq.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.galredor.android.base.util.ExternalStorageUtils;

import java.io.File;

public class FileUtils {

    /**
     * Upper bound on the " (N)" attempts rename makes before giving up.
     */
    private  static final int MAX_RENAME_COUNT = 9999;
    private static final String DATA = "_data";

    /**
     * LINEQ folder inside the public DCIM directory, created when missing.
     */
    public static File getPictureDirectory() {
        File path = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), File.separator
                + "LINEQ");
        if (!path.exists()) {
            mkdirToExternalStorage(path, false);
        }

        return path;
    }

    /**
     * LINEQ folder at the external storage root, created when missing.
     */
    public static File getLineQDirectory() {
        File path = new File(Environment.getExternalStorageDirectory(),
                File.separator + "LINEQ");
        if (!path.exists()) {
            mkdirToExternalStorage(path, false);
        }

        return path;
    }

    /**
     * Creates a single directory level and logs on failure. With forceDelete false, as both
     * callers pass, a regular file already at the path is only logged and left in place.
     */
    private static void mkdirToExternalStorage(File path, boolean forceDelete) {
        if (!path.exists() && !path.mkdir()) {
            LineQLog.e("failed mkdir.(path = " + path.getAbsolutePath() + ")");
        } else {
            if (!path.isDirectory()) {
                if (!forceDelete) {
                    LineQLog.e("failed mkdir. exists file.(path = " + path.getAbsolutePath() + ")");
                } else if (!path.delete() && !path.mkdir()) {
                    LineQLog.e("failed mkdir. exists file.(path = " + path.getAbsolutePath() + ")");
                }
            }
        }
    }

    /**
     * A file: URI already carries its path; any other scheme is looked up through the content
     * resolver.
     */
    public static String getAbsolutePath(Context context, Uri uri){
        String path;

        // Use ContentResolver if you use a ContentProvider
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            path = getUriToPath(context.getContentResolver(), uri);
        }

        return path;
    }

    /**
     * Queries the _data column of the URI. A null cursor, an empty result or a missing column
     * raises an exception that is printed, and null is returned; the cursor is closed in every
     * case.
     */
    public static String getUriToPath(ContentResolver cr, Uri uri) {
        String path = null;
        final String[] sFilePathColumn = { DATA };
        Cursor cursor = null;

        try {
            cursor = cr.query(uri, sFilePathColumn, null, null, null);
            cursor.moveToFirst();

            path = cursor.getString(cursor.getColumnIndex(DATA));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return path;
    }

    @SuppressWarnings("javadoc")
    public static File getTempProfilePhotoFile(final Context context) {
        // Returns the fixed profile photo location under cache/temp without creating the file
        // itself; any exception yields null.
        File file = null;
        try {
            File cacheDir = new File(getExternalCacheDir(context), "/temp");

            // Create the cache directory if it doesn't already exist
            if (!cacheDir.exists()) {
                ExternalStorageUtils.createNoMediaFile(cacheDir);
            }
            file = new File(cacheDir, "/temp_profile_photo.jpg");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // copy받을 파일전부 삭제
    @SuppressWarnings("javadoc")
    public static void removeTempDownloadFile(final Context context) {
        // recursiveDelete removes only files, so the temp folder and any subfolders remain.
        File file = new File(getExternalCacheDir(context), "/temp");
        if (file != null) {
            FileUtils.recursiveDelete(file);
        }
    }

    @SuppressWarnings("javadoc")
    public static File getTempFile(final Context context, String fileName) {

        // Unlike the profile photo helpers, this also calls mkdir when the path is missing or not
        // a directory.
        final File cacheDir = new File(getExternalCacheDir(context), "/temp");

        // Create the cache directory if it doesn't already exist
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdir();
            ExternalStorageUtils.createNoMediaFile(cacheDir);
        }

        return new File(cacheDir, fileName);

    }

    // 프로필 찍은 사진 삭제
    @SuppressWarnings("javadoc")
    public static void removeTempProfilePhotoFile(final Context context) {
        // Rebuilds the same profile photo path as getTempProfilePhotoFile and deletes it if the
        // path could be built.
        File file = null;
        try {
            File cacheDir = new File(getExternalCacheDir(context), "/temp");

            // Create the cache directory if it doesn't already exist
            if (!cacheDir.exists()) {
                ExternalStorageUtils.createNoMediaFile(cacheDir);
            }
            file = new File(cacheDir, "/temp_profile_photo.jpg");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Falls back to internal cache storage when the external cache directory is unavailable and
     * returns null.
     */
    public static File getExternalCacheDir(final Context context) {
        return context.getExternalCacheDir() == null ? context.getCacheDir() : context
                .getExternalCacheDir();
    }

    /**
     * Joins a subfolder name onto whichever cache directory the one-argument overload picks;
     * nothing is created.
     */
    public static File getExternalCacheDir(final Context context, final String uniqueName) {

        final String cacheDir = FileUtils.getExternalCacheDir(context).getPath();

        return new File(cacheDir + File.separator + uniqueName);
    }

    /**
     * 폴더 재귀지우기
     *
     * @param fileOrDirectory
     */
    public static void recursiveDelete(File fileOrDirectory) {
        // Deletes files at every depth but never deletes a directory, including the one passed in.
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.listFiles() != null) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    recursiveDelete(child);
                } else {
                    child.delete();
                }
            }
        }
    }

    /**
     * 파일 확장자를 제외한 파일명 returns 확장자를 제외한 파일명.
     * 
     * @param filename the filename
     * @return the file name without extension
     */
    public static String getFileNameWithoutExtension(String filename) {

        // Null or empty input gives an empty string.
        if (StringUtils.isEmpty(filename)) {
            return "";
        }
        // Keeps the text before the first dot: "a.b.c" gives "a", ".hidden" gives "", and "..."
        // splits to nothing and also gives "".
        String[] splitWithStr = filename.split("\\.");
        if (splitWithStr.length > 0) {
            return splitWithStr[0];
        } else {
            // 파일명이 아닌게 넘어왔을 경우 다시 체크
            return "";
        }
    }

    /**
     * 경로로 파일명 추출 및 파일명 존재 여부 확인.
     * 
     * @param filePath 파일 경로
     * @return 이름이 있을 경우 true 아닐경우 false
     */
    public static boolean isExistFileName(String filePath) {
        // 경로에서 파일 명 추출
        getFilename(filePath);

        // Tests the full path as given.
        File f = new File(filePath);

        if (f.exists()) { // 현재 같은이름의 파일이 있다면
            return true;
        }

        return false;

    }

    /**
     * Returns a path with no existing file by trying "name (1).ext", "name (2).ext" and so on in
     * the same folder.
     */
    public static String rename(String filePath) {
        // 경로에서 파일 명 추출
        String filename = getFilename(filePath);
        String body = null;
        String ext = null;

        // The last dot separates the extension, so "a.tar.gz" tries "a.tar (1).gz"; a name without
        // a dot gets the suffix at the end.
        int dot = filename.lastIndexOf(".");
        if (dot != -1)
        {
            body = filename.substring(0, dot);
            ext = filename.substring(dot);
        }
        else
        {
            body = filename;
            ext = "";
        }

        /*
         * 파일명 중복 되었을 때 돌면서 "파일명 (N)" 형태로 변경, MAX_RENAME_COUNT 까지만 시도하고
         * 마지막으로 만든 파일의 절대경로를 리턴
         */
        File f = new File(filePath); // 처음 넘어온 경로로 인스턴스 생성
        String newName = "";
        // Each candidate is built from the original body, not the previous candidate. After
        // MAX_RENAME_COUNT tries, the last candidate is returned even if it exists.
        for (int i = 0; f.exists() && i < MAX_RENAME_COUNT; i++)
        {
            newName = body + " (" + (i + 1) + ")" + ext;

            f = new File(f.getParent(), newName); // 디렉토리 + 바뀌어진 파일명
        }

        return f.getAbsolutePath(); // 완성 된 파일의 절대경로 리턴

    }

    public static String getFilename(String path) {
        if (!StringUtils.isEmpty(path)) {
            // split drops trailing empty pieces, so "a/b/" gives "b", while "/" splits to nothing
            // and is returned unchanged.
            String[] segments = path.split("\\/");
            if (segments != null && segments.length > 0) {
                return segments[segments.length - 1];
            }
        }
        return path;
    }

    /**
     * 동영상 url 뒤에 "/mp4" 를 붙여 리턴
     */
    public static String addExtensionMovieUrl(final String url) {

        // Null or empty URLs return null; any other URL gets "/mp4" appended as a path segment.
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        final StringBuilder buffer = new StringBuilder(url);
        buffer.append("/mp4");
        return buffer.toString();
    }

}
