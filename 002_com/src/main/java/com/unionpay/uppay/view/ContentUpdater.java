/*
 * Runs as the activity's back action, registered by CardInputView when it attaches. It picks which
 * view to show from the device session flags and sets it as the activity's content.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

// Implementation of listener
final class ContentUpdater implements Runnable {
	
	final PayActivity activity;
	
	final CardInputView cardForm;
	
	ContentUpdater(CardInputView cardForm, PayActivity activity)
	{
		super();
		this.cardForm = cardForm;
		this.activity = activity;
	}
	
	public void run() {
		// Choose the view to show on back from the session flags
		View returnTo = null;
		// The order sets priority: noBindingCard wins over requiresPhoneVerify, and the fixed view
		// in the last branch is used only when neither flag is set.
		if (this.cardForm.model.deviceSession.noBindingCard) {
			returnTo = this.cardForm.model.resourceHelper.getBindPhoneNumberContentView(this.activity);
		} else if (this.cardForm.model.deviceSession.requiresPhoneVerify) {
			returnTo = this.cardForm.model.resourceHelper.getView(20010);
		} else {
			returnTo = this.cardForm.model.resourceHelper.getView(20004);
		}
		
		this.activity.setContentView(returnTo);
	}
}
