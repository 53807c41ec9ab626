/*
 * Click listener that calls exitPay on the CardSelectView it was built with, whatever view was
 * clicked, and keeps no other state.
 */
package com.unionpay.mpay.views;

import android.view.View;

/**
 * The left button of the card picker leaves the payment.
 */
final class LeftClickListener implements View.OnClickListener {
	final CardSelectView owner;

	LeftClickListener(CardSelectView view) {
		owner = view;
	}

	public final void onClick(View v) {
		owner.exitPay();
	}
}
