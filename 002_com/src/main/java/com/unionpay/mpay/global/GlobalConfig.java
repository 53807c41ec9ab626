/*
 * Layout sizes shared by the card screens, kept as public static ints that views read directly.
 * Each field starts as a dp number, and initConfig rewrites every field in place. Views must read
 * them only after initConfig has run, or they get the raw dp numbers. A field added here must also
 * be converted in initConfig, or it stays in dp.
 */
package com.unionpay.mpay.global;

import android.content.Context;

import com.unionpay.uppay.util.DeviceInfo;

/**
 * Sizes of the newer card screens. Values start in dp and are turned into pixels once by
 * initConfig; the screen width and button height are DimenConfig's.
 */
public final class GlobalConfig {
	/**
	 * Stays false until every field has been converted; while it is false, all fields hold dp
	 * values.
	 */
	private static boolean initialized = false;
	/**
	 * BaseLayoutView uses this as the left, right and bottom padding of its scrolling content.
	 */
	public static int margin = 10;
	public static int defaultMargin = 10;
	public static int edgeMargin = 12;
	public static int sectionSpacing = 16;
	public static int padding = 10;
	public static int paddingSmall = 5;
	public static int textMargin = 5;
	public static int titleMargin = 10;
	public static int inputMargin = 4;
	public static int labelLeftMargin = 8;
	public static int separatorMargin = 4;
	public static int iconLeftMargin = 10;
	public static int iconWidth = 24;
	public static int iconHeight = 24;
	public static int iconSize = 24;
	public static int checkIconSize = 24;
	public static int clearIconSize = 20;
	public static int SMALL_ICON_SIZE = 20;
	public static int PANEL_HEIGHT = 48;
	/**
	 * BaseLayoutView uses this as the height of its header bar.
	 */
	public static int rowHeight = 48;
	public static int fieldHeight = 44;
	public static int inputHeight = 48;
	public static int editTextHeight = 40;
	public static int separatorHeight = 24;
	public static int titleHeight = 40;
	public static int progressSize = 40;
	public static int dividerSize = 1;

	/**
	 * Runs only once per process, so values are never scaled twice.
	 */
	public static void initConfig(Context context) {
		// The density of the first context decides every value; later calls, even with another
		// context, change nothing.
		if (!initialized) {
			margin = DeviceInfo.dip2px(context, margin);
			defaultMargin = DeviceInfo.dip2px(context, defaultMargin);
			edgeMargin = DeviceInfo.dip2px(context, edgeMargin);
			sectionSpacing = DeviceInfo.dip2px(context, sectionSpacing);
			padding = DeviceInfo.dip2px(context, padding);
			paddingSmall = DeviceInfo.dip2px(context, paddingSmall);
			textMargin = DeviceInfo.dip2px(context, textMargin);
			titleMargin = DeviceInfo.dip2px(context, titleMargin);
			inputMargin = DeviceInfo.dip2px(context, inputMargin);
			labelLeftMargin = DeviceInfo.dip2px(context, labelLeftMargin);
			separatorMargin = DeviceInfo.dip2px(context, separatorMargin);
			iconLeftMargin = DeviceInfo.dip2px(context, iconLeftMargin);
			iconWidth = DeviceInfo.dip2px(context, iconWidth);
			iconHeight = DeviceInfo.dip2px(context, iconHeight);
			iconSize = DeviceInfo.dip2px(context, iconSize);
			checkIconSize = DeviceInfo.dip2px(context, checkIconSize);
			clearIconSize = DeviceInfo.dip2px(context, clearIconSize);
			SMALL_ICON_SIZE = DeviceInfo.dip2px(context, SMALL_ICON_SIZE);
			PANEL_HEIGHT = DeviceInfo.dip2px(context, PANEL_HEIGHT);
			rowHeight = DeviceInfo.dip2px(context, rowHeight);
			fieldHeight = DeviceInfo.dip2px(context, fieldHeight);
			inputHeight = DeviceInfo.dip2px(context, inputHeight);
			editTextHeight = DeviceInfo.dip2px(context, editTextHeight);
			separatorHeight = DeviceInfo.dip2px(context, separatorHeight);
			titleHeight = DeviceInfo.dip2px(context, titleHeight);
			progressSize = DeviceInfo.dip2px(context, progressSize);
			dividerSize = DeviceInfo.dip2px(context, dividerSize);
			// Set only after the last field is converted.
			initialized = true;
		}
	}
}
