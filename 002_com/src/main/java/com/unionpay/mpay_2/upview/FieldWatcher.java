/*
 * TextWatcher that ignores the before and during callbacks and calls PanView.updateStatus once
 * each edit has been applied to the text.
 */
package com.unionpay.mpay_2.upview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the pan view after each edit, so it can report whether all fields are filled.
 */
final class FieldWatcher implements TextWatcher {
	final PanView owner;

	FieldWatcher(PanView owner) {
		this.owner = owner;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Every edit triggers a full recount over all of the pan view's fields, not only the edited
	 * one.
	 */
	public final void afterTextChanged(Editable s) {
		owner.updateStatus();
	}
}
