/*
 * Shows or hides the extra card list when the card screen's container is clicked, acting only when
 * singleFlag is "0".
 */
package com.unionpay.mpay.views;

import android.view.View;
import android.widget.LinearLayout;

final class ToggleClickListener implements View.OnClickListener {
	final CardSelectView owner;
	final LinearLayout layout;

	ToggleClickListener(CardSelectView view, LinearLayout layout) {
		owner = view;
		this.layout = layout;
	}

	public final void onClick(View v) {
		if (owner.isSingleCard()) {
			// Any state other than GONE, INVISIBLE included, becomes GONE.
			layout.setVisibility(layout.getVisibility() == View.GONE ?
					View.VISIBLE : View.GONE);
		}
	}
}
