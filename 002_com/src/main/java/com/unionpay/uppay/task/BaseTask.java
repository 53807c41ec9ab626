/*
 * Shared base for the payment AsyncTasks: it binds each task to the PayActivity and its PayData,
 * manages progress and error dialogs, and turns engine failures into a TaskResult. Subclasses call
 * handleResponse from doInBackground to mark a failure, then showErrorDialog from onPostExecute.
 * The error dialog's buttons route back through the listener classes to handleOperation, which
 * picks the next screen from the result's operation code. errorDialog is kept in a field because
 * those listeners dismiss it through their owner task.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.SessionUtils;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.CardInfoView;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.PhoneVerifyView;
import com.unionpay.uppay.widget.ConfirmDialog;

public abstract class BaseTask extends AsyncTask {
    /**
     * 应用程序上下文
     */
    protected Context context = null;

    /**
     * 数据集合的上下文
     */
    protected PayData businessData = null;

    /**
     * 进度对话框
     */
    private ConfirmDialog progressDialog = null;

    /**
     * 错误对话框
     */
    protected ConfirmDialog errorDialog = null;

    /**
     * 插件activity
     */
    protected PayActivity payActivity = null;

    /**
     * <p>
     * 初始化业务数据集合和上下文
     * </p>
     * 
     * @param context 应用程序上下文
     */
    public BaseTask(Context context) {
        this.context = context;
        this.businessData = PaintFactory.getPayData(context);
        // The context must be a PayActivity, otherwise this cast throws ClassCastException when
        // the task is constructed.
        this.payActivity = (PayActivity) this.context;
    }

    /**
     * <p>
     * 显示进度对话框
     * </p>
     */
    protected final void showProgress(String msg) {

        // 弹出进度对话框
        progressDialog = new ConfirmDialog(context);

        // 显示进度消息
        progressDialog.showProgressMessage(msg);
    }

    /**
     * <p>
     * 取消进度对话框
     * </p>
     */
    protected final void dismissProgress() {

        // progressDialog stays null when showProgress was never called, as when BankCardListTask
        // finds a cached list, so every task can call this unconditionally.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * <p>
     * 显示错误对话框
     * </p>
     */
    protected void showErrorDialog(TaskResult result) {

        // 弹出错误对话框
        errorDialog = new ConfirmDialog(context);

        // 判断错误码
        if (result.getOperationCode() == OperationCode.OPERATION_PAYAMOUNT_LIMITED.value) {
            // Both the pay-amount-limited and upgrade-exit codes get a second button whose
            // listener exits with "fail"; every other code gets a single button.
            errorDialog.showTwoButtons(result.getMessage(), UiResources.str_btn_ok, UiResources.str_btn_exit, true);
            errorDialog.setNegativeListener(new DialogConfirmListener(this, result));
        } else if (result.getOperationCode() == OperationCode.OPERATION_UPGRADE_EXIT.value) {
            errorDialog.showTwoButtons(result.getMessage(), UiResources.str_btn_ok, UiResources.str_btn_exit, true);
            errorDialog.setNegativeListener(new DialogRetryListener(this, result));
        } else {
            // 显示错误内容
            errorDialog.showMessage(result.getMessage());
        }

        // 添加对话框监听事件
        errorDialog.setPositiveListener(new UpgradeDialogListener(this, result));
    }

    /**
     * <p>
     * 标记失败并填入错误信息
     * </p>
     */
    protected void handleResponse(TaskResult result, boolean error) {

        // The result is marked failed in every case; with error false the caller supplies its own
        // message afterwards.
        result.markFailed();

        if (!error) {
            return;
        }

        // In SD card mode every task except CardEngineInitTask reads the error from responseInfo,
        // which the engine's card-list call fills; otherwise the message comes from the engine
        // directly.
        if (businessData.deviceSession.sdCardPay && !(this instanceof CardEngineInitTask)) {
            result.setMessage(businessData.responseInfo.getErrMessage());
            result.setOperationCode(businessData.responseInfo.getOperationCode());
            return;
        }

        // A one-element array serves as an out parameter: getResponseMsg returns the message and
        // writes the operation code into slot 0.
        int[] arrCode = new int[1];

        result.setMessage(businessData.payEngine.getResponseMsg(arrCode));
        result.setOperationCode(arrCode[0]);
    }

    /**
     * <p>
     * 继续执行操作
     * </p>
     */
    protected void handleOperation(TaskResult result) {

        PayActivity activity = (PayActivity) context;
        int code = result.getOperationCode();
        ViewCache resourceHelper = PaintFactory.getPayData(context).resourceHelper;

        // Codes not matched by any branch leave the current screen unchanged.
        if (code == OperationCode.OPERATION_EXIT.value) {
            activity.exitWithResult("fail");
        } else if (code == OperationCode.OPERATION_INPUT_CARD_NUMBER.value) {
            // Outside SD card mode, a card-number request drops any stored binding once and marks
            // the session as having no bound card before the card info form is reset.
            if (!businessData.deviceSession.sdCardPay && !businessData.deviceSession.noBindingCard) {
                SessionUtils.clearBindingCache(context);
                businessData.deviceSession.noBindingCard = true;
            }
            showLayout(resourceHelper);
        } else if (code == OperationCode.OPERATION_FETCH_VERFIY_CODE.value) {

            BaseTask task = this;

            Activity activity1 = (Activity) task.context;
            ViewCache resourceHelper1 = PaintFactory.getPayData(task.context).resourceHelper;
            // Without a bound card, the code is re-entered on the card info form at field 3; with
            // one, the verify view cached under 20010 is cleared and refocused.
            if (task.businessData.deviceSession.noBindingCard) {
                CardInfoView v = resourceHelper1.getBindPhoneNumberContentView(activity1);
                v.clearField(3);
                activity1.setContentView(v);
                v.focusField(3);
            } else {
                PhoneVerifyView v = (PhoneVerifyView) resourceHelper1.getView(20010);
                v.clearPin();
                activity1.setContentView(v);
                v.focusPinInput();
            }
        } else if (code == OperationCode.OPERATION_INPUT_PASSWORD.value) {
            // The password view is fetched from cache key 20001 and is assumed to be present
            // there.
            PasswordView v = (PasswordView) resourceHelper.getView(20001);
            v.showKeyboard();
            activity.setContentView(v);
        } else if (code == OperationCode.OPERATION_INPUT_PHONENUM.value) {

            Activity activity1 = (Activity) context;
            CardInfoView v = resourceHelper.getBindPhoneNumberContentView(activity1);
            v.clearField(2);
            v.clearField(3);
            activity1.setContentView(v);
            v.focusField(2);

        } else if (code == OperationCode.OPERATION_INPUT_CREDITCARD_INFO.value) {

            // Credit card details are re-entered on the view cached under 20007, with its inputs
            // cleared first.
            CardInputView v = (CardInputView) resourceHelper.getView(20007);
            v.clearInputs();
            activity.setContentView(v);
            v.focusFirstInput();
        }
    }

    /**
     * Resets the card info form to empty fields and the default agreement option, then focuses
     * field 1.
     */
    protected final void showLayout(ViewCache resourceHelper) {

        Activity activity1 = (Activity) context;
        CardInfoView v = resourceHelper.getBindPhoneNumberContentView(activity1);
        v.clearFields();
        v.resetAgreeOption();
        activity1.setContentView(v);
        v.focusField(1);
    }
}
