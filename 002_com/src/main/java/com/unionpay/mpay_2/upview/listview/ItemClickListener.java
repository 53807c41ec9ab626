/*
 * Click handler that ItemListView.populate attaches to every row. It reads the row index
 * ItemAdapter stored as the view's tag and forwards it to onItemClick of the list's listener.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	final ItemListView itemListView;

	ItemClickListener(ItemListView itemListView) {
		this.itemListView = itemListView;
	}

	public final void onClick(View view) {
		if (itemListView.listener != null) {
			itemListView.listener.onItemClick((Integer) view.getTag());
		}
	}
}
