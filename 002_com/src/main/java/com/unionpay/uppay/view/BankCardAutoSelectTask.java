package com.unionpay.uppay.view;

import android.app.Activity;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.PaintFactory;

/**
 * BankCardAutoSelectTask.java Automatically select a card when return action is triggered.
 */
final class BankCardAutoSelectTask implements Runnable
{
	/**
	 * The parent BankCardSelectView instance
	 */
	final BankCardSelectView owner;

	/**
	 * Constructor for automatic selection
	 * 
	 * @param owner The parent view instance
	 */
	BankCardAutoSelectTask(BankCardSelectView owner)
	{
		this.owner = owner;
	}

	/**
	 * Task implementation
	 */
	@Override
	public final void run()
	{
		Activity context = (Activity) this.owner.getContext();
		PayData model = PaintFactory.getPayData(context);
		int selectedIndex = this.owner.bankCardList.getSelectedIndex();
		PasswordView passwordInput = (PasswordView) PaintFactory.getPayData(context).resourceHelper.getView(20001);
		// Same as the confirm path, except credit mode is set to true.
		model.selectedCardInfo = (BankCardInfo) model.cardList.get(selectedIndex);
		passwordInput.clearCardInfo();
		passwordInput.setCreditMode(true);
		context.setContentView(passwordInput);
	}
}
