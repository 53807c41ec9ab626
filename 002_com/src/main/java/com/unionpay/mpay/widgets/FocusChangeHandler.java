/*
 * Reacts to focus changes of the owning input field's text box. When focus arrives on non-empty
 * editable text it shows the clear button, and when focus leaves it hides the button. It then
 * forwards the change to the field's callback and swaps the field background between two
 * drawables.
 */
package com.unionpay.mpay.widgets;

import android.view.View;

import com.unionpay.uppay.util.UpLog;

final class FocusChangeHandler implements android.view.View.OnFocusChangeListener {
	final InputField owner;

	FocusChangeHandler(InputField inputfield) {
		owner = inputfield;
	}

	public final void onFocusChange(View view, boolean flag) {
		UpLog.logDebug("uppay", (new StringBuilder("onFocusChange:")).append(flag)
				.append(",").append(owner.inputListener).toString());
		if (flag) {
			if (owner.editText != null && owner.getText().length() != 0 && owner.editable && owner.clearButton != null)
				owner.clearButton.setVisibility(0);
		} else if (owner.editText != null && owner.getText().length() != 0
				&& owner.editable && owner.clearButton != null)
			owner.clearButton.setVisibility(4);
		if (null != owner.inputListener)
			owner.inputListener.onFocusChanged(flag);
		// Drawable 1013 is used while focused and 1012 otherwise, which matches the initial
		// background set in InputField's constructor.
		if (flag)
			owner.setBackgroundDrawable(owner.resources.getDrawable(1013));
		else
			owner.setBackgroundDrawable(owner.resources.getDrawable(1012));
		owner.invalidate();
	}
}
