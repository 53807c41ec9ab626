/*
 * Loads images by URL into ImageViews through a memory LruCache, then a disk cache, then an HTTP
 * download. The single instance must be created on the main thread. loadBitmap, also main-thread
 * only, records each view's latest URL in imageViews, returns a memory hit at once, and otherwise
 * posts a task to one background HandlerThread. That task checks disk, then network, fills the
 * caches, and messages a main-thread Handler whose callback shows the image only if the view still
 * wants that URL. removeAllTasks drops queued tasks and forgets every view-to-URL pair.
 */
package com.pelterel.jolopay.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PicMgr {
    private static final String TAG = PicMgr.class.getSimpleName();
    /**
     * Resource shown when no image is available; 0 means none, and setImageAni then clears the
     * view.
     */
    private int defImgID = 0;

    private static PicMgr sInstance = null;
    private static boolean isDebug = false;
    private static Context mCtx = null;
    /**
     * 10 MB, that is 10485760 bytes, handed to the disk cache as its limit.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;
    private static final String DISK_CACHE_SUBDIR = "thumbnails";
    /**
     * Keyed by URL and limited in bytes through sizeOf below, not by entry count.
     */
    public LruCache<String, Drawable> bitmapCache;
    public DiskLruCache mDiskCache;

    /**
     * Double-checked locking creates the instance on first call; later calls ignore ctx, so the
     * first caller's Context stays in mCtx.
     */
    public static PicMgr getInstance(Context ctx) {
        if (sInstance == null) {
            synchronized (PicMgr.class) {
                if (sInstance == null) {
                    sInstance = new PicMgr(ctx);
                }
            }
        }
        return sInstance;
    }

    private PicMgr(Context ctx) {
        // Construction is refused off the main thread, so the first getInstance call must come
        // from it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (ctx == null) {
            throw new NullPointerException("Context cannot be null");
        }
        mCtx = ctx;
        final int memClass = ((ActivityManager) mCtx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The budget is one eighth of the memory class, capped at 32 MB: memClass 64 gives
        // 1048576*32/8 = 4194304 bytes, memClass 24 gives 3145728.
        int cacheSize = 1024 * 1024 * (memClass > 32 ? 32 : memClass) / 8;
        if (isDebug) {
            Log.i(TAG, "cacheSize = " + cacheSize);
        }
        bitmapCache = new LruCache<String, Drawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, Drawable value) {
                // load only stores BitmapDrawable values, and sizeOf counts each as rowBytes times
                // height; any other Drawable put into this public cache would throw
                // ClassCastException here.
                final Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
                if (isDebug) {
                    Log.i(TAG, "LruCache bitmap size = " + (bitmap.getRowBytes() * bitmap.getHeight()));
                }
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        // Synchronized because the loader thread reads it while the main thread writes it; weak
        // keys let discarded views be collected without explicit removal.
        imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        // 初始化磁盘缓存
        final File cacheDir = DiskLruCache.getDiskCacheDir(mCtx, DISK_CACHE_SUBDIR);
        if (isDebug) {
            Log.i(TAG, "cacheDir = " + cacheDir.getAbsolutePath());
        }
        mDiskCache = DiskLruCache.openCache(mCtx, cacheDir, DISK_CACHE_SIZE);
        if (isDebug) {
            Log.i(TAG, "mDiskCache = " + mDiskCache);
        }
        // 设置压缩和格式
        mDiskCache.setCompressParams(Bitmap.CompressFormat.PNG, 85);

        // One worker thread does all disk and network work, so queued loads run one at a time in
        // the order they were posted.
        mLoaderThread = new HandlerThread("image-load", android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
        mLoaderThread.start();
        mLoaderHandler = new Handler(mLoaderThread.getLooper());
    }

    public void setDefaultImgId(int id) {
    	defImgID = id;
    }
    
    public void loadBitmap(final ImageView iv, final String url) {
        loadBitmap(iv, url, defImgID);
    }

    /**
     * defID is shown while the image is missing or still loading; with 0 the view is cleared
     * instead.
     */
    public void loadBitmap(final ImageView iv, final String url, final int defID) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        Drawable drawable = null;
        // An empty or null URL only shows the default; the view's entry in imageViews is left
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            if (isDebug) {
                Log.w(TAG, "url is empty!!!!");
            }
            setImage(iv, drawable, defID);
            return;
        }

        // Replaces any earlier URL for this view, so a slower result for that earlier URL fails
        // the check in the callback.
        imageViews.put(iv, url);

        ImageCallback cb = new ImageCallback() {
            // Runs on the main thread through the Handler built in load. Example: a recycled view
            // asks for A, then B; when A arrives, imageViews holds B for it, so A is dropped.
            public void onLoad(Drawable drawable, String url) {
                if (drawable == null) {
                    return;
                }
                String oldurl = imageViews.get(iv);
                if (!TextUtils.isEmpty(oldurl) && oldurl.equals(url)) {
                    setImageAni(iv, drawable, defID, true);
                }
            }
        };
        // Returns a memory hit at once, or null after queuing a background task; on a hit the
        // callback never fires and the image appears without the fade.
        drawable = load(url, cb);
        setImage(iv, drawable, defID);
    }

    public void removeAllTasks() {
        // Pending tasks are removed, but one already running still finishes; its callback then
        // finds no URL for the view and does nothing.
        if (mLoaderHandler != null) {
            mLoaderHandler.removeCallbacksAndMessages(null);
            imageViews.clear();
        }
    }

    private HandlerThread mLoaderThread;
    private Handler mLoaderHandler;
    /**
     * Latest URL requested for each view; static, but assigned only in the constructor.
     */
    private static Map<ImageView, String> imageViews;

    private Drawable load(final String url, final ImageCallback callback) {
        if (url == null) {
            return null;
        }
        Drawable drawable = bitmapCache.get(url);
        if (drawable != null) {
            if (isDebug) {
                Log.i(TAG, "bitmapCache = " + bitmapCache);
            }
            return drawable;
        }
        // A Handler created with no arguments binds to the calling thread's looper, and load is
        // called only from loadBitmap on the main thread, so onLoad runs there.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                callback.onLoad((Drawable) message.obj, url);
            }
        };

        mLoaderHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the work when no view still wants this URL, for example after a newer
                // request replaced it or removeAllTasks cleared the map.
                if (!imageViews.containsValue(url)) {
                    if (isDebug) {
                        Log.w(TAG, "url is outdate!!!! ,url = " + url);
                    }
                    return;
                }
                Drawable drawable = null;
                Bitmap bm = mDiskCache.get(url);
                if (bm != null) {
                    drawable = new BitmapDrawable(mCtx.getResources(), bm);
                }

                // Timing starts after the disk lookup, so dt measures the network fetch and is
                // near 0 on a disk hit.
                long t1 = System.currentTimeMillis();
                if (drawable == null) {
                    drawable = getBitmapFromNet(url);
                    if (drawable != null) {
                        // Only network results are written to disk, because disk hits are already
                        // stored there.
                        mDiskCache.put(url, (((BitmapDrawable) drawable).getBitmap()));
                    }
                }
                long t = System.currentTimeMillis() - t1;
                if (isDebug) {
                    Log.i(TAG, "dt = " + t + "ms ,url = " + url);
                }
                if (drawable != null) {
                    // Fills the memory cache before notifying, so a later loadBitmap for the same
                    // URL is served synchronously.
                    bitmapCache.put(url, drawable);
                    Message msg = Message.obtain();
                    msg.obj = drawable;
                    handler.sendMessage(msg);
                }
            }
        });
        // This is the outer variable, still null on a memory miss; the task's result reaches the
        // view only through the callback.
        return drawable;
    }

    private interface ImageCallback {
        public void onLoad(Drawable drawable, String url);
    }

    private void setImage(ImageView iv, Drawable drawable, int defID) {
        setImageAni(iv, drawable, defID, false);
    }

    private void setImageAni(ImageView iv, Drawable drawable, int defID, boolean withAnimation) {
        if (iv == null) {
            return;
        }
        // Three cases: no drawable with a default shows the resource; a drawable is shown,
        // cross-faded over 300 ms when withAnimation is set; no drawable and defID 0 clears the
        // view.
        if (drawable == null && defID != 0) {
            iv.setImageResource(defID);
        } else if (drawable != null) {
            if (withAnimation) {
                final TransitionDrawable td = new TransitionDrawable(new Drawable[] {new ColorDrawable(android.R.color.transparent),drawable});
                td.setCrossFadeEnabled(true);
                iv.setImageDrawable(td);
                td.startTransition(300);
            } else {
                iv.setImageDrawable(drawable);
            }
        } else {
            iv.setImageDrawable(null);
        }
    }

    /**
     * Wraps the downloaded bitmap using the stored context's resources; returns null when the
     * download or decode fails.
     */
    private static Drawable getBitmapFromNet(String url) {
        Drawable drawable = null;
        Bitmap bm = get(url);
        if (bm != null) {
            drawable = new BitmapDrawable(mCtx.getResources(), bm);
        }
        return drawable;
    }

    /**
     * Any exception, such as a failed request or unreadable content, yields null, and decodeStream
     * also returns null for data it cannot decode. The stream is closed in finally in every case.
     */
    private static Bitmap get(String url) {
        if (url == null) {
            return null;
        }
        InputStream is = null;
        Bitmap bm = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            is = response.getEntity().getContent();
            bm = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            // download failed, a null bitmap is returned
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;

    }
    
	/**
	 * Looks only in the disk cache, skipping the memory cache and the network, and starts no
	 * download.
	 */
	public Bitmap getBitmapByUrl(String url){
		return mDiskCache.get(url);
	}
}
