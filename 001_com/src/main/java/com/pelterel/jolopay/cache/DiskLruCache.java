/*
 * Stores each bitmap compressed into a file named from its key and keeps an access-ordered map of
 * key to path with a running byte total. put writes, registers and then trims the oldest entries;
 * get reads through the map or adopts a file left on disk from before. Both are synchronized, so
 * the map and the total change together, and openCache is the only way to build an instance.
 */
package com.pelterel.jolopay.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap cache on disk, one file a key, that drops the least recently used files once the total
 * size passes the limit.
 */
public class DiskLruCache {
    private static final String CACHE_FILENAME_PREFIX = "cache_";

    private final File mCacheDir;
    private final long maxCacheByteSize;
    /**
     * Sum of the lengths of the files in the map, taken when each was added; files on disk that no
     * get has touched are not counted.
     */
    private long cacheByteSize = 0;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private int mCompressQuality = 70;

    // access order, so iteration starts with the least recently used entry
    private final Map<String, String> mLinkedHashMap =
            new LinkedHashMap<String, String>(32, 0.75f, true);

    private DiskLruCache(File cacheDir, long maxByteSize) {
        mCacheDir = cacheDir;
        maxCacheByteSize = maxByteSize;
    }

    /**
     * The external cache folder when external storage is mounted, else the internal one.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }

    /**
     * The context is not used; the folder is created when missing.
     */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new DiskLruCache(cacheDir, maxByteSize);
    }

    public void setCompressParams(Bitmap.CompressFormat compressFormat, int quality) {
        mCompressFormat = compressFormat;
        mCompressQuality = quality;
    }

    public synchronized void put(String key, Bitmap data) {
        // A key already in the map is never rewritten; the lookup also marks it as most recently
        // used.
        if (key == null || data == null || mLinkedHashMap.get(key) != null) {
            return;
        }
        File file = createFilePath(key);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
            if (data.compress(mCompressFormat, mCompressQuality, out)) {
                // Flushed before addToMap so that file.length counts every written byte.
                out.flush();
                addToMap(key, file);
                flushCache();
            }
        } catch (Exception e) {
            // not cached
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * @return the cached bitmap, or null when the key is not on disk
     */
    public synchronized Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        String path = mLinkedHashMap.get(key);
        // A miss in the map falls back to the file, so entries from an earlier run are found and
        // counted, though this path does not trim.
        if (path == null) {
            File file = createFilePath(key);
            if (!file.exists()) {
                return null;
            }
            addToMap(key, file);
            path = file.getAbsolutePath();
        }
        return BitmapFactory.decodeFile(path);
    }

    private void addToMap(String key, File file) {
        mLinkedHashMap.put(key, file.getAbsolutePath());
        cacheByteSize += file.length();
    }

    private void flushCache() {
        Iterator<Map.Entry<String, String>> it = mLinkedHashMap.entrySet().iterator();
        // Eldest first, keeping at least one entry, so a single bitmap larger than the limit
        // stays. With a 100 KB limit, A of 60 KB then B of 50 KB total 110 KB, so A is dropped and
        // 50 KB remain.
        while (cacheByteSize > maxCacheByteSize && mLinkedHashMap.size() > 1 && it.hasNext()) {
            Map.Entry<String, String> eldest = it.next();
            File eldestFile = new File(eldest.getValue());
            // Length is read before delete, since a deleted file reports 0.
            cacheByteSize -= eldestFile.length();
            eldestFile.delete();
            it.remove();
        }
    }

    private File createFilePath(String key) {
        String name;
        try {
            // URLEncoder turns separators into %XX but leaves '*', which is escaped by hand: key
            // "a/b*.png" gives file "cache_a%2Fb%2A.png".
            name = URLEncoder.encode(key, "UTF-8").replace("*", "%2A");
        } catch (Exception e) {
            name = String.valueOf(key.hashCode());
        }
        return new File(mCacheDir, CACHE_FILENAME_PREFIX + name);
    }
}
