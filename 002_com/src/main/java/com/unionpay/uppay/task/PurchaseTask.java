/*
 * Sends the purchase to the pay engine and shows the card info view once it succeeds. There are
 * two paths. In smart card mode, the card is powered on and a remote pre-authorisation or purchase
 * runs with the saved password. Otherwise, the engine's purchase call is made with the session id
 * and purchaseInfo. On both paths, the password, CVN2 and expiry date are wiped from purchaseInfo,
 * and each attempt gets a new pendingOrder id. The overridden handleResponse turns a failure into
 * a message and an operation code, which showErrorDialog later acts on.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.util.UpLog;
import com.unionpay.uppay.view.CardInfoView2;

/**
 * Sends the purchase request and shows the card info view. Pops up error
 * dialog if failed.
 */
public final class PurchaseTask extends BaseTask {

    public PurchaseTask(Context context) {
        super(context);
    }

    @Override
    protected final void onPreExecute() {
        showProgress(UiResources.str_msg_init_deal);
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskResult result = (TaskResult) params[0];

        if (businessData.deviceSession.sdCardPay) {
            UpLog.logDebug("uppay", "");

            // keep the password before the card secrets are cleared
            String password = businessData.purchaseInfo.getPassword();
            // The secrets are wiped before power-on, so the local password is the only copy left
            // for the smart card call.
            clearCardSecrets();
            if (!businessData.payEngine.powerOn()) {
                handleResponse(result, false);
                result.setMessage(UiResources.str_msg_smart_card_read_failed);
                // A card that cannot be read ends the flow with OPERATION_EXIT, not a retry code.
                result.setOperationCode(OperationCode.OPERATION_EXIT.value);

            } else {
                // get order id
                businessData.paaInfo.setAccountUniqueID(null);
                businessData.pendingOrder = PaintFactory.generateOrderId();

                // send purchase command to smart card
                boolean success;
                // getType() must not be null. Any type other than PreAuth, in any letter case,
                // goes to remotePurchase.
                if (businessData.paaInfo.getType()
                        .equalsIgnoreCase("PreAuth")) {
                    success = businessData.payEngine.remotePreAuth(
                            businessData.paaInfo,
                            businessData.selectedCardInfo.getIndex(), password,
                            businessData.pendingOrder,
                            businessData.responseInfo);

                } else {
                    success = businessData.payEngine.remotePurchase(
                            businessData.paaInfo,
                            businessData.selectedCardInfo.getIndex(), password,
                            businessData.pendingOrder,
                            businessData.responseInfo);
                }

                if (!success) {
                    handleResponse(result, true);
                }

                // Power-down runs on this path whether or not the purchase succeeded.
                businessData.payEngine.powerDown();
            }

        } else {
            // get order id
            businessData.pendingOrder = PaintFactory.generateOrderId();

            // send purchase command
            businessData.purchaseInfo.setBankCardNumber(
                    businessData.selectedCardInfo.getId());
            // The selected card's id and unique id are copied into purchaseInfo because that
            // object is what the purchase call sends.
            businessData.purchaseInfo.setUniqueIDCode(
                    businessData.selectedCardInfo.getUniqueID());
            int sendState = businessData.payEngine.purchase(
                    businessData.deviceSession.sessionId,
                    businessData.purchaseInfo);

            // Here the secrets are wiped only after the purchase is sent, since purchaseInfo
            // carries them in the request. Any nonzero sendState is treated as failure.
            clearCardSecrets();
            if (sendState != 0) {
                handleResponse(result, true);
            }
        }

        return result;
    }

    @Override
    protected final void handleResponse(TaskResult result,
            boolean remoteResponseComes) {
        // The result is always marked failed. When no remote response came, the caller supplies
        // the message and operation code itself.
        result.markFailed();

        if (!remoteResponseComes) {
            return;
        }

        if (businessData.deviceSession.sdCardPay) {
            // In smart card mode, the error details come from responseInfo, which the remote call
            // filled in.
            result.setMessage(businessData.responseInfo.getErrMessage());
            result.setOperationCode(
                    businessData.responseInfo.getOperationCode());

        } else {
            // A one-element array serves as an out parameter: getResponseMsg returns the message
            // and writes the operation code into opers[0].
            int[] opers = new int[1];
            String message = businessData.payEngine.getResponseMsg(opers);
            int opCode = opers[0];

            // The remap happens only when a card is bound. Without one, the phone-number request
            // passes through unchanged.
            if (opCode == OperationCode.OPERATION_INPUT_PHONENUM.value
                    && !businessData.deviceSession.noBindingCard) {
                // with a bound card, ask for the card number instead of the phone number
                opCode = OperationCode.OPERATION_INPUT_CARD_NUMBER.value;
                message = UiResources.str_error_mobile_not_match;
            }

            result.setMessage(message);
            result.setOperationCode(opCode);
        }
    }

    /**
     * Clears all sensitive card information from memory.
     */
    private void clearCardSecrets() {
        businessData.purchaseInfo.setPassword(null);
        businessData.purchaseInfo.setCvn2(null);
        businessData.purchaseInfo.setExpireDate(null);
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult tr = (TaskResult) result;

        dismissProgress();
        if (tr.isFailed()) {
            showErrorDialog(tr);

        } else {
            Activity activity = (Activity) context;
            // A new CardInfoView2 is created on every success instead of being taken from the
            // ViewCache.
            activity.setContentView(new CardInfoView2(activity));
        }
        super.onPostExecute(tr);
    }

}
