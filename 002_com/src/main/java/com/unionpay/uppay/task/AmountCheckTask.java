/*
 * Decides whether the payment needs phone verification and picks the input screen that comes next.
 * The background step compares the transaction amount with businessData.amountScale and stores the
 * outcome in deviceSession.requiresPhoneVerify. When a card is bound, it also sets up
 * selectedCardInfo. onPostExecute then reads both flags and the card type to choose a view,
 * reusing any copy held in the shared ViewCache.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UpLog;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.PayBaseView;
import com.unionpay.uppay.view.PhoneVerifyView;

/**
 * Encapsulates amount check and shows the matching input view.
 */
public final class AmountCheckTask extends BaseTask {

    public AmountCheckTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskResult result = (TaskResult) params[0];

        // amount check
        float transAmount = Float.parseFloat(PaintFactory
                .formatAmount(businessData.paaInfo.getTransAmount()));
        // The comparison is inclusive. With a formatted amount of 100.00 and an amountScale of
        // 100, 100.0 >= 100 is true, so phone verification is required.
        businessData.deviceSession.requiresPhoneVerify =
                (transAmount >= businessData.amountScale);

        // determine the selected card info
        if (!businessData.deviceSession.noBindingCard) {
            UpLog.logDebug("uppay",
                    "businessData.state.hasNoBindingCard == false");

            // selectedCardInfo is set up only when a card is bound. onPostExecute reads its type
            // only on that same branch.
            businessData.bankCardInfo.copyTo(businessData.selectedCardInfo);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult tr = (TaskResult) result;

        dismissProgress();
        final PayActivity activity = (PayActivity) context;
        final ViewCache viewCache = PaintFactory.getPayData(context).resourceHelper;
        PayBaseView home = null;

        // Without a bound card, the bind-phone-number view is shown and neither the amount check
        // nor the card type is used.
        if (businessData.deviceSession.noBindingCard) {
            home = PaintFactory.getPayData(context).resourceHelper
                    .getBindPhoneNumberContentView(activity);

        } else {
            final String cardType = businessData.selectedCardInfo.getType();

            // Phone verification takes priority over the card type, so a large payment goes to
            // PhoneVerifyView even with a credit card.
            if (businessData.deviceSession.requiresPhoneVerify) {
                // Views are looked up by integer key and created only on a miss. Later tasks then
                // get back the same instance, with its state reset by the calls that follow.
                PhoneVerifyView phoneVerifyView = (PhoneVerifyView) viewCache
                        .getView(20010);
                if (phoneVerifyView == null) {
                    phoneVerifyView = new PhoneVerifyView(activity);
                    viewCache.putView(20010,
                            phoneVerifyView);
                }
                phoneVerifyView.updateViewText2();
                home = phoneVerifyView;

            } else if ("CreditCard".equalsIgnoreCase(cardType)) {
                CardInputView v = (CardInputView) viewCache
                        .getView(20007);
                if (v == null) {
                    v = new CardInputView(activity);
                    viewCache.putView(20007, v);
                }
                v.updateCardDetail();
                v.clearInputs();
                home = v;

            } else if ("DebitCard".equalsIgnoreCase(cardType)
                    || "PrepaidCard".equalsIgnoreCase(cardType)) {
                UpLog.logDebug("uppay",
                        " current status: binded card & card type is:debit or prepaid");
                UpLog.logDebug("uppay", "createInputPasswordView() +++");
                final ViewCache passwordCache = PaintFactory.getPayData(context).resourceHelper;
                PasswordView passwordView = (PasswordView) passwordCache
                        .getView(20001);
                if (passwordView == null) {
                    passwordView = new PasswordView(activity);
                    passwordCache.putView(20001, passwordView);
                }
                passwordView.clearCardInfo();
                // Debit and prepaid cards both use the password view, with setCreditMode(true)
                // applied.
                passwordView.setCreditMode(true);
                UpLog.logDebug("uppay", "createInputPasswordView() ---");
                home = passwordView;
            }
        }

        // If the card type matches none of the three names, home is still null at this point.
        activity.setContentView(home);
        // The base post-execute handling runs only after the new content view is in place.
        super.onPostExecute(tr);
    }

}
