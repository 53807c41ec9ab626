/*
 * Builds GradientDrawable and StateListDrawable backgrounds for list rows, with a fixed 12 px
 * corner radius and a 1 px border.
 */
package com.unionpay.mpay.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Plain drawables for the list rows: rounded fills and pressed/normal pairs.
 */
public final class UiUtils {
	private static final float RADIUS = 12f;

	/**
	 * The pressed drawable is used while pressed or focused, the normal one otherwise.
	 */
	public static Drawable createStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// Order matters here: the first matching state wins and the empty set matches anything, so
		// the normal drawable must be added last.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_focused }, pressed);
		drawable.addState(new int[0], normal);
		return drawable;
	}

	/**
	 * A row background with all four corners rounded: light when normal, darker when pressed.
	 */
	public static Drawable createBackgroundDrawable(boolean normal) {
		// 15 sets all four corner bits (1 + 2 + 4 + 8).
		return createRoundedDrawable(normal ? 0xfff3f9fd : 0xff3f9fdf, 15);
	}

	/**
	 * corners is a bit set: 1 top left, 2 top right, 4 bottom right, 8 bottom left; 0 gives a
	 * square fill.
	 */
	public static Drawable createRoundedDrawable(int color, int corners) {
		// For example, 3 (1 + 2) rounds only the top corners, and 12 (4 + 8) rounds only the
		// bottom ones.
		float tl = (corners & 1) != 0 ? RADIUS : 0f;
		float tr = (corners & 2) != 0 ? RADIUS : 0f;
		float br = (corners & 4) != 0 ? RADIUS : 0f;
		float bl = (corners & 8) != 0 ? RADIUS : 0f;
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setStroke(1, 0xffc8d8e4);
		// Each corner takes an x radius and a y radius, in the order top left, top right, bottom
		// right, bottom left.
		drawable.setCornerRadii(new float[] { tl, tl, tr, tr, br, br, bl, bl });
		return drawable;
	}
}
