/*
 * Decides whether mobile traffic needs a proxy and records the answer in the static useProxy flag,
 * which HttpConnection.connect reads. initGprs starts a GprsInitThread that runs openGprs, and
 * waitInitGprs blocks for up to 60 s until that thread ends, so call initGprs before connecting.
 */
package com.unionpay.uppay.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * 1.先检测网络是否可用, 2.若网络不可用, 将当前网络切换为gprs网络并初始化gprs网络.
 */
public final class GprsManager {

	/**
	 * Set by openGprs: true only when the test URL could not be reached on an available network.
	 */
	public static boolean useProxy = false;

	/**
	 * Assigned by initGprs and reset to null by GprsInitThread when it finishes.
	 */
	static Thread initThread = null;


	/**
	 * Returns true only when the active network is neither WIFI nor USBNET and reports extra info.
	 * That happens in two cases: a CDMA subtype with a system default proxy host and port set, or
	 * any other subtype whose extra info contains "wap".
	 */
	public static boolean needsProxy(Context context){

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && !"WIFI".equals(activeNetInfo.getTypeName())
				&& !"USBNET".equals(activeNetInfo.getTypeName())) {

			if(null != activeNetInfo.getExtraInfo()){
				if(activeNetInfo.getSubtypeName().toLowerCase().contains("cdma")){
					if (android.net.Proxy.getDefaultHost() != null
							&& android.net.Proxy.getDefaultPort() != -1) {
						return true;
					}
				}else if(activeNetInfo.getExtraInfo().contains("wap")){
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * 测试能否通过当前的网络访问某个url
	 */
	private static boolean canReachUrl(Context context, String urlStr) {
		Log.d("uppay", "canGetHttpResponse +++");
		boolean res = false;
		// This local shadows the static field, so the probe never changes GprsManager.useProxy.
		boolean useProxy = needsProxy(context);
		URL url;
		java.net.Proxy proxy = null;
		try {
			url = new URL(urlStr);
			if (useProxy) {
				proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				HttpURLConnection http = (HttpURLConnection) url.openConnection(proxy);
				http.setConnectTimeout(30000);
				http.setReadTimeout(30 * 1000);
				// Success means only that the connection opened without an exception. The HTTP
				// status is never read.
				http.connect();
			} else {
				HttpURLConnection http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(30000);
				http.setReadTimeout(30 * 1000); 
				http.connect();
			}
			res = true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Log.d("uppay", "canGetHttpResponse ---");
		return res;
	}

	public static void initGprs (Context context) {
		Log.d("uppay", "initGprsConnection +++");

		Thread t = new GprsInitThread(context);
		t.start();
		// Assigned after start, so a thread that finishes very quickly may be stored after it has
		// cleared the field. join then returns immediately for it.
		initThread = t;

		Log.d("uppay", "initGprsConnection ---");
	}

	public static void waitInitGprs() {
		Log.d("uppay", "waitInitGprsFinished +++");

		if (initThread != null) {
			try {
				// Waits at most 60 s. An interrupt is only logged and the caller goes on.
				initThread.join(60000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Log.d("uppay", "waitInitGprsFinished ---");
	}

	public static void openGprs (Context context) {
		Log.d("uppay", "openGprsConnection +++");
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// With no usable network, asks the system to bring up the mobile data feature directly and
		// drops the proxy.
		if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
			useProxy = false;

			int result = connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "internet");

			// Result codes 0, 1 and 5 are treated as success and return early, without the closing
			// debug log.
			if (result == 1 || result == 0 || result == 5) {
				return;
			} else {
				String errMsg = null;

				switch (result) {
				case 2:
					errMsg = "APN type not available!";
					break;
				case 3:
					errMsg = "APN request failed!";
					break;
				case 4:
					errMsg = "APN busy now!";
				default:
				}

				// Codes other than 2, 3 and 4 are logged with a null message.
				Log.i("uppay", "Open GPRS connection error: " + errMsg);
			}
		} else {
			// On an available network that cannot reach the test URL, the mobile "wap" feature is
			// requested and the proxy is switched on.
			if (!canReachUrl(context, "http://www.baidu.com")) {
				useProxy = true;
				connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");

			} else {
				useProxy = false;
			}
		}

		Log.d("uppay", "openGprsConnection ---");
	}
}
