/*
 * Queries the smart card balance in the background and shows the result in a confirm dialog. The
 * card is powered on, queried with the password carried in the TaskResult value, and then powered
 * down. Failures go to the error dialog. On success, the dialog's positive button goes on to
 * BalanceDialogListener.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ConfirmDialog;

/**
 * Encapsulates balance query.
 */
public final class BalanceQueryTask extends BaseTask {

    public BalanceQueryTask(Context context) {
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

        // If power-on fails, the task returns early without calling powerDown. It passes false
        // because no remote response exists, and supplies its own message.
        if (!businessData.payEngine.powerOn()) {
            handleResponse(result, false);
            result.setMessage(UiResources.str_msg_smart_card_read_failed);
            return result;
        }

        String password = (String) result.getValue();
        // Each enquiry gets a fresh order id, and the engine writes its reply into
        // businessData.responseInfo.
        boolean isSuccessSendBalanceQuery = businessData.payEngine.balanceEnquiry(
                businessData.paaInfo.getSpId(),
                businessData.selectedCardInfo.getIndex(), password,
                PaintFactory.generateOrderId(),
                businessData.responseInfo);
        if (!isSuccessSendBalanceQuery) {
            handleResponse(result, true);
        }

        // Power-down runs whether or not the enquiry succeeded.
        businessData.payEngine.powerDown();

        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult tr = (TaskResult) result;

        dismissProgress();
        if (tr.isFailed()) {
            showErrorDialog(tr);

        } else {
            PayData payData = PaintFactory.getPayData(context);

            ConfirmDialog dialog = new ConfirmDialog(context);
            // The balance is read from the PayData returned by PaintFactory.getPayData.
            dialog.showDetailMessage(payData.responseInfo.getBalance());
            dialog.setPositiveListener(new BalanceDialogListener(this, dialog));
        }

        super.onPostExecute(tr);
    }

}
