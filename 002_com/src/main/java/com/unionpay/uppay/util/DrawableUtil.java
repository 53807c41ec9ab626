/*
 * Loads, scales, caches and frees the bitmaps packed into one resource file, which is chosen by
 * screen type. The file starts with a table of 8-byte entries, an int offset and an int length per
 * image, and an image id minus 1000 gives both the table index and the cache key. loadDrawableById
 * fetches one entry on demand, while startPreload runs a thread that fills the same cache with
 * every entry; both paths decode with decodeDrawable and resize with scaleDrawable. release()
 * stops that thread before it recycles every cached bitmap and the background.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.unionpay.uppay.resource.ResourceHolder;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 图片的公共处理类
 */
public final class DrawableUtil {
	/**
	 * Each array holds two image ids from the packed file and is passed to ButtonStateDrawables to
	 * build a state list or colour list.
	 */
	public static final int pressedStateIds[] = {
			1036,
			1037 };

	public static final int focusedStateIds[] = {
			1020,
			1021 };

	public static final int selectedStateIds[] = {
			1024,
			1025 };

	public static final int disabledStateIds[] = {
			1028,
			1028 };

	public static final int checkedStateIds[] = {
			1015,
			1014 };

	public static final int activatedStateIds[] = {
			1009,
			1008 };

	public static final int hoveredStateIds[] = {
			1011,
			1010 };

	public static final int defaultStateIds[] = {
			1001,
			1000 };

	public static final int windowFocusStateIds[] = {
			1007,
			1006 };

	public static final int accessibilityStateIds[] = {
			1005,
			1004 };

	public static final int pressedOverlayIds[] = {
			1018,
			1016 };

	public static final int selectedOverlayIds[] = {
			1019,
			1017 };

	public static final int checkableIds[] = {
			1002,
			1003 };

	public static final int dialogButtonIds[] = {
			1034,
			1033 };

	public static final int dialogTextIds[] = {
			1030,
			1029 };

	public static final int dialogIconIds[] = {
			1032,
			1031 };

	/**
	 * Unlike the arrays above, these are ARGB colours, opaque white and opaque black, not image
	 * ids.
	 */
	public static final int transparentColorIds[] = { 0xffffffff, 0xff000000 };

	/**
	 * Keyed by Integer image index, which is the id minus 1000, and written both by the calling
	 * thread and by the preload thread.
	 */
	HashMap drawableCache = new HashMap();
	private BitmapDrawable backgroundDrawable = null;
	private Thread loadThread = null;

	public final void startPreload() {
		loadThread = new DrawablePreloadThread(this);
		loadThread.start();
	}

	public static StateListDrawable createStateListDrawable(Context context,
			int stateImageIds[]) {
		return ButtonStateDrawables.createButtonDrawable(context,
				stateImageIds);
	}

	public static ColorStateList createColorStateList(int state[]) {
		return ButtonStateDrawables.createTextColorList(state);
	}

	public static StateListDrawable createStateListDrawableAlt(Context context,
			int stateImageIds[]) {
		return ButtonStateDrawables.createCheckedDrawable(context,
				stateImageIds);
	}

