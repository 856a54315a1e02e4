/*
 * Copies locale-specific animated sticker files from the app assets into a sticker folder under
 * the external cache directory, or into a private app directory when external storage is
 * unavailable. Callers either queue a full sync of the locale's sticker set or queue a copy of the
 * one set a sticker name belongs to, and they get a callback when it finishes. Each copy runs as
 * an AssetsCopyWorker on a static two-thread pool, but the workers lock on the class, so copies
 * run one at a time. The first worker to run after the stored sticker version falls below
 * ANIM_STICKER_VERSION wipes the folder before copying. Stored files are named with
 * FileUtils.getFileNameWithoutExtension, so lookups and writes use the same transform.
 */
package com.nhncorp.lineq.sticker;

import android.content.Context;
import android.content.res.AssetManager;

import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.sharedpreferences.StickerSP;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.util.ExternalStorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;

/**
 * Animation Emoticon Save File. Saves to the external cache directory, or to
 * an internal directory when external storage is unavailable.
 */
public class AnimStickerSaveHelper {

    private static final String TAG = AnimStickerSaveHelper.class.getSimpleName();
    private static final String FILE_SEPARATOR = File.separator;
    private static final String ASSETS_STICKER_FOLDER = "sticker";

    /**
     * Compared with the version kept in StickerSP; raising this makes the next copy delete every
     * saved sticker and copy them again.
     */
    private static final int ANIM_STICKER_VERSION = 1;

    /**
     * Each constant's path is both the asset subfolder under "sticker" and the prefix before the
     * first underscore in a sticker name.
     */
    private enum AnimSticker {
        TEXTTW("texttw"), TEXTJP("textjp");

        private String path;

        AnimSticker(String path) {
            this.path = path;
        }
    }

    /**
     * Static, so every helper instance built by getInstance queues work on the same two threads.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Holds exactly one set, chosen by locale in initStickerSet; copy requests for other sets are
     * ignored.
     */
    private AnimSticker[] animStickers;
    private File saveDir;

    /**
     * Called on the worker thread, not the UI thread, after a folder's file list has been
     * processed.
     */
    public interface OnAnimStickerCopyListener {
        void onComplate(String path);
    }

    /**
     * Each call builds a new helper that shares one two-thread pool and rereads the locale and
     * directory.
     */
    public static AnimStickerSaveHelper getInstance() {
        // TODO - singleton
        return new AnimStickerSaveHelper();
    }

    /**
     * The directory is resolved before any lookup, but it is checked again on each access because
     * a version wipe can delete it.
     */
    private AnimStickerSaveHelper() {
        // TODO - singleton
        initDirectory();
        initStickerSet();
    }

