/*
 * Feeds a grid of preset amounts. The item count and items come from AndroidUtils.alipay, and each
 * cell's label comes from AndroidUtils.alipayStr at the same index, so both arrays are read by
 * position. setSelectPos marks one cell as chosen and redraws the grid. getView reuses inflated
 * cells through a ViewCache held in the view tag.
 */
package com.pelterel.jolopay.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.SLog;

public class JoloPayAlipayAdapter extends BaseAdapter {
	private static final String TAG = JoloPayAlipayAdapter.class.getSimpleName();
	
	private final LayoutInflater mInflater;
	private final Context mContext;
	/**
	 * -1 matches no position, so no cell shows the selected marker until setSelectPos is called.
	 */
	private int mSelPos = -1;
	
	public JoloPayAlipayAdapter(Context ctx) {
		mContext = ctx;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return AndroidUtils.alipay.length;
	}

	@Override
	public Object getItem(int position) {
		return AndroidUtils.alipay[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectPos(int pos)
	{
		mSelPos = pos;
		// Redraws the grid so the old cell hides its marker and the new one shows it.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache mViewCache = null;
		if (convertView == null) {
			convertView = mInflater.inflate(AndroidUtils.getLayoutResIDByName(mContext, "jolopay_alipay_grid_item"), null);
			
			mViewCache = new ViewCache();
			mViewCache.mPriceTV = (TextView) convertView.findViewById(AndroidUtils.getIdResIDByName(mContext, "alipay_price_value"));
			mViewCache.mSelectedTV = (TextView)convertView.findViewById(AndroidUtils.getIdResIDByName(mContext, "alipay_price_selected"));
			convertView.setTag(mViewCache);
		} else {
			// A recycled cell already carries its ViewCache, so the findViewById lookups are
			// skipped.
			mViewCache = (ViewCache) convertView.getTag();
		}
		
		mViewCache.mPriceTV.setText(AndroidUtils.alipayStr[position]);
		if (mSelPos == position) {
			mViewCache.mSelectedTV.setVisibility(View.VISIBLE);
		} else {
			mViewCache.mSelectedTV.setVisibility(View.GONE);
		}
		
		SLog.i(TAG, "getView position = " + position);
		return convertView;
	}
	
	private class ViewCache {
		TextView mPriceTV;
		TextView mSelectedTV;
	}

}
