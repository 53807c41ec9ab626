/*
 * Closes the hint popup on the first finger lift anywhere it receives touches.
 */
package com.unionpay.uppay.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupTouchListener implements View.OnTouchListener
{
	final CardInputView cardForm;
	
	final PopupWindow popup;
	
	PopupTouchListener(CardInputView cardForm, PopupWindow popup)
	{
		this.cardForm = cardForm;
		this.popup = popup;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP is consumed; other events return false so the popup's normal handling
		// still runs.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.popup.dismiss();
			return true;
		}
		return false;
	}
}