	public final Drawable loadDrawableById(int Id) {
		Drawable drawable = null;
		String drawableFileName = null;
		if (ScreenAdapter.isSmallScreen) {
			drawableFileName = "res/drawable/data_high.bin";
		} else {
			drawableFileName = "res/drawable/data_low.bin";
		}
		// Example: id 1005 gives index 5, so 40 bytes are skipped to reach its table entry. After
		// offset and length are read the stream sits at byte 48, so offset minus 48 more bytes are
		// skipped to reach the image data.
		int index = Id - 1000;
		drawable = (Drawable) drawableCache.get(index);
		if (drawable != null)
			return drawable;
		InputStream is = ResourceHolder.class.getClassLoader()
				.getResourceAsStream(drawableFileName);
		DataInputStream dataInput = new DataInputStream(is);
		int offset = 0;
		int length = 0;
		int amount = 0;
		long skipNum = 0;
		try {
			// 每张图片在偏移表中占8字节：偏移量和长度
			amount = index * 8;
			while (true) {
				// skip may move fewer bytes than asked, so the loop keeps skipping the remainder
				// until the whole amount is passed.
				skipNum = dataInput.skip(amount);
				if (skipNum >= amount) {
					break;
				} else {
					amount -= skipNum;
				}
			}
			offset = dataInput.readInt();
			length = dataInput.readInt();
			amount = offset - (index * 8 + 8);
			while (true) {
				skipNum = dataInput.skip(amount);
				if (skipNum >= amount) {
					break;
				} else {
					amount -= skipNum;
				}
			}
			dataInput.mark(length);
			drawable = decodeDrawable(dataInput);
			drawable = scaleDrawable(drawable, (index + 1000));
			drawableCache.put(index, drawable);
			dataInput.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return drawable;
	}

	/**
	 * Decodes an image from the app's private file storage and makes it the single background
	 * drawable, recycling the bitmap of the one it replaces. Any failure clears the field and
	 * returns null.
	 */
	public final BitmapDrawable loadDrawableFromFile(Context context,
			String filename) {
		BitmapDrawable drawable = null;
		FileInputStream is = null;
		try {
			is = context.openFileInput(filename);
			drawable = (BitmapDrawable) decodeDrawable(is);
			is.close();
			if (backgroundDrawable != null) {
				backgroundDrawable.getBitmap().recycle();
			}
			backgroundDrawable = drawable;
		} catch (Exception e) {
			e.printStackTrace();
			backgroundDrawable = null;
			return null;
		}
		return backgroundDrawable;
	}

	/**
	 * On API levels above 3 it reaches createFromResourceStream through reflection, passing no
	 * Resources and a TypedValue whose density is set to 0; any exception there yields null. Lower
	 * levels use Drawable.createFromStream.
	 */
	static Drawable decodeDrawable(InputStream is) {
		if (DeviceInfo.getApiLevel() > 3) {
			TypedValue tv = new TypedValue();
			try {
				final Field f = TypedValue.class.getField("density");
				f.setAccessible(true);
				f.set(tv, 0);
				final Method method = BitmapDrawable.class.getMethod(
						"createFromResourceStream",
						new Class[] { Resources.class, TypedValue.class,
								InputStream.class, String.class });
				return (Drawable) method.invoke(null, null, tv, is, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return Drawable.createFromStream(is, null);
	}

	/**
	 * Returns d unchanged when it is null, is not a BitmapDrawable, or ScreenAdapter.scale is
	 * exactly 1. Otherwise width uses scale and height uses scaleY, both truncated, with dialog
	 * ids 1029 to 1034 shrunk further in height on 240x320 and 640x960 screens. Example: scale
	 * 0.75 on a 100x40 dialog image at 240x320 gives scaleY 0.6 and a 75x24 bitmap. The source
	 * bitmap is recycled, so callers may use only the returned drawable.
	 */
	static Drawable scaleDrawable(Drawable d, int id) {
		float scale = 1.0f;
		if (d == null || !(d instanceof BitmapDrawable)) {
			return d;
		}
		if ((scale = ScreenAdapter.scale) == 1.0) {
			return d;
		}
		float scaleY = scale;
		// Dialog
		if (id == 1034
				|| id == 1033
				|| id == 1032
				|| id == 1031
				|| id == 1030
				|| id == 1029) {
			if (ScreenAdapter.screenWidth == 240
					&& ScreenAdapter.screenHeight == 320) {
				scaleY *= 0.8f;
			} else if (ScreenAdapter.screenWidth == 640
					&& ScreenAdapter.screenHeight == 960) {
				scaleY *= 0.9f;
			}
		}
		int dWidth = d.getIntrinsicWidth();
		int dHeight = d.getIntrinsicHeight();
		Bitmap oldBitmap = ((BitmapDrawable) d).getBitmap();
		int newWidth = (int) (dWidth * scale);
		int newHeight = (int) (dHeight * scaleY);
		Bitmap bitmap = Bitmap.createScaledBitmap(oldBitmap, newWidth,
				newHeight, true);
		Drawable scaled = new BitmapDrawable(bitmap);
		oldBitmap.recycle();
		return scaled;
	}

	/**
	 * Interrupts the preload thread and polls every 50 ms until it has ended, so no decode is
	 * still writing to the cache while its bitmaps are recycled. Then it recycles every cached
	 * bitmap and the background, and empties the cache.
	 */
	public final void release() {
		if (loadThread != null) {
			if (loadThread.isAlive()) {
				loadThread.interrupt();
			}
			while (loadThread.isAlive()) {
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

			}
			loadThread = null;
		}
		BitmapDrawable d = null;
		for (Iterator i = drawableCache.values().iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof BitmapDrawable) {
				d = (BitmapDrawable) o;
				d.getBitmap().recycle();
			}
		}
		drawableCache.clear();
		if (backgroundDrawable != null) {
			backgroundDrawable.getBitmap().recycle();
			backgroundDrawable = null;
		}
	}
}
