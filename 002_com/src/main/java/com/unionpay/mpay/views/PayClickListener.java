/*
 * Next-button handler for CardPayView. It ignores clicks while the owner is busy, then hides the
 * keyboard and validates the pan view. It also requires the agreement box to be checked when one
 * is shown. Any failed check shows its error and stops; otherwise it shows progress and starts
 * payment with the validated message.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay_2.upview.StatusMessage;

final class PayClickListener implements View.OnClickListener {

    PayClickListener(CardPayView cardPayView) {
        this.owner = cardPayView;
    }
    
    final CardPayView owner;

    @Override
    public void onClick(View view) {
        if (owner.isBusy()) return;
        
        owner.panView.hideKeyboard();
        StatusMessage status = owner.panView.validate();

        if (status.isSuccess() == false) {
            owner.showError(status.message);
            return;
        }

        if (owner.agreementView != null && !owner.agreementView.isChecked()) {
            owner.showError(LanguageBundle.current.agreementNotAccepted);
            return;
        }
        owner.callback.showProgress(LanguageBundle.current.submittingData);
        owner.startPay(status.message);
    }
}
