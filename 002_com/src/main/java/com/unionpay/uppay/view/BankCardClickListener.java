/*
 * When the confirm button is clicked, reads the selected index from the owner's card list and
 * stores that card in the shared PayData as selectedCardInfo. It then resets the password view
 * registered under 20001, turns its credit mode off and shows it; the back action task does the
 * same with credit mode on.
 */
package com.unionpay.uppay.view;

import android.app.Activity;
import android.view.View;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.PaintFactory;

/**
 * BankCardClickListener.java Selected card click listener.
 */
final class BankCardClickListener implements View.OnClickListener
{
	/**
	 * Parent BankCardSelectView instance
	 */
	final BankCardSelectView owner;

	/**
	 * Constructor
	 * 
	 * @param owner Parent instance
	 */
	BankCardClickListener(BankCardSelectView owner)
	{
		this.owner = owner;
	}

	/**
	 * On click listener implementation
	 */
	@Override
	public final void onClick(View anchor)
	{
		Activity context = (Activity) this.owner.getContext();
		int selectedIndex = this.owner.bankCardList.getSelectedIndex();
		// The password page is looked up from resourceHelper rather than created here.
		PasswordView container = (PasswordView) PaintFactory.getPayData(context).resourceHelper.getView(20001);
		PayData model = PaintFactory.getPayData(context);
		model.selectedCardInfo = (BankCardInfo) model.cardList.get(selectedIndex);
		container.clearCardInfo();
		container.setCreditMode(false);
		context.setContentView(container);
	}
}
