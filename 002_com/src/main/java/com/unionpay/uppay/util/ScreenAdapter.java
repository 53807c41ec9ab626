/*
 * Holds global screen scaling state: setScreenSize must run first, since until then the ratios are
 * zero and scaleWidth and scaleHeight return 0.
 */
package com.unionpay.uppay.util;

/**
 * 根据当前用户的手机高宽比例
 */
public final class ScreenAdapter {

	/**
	 * 默认为true,屏幕宽不超过320或高不超过480时置为false
	 */
	public static boolean isSmallScreen = true;
	/**
	 * 设备的缩放比例
	 */
	public static float scale;
	/**
	 * 设备的实际屏幕宽度
	 */
	public static int screenWidth;
	/**
	 * 设备的实际屏幕高度
	 */
	public static int screenHeight;

	/**
	 * 由于不考虑其它分辨率,所以使用固定值
	 */
	public static int gridRows;
	public static int gridColumns;
	public static int halfGridColumns;

	private static float widthRatio;// 宽度比例
	private static float heightRatio;// 高度比例
	private static float halfHeightRatio;

	/**
	 * Ratios are relative to a 480-pixel width, and height uses the same ratio, e.g. 720 by 1280
	 * gives 1.5. Width up to 320 or height up to 480 sets isSmallScreen false, never back to true,
	 * and sets scale to width / 320, so 320 by 480 gives 1.0.
	 */
	public static final void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		gridColumns = 2;
		gridRows = 1;
		widthRatio = screenWidth / 480.0f;

		if (gridColumns % 2 == 0) {
			halfGridColumns = gridColumns / 2;
		} else {
			halfGridColumns = (gridColumns / 2) + 1;
		}

		heightRatio = widthRatio;
		halfHeightRatio = heightRatio * 0.5f;
		scale = widthRatio;

		if (width <= 320 || height <= 480) {
			isSmallScreen = false;
			scale = width / 320.0f;
		}
	}

	public static int scaleWidth(int reference) {
		return Math.round(reference * widthRatio);
	}

	public static int scaleHeight(int reference) {
		return Math.round(reference * heightRatio);
	}

	/**
	 * Only widths of exactly 240 or 320 change delta, by -2 or -1.
	 */
	public static int adjustForDensity(int delta) {
		if (screenWidth == 240) {
			delta = delta - 2;
		} else if (screenWidth == 320) {
			delta = delta - 1;
		}

		return delta;
	}
}
