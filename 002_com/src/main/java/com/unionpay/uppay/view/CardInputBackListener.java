/*
 * Click listener that calls exitPage on the CardInputView it was built with; the clicked view is
 * ignored.
 */
package com.unionpay.uppay.view;

import android.view.View;

/**
 * Back button of the CVN2 and expiry page: leaves the page through the activity's back action.
 */
final class CardInputBackListener implements android.view.View.OnClickListener {
	final CardInputView cardForm;

	CardInputBackListener(CardInputView cardForm)
	{
		this.cardForm = cardForm;
	}

	public void onClick(View v) {
		this.cardForm.exitPage();
	}
}
