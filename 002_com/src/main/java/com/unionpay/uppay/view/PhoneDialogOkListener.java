/*
 * Positive-button handler for PhoneCodeClickListener's error dialog. It only dismisses the dialog,
 * and PhoneDialogDismissListener then refocuses the phone field.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class PhoneDialogOkListener implements android.view.View.OnClickListener {
    final ConfirmDialog dialog;
    final PhoneCodeClickListener owner;

    PhoneDialogOkListener(PhoneCodeClickListener phonecodeclicklistener,
            ConfirmDialog confirmdialog) {
        owner = phonecodeclicklistener;
        dialog = confirmdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
