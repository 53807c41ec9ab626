/*
 * Static helpers with no shared state: a cast from the activity context to its PayData,
 * blank-string testing, fen-to-yuan and timestamp formatting, order ids built from the timestamp,
 * the card directory list, URL encoding and a stroke Paint.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.graphics.Paint;

import com.unionpay.uppay.ModelProvider;
import com.unionpay.uppay.model.PayData;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Shared helpers of the pay views and tasks: the session data of the hosting activity, the
 * amount and time formats and the outline paint.
 */
public final class PaintFactory {

	/**
	 * Fourteen characters, shared by formatTime's parser and currentTime, so formatTime accepts
	 * what currentTime writes.
	 */
	private static final String TIME_FORMAT = "yyyyMMddHHmmss";

	/**
	 * The context must be the activity that holds the session (PayActivity).
	 */
	public static PayData getPayData(Context context) {
		// A context that is not a ModelProvider makes the cast throw ClassCastException.
		return (PayData) ((ModelProvider) context).getModel();
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty, so "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * An amount in fen ("1234") as yuan with two decimals ("12.34"); null when there is none.
	 */
	public static String formatAmount(String amount) {
		if (isEmpty(amount)) {
			return null;
		}
		// Text that is not a whole number makes parseLong throw NumberFormatException.
		long fen = Long.parseLong(amount.trim());
		long cents = fen % 100;
		// "1234" gives 12 and 34, so "12.34"; "5" gives 0 and 5, padded to "0.05"; "100" gives
		// "1.00".
		return (fen / 100) + (cents < 10 ? ".0" : ".") + cents;
	}

	/**
	 * A time given as yyyyMMddHHmmss shown as yyyy-MM-dd HH:mm:ss; any other text is shown as
	 * it is.
	 */
	public static String formatTime(String time) {
		if (isEmpty(time)) {
			return "";
		}
		try {
			// Each call builds its own SimpleDateFormat, so no formatter instance is shared
			// between callers.
			Date date = new SimpleDateFormat(TIME_FORMAT).parse(time.trim());
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	public static String currentTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/**
	 * Order number of one request: the current time and four random digits.
	 */
	public static String generateOrderId() {
		// nextInt(10000) gives 0 to 9999, padded to four digits (7 becomes "0007"), so ids are
		// always 18 characters.
		return currentTime() + String.format("%04d", new Random().nextInt(10000));
	}

	/**
	 * The directories the smart card list is looked for in, separated by ';'.
	 */
	public static String getCardListParam() {
		// A null result falls back to the root directories; the joined list has no trailing ';',
		// so {"/a","/b"} gives "/a;/b".
		String[] dirs = DeviceInfo.getExternalStorageDirectory();
		if (dirs == null) {
			dirs = DeviceInfo.getRootDirectory();
		}
		StringBuilder param = new StringBuilder();
		for (String dir : dirs) {
			if (param.length() > 0) {
				param.append(';');
			}
			param.append(dir);
		}
		return param.toString();
	}

	public static String encodeParam(String param) {
		try {
			// Spaces become '+' and non-ASCII characters become UTF-8 percent escapes; on any
			// exception the input is returned unchanged.
			return URLEncoder.encode(param, "UTF-8");
		} catch (Exception e) {
			return param;
		}
	}

	/**
	 * Outline paint of the rounded boxes; the stroke is gridColumns wide, the boxes are inset by
	 * half of it.
	 */
	public static Paint createPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ScreenAdapter.gridColumns);
		return paint;
	}
}
