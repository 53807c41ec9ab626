/*
 * Click listener that calls clearText on the InputField it was built with.
 */
package com.unionpay.mpay.widgets;

import android.view.View;

/**
 * Empties the field when its clear button is tapped.
 */
final class ClearButtonListener implements View.OnClickListener {
	final InputField owner;

	ClearButtonListener(InputField inputfield) {
		owner = inputfield;
	}

	public final void onClick(View view) {
		owner.clearText();
	}
}
