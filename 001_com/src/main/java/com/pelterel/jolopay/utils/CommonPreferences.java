/*
 * Persists small values in Android SharedPreferences files: a channel update timestamp, a list of
 * pay channel names, and three text values read from a separate file. saveData and getData pick
 * the typed put or get call from the runtime type of the value or the default, so a key must
 * always be read with a default of the same type it was written with. Lists are flattened by
 * saveList into a head+"size" count plus head+index entries, and getList rebuilds them. Every
 * write is committed synchronously.
 */
package com.pelterel.jolopay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelterel.jolopay.bean.PayChannel;

import java.util.ArrayList;

public class CommonPreferences {
	private static final String JOLOPAY = "jolopay_sdk_common";
	private static final String Channel_UpdateTime = "channel_updatetime";
	private static final String Channles = "jolopay_sdk_channels";
	private static final String ChannelHead = "channel_";
	private static final String JOLOADS = "TordaRex";
	private static final String JOLOADS_TITLE = "adTitle";
	private static final String JOLOADS_BIGIMG = "adImgBig";
	private static final String JOLOADS_SMALLIMG = "adImgSmall";

	/**
	 * Stored as a long, so getChannelUpdateTime, which passes a Long default of 0L, reads it with
	 * getLong; 0 means nothing was saved.
	 */
	public static void savechannelupdatetime(Context ctx, long time) {
		saveData(ctx, JOLOPAY, Channel_UpdateTime, time);
	}

	public static long getChannelUpdateTime(Context ctx) {
		return (Long) getData(ctx, JOLOPAY, Channel_UpdateTime, 0L);
	}

	/**
	 * Only each channel's name is kept; any other PayChannel state is dropped, and getPayChannels
	 * returns objects with just the name set.
	 */
	public static void savePayChannels(Context ctx,
			ArrayList<PayChannel> paychannels) {
		ArrayList<String> channels = new ArrayList<String>();
		for (PayChannel payCh : paychannels)
			channels.add(payCh.getPayChannelName());

		saveChannels(ctx, channels);
	}
	
	/**
	 * Returns an empty list when nothing was saved, because the stored count then defaults to 0.
	 */
	public static ArrayList<PayChannel> getPayChannels(Context ctx) {
		ArrayList<PayChannel> payChannels = new ArrayList<PayChannel>();
		ArrayList<String> channels = getChannels(ctx);
		for (String ch : channels) {
			PayChannel c = new PayChannel();
			c.setPayChannelName(ch);
			payChannels.add(c);
		}
		
		return payChannels;
	}

	private static void saveChannels(Context ctx, ArrayList<String> channels) {
		saveList(ctx, channels, Channles, ChannelHead);
	}

	private static ArrayList<String> getChannels(Context ctx) {
		return getList(ctx, Channles, ChannelHead);
	}

	public static String getTitle(Context ctx) {
		return (String) getData(ctx, JOLOADS, JOLOADS_TITLE, "");
	}

	public static String getSmallImg(Context ctx) {
		return (String) getData(ctx, JOLOADS, JOLOADS_SMALLIMG, "");
	}

	public static String getBigImg(Context ctx) {
		return (String) getData(ctx, JOLOADS, JOLOADS_BIGIMG, "");
	}

	private static void saveList(Context ctx, ArrayList<String> list,
			String fileName, String head) {
		// An empty list is never written, so saving one leaves the previous channel list in place
		// rather than erasing it.
		if (ctx == null || list.size() == 0)
			return;

		// Clearing the whole file first removes entries left by a longer earlier list. For
		// example, names A and B become channel_size=2, channel_0=A and channel_1=B, and any old
		// channel_2 is gone.
		clear(ctx, fileName);// 先清除之前的内容

		saveData(ctx, fileName, head + "size", list.size());
		for (int i = 0; i < list.size(); i++) {
			saveData(ctx, fileName, head + i, list.get(i));
		}

	}

	private static ArrayList<String> getList(Context ctx, String fileName,
			String head) {
		ArrayList<String> list = new ArrayList<String>();
		// The Integer default makes getInt read the count, which matches the int that saveList
		// stored.
		int size = (Integer) getData(ctx, fileName, head + "size", 0);
		for (int i = 0; i < size; i++) {
			list.add((String) getData(ctx, fileName, head + i, ""));
		}
		return list;
	}

	/**
	 * 保存数据到sharedPreferences
	 * 
	 * @param ctx
	 *            上下文
	 * @param fileName
	 *            要访问的文件，如果不存在将自动创建
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void saveData(Context ctx, String fileName, String key,
			Object value) {
		SharedPreferences sp = ctx.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value == null) {
			editor.putString(key, "");
		} else {
			// Any other object, including a String, is stored as its String.valueOf text.
			editor.putString(key, String.valueOf(value));
		}
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}

	/**
	 * 从sharedPreferences中取值
	 * 
	 * @param ctx
	 *            上下文
	 * @param fileName
	 *            要访问的文件
	 * @param key
	 *            键
	 * @param defValue
	 *            如果此key不存在的默认值
	 */
	public static Object getData(Context ctx, String fileName, String key,
			Object defValue) {
		SharedPreferences sp = ctx.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		}
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		}
		if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		// With a null default, the string read falls back to "", which matches how saveData stores
		// null.
		if (defValue == null) {
			return sp.getString(key, "");
		}
		return sp.getString(key, String.valueOf(defValue));
	}

	public static void clear(Context ctx, String fileName) {
		SharedPreferences sp = ctx.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
}
