/*
 * Positive-button handler for SubmitClickListener's error dialog. It only dismisses the dialog,
 * and the dismissal then runs CardDialogDismissListener.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class CardDialogOkListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final SubmitClickListener owner;

    CardDialogOkListener(SubmitClickListener submitclicklistener,
            ConfirmDialog confirmdialog) {
        owner = submitclicklistener;
        dialog = confirmdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
