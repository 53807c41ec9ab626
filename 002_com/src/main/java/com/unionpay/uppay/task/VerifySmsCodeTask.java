package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.PayBaseView;

/**
 * Encapsulates verification the code of short message.
 */
public final class VerifySmsCodeTask extends BaseTask {

    public VerifySmsCodeTask(Context context) {
        super(context);
    }

    @Override
    protected final void onPreExecute() {
        showProgress(UiResources.str_msg_processing);
        super.onPreExecute();
    }

    /**
     * Checks the phone number and SMS code stored in purchaseInfo with the pay engine, and returns
     * -1 on rejection.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        TaskResult result = (TaskResult) params[0];
        int verifyState = businessData.payEngine.verifySmsCode(
                businessData.purchaseInfo.getPhoneNumber(),
                businessData.purchaseInfo.getMsgVerfiyCode());
        if (verifyState == -1) {
            handleResponse(result, true);

        }

        return result;
    }

    /**
     * On success, shows the input view for the selected card type. Views are looked up through
     * businessData.resourceHelper, with the same keys the other tasks use, and created on a miss.
     */
    @Override
    protected final void onPostExecute(Object result) {
        TaskResult tr = (TaskResult) result;

        dismissProgress();
        if (tr.isFailed()) {
            showErrorDialog(tr);

        } else {
            PayBaseView home = null;

            // Debit and prepaid are matched ignoring letter case, but CreditCard below must match
            // exactly. A card whose type matches neither leaves home null.
            final String cardType = businessData.selectedCardInfo.getType();
            if ("DebitCard".equalsIgnoreCase(cardType)
                    || "PrepaidCard".equalsIgnoreCase(cardType)) {
                PasswordView passwordView = (PasswordView) businessData.resourceHelper
                        .getView(20001);
                if (passwordView == null) {
                    passwordView = new PasswordView(context);
                    businessData.resourceHelper.putView(
                            20001, passwordView);
                }
                // The password view is reset and switched to credit mode before it is shown, as in
                // the other tasks.
                passwordView.clearCardInfo();
                passwordView.setCreditMode(true);
                home = passwordView;

            } else if ("CreditCard".equals(cardType)) {
                CardInputView cardInput = (CardInputView) businessData.resourceHelper
                        .getView(20007);
                if (cardInput == null) {
                    cardInput = new CardInputView(context);
                    businessData.resourceHelper.putView(
                            20007, cardInput);
                }
                // Only the card details are refreshed here. clearInputs is not called, so anything
                // already typed into the cached CardInputView stays in place.
                cardInput.updateCardDetail();
                home = cardInput;
            }
            ((Activity) context).setContentView(home);
        }
    }

}
