/*
 * Click listener that calls exitPage on its PhoneVerifyView for any click.
 */
package com.unionpay.uppay.view;

import android.view.View;

/**
 * Return-to-order button of the phone verify page: leaves the page through the activity's back
 * action.
 */
final class PrevButtonClickListener implements View.OnClickListener
{
	final PhoneVerifyView pageView;

	PrevButtonClickListener(PhoneVerifyView phoneVerifyView) {
		pageView = phoneVerifyView;
	}

	@Override
	public void onClick(View v) {
		pageView.exitPage();
	}
}
