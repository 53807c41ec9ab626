/*
 * Second-button handler that BaseTask attaches for the upgrade-exit code. It dismisses the owner's
 * error dialog and ends the activity with "fail" for the pay-amount-limited or upgrade-exit codes;
 * otherwise it only closes the dialog.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.OperationCode;

/**
 * 错误对话框事件监听器
 */
final class DialogRetryListener implements View.OnClickListener {

    final BaseTask owner;

    final TaskResult result;

    DialogRetryListener(BaseTask task, TaskResult taskResult) {
        owner = task;
        result = taskResult;
    }

    public final void onClick(View view) {

        owner.errorDialog.dismiss();
        Log.e("BaseTask", "onErrorDialogConfirmed ---");

        PayActivity activity = (PayActivity) owner.context;

        int code = result.getOperationCode();
        if (code == OperationCode.OPERATION_PAYAMOUNT_LIMITED.value || code == OperationCode.OPERATION_UPGRADE_EXIT.value) {
            activity.exitWithResult("fail");
        }

    }
}
