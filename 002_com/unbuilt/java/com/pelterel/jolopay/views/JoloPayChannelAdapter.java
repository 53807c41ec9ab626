/*
 * Feeds a list of payment channel codes to an AdapterView, showing each as an icon and a localized
 * label. Both come from the same case-insensitive lookup on the code, and the 1_ and 4_ variants
 * of a card type share one entry. The list is held by reference and can be swapped at runtime
 * through updateChannels.
 */
package com.pelterel.jolopay.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.jolopay.units.JoloPayChannel;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.SLog;

import java.util.ArrayList;

public class JoloPayChannelAdapter extends BaseAdapter {
	private static final String TAG = JoloPayChannelAdapter.class
			.getSimpleName();
	private final Context mContext;
	/**
	 * Must not be null: getCount, getItem and getView call it directly.
	 */
	private ArrayList<String> mChannels = null;
	private final LayoutInflater mInflater;

	/**
	 * Holds a row's two child views in its tag so recycled rows skip findViewById.
	 */
	private class ViewCache {
		ImageView mImageView;
		TextView mTextView;
	}

	public JoloPayChannelAdapter(Context ctx, ArrayList<String> channels) {
		mContext = ctx;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mChannels = channels;
	}

	@Override
	public int getCount() {
		return mChannels.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannels.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The icon resource id doubles as the item id. Codes sharing an icon, such as 1_SZX and
		// 4_SZX, get the same id, and an unknown code gets 0.
		return getChannelDrawableID(mChannels.get(position));
	}

	public void updateChannels(ArrayList<String> channels) {
		mChannels = channels;
		// Tells the attached view to query the new list again through getCount and getView.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache mViewCache = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout parameters in the XML are not
			// applied to the row.
			convertView = mInflater.inflate(AndroidUtils.getLayoutResIDByName(
					mContext, "jolopay_type_grid_item"), null);
			mViewCache = new ViewCache();
			mViewCache.mImageView = (ImageView) convertView
					.findViewById(AndroidUtils.getIdResIDByName(mContext,
							"jolopay_channel_image_item"));
			mViewCache.mTextView = (TextView) convertView
					.findViewById(AndroidUtils.getIdResIDByName(mContext,
							"jolopay_channel_tv_item"));
			convertView.setTag(mViewCache);
		} else {
			mViewCache = (ViewCache) convertView.getTag();
		}
		// Image and text are set on every call because a recycled row still shows the previous
		// position's channel.
		mViewCache.mImageView.setImageResource(getChannelDrawableID(mChannels
				.get(position)));
		mViewCache.mTextView.setText(getChannelName(mChannels.get(position)));
		SLog.i(TAG, "getView position = " + position);
		return convertView;
	}

	/**
	 * An unmatched code returns the literal "unknown" rather than a string resource.
	 */
	private String getChannelName(String channelID) {
		if (channelID.equalsIgnoreCase((JoloPayChannel.ALIPAY))) {
			return mContext.getString(AndroidUtils.getStringResIDByName(
					mContext, "jolopay_channel_alipay"));
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.Y_SZX))
				|| channelID.equalsIgnoreCase((JoloPayChannel.S_SZX))) {
			return mContext.getString(AndroidUtils.getStringResIDByName(
					mContext, "jolopay_channel_szx"));
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.Y_UNICOM))
				|| channelID.equalsIgnoreCase((JoloPayChannel.S_UNICOM))) {
			return mContext.getString(AndroidUtils.getStringResIDByName(
					mContext, "jolopay_channel_unicom"));
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.Y_TELECOM))
				|| channelID.equalsIgnoreCase((JoloPayChannel.S_TELECOM))) {

			return mContext.getString(AndroidUtils.getStringResIDByName(
					mContext, "jolopay_channel_telecom"));
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.QQCARD))) {

			return mContext.getString(AndroidUtils.getStringResIDByName(
					mContext, "jolopay_channel_qqcard"));
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.DNA))) {
			return mContext.getString(AndroidUtils.getStringResIDByName(
					mContext, "jolopay_channel_visa"));
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.GBAO))) {
			return mContext.getString(AndroidUtils.getStringResIDByName(
					mContext, "jolopay_channel_gpay"));
		}
		return "unknown";
	}

	/**
	 * Mirrors getChannelName branch for branch; keep both in step when adding a channel. The
	 * resource names differ between them for QQCARD and GBAO, and an unknown code returns 0.
	 */
	private int getChannelDrawableID(String channelID) {
		if (channelID.equalsIgnoreCase((JoloPayChannel.ALIPAY))) {
			return AndroidUtils.getDrawableResIDByName(mContext,
					"jolopay_channel_alipay");
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.Y_SZX))
				|| channelID.equalsIgnoreCase((JoloPayChannel.S_SZX))) {
			return AndroidUtils.getDrawableResIDByName(mContext,
					"jolopay_channel_szx");
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.Y_UNICOM))
				|| channelID.equalsIgnoreCase((JoloPayChannel.S_UNICOM))) {
			return AndroidUtils.getDrawableResIDByName(mContext,
					"jolopay_channel_unicom");
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.Y_TELECOM))
				|| channelID.equalsIgnoreCase((JoloPayChannel.S_TELECOM))) {

			return AndroidUtils.getDrawableResIDByName(mContext,
					"jolopay_channel_telecom");
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.QQCARD))) {

			return AndroidUtils.getDrawableResIDByName(mContext,
					"jolopay_channel_qq");
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.DNA))) {
			return AndroidUtils.getDrawableResIDByName(mContext,
					"jolopay_channel_visa");
		} else if (channelID.equalsIgnoreCase((JoloPayChannel.GBAO))) {
			return AndroidUtils.getDrawableResIDByName(mContext,
					"jolopay_channel_gbao");
		}
		return 0;
	}
}
