/*
 * Downloads an APK on a background thread, then hands it to the system installer on the main
 * thread through a FileProvider content URI. A bound client gets the DownloadBinder, may register
 * an OnUpdateListener, and calls startDownload. The download loop posts whole percentages to the
 * main looper, so both the listener and install run on the UI thread. The downloading flag is
 * guarded by the service's monitor and allows one download at a time. On failure only a log line
 * is written and the listener is not told.
 */
package com.tordarex.home.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载游戏更新包，下载完成后通过 FileProvider（authority 为 包名 + ".update.fileProvider"）交给系统安装
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    /** 与 AndroidManifest.xml 中 provider 的 authorities 后缀一致 */
    private static final String PROVIDER_SUFFIX = ".update.fileProvider";
    /** 下载目录，在 cache 目录下，与 FileProvider 的 paths xml 一致 */
    private static final String DOWNLOAD_DIR = "update";

    /**
     * Returned from every onBind, so all bound clients share this one binder and this service
     * instance.
     */
    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Lets the download thread hand progress updates and the install step to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only inside runnables on the main thread; while it is null, progress updates are
     * dropped.
     */
    private OnUpdateListener onUpdateListener;
    private boolean downloading = false;

    public interface OnUpdateListener {
        /** @param progress 0 到 100 */
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public void startDownload(String url) {
            DownloadService.this.startDownload(url);
        }

        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Synchronized with the reset inside the worker thread, so the check and set of downloading
     * cannot interleave with it.
     */
    private synchronized void startDownload(final String url) {
        // A second "update now" while a download runs does not start another one.
        if (downloading) {
            return;
        }
        downloading = true;
        // The download runs on its own thread, named with TAG, because network I/O is not allowed
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url);
                // Reset under the same lock whether the download succeeded or not, so a failed
                // download can be started again.
                synchronized (DownloadService.this) {
                    downloading = false;
                }
                if (apk != null) {
                    final File file = apk;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /**
     * Returns the written file, or null on a non-200 reply or on any exception; the connection is
     * disconnected in every case.
     */
    private File download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 ends with null before the directory or the file is
            // touched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download failed, http " + conn.getResponseCode());
                return null;
            }
            // This is -1 when the server sends no length, and then no progress is posted while
            // reading.
            long total = conn.getContentLength();
            File dir = new File(getCacheDir(), DOWNLOAD_DIR);
            dir.mkdirs();
            // The last URL path segment is used when it ends in .apk, so .../game-2.apk gives
            // game-2.apk; otherwise the name is update.apk. An existing file with that name is
            // overwritten.
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null || !name.endsWith(".apk")) {
                name = "update.apk";
            }
            File apk = new File(dir, name);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    if (total > 0) {
                        // Computed in long, so done * 100 cannot overflow; for example 1,500,000
                        // of 3,000,000 bytes gives 50. Only a changed percent is posted, so there
                        // are at most 101 posts.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
            } finally {
                // Both streams are closed before the file is returned, so the file is complete on
                // disk before install reads it.
                out.close();
                in.close();
            }
            // Without a content length no progress was sent on the way; the end is still reported.
            if (total <= 0) {
                postProgress(100);
            }
            return apk;
        } catch (Exception e) {
            Log.e(TAG, "download failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The listener field is read when the runnable runs on the main thread, not when it is posted.
     */
    private void postProgress(final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onUpdateListener != null) {
                    onUpdateListener.onProgress(progress);
                }
            }
        });
    }

    private void install(File apk) {
        // A content URI is needed here because newer Android versions forbid passing file URIs to
        // other apps.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + PROVIDER_SUFFIX, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because a Service is not an activity context; the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
