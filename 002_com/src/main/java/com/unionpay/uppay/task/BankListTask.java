/*
 * Loads the credit, debit and prepaid bank lists from the pay engine and then shows a bank options
 * view. The lists are fetched only when no OptionsLayout is held in the ViewCache. Results are
 * stored in businessData.listI, listJ and listK for use elsewhere.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.view.OptionsLayout;

import java.util.Arrays;

/**
 * Loads the credit, debit and prepaid card bank lists and shows the bank
 * list view.
 */
public final class BankListTask extends BaseTask {

    public BankListTask(Context context) {
        super(context);
    }

    @Override
    protected final void onPreExecute() {
        // Unlike the sibling tasks, this one shows no progress message before it runs.
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskResult result = (TaskResult) params[0];

        OptionsLayout options = (OptionsLayout) PaintFactory
                .getPayData(context).resourceHelper
                .getView(20006);
        // A cached options view means the lists were loaded before, so the engine is not queried
        // again.
        if (options == null) {
            String[] bankList = businessData.payEngine.getCreditCardBankList();
            // A null list leaves the previous value in businessData untouched. Arrays.asList
            // returns a fixed-size list backed by the engine's array.
            if (bankList != null) {
                businessData.listI = Arrays.asList(bankList);
            }

            bankList = businessData.payEngine.getDebitCardBankList();
            if (bankList != null) {
                businessData.listJ = Arrays.asList(bankList);
            }

            bankList = businessData.payEngine.getPrepaidCardBankList();
            if (bankList != null) {
                businessData.listK = Arrays.asList(bankList);
            }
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
            // A new OptionsLayout is built on every success and is not put into the ViewCache
            // here.
            activity.setContentView(new OptionsLayout(activity));
        }

        super.onPostExecute(tr);
    }

}
