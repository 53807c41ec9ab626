/*
 * Callbacks CollapsibleItemPanel sends to its owner: each list toggle with the list view, and each
 * row tap with its index.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

public interface PanelListener {

	/**
	 * 列表显示或隐藏
	 * 
	 * @param listView
	 *            列表控件
	 */
	public void onListShown(View listView);

	/**
	 * 选项点击
	 * 
	 * @param index
	 *            选项索引
	 */
	public void onItemSelected(int index);

}
