/*
 * Once the phone-number error dialog closes, this focuses the page's phone input, selects its text
 * and toggles the soft keyboard.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;

final class PhoneFocusOnDismissListener implements DialogInterface.OnDismissListener
{
	PhoneFocusOnDismissListener(PhoneClickListener cancelListener) {
        parentListener = cancelListener;
    }

    public void onDismiss(DialogInterface di) {
    	parentListener.pageView.showKeyboardFor(parentListener.pageView.phoneInput.getEditText());
    }

    final PhoneClickListener parentListener;
}
