/*
 * Reports whether an Activity can no longer host UI: it is null, it is finishing, or, on API 17
 * and above where isDestroyed exists, it is already destroyed.
 */
package com.tordarex.home.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

public class DestoryUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
