package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.PaintFactory;

/**
 * ContentViewUpdater.java Sets the content view according to the payment state.
 */
final class ContentViewUpdater implements Runnable
{
	/**
	 * The parent PasswordView instance
	 */
	final PasswordView container;
	/**
	 * The activity instance to be updated
	 */
	final PayActivity activity;

	/**
	 * Constructor
	 * 
	 * @param container Parent instance
	 * @param activity The activity to be updated
	 */
	ContentViewUpdater(PasswordView container, PayActivity activity)
	{
		this.container = container;
		this.activity = activity;
	}

	/**
	 * Task implementation
	 */
	@Override
	public final void run()
	{
		PayData model = PaintFactory.getPayData(activity);
		View contentView;
		// Confirm mode takes priority over the other modes; within it the credit flag picks view
		// 20004 or 20003.
		if (model.deviceSession.sdCardPay && container.creditMode)
		{
			contentView = model.resourceHelper.getView(20004);
		}
		else if (model.deviceSession.sdCardPay && !container.creditMode)
		{
			contentView = model.resourceHelper.getView(20003);
		}
		else if (model.deviceSession.noBindingCard)
		{
			contentView = model.resourceHelper.getBindPhoneNumberContentView(activity);
		}
		else if (model.deviceSession.requiresPhoneVerify)
		{
			contentView = model.resourceHelper.getView(20010);
		}
		else
		{
			// With no mode set, this uses the same view as confirm mode with credit on.
			contentView = model.resourceHelper.getView(20004);
		}
		activity.setContentView(contentView);
	}
}
