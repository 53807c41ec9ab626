/*
 * Click listener for a header that calls toggleList on the ChoiceItemPanel it was built with.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class ChoiceHeaderClickListener implements View.OnClickListener {

	final ChoiceItemPanel panel;

	ChoiceHeaderClickListener(ChoiceItemPanel panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		panel.toggleList();
	}
}
