/*
 * Shows the owning input field's clear button while the field holds text, is editable and has
 * focus, and hides it otherwise, checked again on every text change.
 */
package com.unionpay.mpay.widgets;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearTextWatcher implements TextWatcher {
	final InputField owner;

	ClearTextWatcher(InputField inputfield) {
		owner = inputfield;
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		if (owner.clearButton == null)
			return;
		// Visibility 4 is INVISIBLE, which hides the button but keeps its space in the layout.
		if (owner.editText != null && owner.getText().length() != 0 && owner.editable && owner.editText.isFocused())
			owner.clearButton.setVisibility(0);
		else
			owner.clearButton.setVisibility(4);
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void afterTextChanged(Editable editable) {
	}
}
