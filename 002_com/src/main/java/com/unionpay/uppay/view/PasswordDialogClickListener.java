/*
 * Positive-button handler for the short-password dialog: it closes the dialog and reopens the
 * custom keypad so the six digits can be entered again.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class PasswordDialogClickListener implements View.OnClickListener
{
	PasswordDialogClickListener(PasswordConfirmClickListener listener, ConfirmDialog cpDialog) {
        parentListener = listener;
        dialog = cpDialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        parentListener.passwordView.showKeyboard();
    }

    final PasswordConfirmClickListener parentListener;
    final ConfirmDialog dialog;
}
