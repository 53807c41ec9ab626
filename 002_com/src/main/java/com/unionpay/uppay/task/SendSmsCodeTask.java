/*
 * Asks the pay engine to send an SMS verification code to the value carried in the TaskResult. On
 * success, it shows that value in a confirm dialog and starts the countdown on the button passed
 * as the result's extra. On failure, it shows the error dialog instead, and no countdown starts.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ConfirmDialog;
import com.unionpay.uppay.widget.CountdownButton;

/**
 * Encapsulates sending short message. Pops up error dialog if failed.
 */
public final class SendSmsCodeTask extends BaseTask {

    public SendSmsCodeTask(Context context) {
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

        // The TaskResult value must be a String. Only -1 is treated as failure.
        int sendState = businessData.payEngine.sendMobileVerifyCode((String) result.getValue());
        if (sendState == -1) {
            handleResponse(result, true);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult tr = (TaskResult) result;

        dismissProgress();
        if (tr.isFailed()) {
            showErrorDialog(tr);

        } else {
            final PayActivity activity = (PayActivity) context;
            ConfirmDialog dialog = new ConfirmDialog(activity);
            // The same value sent to the engine is shown in the dialog.
            dialog.showLabeledMessage((String) tr.getValue());
            dialog.setPositiveListener(
                    new SendSmsDialogListener(this, dialog));

            // start countdown
            ((CountdownButton) tr.getExtra()).startCountdown(UiResources.str_wait_second);
        }

        super.onPostExecute(tr);
    }

}
