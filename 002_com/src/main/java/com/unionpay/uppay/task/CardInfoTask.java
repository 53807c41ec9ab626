/*
 * Looks up a card number with the pay engine and moves to the input view for that card's type. The
 * background step sends the card number together with the phone number and SMS code from
 * purchaseInfo. On success it builds a BankCardInfo from the engine's card type, bank name and
 * logo, and makes it the selected card. The logo bytes are saved to a private app file.
 * onPostExecute picks the password view or the card input view, and clears the purchase fields
 * that belong to the other card type. handleOperation adds a special case for the amount-limit
 * operation code.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.PayBaseView;

import java.io.FileOutputStream;

/**
 * Requests the card info and switches to the matching input view. Pops up
 * error dialog if failed.
 */
public final class CardInfoTask extends BaseTask {

    public CardInfoTask(Context context) {
        super(context);
    }

    @Override
    protected final void onPreExecute() {
        showProgress(UiResources.str_msg_processing);
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskResult result = (TaskResult) params[0];

        // The TaskResult value must be the card number string.
        final String cardNumber = (String) result.getValue();
        int retValue = businessData.payEngine.requestCardInfo(cardNumber,
                businessData.purchaseInfo.getPhoneNumber(),
                businessData.purchaseInfo.getMsgVerfiyCode());
        // Only -1 counts as failure; any other return value goes on to build the card info.
        if (retValue == -1) {
            handleResponse(result, true);

        } else {
            final BankCardInfo card = buildCardInfo(cardNumber);
            if (card != null) {
                businessData.selectedCardInfo = card;
            }
        }

        return result;
    }

    /**
     * Builds the card record from values read from the engine right after requestCardInfo
     * succeeds. The record uses index 0 and a null final argument.
     */
    private BankCardInfo buildCardInfo(String cardNumber) {
        // get card type
        String cardType = businessData.payEngine.getCardType();

        // get bank name
        String bankName = businessData.payEngine.getBankName();

        // get bank logo
        String logoFileName = null;
        byte[] bankLogo = businessData.payEngine.getBankLogo();
        if (bankLogo != null) {
            // The file name is characters 3–4 of the card number plus its last four characters.
            // For example, 1234567890123456 gives "34" + "3456" + ".dat" = 343456.dat. A card
            // number shorter than four characters throws StringIndexOutOfBoundsException here,
            // before the try block.
            logoFileName = cardNumber.substring(2, 4)
                    + cardNumber.substring(cardNumber.length() - 4) + ".dat";
            try {
                // MODE_PRIVATE replaces any existing file of the same name.
                FileOutputStream fo = context.openFileOutput(logoFileName,
                        Context.MODE_PRIVATE);
                fo.write(bankLogo);
                fo.close();
            } catch (Exception e) {
                // A failed write is only printed, and logoFileName stays set even though the file
                // may not exist.
                e.printStackTrace();
            }
        }

        return new BankCardInfo(0, bankName, cardNumber, cardType, logoFileName,
                null);
    }

    @Override
    protected final void handleOperation(TaskResult result) {
        final ViewCache viewCache = PaintFactory.getPayData(context).resourceHelper;
        // When the operation code is OPERATION_PAYAMOUNT_LIMITED, the cached layout is shown
        // instead of the base handling.
        if (result.getOperationCode() == OperationCode.OPERATION_PAYAMOUNT_LIMITED.value) {
            showLayout(viewCache);
        } else {
            super.handleOperation(result);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult tr = (TaskResult) result;
        dismissProgress();
        if (tr.isFailed()) {
            showErrorDialog(tr);

        } else {
            final PayActivity activity = (PayActivity) context;
            final ViewCache viewCache = PaintFactory.getPayData(context).resourceHelper;
            PayBaseView home = null;

            final String cardType = businessData.selectedCardInfo.getType();
            if ("DebitCard".equalsIgnoreCase(cardType)
                    || "PrepaidCard".equalsIgnoreCase(cardType)) {
                PasswordView passwordView = (PasswordView) viewCache
                        .getView(20001);
                if (passwordView == null) {
                    passwordView = new PasswordView(activity);
                    viewCache.putView(20001, passwordView);
                }
                passwordView.clearCardInfo();
                passwordView.setCreditMode(true);
                home = passwordView;

                // With a password-based card, any CVN2 and expiry date left from a credit card
                // entry are cleared, so only the chosen card type's fields remain in purchaseInfo.
                businessData.purchaseInfo.setCvn2(null);
                businessData.purchaseInfo.setExpireDate(null);

            } else if ("CreditCard".equalsIgnoreCase(cardType)) {
                CardInputView cardInput = (CardInputView) viewCache
                        .getView(20007);
                if (cardInput == null) {
                    cardInput = new CardInputView(activity);
                    viewCache.putView(20007,
                            cardInput);
                }
                cardInput.updateCardDetail();
                cardInput.clearInputs();
                home = cardInput;

                // Likewise, a credit card clears any stored password.
                businessData.purchaseInfo.setPassword(null);
            }

            activity.setContentView(home);
        }
        super.onPostExecute(tr);
    }

}
