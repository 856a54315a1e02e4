package com.nhncorp.lineq.api.dto.transfer;

import android.content.Context;
import android.net.Uri;

import com.galredor.android.base.transfer.FileTransferData;
import com.nhncorp.lineq.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * An upload job to OBS: the file goes to service sid under oid; hash and oid are set from the reply
 * headers.
 */
public class ObsUploadDto extends FileTransferData {

    private static final List<File> TEMP_FILES = new ArrayList<File>();

    private String sid;
    private String oid;
    private String hash;
    private String type;
    private String userNo;
    private String url;
    private File file;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Takes the file to upload from a path or a file or content URI; url keeps what was given.
     * Content that the provider gives no path for is copied to a temp file, which reset() deletes.
     */
    public void setFile(Context context, String url) {
        this.url = url;
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null ? url : FileUtils.getAbsolutePath(context, uri);
        if (path == null) {
            File temp = FileUtils.getTempFile(context, "obs_" + oid);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                out = new FileOutputStream(temp);
                IOUtils.copy(in, out);
                TEMP_FILES.add(temp);
                path = temp.getPath();
            } catch (IOException e) {
                e.printStackTrace();
                IOUtils.closeQuietly(out);
                temp.delete();
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        }
        this.file = path == null ? null : new File(path);
    }

    /**
     * Deletes the temp copies made for uploads.
     */
    public static void reset() {
        for (File temp : TEMP_FILES) {
            temp.delete();
        }
        TEMP_FILES.clear();
    }

    /**
     * OBS service ids: c for contents, p for profile images.
     */
    public enum Sid {
        c, p
    }
}
