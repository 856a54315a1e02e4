package com.galredor.android.base.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File extension to MIME type for the media the app handles, independent of the platform's
 * table.
 */
public class MimeUtils {

    private static final Map<String, String> EXTENSION_TO_MIME = new HashMap<String, String>();

    static {
        String[] pairs = {
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp",
                "mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp", "3g2", "video/3gpp2",
                "mkv", "video/x-matroska", "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime",
                "wmv", "video/x-ms-wmv", "flv", "video/x-flv", "ts", "video/mp2ts", "mpg", "video/mpeg",
                "mpeg", "video/mpeg",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
                "ogg", "audio/ogg", "amr", "audio/amr",
                "txt", "text/plain", "html", "text/html", "htm", "text/html", "pdf", "application/pdf"
        };
        for (int i = 0; i < pairs.length; i += 2) {
            EXTENSION_TO_MIME.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * The extension of the url's file name, without query or fragment: "http://a/b.JPG?x=1" gives
     * "JPG". Empty when there is none.
     */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int fragment = url.indexOf('#');
        if (fragment >= 0) {
            end = fragment;
        }
        int query = url.indexOf('?');
        if (query >= 0 && query < end) {
            end = query;
        }
        String path = url.substring(0, end);
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /**
     * The text after the last '.', or null when there is no '.'.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 ? path.substring(dot + 1) : null;
    }

    /**
     * Case-insensitive; null for an unknown or missing extension.
     */
    public static String getMimeTypeFromExtension(String extension) {
        if (extension == null || extension.length() == 0) {
            return null;
        }
        return EXTENSION_TO_MIME.get(extension.toLowerCase(Locale.US));
    }
}
