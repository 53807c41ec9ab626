/*
 * Positive-button handler for the verification error dialog; dismissing the dialog fires
 * FocusOnDismissListener2, which refocuses the field that failed.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class VerifyDialogDismissListener implements View.OnClickListener
{
	VerifyDialogDismissListener(VerifyClickListener cancelListener, ConfirmDialog confirmDialog) {
        parentListener = cancelListener;
        dialog = confirmDialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }

    final ConfirmDialog dialog;
    final VerifyClickListener parentListener;
}
