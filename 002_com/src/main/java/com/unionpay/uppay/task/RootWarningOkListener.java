/*
 * OK handler of the rooted-device warning. After closing the dialog, it performs what
 * onPostExecute deferred: it shows the error dialog if the init result failed, or otherwise opens
 * the order detail screen through the owner task.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.widget.ConfirmDialog;

final class RootWarningOkListener implements View.OnClickListener {
    final CardEngineInitTask owner;

    final ConfirmDialog dialog;

    final TaskResult result;

    final PayActivity activity;

    RootWarningOkListener(CardEngineInitTask task, ConfirmDialog confirmdialog, TaskResult taskResult,
            PayActivity payactivity) {
        owner = task;
        dialog = confirmdialog;
        result = taskResult;
        activity = payactivity;
    }

    @Override
    public final void onClick(View view) {

        dialog.dismiss();

        if (result.isFailed()) {
            owner.showErrorDialog(result);
            return;
        }

        Activity activity1 = activity;
        owner.showCardEntry(activity1);
    }
}
