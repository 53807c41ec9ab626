/*
 * Click handler for a row's delete button. It reads the row index that ItemAdapter stored as the
 * button's tag and forwards it to onItemDelete of the owning list's listener.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

	final ItemAdapter adapter;

	DeleteClickListener(ItemAdapter itemAdapter) {
		adapter = itemAdapter;
	}

	public final void onClick(View view) {
		if (this.adapter.owner.listener != null)
			this.adapter.owner.listener.onItemDelete((Integer) view.getTag());
	}
}
