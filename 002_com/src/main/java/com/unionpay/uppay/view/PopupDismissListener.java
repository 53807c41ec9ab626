/*
 * Restores the CVN hint icon's normal background when the hint popup closes.
 */
package com.unionpay.uppay.view;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final CardInputView cardForm;
	
	PopupDismissListener(CardInputView cardForm)
	{
		this.cardForm = cardForm;
	}
	
	@SuppressWarnings("deprecation")
	public void onDismiss() {
		if (this.cardForm.hintIcon != null) {
			// Revert to original background on close
			Drawable defaultBackground = this.cardForm.model.stateHelper.loadDrawableById(1022);				 
			this.cardForm.hintIcon.setBackgroundDrawable(defaultBackground);
		}

	}
}
