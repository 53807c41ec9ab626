/*
 * When SubmitClickListener's validation error dialog closes, this listener moves focus to the
 * field that failed and shows the soft keyboard through the owning CardInfoView.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.widget.EditText;

final class CardDialogDismissListener implements OnDismissListener {
    final EditText editText;
    final SubmitClickListener owner;

    CardDialogDismissListener(SubmitClickListener clicklistener,
            EditText edittext) {
        owner = clicklistener;
        editText = edittext;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        // The field is null when the only error is the unchecked agreement, because no input is at
        // fault then.
        if (editText != null) {
            owner.owner.focusAndShowKeyboard(editText);
        }
    }

}
