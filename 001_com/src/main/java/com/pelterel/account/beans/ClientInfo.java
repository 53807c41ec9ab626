/*
 * Gathers the device, network and build facts that go into every request, in two layers. Static
 * fields are shared across the whole process: package, network type, version codes, IMEI/IMSI, mac
 * and channel. Instance fields live on one cached instance: CPU ABI, maker, model, operator,
 * memory, storage and screen. initClientInfo reads everything from the Context and replaces the
 * cache. getInstance builds the cache on its first call and later only re-reads the network type,
 * so every other value stays as first read until initClientInfo runs again. Both methods are
 * synchronized on the class, so a caller never sees a half-filled cache.
 */
package com.pelterel.account.beans;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The client's device, host game and SDK version, read once from the Context. Every server request
 * carries these values in its UserAgent (AbstractNetSource.getUA, jolopay OrderBean).
 * apkVerName/apkVerCode are the SDK's own version (TordaRex hands them to JoloPay);
 * packageName/gameVerCode are the host game's. Any value the device refuses (no permission, no
 * telephony) stays "".
 */
public class ClientInfo {

	public static final String SDK_VERSION_NAME = "6.4.0";
	public static final int SDK_VERSION_CODE = 6400000;

	public static String packageName = "";
	public static String networkType = "";
	/**
	 * apkVerName and apkVerCode start as the SDK constants, and nothing in this class reassigns
	 * them.
	 */
	public static String apkVerName = SDK_VERSION_NAME;
	public static int apkVerCode = SDK_VERSION_CODE;
	public static int gameVerCode = 0;
	public static String mac = "";
	public static String imsi = "";
	public static String imei = "";
	/**
	 * initClientInfo never changes channelCode, so it stays "0" unless something else assigns it.
	 */
	public static String channelCode = "0";
	public static String androidVer = Build.VERSION.RELEASE;

	public String cpu = "";
	public String hsman = "";
	public String hstype = "";
	public String provider = "";
	public String ramSize = "";
	public String romSize = "";
	public String screenSize = "";
	public String dpi = "";

	private static ClientInfo instance;

	private ClientInfo() {
	}

	/** The cached instance, made on first use; refreshes the network type on every call. */
	public static synchronized ClientInfo getInstance(Context context) {
		if (instance == null) {
			// On first use the whole read happens here; a null context still yields an instance,
			// but only its Build-derived fields are filled.
			return initClientInfo(context);
		}
		if (context != null) {
			// Later calls refresh only networkType; every other value keeps what the first read
			// found.
			networkType = readNetworkType(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/** Reads everything again from the Context and caches the result. */
	public static synchronized ClientInfo initClientInfo(Context context) {
		ClientInfo info = new ClientInfo();
		// The first entry of SUPPORTED_ABIS is the device's preferred ABI, such as "arm64-v8a"; a
		// missing or empty array gives "".
		info.cpu = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
		info.hsman = nz(Build.MANUFACTURER);
		info.hstype = nz(Build.MODEL);
		androidVer = nz(Build.VERSION.RELEASE);
		// mac always gets the same fixed string, whatever the device.
		mac = "02:00:00:00:00:00";
		if (context != null) {
			// Everything below reads through the application context, falling back to the given
			// context when it has none.
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			packageName = nz(app.getPackageName());
			try {
				PackageInfo pi = app.getPackageManager().getPackageInfo(packageName, 0);
				// A missing package or a failing PackageManager leaves gameVerCode at 0 instead of
				// aborting the whole read.
				gameVerCode = pi.versionCode;
			} catch (Exception e) {
				gameVerCode = 0;
			}
			networkType = readNetworkType(app);
			try {
				TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					info.provider = nz(tm.getNetworkOperatorName());
					// The inner catch keeps the operator name already read when only the
					// identifiers are refused; imei and imsi then keep their previous values.
					try {
						imei = nz(tm.getDeviceId());
						imsi = nz(tm.getSubscriberId());
					} catch (SecurityException e) {
						// READ_PHONE_STATE not granted, or not available to apps any more
					}
				}
			} catch (Exception e) {
				// no telephony
			}
			try {
				ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(mi);
				// totalMem is a byte count, stored as decimal text such as "3916529664".
				info.ramSize = String.valueOf(mi.totalMem);
			} catch (Exception e) {
				info.ramSize = "";
			}
			try {
				StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
				// Data partition size in bytes: for example, 1000000 blocks of 4096 bytes give
				// "4096000000".
				info.romSize = String.valueOf(fs.getBlockCountLong() * fs.getBlockSizeLong());
			} catch (Throwable e) {
				info.romSize = "";
			}
			DisplayMetrics dm = app.getResources().getDisplayMetrics();
			// Width and height in pixels joined by "*", for example "1080*1920".
			info.screenSize = dm.widthPixels + "*" + dm.heightPixels;
			info.dpi = String.valueOf(dm.densityDpi);
		}
		instance = info;
		return info;
	}

	/**
	 * Returns "none" when there is no active network or it is not connected, and "wifi" for Wi-Fi.
	 * Otherwise it returns the mobile subtype name, such as "LTE", or "mobile" when that name is
	 * empty. It returns "" if anything throws.
	 */
	private static String readNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
			if (ni == null || !ni.isConnected()) {
				return "none";
			}
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			String sub = ni.getSubtypeName();
			return sub == null || sub.length() == 0 ? "mobile" : sub;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Turns null Build or telephony values into "", so no string field is left null.
	 */
	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
