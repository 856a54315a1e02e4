package com.galredor.android.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ExternalStorageUtils {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's cache directory on external storage when it is mounted, otherwise the internal
     * one.
     */
    public static File getCacheDirectory(Context context) {
        File dir = isAvailable() ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Creates the directory if needed and an empty ".nomedia" file in it, which keeps the media
     * scanner out. Failures are ignored.
     */
    public static void createNoMediaFile(File dir) {
        dir.mkdirs();
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
        }
    }
}
