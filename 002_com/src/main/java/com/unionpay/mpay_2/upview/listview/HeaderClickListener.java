/*
 * Click listener for a header that calls toggleList on its CollapsibleItemPanel.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {

	final CollapsibleItemPanel panel;

	HeaderClickListener(CollapsibleItemPanel panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		panel.toggleList();
	}
}
