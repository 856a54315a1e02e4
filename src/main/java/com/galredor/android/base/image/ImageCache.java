package com.galredor.android.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.galredor.android.base.util.ExternalStorageUtils;

import java.io.File;

/**
 * A bitmap cache in two levels: memory (an LRU weighed in bytes) and a directory on disk.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memoryCache;

    private final File diskCacheDir;

    public ImageCache(ImageCacheParams params) {
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        diskCacheDir = params.diskCacheDir;
    }

    /**
     * Empties the memory cache and deletes the files of the disk cache directory.
     */
    public void clearCache() {
        memoryCache.evictAll();
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static class ImageCacheParams {

        /** Bytes the memory cache may hold: an eighth of the heap. */
        public int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

        public File diskCacheDir;

        /**
         * The disk cache is the directory uniqueName under the app's cache directory.
         */
        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(ExternalStorageUtils.getCacheDirectory(context), uniqueName);
        }
    }
}
