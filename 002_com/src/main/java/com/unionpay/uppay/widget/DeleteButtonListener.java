/*
 * Each click builds a fresh ConfirmDialog on the owner's PayActivity, stores it in
 * CardDetailView.dialog and wires its two buttons.
 */
package com.unionpay.uppay.widget;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiResources;

/**
 * Delete button of the card row: asks whether to pay with a new card; OK runs CardDeleteListener,
 * Cancel closes the dialog.
 */
final class DeleteButtonListener implements View.OnClickListener {
	final CardDetailView detailView;

	DeleteButtonListener(CardDetailView detailView) {
		this.detailView = detailView;
	}

	public final void onClick(View v) {
		PayActivity activity = (PayActivity) detailView.getContext();
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		// Stored on the view, replacing any earlier dialog reference.
		detailView.dialog = dialog;
		dialog.showConfirm(UiResources.str_msg_confirm_new_card, true);
		// The positive listener receives this listener and the activity.
		dialog.setPositiveListener(new CardDeleteListener(this, activity));
		// The negative button only dismisses; dialog is final so the anonymous class can use it.
		dialog.setNegativeListener(new View.OnClickListener() {
			public void onClick(View button) {
				dialog.dismiss();
			}
		});
	}
}
