/*
 * Touch listener on the password field that opens the keypad when the finger lifts.
 */
package com.unionpay.uppay.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the password field opens the custom keypad; the touch is consumed so the system
 * keyboard stays closed.
 */
final class PasswordTouchListener implements View.OnTouchListener
{
	final PasswordView passwordView;

	PasswordTouchListener(PasswordView pwdView) {
		passwordView = pwdView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP opens it, so one tap calls showKeyboard once rather than on every down
		// and move event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			passwordView.showKeyboard();
		}
		// Every event is consumed, including down and move.
		return true;
	}
}
