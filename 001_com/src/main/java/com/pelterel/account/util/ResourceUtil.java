/*
 * Looks up resource ids by name at run time instead of through R. Every method calls getIdentifier
 * with the context's package name, so names resolve in that package. A name that does not exist
 * yields 0, which callers should check before inflating or reading the resource.
 */
package com.pelterel.account.util;

import android.content.Context;

/**
 * 根据资源名称获取资源ID（在当前应用的包中查找）
 */
public class ResourceUtil {

	private static int getResIDByName(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResIDByName(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResIDByName(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResIDByName(context, name, "string");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResIDByName(context, name, "drawable");
	}

	public static int getStyleResIDByName(Context context, String name) {
		return getResIDByName(context, name, "style");
	}

	public static int getColorResIDByName(Context context, String name) {
		return getResIDByName(context, name, "color");
	}
}
