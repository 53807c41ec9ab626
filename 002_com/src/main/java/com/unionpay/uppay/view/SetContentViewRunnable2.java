/*
 * Back action for the phone page: when run, it takes the view for 20004 from the page model's
 * resource helper and makes it the activity's content.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

final class SetContentViewRunnable2 implements Runnable
{
	SetContentViewRunnable2(PhoneVerifyView phoneVerifyView,
			PayActivity payActivity) {
		pageView = phoneVerifyView;
		activity = payActivity;
	}

	@Override
	public void run() {
		View pageContent = pageView.model.resourceHelper.getView(20004);
		activity.setContentView(pageContent);
	}

    private final PayActivity activity;
    private final PhoneVerifyView pageView;
}
