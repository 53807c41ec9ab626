/*
 * One shared instance whose device fields are refreshed on every getInstance call. Static values
 * such as the IMEI are read straight from the account class's static fields; the rest come from
 * its instance and read "" while that is null.
 */
package com.pelterel.jolopay.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The pay screens' view of the client: getters over the account side's
 * com.pelterel.account.beans.ClientInfo, plus the screen size of the given Context.
 */
public class ClientInfo {

	private static ClientInfo instance;

	private com.pelterel.account.beans.ClientInfo info;
	private int screenWidth;
	private int screenHeight;

	private ClientInfo() {
	}

	/**
	 * Every call overwrites the stored account info and, for a non-null context, the screen size,
	 * so all holders see the values of the latest caller.
	 */
	public static synchronized ClientInfo getInstance(Context context) {
		if (instance == null) {
			instance = new ClientInfo();
		}
		instance.info = com.pelterel.account.beans.ClientInfo.getInstance(context);
		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			instance.screenWidth = dm.widthPixels;
			// With a null context the size keeps its earlier value, 0 before any context was
			// given.
			instance.screenHeight = dm.heightPixels;
		}
		return instance;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Static field, so it does not depend on info being set.
	 */
	public String getAndroidVer() {
		return com.pelterel.account.beans.ClientInfo.androidVer;
	}

	public String getImei() {
		return com.pelterel.account.beans.ClientInfo.imei;
	}

	public String getImsi() {
		return com.pelterel.account.beans.ClientInfo.imsi;
	}

	public String getNetworkType() {
		return com.pelterel.account.beans.ClientInfo.networkType;
	}

	public String getPackageName() {
		return com.pelterel.account.beans.ClientInfo.packageName;
	}

	public String getChannelCode() {
		return com.pelterel.account.beans.ClientInfo.channelCode;
	}

	public String getCpu() {
		return info == null ? "" : info.cpu;
	}

	public String getHsman() {
		return info == null ? "" : info.hsman;
	}

	public String getHstype() {
		return info == null ? "" : info.hstype;
	}

	public String getProvider() {
		return info == null ? "" : info.provider;
	}

	public String getRamSize() {
		return info == null ? "" : info.ramSize;
	}

	public String getRomSize() {
		return info == null ? "" : info.romSize;
	}

	public String getScreenSize() {
		return info == null ? "" : info.screenSize;
	}
}
