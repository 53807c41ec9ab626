/*
 * Static helpers that read device facts from Android: storage mount state and paths, display size,
 * density and orientation, OS release and API level, and a device identifier.
 * getExternalStorageDirectory depends on isSdCardExist. getIMEI falls back in turn through the
 * telephony id, the Wi-Fi MAC and a UUID saved in shared preferences, so its value stays stable
 * when no hardware id is available.
 */
package com.unionpay.uppay.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取当前设备相关信息
 */
public final class DeviceInfo {

	public static boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to nearest, e.g. 3 dip at density 1.5
	 * gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static String[] getRootDirectory() {
		return new String[] { Environment.getDataDirectory().getPath() + "/" };
	}

	/**
	 * Returns null when external storage is not mounted; otherwise the primary directory plus
	 * mount points parsed from df output, each ending in a slash.
	 */
	public static String[] getExternalStorageDirectory() {
		if (!isSdCardExist()) {
			return null;
		}
		String absoluteSDCardDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		if (!absoluteSDCardDir.endsWith("/"))
			absoluteSDCardDir += "/";

		ArrayList<String> externalStorageList = new ArrayList<String>(2);
		externalStorageList.add(absoluteSDCardDir);

		Process process = null;
		InputStream in = null;
		InputStreamReader inr = null;
		BufferedReader below = null;

		ArrayList<String> matchList = new ArrayList<String>();
		ArrayList<String> check = new ArrayList<String>();

		try {
			// Finds the first run of slashes, word characters and hyphens containing "sd", used
			// only for df lines that lack the primary directory.
			Pattern pattern = Pattern.compile("[/\\w-]+sd[/\\w-]*");

			// 实际执行
			process = Runtime.getRuntime().exec("df");
			in = process.getInputStream();
			inr = new InputStreamReader(in);
			below = new BufferedReader(inr);

			String result_str = null;

			while ((result_str = below.readLine()) != null) {
				result_str = result_str.trim();
				// For example "/mnt/sdcard/external_sd 8G ..." with primary "/mnt/sdcard/" is
				// trimmed below to "/mnt/sdcard/external_sd/".
				if (result_str.contains(absoluteSDCardDir)) {
					check.add(result_str);
				} else {
					Matcher m = pattern.matcher(result_str);
					if (m.find()) {
						matchList.add(m.group() + "/");
					}
				}
			}

			for (String sdPath : check) {
				int startIndex = sdPath.indexOf(absoluteSDCardDir);
				int strLength = sdPath.length();
				int dirIndex = startIndex;
				char tmpChar;
				// The scan stops at the first character that is not a letter, digit, underscore or
				// slash, so a hyphen or dot ends the path.
				while (dirIndex < strLength) {
					tmpChar = sdPath.charAt(dirIndex);
					if (Character.isLetterOrDigit(tmpChar) || (tmpChar == '_')
							|| (tmpChar == '/')) {
						++dirIndex;
					} else {
						break;
					}
				}
				String newPath = sdPath.substring(startIndex, dirIndex);
				if (!newPath.endsWith("/"))
					newPath += "/";
				externalStorageList.add(newPath);
			}

			for (String sdPath : matchList) {
				if (!externalStorageList.contains(sdPath))
					externalStorageList.add(sdPath);
			}

			below.close();
			inr.close();
			in.close();

		} catch (IOException e) {
			// If df cannot be run or read, the paths gathered so far, at least the primary
			// directory, are still returned.
			e.printStackTrace();
		}

		// A HashSet keeps no order, so the primary directory is not guaranteed to come first in
		// the result.
		HashSet<String> h = new HashSet<String>(externalStorageList);
		externalStorageList.clear();
		externalStorageList.addAll(h);

		String[] ess = new String[externalStorageList.size()];
		externalStorageList.toArray(ess);
		return ess;
	}

	/**
	 * Keeps the run from the first digit through digits and dots, dropping one trailing dot:
	 * "4.0.3-r1" gives "4.0.3" and "2.3.x" gives "2.3"; a release with no digit gives null.
	 */
	public static String getMobilePlatformVersion() {
		String version = Build.VERSION.RELEASE;
		// version could be null.
		if (null == version) {
			return null;
		}

		// find start.
		int start = -1;
		int len = version.length();

		for (int i = 0; i < len; ++i) {
			if (Character.isDigit(version.charAt(i))) {
				start = i;
				break;
			}
		}

		if (-1 == start) {
			return null;
		}

		// find end.
		int end = len;

		for (int i = start; i < len; ++i) {
			final char c = version.charAt(i);

			if (Character.isDigit(c) || ('.' == c)) {
				continue;
			}

			// i is past start here because the character at start is a digit, so charAt(i - 1)
			// stays in range.
			if ('.' == version.charAt(i - 1)) {
				end = i - 1;
			} else {
				end = i;
			}
			break;
		}

		// found version.
		version = version.substring(start, end);
		return version;
	}

	/**
	 * 获取当前设备屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		if (wm == null) {
			return -1;
		}
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 获取当前设备屏幕高度
	 */
	public static int getScreenHeight(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		if (wm == null) {
			return -1;
		}
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 判断当前设备屏幕状态
	 */
	public static int screenOrientation(Context cnt) {
		// The cast throws ClassCastException unless cnt is an Activity.
		Activity context = (Activity) cnt;
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * 是否是手机,始终返回true
	 */
	public static boolean isTermKindOfMobile(Context context) {
		boolean result = false;
		result = true;
		return result;
	}

	/**
	 * 获取当前android 版本号
	 */
	public static int getApiLevel() {
		// Build.VERSION.SDK is a string, so a non-numeric value makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(Build.VERSION.SDK);
	}

	/**
	 * 获取当前设备唯一标识,记录为设备的IMEI
	 * 
	 * 注意如果当前设备无法获取相关信息IMEI,MobileMac,则随机生成一个UUID进行标记
	 */
	public static String getIMEI(Context context) {
		// Requires context to be a PayActivity whose model is a PayData; when reqId is 3 the
		// entered card number is returned instead of any device id.
		PayData data = (PayData) ((PayActivity) context)
				.getModel();
		if (data.deviceSession.reqId == 3) { // 获取卡号
			return data.cardNumberInput;
		}

		String terminalId;

		// 1, 获取系统
		TelephonyManager phoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		terminalId = phoneManager.getDeviceId();
		// An empty id counts as unavailable, the same as null.
		if (null != terminalId && terminalId.length() > 0) {
			return terminalId;
		}
		// 2 获取系统分配的MobileMac
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (null != wifiInfo) {
			terminalId = wifiInfo.getMacAddress();
			if (null != terminalId && terminalId.length() > 0) {
				return terminalId;
			}
		}

		// 3 获取上次缓存的UUID
		String KSPF_KEY_UUID = "uuid";
		SharedPreferences sp = context.getSharedPreferences(
				"union_pay_cache_data.pref",
				Context.MODE_PRIVATE);
		// A UUID saved by an earlier call is reused, so the fallback stays the same across calls
		// and restarts.
		terminalId = sp.getString(KSPF_KEY_UUID, null);

		// 4,还如果不行，则进行UUID来标记该设备
		if (null == terminalId) {
			terminalId = UUID.randomUUID().toString();

			// 记录到上次缓存的SharedPreferences
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"union_pay_cache_data.pref",
					Context.MODE_PRIVATE)
					.edit();
			editor.putString(KSPF_KEY_UUID, terminalId);
			// commit writes synchronously, so the id is stored before it is returned.
			editor.commit();
		}
		return terminalId;
	}

}