    /**
     * 이전 버전에서 업데이트를 하는지 체크합니다.
     */
    private boolean isUpdate() {
        // Writes the new version as soon as it sees an older one, so only the first caller after
        // an upgrade gets true, even if the copy that follows fails.
        boolean isUpdate = false;
        StickerSP stickerSP = new StickerSP(LineqApplication.getInstance());
        int stickerVersion = stickerSP.getStickerVersion();
        if (stickerVersion < ANIM_STICKER_VERSION) {
            // update
            stickerSP.setStickerVersion(ANIM_STICKER_VERSION);
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * A failed mkdirs is only logged; later writes into the missing folder then fail and are
     * handled per file by the worker.
     */
    private void initDirectory() {
        // check external storage
        if (ExternalStorageUtils.isAvailable()) {
            saveDir = new File(ExternalStorageUtils.getCacheDirectory(LineqApplication.getInstance()) + FILE_SEPARATOR
                    + ASSETS_STICKER_FOLDER);
            if (!saveDir.exists()) {
                boolean isMkdir = saveDir.mkdirs();
                if (!isMkdir) {
                    NeloLog.error(TAG, "fail to make directory for sticker: " + saveDir.getAbsolutePath());
                }
            }
        } else {
            // TODO - external storage for False
            saveDir = LineqApplication.getInstance().getDir(ASSETS_STICKER_FOLDER, Context.MODE_PRIVATE);
        }
    }
    
    /**
     * Taiwan guest or user locales get the TW set, and every other locale gets the JP set.
     */
    private void initStickerSet() {
        Set<AnimSticker> animStickerSet = null;
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            animStickerSet = EnumSet.of(AnimSticker.TEXTTW);
        } else {
            //jp, row 모두 text sticker set 을 노출한다.
            animStickerSet = EnumSet.of(AnimSticker.TEXTJP);
        }
        if (animStickerSet != null) {
            animStickers = new AnimSticker[animStickerSet.size()];
            animStickerSet.toArray(animStickers);
        }
    }

    /**
     * True only if the file already exists in the save directory; the file is not checked for
     * being complete.
     */
    public boolean isExists(String path) {
        File targetFile = getSavedFile(path);
        return targetFile.exists();
    }

    public boolean isNotExist(String path) {
        return !isExists(path);
    }

    /**
     * @param path
     *            exampleA.png OR exampleA.bin
     * @return the file in the save directory named after path without its extension
     */
    public File getSavedFile(String path) {
        // Recreates the directory when it is missing, for example after copyAssets deleted it with
        // recursiveDelete.
        if (saveDir == null || !saveDir.exists()) {
            initDirectory();
        }
        String baseDirPath = saveDir.getAbsolutePath();
        return new File(baseDirPath, FileUtils.getFileNameWithoutExtension(path));
    }

    /**
     * @param path
     *            exampleA.png OR exampleA.bin
     */
    public FileOutputStream getFileOutputStream(String path) throws FileNotFoundException {
        // Uses the same missing-directory check and the same name transform as getSavedFile, so
        // isExists matches what was written here.
        if (saveDir == null || !saveDir.exists()) {
            initDirectory();
        }
        String baseDirPath = saveDir.getAbsolutePath();
        FileOutputStream fileOutputStream = new FileOutputStream(new File(baseDirPath,
                FileUtils.getFileNameWithoutExtension(path)));
        return fileOutputStream;
    }

    public void syncSticker() {
        copyAssetsToSdcard();
    }

    public void copySticker(String path, OnAnimStickerCopyListener onAnimStickerCopyListener) {
        copyAssetsToSdcard(path, onAnimStickerCopyListener);
    }
        
    /**
     * Queues one worker per sticker set, with no listener; for the current locale that is one
     * worker.
     */
    private void copyAssetsToSdcard() {
        if (animStickers != null) {
            // copyToSdcard list
            for (AnimSticker animSticker : animStickers) {
                String path = ASSETS_STICKER_FOLDER + FILE_SEPARATOR + animSticker.path;
                AssetsCopyWorker worker = new AssetsCopyWorker(LineqApplication.getInstance(), path);
                executor.execute(worker);
            }
        }
    }

    /**
     * The set is picked by the text before the first underscore. For example "textjp_01_ani" gives
     * "textjp", which matches TEXTJP and queues a copy of "sticker/textjp". A name whose prefix is
     * not in animStickers queues nothing, and the listener is never called.
     */
    private void copyAssetsToSdcard(String path, OnAnimStickerCopyListener onAnimStickerCopyListener) {
        if (animStickers != null) {
            // copyToSdcard list
            for (AnimSticker animSticker : animStickers) {
                String path_pick = path.split("_")[0];
                if (animSticker.path.equals(path_pick)) {
                    String path_folder = ASSETS_STICKER_FOLDER + FILE_SEPARATOR + path_pick;
                    AssetsCopyWorker worker = new AssetsCopyWorker(LineqApplication.getInstance(), path_folder);
                    worker.setCopyCompleteListener(onAnimStickerCopyListener);
                    executor.execute(worker);
                }
            }
        }
    }

    /**
     * Copies every file in one asset folder into the save directory and notifies its listener when
     * the loop ends.
     */
    private class AssetsCopyWorker implements Runnable {

        private Context context;
        private String path;
        private OnAnimStickerCopyListener onAnimStickerCopyListener;

        public AssetsCopyWorker(Context context, String path) {
            // Keeps only the application context, because the worker may wait in a static pool and
            // outlive the caller's context.
            this.context = context.getApplicationContext();
            this.path = path;
        }

        public void setCopyCompleteListener(OnAnimStickerCopyListener onAnimStickerCopyListener) {
            this.onAnimStickerCopyListener = onAnimStickerCopyListener;
        }

        @Override
        public void run() {
            // Locks on the class rather than on a helper instance, because getInstance returns a
            // new helper on each call. This makes the version check, the wipe and the copies from
            // different workers run one after another.
            synchronized (AnimStickerSaveHelper.class) {
                copyAssets();
            }
        }

        private void copyAssets() {
            long timeA = System.currentTimeMillis();

            // Deleting saveDir here is safe for the loop below, because getSavedFile and
            // getFileOutputStream recreate the folder when they find it missing.
            boolean check = isUpdate();
            if (check) {
                FileUtils.recursiveDelete(saveDir);
            }

            String[] animStickerList = null;
            AssetManager assetManager = context.getAssets();
            try {
                // On failure the list stays null, so nothing is copied and the listener is not
                // called.
                animStickerList = assetManager.list(path);
            } catch (IOException e) {
                NeloLog.error(TAG, e.getMessage() + " asset path : " + path);
            }

            if (animStickerList != null) {
                InputStream in = null;
                OutputStream out = null;
                for (String filename : animStickerList) {
                    try {
                        String fullFilePath = path + FILE_SEPARATOR + filename;

                        // Files already present are skipped, so repeated syncs only copy what is
                        // missing or was removed.
                        if (isExists(filename)) {
                            continue;
                        }

                        LineQLog.d(TAG, "copy : " + getSavedFile(filename).getAbsolutePath());

                        in = assetManager.open(fullFilePath);
                        out = getFileOutputStream(filename);

                        copyFile(in, out);
                    } catch (IOException e) {
                        // Deletes the partly written file so that isExists does not later report
                        // it as ready.
                        NeloLog.error(TAG, e.getMessage());
                        getSavedFile(filename).delete();
                    } finally {
                        if (out != null) {
                            IOUtils.closeQuietly(out);
                        }
                        if (in != null) {
                            IOUtils.closeQuietly(in);
                        }
                    }
                }

                long timeB = System.currentTimeMillis();
                LineQLog.d(TAG, "time: " + (timeB - timeA) / 1000f + " seconds" + " (" + path + ")");
                // Runs even if some files failed, so callers check isExists again instead of
                // assuming success.
                if (onAnimStickerCopyListener != null)
                    onAnimStickerCopyListener.onComplate(path);
            }
        }

        /**
         * Copies in 1 KB chunks until read returns -1; the caller closes both streams.
         */
        private void copyFile(InputStream in, OutputStream out) throws IOException {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

}
