/*
 * Cancel handler of the rooted-device warning from CardEngineInitTask.onPostExecute. It closes
 * that dialog, broadcasts the activity's exit and ends it with "cancel", so the payment stops
 * before any result is shown.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.widget.ConfirmDialog;

final class RootWarningCancelListener implements View.OnClickListener {
    final CardEngineInitTask owner;

    final ConfirmDialog dialog;

    final PayActivity activity;

    RootWarningCancelListener(CardEngineInitTask task, ConfirmDialog confirmdialog, PayActivity payactivity) {
        owner = task;
        dialog = confirmdialog;
        activity = payactivity;
    }

    @Override
    public final void onClick(View view) {

        dialog.dismiss();

        activity.sendExitBroadcast();
        activity.exitWithResult("cancel");
    }
}
