/*
 * Builds drawables from an integer id. Ids in the image range are loaded through DrawableUtil and
 * rescaled when a size is asked for. Other known ids become GradientDrawable shapes or state lists
 * built from them, and unknown ids give null. One instance is kept per process; it holds the
 * application context used for the scaled bitmaps' resources, and shapes are built anew on each
 * call.
 */
package com.unionpay.mpay.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.unionpay.uppay.util.DrawableUtil;

/**
 * Drawables of the newer card screens by id: 1000-1040 are the images of the plugin's image pack
 * (read by DrawableUtil), 2000 and up are plain shapes built here.
 */
public final class ResourceManager {
	private static ResourceManager instance = null;

	private Context context = null;
	private DrawableUtil images = new DrawableUtil();

	private ResourceManager(Context context) {
		// Keeping the application context stops the singleton from holding an activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * The context of the first call wins; later contexts are ignored.
	 */
	public static synchronized ResourceManager getInstance(Context context) {
		if (instance == null)
			instance = new ResourceManager(context);
		return instance;
	}

	public final Drawable getDrawable(int id) {
		return getDrawable(id, -1, -1);
	}

	/**
	 * width or height -1 keeps the image's own size on that side, or its aspect ratio when only
	 * the other side is given.
	 */
	public final Drawable getDrawable(int id, int width, int height) {
		if (id >= 1000 && id <= 1040) {
			Drawable image = images.loadDrawableById(id);
			// A null image, an image that is not a bitmap, or a call with no size is returned just
			// as it was loaded.
			if (!(image instanceof BitmapDrawable) || (width <= 0 && height <= 0))
				return image;
			Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
			// A missing side follows the aspect ratio with integer division: a 96x48 image asked
			// for width 48 and height -1 gets h = 48 * 48 / 96 = 24. Math.max(1, ...) avoids both
			// division by zero and a zero-sized bitmap.
			int w = width > 0 ? width : bitmap.getWidth() * height / Math.max(1, bitmap.getHeight());
			int h = height > 0 ? height : bitmap.getHeight() * width / Math.max(1, bitmap.getWidth());
			return new BitmapDrawable(context.getResources(),
					Bitmap.createScaledBitmap(bitmap, Math.max(1, w), Math.max(1, h), true));
		}
		// A single given side makes the shape square, so (2000, 40, -1) gives a 40x40 oval; with
		// neither side given, both stay -1 and the shape gets no intrinsic size.
		int w = width > 0 ? width : height;
		int h = height > 0 ? height : width;
		switch (id) {
		case 2000: // clear button
			return shape(GradientDrawable.OVAL, 0xffa0a0a0, 0, w, h);
		case 2001: // first of two dialog buttons, and the single one
		case 2005:
			return button(0xff187fbd, 0xff0f5f8f, w, h);
		case 2002: // second of two dialog buttons
			return button(0xff8a8a8a, 0xff5e5e5e, w, h);
		case 2009: // main button of a screen
			return button(0xff1a9a5a, 0xff0f6e3f, w, h);
		case 2004: { // check box: green when checked, white when not
			StateListDrawable box = new StateListDrawable();
			box.addState(new int[] { android.R.attr.state_checked },
					shape(GradientDrawable.RECTANGLE, 0xff2e9d4f, 0xff1c6b34, w, h));
			box.addState(new int[0], shape(GradientDrawable.RECTANGLE, 0xffffffff, 0xff8a8a8a, w, h));
			return box;
		}
		case 2015: // spinner field
			return shape(GradientDrawable.RECTANGLE, 0xffffffff, 0xffb8c4ce, w, h);
		case 4004: // dialog window
			return shape(GradientDrawable.RECTANGLE, 0xffffffff, 0xffd0d0d0, w, h);
		default:
			return null;
		}
	}

	/**
	 * The stroke is 2 px wide and drawn only when a stroke colour is given; rectangles get 6 px
	 * corners, and ovals get none.
	 */
	private static GradientDrawable shape(int kind, int fill, int stroke, int width, int height) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(kind);
		drawable.setColor(fill);
		if (stroke != 0)
			drawable.setStroke(2, stroke);
		if (kind == GradientDrawable.RECTANGLE)
			drawable.setCornerRadius(6f);
		if (width > 0 && height > 0)
			drawable.setSize(width, height);
		return drawable;
	}

	/**
	 * Pressed in the darker colour, disabled in grey, otherwise in the normal colour.
	 */
	private static Drawable button(int normal, int pressed, int width, int height) {
		// A StateListDrawable uses its first matching entry. The disabled entry comes first, so it
		// wins even while pressed, and the empty set matches anything, so it must come last.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { -android.R.attr.state_enabled },
				shape(GradientDrawable.RECTANGLE, 0xffc4c4c4, 0, width, height));
		drawable.addState(new int[] { android.R.attr.state_pressed },
				shape(GradientDrawable.RECTANGLE, pressed, 0, width, height));
		drawable.addState(new int[0], shape(GradientDrawable.RECTANGLE, normal, 0, width, height));
		return drawable;
	}
}
