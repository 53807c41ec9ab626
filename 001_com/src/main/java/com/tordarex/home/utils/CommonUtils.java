/*
 * Static helpers for toasts, connectivity, money text, the app label, the clipboard, dialing and
 * dp conversion. Each takes the caller's Context and keeps no state except the last toast.
 */
package com.tordarex.home.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

/**
 * Small helpers shared by the personal centre and the account screens.
 */
public class CommonUtils {
	/** The toast on screen; a new one replaces it, so quick repeats do not queue up. */
	private static Toast singleToast;

	public static void showSingleToast(Context context, int resId) {
		showSingleToast(context, context.getString(resId));
	}

	public static void showSingleToast(Context context, String msg) {
		if (singleToast != null) {
			singleToast.cancel();
		}
		// Built from the application context, so the static field never holds on to an activity.
		singleToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		singleToast.show();
	}

	/** True when a network connection is up. */
	public static boolean checkNetWorkUse(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Fen to yuan as a float string, e.g. 1999 gives "19.99" and 1000 gives "10.0". */
	public static String Integer2Float2String(int fen) {
		// Float division keeps the cents, so 5 gives "0.05" and 0 gives "0.0".
		return String.valueOf(fen / 100f);
	}

	/** The host application's label. */
	public static String getApplicationName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	/** Puts the text on the clipboard. */
	public static void copyStr(String str, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has no label and replaces whatever was on the clipboard.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, str));
	}

	/** Opens the dialer with the number filled in. */
	public static void doCallPhone(String phone, Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		// NEW_TASK lets a context that is not an activity start the dialer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static float dpToPx(Context context, float dp) {
		// With density 2.0, 16 dp becomes 32.0 px; the result is not rounded.
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
