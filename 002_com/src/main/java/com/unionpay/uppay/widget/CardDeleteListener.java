/*
 * Handles a tap on the confirm action for deleting a card from a card detail view. It first closes
 * the owner detail view's dialog. In account mode it starts a BankCardListTask to reload the card
 * list. Otherwise it clears the binding cache, marks the session as having no bound card, resets
 * the order detail header and shows a CardInfoView with cleared fields. The owner gives access to
 * the detail view and its dialog, and the activity supplies the pay data and receives the new
 * content view.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.task.BankCardListTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.SessionUtils;
import com.unionpay.uppay.view.CardInfoView;
import com.unionpay.uppay.view.OrderDetailView;

/**
 * Action for card delete button click event
 * {@link CardDetailView #CardDetailView(android.content.Context)} layout for card delete button
 */
final class CardDeleteListener implements View.OnClickListener {
	final PayActivity activity;
	final DeleteButtonListener owner;

	CardDeleteListener(DeleteButtonListener owner, PayActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public final void onClick(View v) {
		PayData data = PaintFactory.getPayData(this.activity);
        // Runs in both branches, so the detail view's dialog must already be set when this
        // listener fires.
        owner.detailView.dialog.dismiss();
		Context context = owner.detailView.getContext();
        if (data.deviceSession.accountMode) {
            new BankCardListTask(context).execute(new TaskResult[]{new TaskResult()});
        } else {
            OrderDetailView orderDetailView = null;

            SessionUtils.clearBindingCache(context);
            // With accountMode false, this flag makes CardDetailView.updateViewText show the full
            // grouped card number instead of the masked one.
            data.deviceSession.noBindingCard = true;
            orderDetailView = (OrderDetailView) PaintFactory.getPayData(context).resourceHelper
                    .getView(20004);
            orderDetailView.resetHeader();
            CardInfoView cardInfoView = PaintFactory.getPayData(
                    context).resourceHelper.getBindPhoneNumberContentView(activity);
            // Clears the fields before the view is shown so that no earlier input is left in it.
            cardInfoView.clearFields();
            activity.setContentView(cardInfoView);
        }
	}
}
