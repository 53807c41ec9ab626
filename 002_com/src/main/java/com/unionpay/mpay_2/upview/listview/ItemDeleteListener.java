/*
 * Callback through which ChoiceItemPanel passes a delete-button tap, with the entry's index, to
 * its owner.
 */
package com.unionpay.mpay_2.upview.listview;

public interface ItemDeleteListener {

	/**
	 * 点击删除选项时的回调函数。
	 * 
	 * @param index
	 *            删除选项的索引
	 */
	public void onItemDeleted(int index);

}
