/*
 * Lets a listener react when the input field is cleared, gains or loses focus, or is clicked.
 */
package com.unionpay.mpay.widgets;

// Callbacks from {@link com.unionpay.mpay.widgets.InputField}
public interface InputCallback {
	public abstract void onTextCleared();

	public abstract void onFocusChanged(boolean flag);

	public abstract void onClicked();
}
