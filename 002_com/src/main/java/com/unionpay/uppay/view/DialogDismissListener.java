/*
 * Closes the phone-number error dialog when its positive button is pressed; the dismissal then
 * fires the dialog's dismiss listener, which moves focus back to the phone field.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class DialogDismissListener implements View.OnClickListener
{
	DialogDismissListener(PhoneClickListener cancelListener, ConfirmDialog confirmDialog) {
        parentListener = cancelListener;
        dialog = confirmDialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }

    final ConfirmDialog dialog;
    final PhoneClickListener parentListener;
}
