/*
 * Makes the first card in businessData.cardList the selected card and shows the password view. The
 * background step does no I/O, so the failure branch only matters if the result was already marked
 * failed when the task started. The password view is reused from the ViewCache under the same key
 * the other tasks use.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UpLog;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.PasswordView;

/**
 * Encapsulates selecting first card in card list and shows the password view.
 */
public final class SelectCardTask extends BaseTask {

    public SelectCardTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskResult result = (TaskResult) params[0];

        // select first card
        businessData.selectedCardInfo = (BankCardInfo) businessData.cardList.get(0);

        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult tr = (TaskResult) result;

        dismissProgress();
        if (tr.isFailed()) {
            showErrorDialog(tr);

        } else {
            Activity activity = (Activity) context;
            UpLog.logDebug("uppay", "createInputPasswordView +++");
            final ViewCache viewCache = PaintFactory.getPayData(context).resourceHelper;
            // The shared cached instance is reset with clearCardInfo and set to credit mode before
            // it is shown, so nothing from an earlier card stays visible.
            PasswordView passwordView = (PasswordView) viewCache.getView(20001);
            if (passwordView == null) {
                passwordView = new PasswordView(context);
                viewCache.putView(20001, passwordView);
            }
            passwordView.clearCardInfo();
            passwordView.setCreditMode(true);
            UpLog.logDebug("uppay", "createInputPasswordView ---");
            activity.setContentView(passwordView);
        }
    }

}
