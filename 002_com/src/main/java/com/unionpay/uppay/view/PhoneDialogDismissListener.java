/*
 * After PhoneCodeClickListener's error dialog closes, puts focus back in the phone field and
 * toggles the soft keyboard through CardInfoView.focusAndShowKeyboard.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class PhoneDialogDismissListener implements OnDismissListener {
    final PhoneCodeClickListener owner;

    PhoneDialogDismissListener(PhoneCodeClickListener clicklistener) {
        owner = clicklistener;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        owner.owner
                .focusAndShowKeyboard(owner.owner.phoneField.getEditText());
    }
}
