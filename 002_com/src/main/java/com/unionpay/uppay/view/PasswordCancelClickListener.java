/*
 * Click listener that calls exitPage on its PasswordView for any click, ignoring the clicked view.
 */
package com.unionpay.uppay.view;

import android.view.View;

/**
 * Back button of the password page: leaves the page through the activity's back action.
 */
final class PasswordCancelClickListener implements View.OnClickListener
{
	final PasswordView passwordView;

	PasswordCancelClickListener(PasswordView pwdView) {
		passwordView = pwdView;
	}

	@Override
	public void onClick(View v) {
		passwordView.exitPage();
	}
}
