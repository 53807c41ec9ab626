/*
 * Click listener whose only action is runBackAction on the owner's context, which must be a
 * PayActivity or the cast throws ClassCastException.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

/**
 * BankCardCancelClickListener.java Return button of the card list: runs the page's back action.
 */
final class BankCardCancelClickListener implements View.OnClickListener
{
	/**
	 * Parent BankCardSelectView instance
	 */
	final BankCardSelectView owner;

	BankCardCancelClickListener(BankCardSelectView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View anchor)
	{
		((PayActivity) this.owner.getContext()).runBackAction();
	}
}
