/*
 * Confirms the cancel dialog of the order detail page: it dismisses the dialog, sends the exit
 * broadcast, then exits the activity with the result "cancel".
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.widget.ConfirmDialog;

final class CancelClickListener implements View.OnClickListener
{
    final ConfirmDialog dialog;
    final PayActivity context;
    final OrderDetailView owner;
    
    CancelClickListener(final OrderDetailView owner, final ConfirmDialog dialog, final PayActivity context) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
    }
    
    public final void onClick(final View view) {
        this.dialog.dismiss();
        this.context.sendExitBroadcast();
        this.context.exitWithResult("cancel");
    }
}
