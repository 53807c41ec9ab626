/*
 * Callbacks an ItemListView sends to its owner, with the row index of a row tap or of a
 * delete-button tap.
 */
package com.unionpay.mpay_2.upview.listview;

public interface ItemActionListener {

	/**
	 * 目录选项点击
	 * 
	 * @param index
	 *            目录选项的索引
	 */
	public void onItemClick(int index);

	/**
	 * 删除目录选项
	 * 
	 * @param index
	 *            目录选项的索引
	 */
	public void onItemDelete(int index);
}
