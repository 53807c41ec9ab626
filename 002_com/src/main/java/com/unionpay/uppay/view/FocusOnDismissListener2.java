/*
 * When the verification error dialog closes, moves focus to the field that failed validation and
 * toggles the soft keyboard through the page's showKeyboardFor.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

final class FocusOnDismissListener2 implements DialogInterface.OnDismissListener
{
    public void onDismiss(DialogInterface di) {
			parentListener.pageView.showKeyboardFor(editText);
    }

    final VerifyClickListener parentListener;
		final EditText editText;

    FocusOnDismissListener2(VerifyClickListener ck, EditText editText) {
        this.parentListener = ck;
				this.editText = editText;
    }
}
