/*
 * Supplies a fixed grid of twelve recharge amounts, from 10 to 5000, each shown with a unit string
 * from resources. It highlights the one position set through setCurrentPosition.
 */
package com.tordarex.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 
 * 金额数据的适配器
 * 
 * 
 */
public class GBaoRechargeMoneyRVAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> aList = new ArrayList<String>();
	/**
	 * Highlighted position; -1 means none. A change only shows once getView runs again for the
	 * affected rows.
	 */
	private int TempCheckP = -1;

	public GBaoRechargeMoneyRVAdapter(Context context) {
		this.context = context;

		aList.add("10");
		aList.add("20");
		aList.add("30");
		aList.add("50");
		aList.add("100");
		aList.add("200");
		aList.add("300");
		aList.add("500");
		aList.add("800");
		aList.add("1000");
		aList.add("2000");
		aList.add("5000");
	}

	@Override
	public int getCount() {
		return aList.size();
	}

	@Override
	public String getItem(int position) {
		return aList.get(position);
	}

	/**
	 * The id is the position itself.
	 */
	@Override
	public long getItemId(int id) {
		return id;
	}

	/* *
	 * @param position
	 *            当前行号，在这里以数组下标来计算
	 * @param convertView
	 *            重复使用缓存
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so rows that are not selected need no reset of
		// the blue background or white text.
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "activity_gbao_recharge_gridview_item"), null);
		TextView moneyTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(context, "gridview_item_tv"));
		String desc = context.getResources().getString(ResourceUtil.getStringResIDByName(context, "jolopay_amount_danwei"));
		// Position 4 gives 100 followed by the unit string.
		String money = aList.get(position)  + desc;
		moneyTV.setText(money);
		if (TempCheckP == position) {
			moneyTV.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "btn_blue_shape_rect"));
			moneyTV.setTextColor(0XFFFFFFFF);
		}
		return view;
	}

	public void setCurrentPosition(int CheckPosition) {
		TempCheckP = CheckPosition;
	}
}
