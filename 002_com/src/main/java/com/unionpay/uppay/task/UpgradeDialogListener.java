/*
 * Positive button of every error dialog built by BaseTask.showErrorDialog. It dismisses the
 * owner's error dialog. For the upgrade-exit code it sends the engine's upgrade URL to the
 * activity and exits with "fail"; otherwise it passes the result to the owner's handleOperation to
 * pick the next screen.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;

import com.unionpay.uppay.util.OperationCode;

/**
 * <p>
 * 错误对话框事件监听器
 * </p>
 */
final class UpgradeDialogListener implements View.OnClickListener {

    final BaseTask owner;

    final TaskResult result;

    UpgradeDialogListener(BaseTask task, TaskResult taskResult) {
        owner = task;
        result = taskResult;
    }

    public final void onClick(View view) {

        owner.errorDialog.dismiss();
        Log.e("BaseTask", "onErrorDialogConfirmed +++");

        if (result.getOperationCode() == OperationCode.OPERATION_UPGRADE_EXIT.value) {
            String url = owner.businessData.payEngine.getUpgradeURL();
            owner.payActivity.sendUpgradeIntent2(url);
            owner.payActivity.exitWithResult("fail");
        } else {
            owner.handleOperation(result);
        }
    }
}
