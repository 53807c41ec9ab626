/*
 * Loads the bank card list through the pay engine on a worker thread and then shows the card
 * selection screen. onPreExecute shows a progress dialog only when no list is cached yet.
 * doInBackground fills businessData.cardList between powerOn and powerDown. onPostExecute either
 * shows the error dialog from the shared TaskResult or installs the selection view. A cached list
 * skips the fetch entirely, so later runs only refresh the view.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BankCardSelectView;

import java.util.ArrayList;

/**
 * <p>
 * 读取银行卡列表
 * </p>
 */
public final class BankCardListTask extends BaseTask {

    public BankCardListTask(Context context) {
        super(context);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // /// 重写方法
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected final void onPreExecute() {

        if (PaintFactory.getPayData(context).cardList == null) {
            showProgress(UiResources.str_msg_processing);
        }

        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {

        TaskResult tResult = (TaskResult) result;

        dismissProgress();

        if (tResult.isFailed()) {
            showErrorDialog(tResult);
            return;
        }

        Activity activity = (Activity) context;

        ViewCache resourceHelper = PaintFactory.getPayData(context).resourceHelper;
        
        // The selection view is cached under key 20003; the first run builds and stores it, and
        // later runs reuse it and only refresh which card is selected.
        BankCardSelectView v = (BankCardSelectView) resourceHelper.getView(20003);
        if (v == null) {
            v = new BankCardSelectView(activity);
            resourceHelper.putView(20003, v);
        } else {
            v.updateSelection();
        }

        activity.setContentView(v);

    }

    @Override
    protected final Object doInBackground(Object[] arrTaskResult) {

        TaskResult[] params = (TaskResult[]) arrTaskResult;
        TaskResult tResult = params[0];

        // cardList is assigned before the fetch; a failed fetch resets it so a later run will
        // retry.
        if (businessData.cardList == null) {
            businessData.cardList = new ArrayList<BankCardInfo>();
            businessData.payEngine.powerOn();
            if (!businessData.payEngine.getBankCardList(PaintFactory.getCardListParam(), businessData.cardList, businessData.responseInfo)) {
                // Passing true makes handleResponse copy an error message and operation code into
                // the result, which onPostExecute then shows in the error dialog.
                handleResponse(tResult, true);
                businessData.cardList = null;
            }
            businessData.payEngine.powerDown();
        }

        return tResult;
    }
}
