/*
 * Builds fixed download folders under a hidden .jolopay directory in external storage and maps an
 * image URL to a file path in the picture folder.
 */
package com.pelterel.jolopay.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CachePath {
    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static final String DOWNLOADPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.jolopay/";
    
    public static final String APKDOWNLOAD = DOWNLOADPATH + File.separator + "download" + File.separator + "apk";
    
    public static final String PICDOWNLOAD = DOWNLOADPATH + File.separator + "download" + File.separator + "pic";
    // ROM 下载路径
    public static final String ROMDOWNLOAD = DOWNLOADPATH + File.separator + "roms";

    public static String getFilenameFromURL(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    public static String getSavePathFromURL(Context ctx, String url) {
        String path = PICDOWNLOAD + File.separator + getFilenameFromURL(url);
        return path;
    }
}
