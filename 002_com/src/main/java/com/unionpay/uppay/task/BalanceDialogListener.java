/*
 * Click handler for the balance dialog's positive button. It closes the dialog and returns the
 * activity to the bank card selection view. That view comes from the shared ViewCache and is
 * created only on a cache miss.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BankCardSelectView;
import com.unionpay.uppay.widget.ConfirmDialog;

final class BalanceDialogListener implements View.OnClickListener {

    final BalanceQueryTask task;
    final ConfirmDialog dialog;

    BalanceDialogListener(BalanceQueryTask task, ConfirmDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        final PayActivity activity = (PayActivity) task.context;
        final ViewCache viewCache = PaintFactory
                .getPayData(task.context).resourceHelper;
        View cardSelectView;
        // The task reference is kept only to reach its context, which must be a PayActivity.
        cardSelectView = viewCache.getView(20003);
        if (cardSelectView == null) {
            cardSelectView = new BankCardSelectView(activity);
            viewCache.putView(20003, cardSelectView);
        }
        activity.setContentView(cardSelectView);
    }

}
