/*
 * Lets an activity draw under a translucent status bar while its layout root is padded to stay
 * clear of it.
 */
package com.tordarex.home.ui.widget;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Transparent status bar for the SDK screens; called after setContentView.
 */
public class DronwStateBarUtil {

	/**
	 * Makes the status bar translucent (Android 4.4 and later) and keeps the content below it by
	 * letting the content's root view fit the system windows.
	 */
	public static void setDronwStateBar(Activity activity) {
		// The translucent-status flag exists only from Android 4.4, so older versions are left
		// alone.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Only the first child of the content frame gets fitsSystemWindows; with no content yet,
		// nothing is padded.
		if (content != null && content.getChildCount() > 0) {
			content.getChildAt(0).setFitsSystemWindows(true);
		}
	}
}
