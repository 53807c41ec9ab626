package com.unionpay.mpay_2.upview;

import android.view.View;

import com.unionpay.mpay.utils.UPPayEngine;

/**
 * The activity hosting the card screens: it shows them one over another, shows progress and
 * messages for them, and ends the payment.
 */
public interface PayHost {
	public abstract void showProgress(String message);

	public abstract void hideProgress();

	public abstract void showError(String message);

	public abstract void showView(View view);

	/**
	 * Ends the payment with the result the session holds.
	 */
	public abstract void exit();

	public abstract UPPayEngine getEngine();
}
