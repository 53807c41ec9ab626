/*
 * Starts the next payment step from the order detail page. If the session's sdCardPay flag is set
 * it runs SelectCardTask, otherwise AmountCheckTask. Either task runs on the owner's PayActivity
 * with a single new TaskResult.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.AmountCheckTask;
import com.unionpay.uppay.task.SelectCardTask;
import com.unionpay.uppay.task.TaskResult;

final class StartTaskClickListener implements View.OnClickListener {
    final OrderDetailView owner;

    StartTaskClickListener(final OrderDetailView instance) {
        this.owner = instance;
    }

    public final void onClick(final View view) {
        final PayActivity payActivity = (PayActivity) this.owner.getContext();
        if (this.owner.model.deviceSession.sdCardPay) {
            // A new task object is made on each click.
            new SelectCardTask(payActivity).execute(new TaskResult[] { new TaskResult() });
        }
        else {
            new AmountCheckTask(payActivity).execute(new TaskResult[] { new TaskResult() });
        }
    }
}
