/*
 * Keeps the floating ball on screen as an overlay window while the service runs. onCreate gets the
 * WindowManager, onStartCommand adds one FloatWindowSmallView when overlays are allowed, and
 * onDestroy stops the view's timers and removes it. The window starts from the side and height
 * stored by PreferebceManager. A non-null smallWindow marks the ball as shown, which keeps
 * repeated starts from adding a second view.
 */
package com.tordarex.home.ui.widget.floatball;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 悬浮球服务：在有悬浮窗权限时把一个 FloatWindowSmallView 加到 WindowManager 上，停止服务时移除
 */
public class FloatBallService extends Service {

    private WindowManager windowManager;
    private FloatWindowSmallView smallWindow;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here, and both adding and removing the ball go through it; the system
        // always calls onCreate before onStartCommand.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started again while running (e.g. after the overlay permission was granted), the ball
        // is added only if it is not shown yet.
        if (smallWindow == null && canShowFloat()) {
            createSmallWindow();
        }
        // If the system kills the service, it is not restarted, so the ball stays gone until the
        // next start.
        return START_NOT_STICKY;
    }

    private boolean canShowFloat() {
        // Before Android 6.0 the overlay permission is granted at install, so there is no runtime
        // check there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    private void createSmallWindow() {
        smallWindow = new FloatWindowSmallView(getApplicationContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0, app overlay windows must use this type; the older phone type is
            // used only below it.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // The ball never takes key focus, and touches outside it go to the windows behind, so the
        // app underneath stays usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes params.x and params.y offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = FloatWindowSmallView.viewWidth;
        params.height = FloatWindowSmallView.viewHeight;
        // Read after the view is built: a new ball has reset the stored side to left, so it
        // starts at the left edge at the stored height.
        PreferebceManager preferebceManager = PreferebceManager.getInstant(this);
        params.x = preferebceManager.isDisplayRight() ? (int) preferebceManager.getFloatX() : 0;
        params.y = (int) preferebceManager.getFloatY();
        smallWindow.setParams(params);
        windowManager.addView(smallWindow, params);
    }

    @Override
    public void onDestroy() {
        if (smallWindow != null) {
            smallWindow.cancelTimerCount();
            smallWindow.cancelSecondTimerCount();
            windowManager.removeView(smallWindow);
            smallWindow = null;
        }
        super.onDestroy();
    }
}
