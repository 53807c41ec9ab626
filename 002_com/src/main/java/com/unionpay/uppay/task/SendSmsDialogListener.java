/*
 * Closes the SMS confirmation dialog when its positive button is clicked and does nothing else.
 * The task reference is stored but not used.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class SendSmsDialogListener implements View.OnClickListener {

    final SendSmsCodeTask task;
    final ConfirmDialog dialog;

    SendSmsDialogListener(SendSmsCodeTask task, ConfirmDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
