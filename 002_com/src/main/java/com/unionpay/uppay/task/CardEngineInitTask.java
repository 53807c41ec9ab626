/*
 * First task of a payment: it checks the order data (PAA info), decides whether an SD card can
 * pay, initialises the pay engine, and then opens the order detail screen. The constructor sets up
 * the engine's native environment. doInBackground does all the checks and engine calls and records
 * any failure in the TaskResult. onPostExecute shows a root warning, the error dialog or the order
 * screen. SD card mode and binding state are written into deviceSession here, and later tasks and
 * BaseTask.handleResponse read them.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.SessionUtils;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.util.UpLog;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.LoadingView;
import com.unionpay.uppay.view.OrderDetailView;
import com.unionpay.uppay.widget.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * 初始化卡引擎
 * </p>
 */
public final class CardEngineInitTask extends BaseTask {

    public CardEngineInitTask(Context context) {
        super(context);

        Activity activity = (Activity) context;
        // paaInfo must already be set on the PayData, since its test URL flag is read here while
        // the task is constructed.
        businessData.payEngine.initJNIEnv(activity, businessData.paaInfo.isUseTestUrl(), businessData.deviceSession.jniOption);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // /// 私有方法
    // ///////////////////////////////////////////////////////////////////////////

    private void resetCardInfo() {

        // 取消绑定卡流程
        SessionUtils.clearBindingCache(context);

        // 无卡支付，重置绑定卡记录数据
        businessData.bankCardInfo = null;
        businessData.selectedCardInfo = null;
        businessData.paaInfo.setAccountUniqueID(null);

        // 标记当前无绑定卡
        businessData.deviceSession.noBindingCard = true;
    }

    /**
     * Recomputes the amount threshold from the engine and sets isBindCard when the order amount
     * reaches it. For example, a limit formatted as "500.00" and an order amount of "800.00" give
     * amountScale 500.0 and isBindCard true. If the limit formats to null, both keep their
     * previous values.
     */
    private void applyTransLimit() {

        String strAmountScale = PaintFactory.formatAmount(businessData.payEngine.getLimitedAmout());

        if (strAmountScale != null) {
            businessData.amountScale = Float.parseFloat(strAmountScale);
            float transAmount = Float.parseFloat(PaintFactory.formatAmount(businessData.paaInfo.getTransAmount()));
            businessData.deviceSession.isBindCard = transAmount >= businessData.amountScale;
        }
    }

    /**
     * Requires the engine to be powered on, since the caller handles power. It replaces cardList
     * with a new list on every call and returns true only when the engine call succeeds and finds
     * at least one card.
     */
    private boolean loadSdCardList() {
        UpLog.logInfo("uppay", "fetchBankcardListForSD() +++ \n");

        boolean result = false;
        businessData.cardList = new ArrayList<BankCardInfo>();
        
        if (businessData.payEngine.getBankCardList(PaintFactory.getCardListParam(), businessData.cardList, businessData.responseInfo) &&
                businessData.cardList.size() != 0) {
            result = true;
            UpLog.logInfo("uppay", " support [*sd card*] pay. \n");

            // log every card found
            for (int i = 0; i < businessData.cardList.size(); i++) {
                UpLog.logInfo("uppay", "card idx:" + ((BankCardInfo) businessData.cardList.get(i)).getIndex());
            }
        } else {
            UpLog.logInfo("uppay", " support [*no card*] pay. \n");
        }

        UpLog.logInfo("uppay", "fetchBankcardListForSD() --- \n");
        return result;
    }

    /**
     * Package-private so RootWarningOkListener can open the order detail screen after the root
     * warning; the view is cached under 20004.
     */
    void showCardEntry(Activity activity) {

        OrderDetailView v = new OrderDetailView(activity);
        PaintFactory.getPayData(context).resourceHelper.putView(20004, v);

        activity.setContentView(v);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // /// 重写方法
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected final void handleOperation(TaskResult result) {

        Log.d("uppay", "InitCardEngine doSkipToOtherView +++");

        int code = result.getOperationCode();
        PayActivity activity = (PayActivity) context;

        // On the do-nothing code, the activity broadcasts its exit and finishes with "fail".
        if (code == OperationCode.OPERATION_DO_NOTHING.value) {
            Log.d("uppay", "InitCardEngine doSkipToOtherView operation_do_nothing");
            activity.sendExitBroadcast();
            activity.exitWithResult("fail");
        } else if (code == OperationCode.OPERATION_PAYAMOUNT_LIMITED.value) {
            Log.d("uppay", "InitCardEngine doSkipToOtherView 3");

            Log.d("uppay", "InitCardEngine doSkipToOtherView operation_payamount_limited");
            // A pay-amount limit drops the bound card, recomputes the threshold and returns to the
            // order detail screen without binding.
            resetCardInfo();
            applyTransLimit();
            showCardEntry(activity);
        } else {
            Log.d("uppay", "InitCardEngine doSkipToOtherView 4");
            super.handleOperation(result);
        }
        Log.d("uppay", "InitCardEngine doSkipToOtherView ---");
    }

    @Override
    protected final void showErrorDialog(TaskResult result) {

        ViewCache resourceHelper = businessData.resourceHelper;
        // The loading view under key 20002 must already be cached; its animation is stopped before
        // the error dialog appears.
        LoadingView v = (LoadingView) resourceHelper.getView(20002);
        v.stopLoading();

        super.showErrorDialog(result);
    }

    @Override
    protected final void onPostExecute(Object result) {

        TaskResult tResult = (TaskResult) result;

        Activity activity = (Activity) context;

        // A finishing activity gets no dialog or screen, and this return also skips the
        // super.onPostExecute call below.
        if (activity.isFinishing()) {
            return;
        }

        // 已 root 的设备先提示警告
        if (new File("/system/bin/su").exists()) {

            // When the su binary exists, the loading animation stops and a confirmation is shown;
            // the failure or success handling waits for the user's choice through the two
            // listeners.
            Log.i("uppay", " showRootMessage +++");
            ViewCache resourceHelper = businessData.resourceHelper;
            LoadingView v = (LoadingView) resourceHelper.getView(20002);
            v.stopLoading();

            PayActivity pActivity = (PayActivity) context;

            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.showConfirm(UiResources.str_warning_phone_unlocked, true);
            confirmDialog.setPositiveListener(new RootWarningOkListener(this, confirmDialog, tResult, pActivity));
            confirmDialog.setNegativeListener(new RootWarningCancelListener(this, confirmDialog, pActivity));

        } else if (tResult.isFailed()) {
            showErrorDialog(tResult);
        } else {
            showCardEntry(activity);
        }

        // AsyncTask's own onPostExecute does nothing, so this call changes no state.
        super.onPostExecute(result);
    }

    @Override
    protected final Object doInBackground(Object[] arrTaskResult) {

        TaskResult[] params = (TaskResult[]) arrTaskResult;
        TaskResult tResult = params[0];

        // 预处理 PAA INFO
        boolean isValidPAA = false;
        // This first pass checks only five core fields, enough to pick the transaction type below;
        // the fuller check later replaces its result.
        PAAInfo paaInfo = businessData.paaInfo;

        if (paaInfo != null && !PaintFactory.isEmpty(paaInfo.getType()) && !PaintFactory.isEmpty(paaInfo.getSubmitTime())
                && !PaintFactory.isEmpty(paaInfo.getOrderId()) && !PaintFactory.isEmpty(paaInfo.getTransAmount())
                && !PaintFactory.isEmpty(paaInfo.getSignature())) {
            isValidPAA = true;
        }

        UpLog.logDebug("uppay", "checkPaaValid : " + isValidPAA);

        // set trans type
        if (isValidPAA) {
            String strType = businessData.paaInfo.getType();
            // Type names map to transType 0 to 3, ignoring case; an unknown type leaves transType
            // at its previous value.
            if (strType.equalsIgnoreCase("Purchase")) {
                businessData.deviceSession.transType = 0;
            } else if (strType.equalsIgnoreCase("PurchaseAdvice")) {
                businessData.deviceSession.transType = 1;
            } else if (strType.equalsIgnoreCase("Repayment")) {
                businessData.deviceSession.transType = 2;
            } else if (strType.equalsIgnoreCase("PreAuth")) {
                businessData.deviceSession.transType = 3;
            }
        }

        // 判断能否使用卡插件
        UpLog.logDebug("uppay", "determineUPCardOrNoCardPay() +++");
        businessData.deviceSession.upCardPay = false;
        // The && below skips loadSdCardList when powerOn fails, and powerDown runs only if powerOn
        // returned true.
        boolean result = businessData.payEngine.powerOn();

        if (result && loadSdCardList()) {
            businessData.deviceSession.sdCardPay = true;
            UpLog.logDebug("uppay", "can use sd card");
        } else {
            businessData.deviceSession.sdCardPay = false;
        }

        if (result) {
            businessData.payEngine.powerDown();
        }

        UpLog.logDebug("uppay", "determineUPCardOrNoCardPay() ---");

        // Without an SD card, the order is rechecked for the online flow. Repayment (transType 2)
        // needs the second account number, content provider and service info, while other types
        // need ten fields, including the signature.
        if (!businessData.deviceSession.sdCardPay) {

            if (businessData.deviceSession.transType == 2) {
                isValidPAA = paaInfo != null && !PaintFactory.isEmpty(paaInfo.getAccountNumber2())
                        && !PaintFactory.isEmpty(paaInfo.getContentProvide()) && !PaintFactory.isEmpty(paaInfo.getServiceInfo());

                UpLog.logInfo("uppay", "trans type is repayment, valid = " + isValidPAA);
            } else {
                isValidPAA = paaInfo != null && !PaintFactory.isEmpty(paaInfo.getType())
                        && !PaintFactory.isEmpty(paaInfo.getSubmitTime()) && !PaintFactory.isEmpty(paaInfo.getOrderId())
                        && !PaintFactory.isEmpty(paaInfo.getTransAmount()) && !PaintFactory.isEmpty(paaInfo.getMerchantId())
                        && !PaintFactory.isEmpty(paaInfo.getMerchantName()) && !PaintFactory.isEmpty(paaInfo.getTerminalId())
                        && !PaintFactory.isEmpty(paaInfo.getOrderContent()) && !PaintFactory.isEmpty(paaInfo.getSignature())
                        && !PaintFactory.isEmpty(paaInfo.getSysProvide());

                UpLog.logInfo("uppay", "trans type is not repayment, valid = " + isValidPAA);
            }

            if (!isValidPAA) {
                // Passing false marks the result failed without engine text, so the generic
                // order-info message is set right after.
                handleResponse(tResult, false);
                tResult.setMessage(UiResources.str_msg_error_order_info);
            }

            if (isValidPAA) {
                String mobilePlatformVersion = PaintFactory.encodeParam("Android " + DeviceInfo.getMobilePlatformVersion());

                // With reqId 3, binding comes from in-memory inputs and requires non-empty
                // cvn2Input, expireInput and verifyCodeInput plus a phoneInput of CreditCard,
                // DebitCard or PrepaidCard, ignoring case. Otherwise it comes from the
                // hasBindingCard preference, which is false by default.
                boolean hasBinding = false;

                Context context1 = context;
                SharedPreferences prefs = context1.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);
                PayData model = (PayData) ((PayActivity) context1).getModel();
                if (model.deviceSession.reqId == 3) {

                    if (model.cvn2Input != null && model.cvn2Input.length() != 0 && model.expireInput != null
                            && model.expireInput.length() != 0) {
                        String type = model.phoneInput;
                        if (type != null && ("CreditCard".equalsIgnoreCase(type) || "DebitCard".equalsIgnoreCase(type) || "PrepaidCard".equalsIgnoreCase(type))
                                && model.verifyCodeInput != null && model.verifyCodeInput.length() != 0) {
                            hasBinding = true;
                        }
                    }
                } else {
                    hasBinding = prefs.getBoolean("hasBindingCard", false);
                }

                businessData.deviceSession.noBindingCard = !hasBinding;

                if (hasBinding) {
                    UpLog.logDebug("uppay", "InitCardEngineTask.doInitForNoCardPay hasBinding = true");

                    // 设置bankCardInfo
                    PayData businessData = this.businessData;
                    Context context = this.context;
                    SharedPreferences prefs1 = context.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);

                    // Card details come from the same in-memory inputs when reqId is 3, leaving
                    // stringExpire null. Otherwise they come from the cached preferences, with the
                    // type defaulting to DebitCard.
                    int index = prefs1.getInt("cardInfo_index", 0);
                    String stringCardNumber = null;
                    String stringCardName = null;
                    String stringCVN2 = null;
                    String stringExpire = null;
                    PayData track = (PayData) ((PayActivity) context).getModel();
                    if (track.deviceSession.reqId == 3) {
                        stringCVN2 = track.cvn2Input;
                        stringCardName = track.phoneInput;
                        stringCardNumber = track.expireInput;
                    } else {
                        stringCVN2 = prefs1.getString("cardInfo_uniqueID", null);
                        stringCardName = prefs1.getString("cardInfo_type", "DebitCard");
                        stringCardNumber = prefs1.getString("cardInfo_name", null);
                        stringExpire = prefs1.getString("cardInfo_logoPath", null);
                    }
                    businessData.bankCardInfo = new BankCardInfo(index, stringCardNumber, null, stringCardName, stringExpire,
                            stringCVN2);

                    // An empty selection is created, and the card's unique ID is copied into
                    // paaInfo before init, which receives paaInfo.
                    businessData.selectedCardInfo = new BankCardInfo();

                    // 设置paaInfo
                    businessData.paaInfo.setAccountUniqueID(businessData.bankCardInfo.getUniqueID());
                }

                String strDeviceModel = PaintFactory.encodeParam(Build.MODEL);

                // init returns 0 on success; the phone and card numbers are fetched from the
                // engine only after a successful init and only for a bound card.
                int errInitCode = businessData.payEngine.init(businessData.paaInfo, strDeviceModel,
                        mobilePlatformVersion, DeviceInfo.getIMEI(context), businessData.deviceSession.transType);
                if (errInitCode == 0) {

                    if (hasBinding) {

                        // 设置 phoneNumber
                        businessData.purchaseInfo.setPhoneNumber(businessData.payEngine.getPhoneNumber());

                        // 设置 cardNumber
                        UpLog.logDebug("uppay", "businessData.payEngine.getCardNumber() received");
                        businessData.bankCardInfo.setId(businessData.payEngine.getCardNumber());
                    }

                    applyTransLimit();
                } else {

                    // The error code is read through the out array; the returned message is not
                    // used here.
                    int[] arrErrResult = new int[1];

                    // 获取错误信息
                    businessData.payEngine.getResponseMsg(arrErrResult);

                    // 判断流程
                    if (arrErrResult[0] == OperationCode.OPERATION_INPUT_CARD_NUMBER.value) {

                        // An engine request for a card number does not fail the task: binding is
                        // dropped, the threshold is recomputed, and onPostExecute opens the order
                        // detail screen.
                        resetCardInfo();
                        applyTransLimit();
                    } else if (!businessData.deviceSession.sdCardPay) {
                        handleResponse(tResult, true);
                    }
                }
            }
        } else {
            UpLog.logDebug("uppay", "checkPaaForSdCardPay() +++");
            PAAInfo paaInfo1 = businessData.paaInfo;
            // SD card payments check a smaller field set, including SpId, with no signature or
            // submit time.
            isValidPAA = paaInfo1 != null && !PaintFactory.isEmpty(paaInfo1.getType())
                    && !PaintFactory.isEmpty(paaInfo1.getTransAmount()) && !PaintFactory.isEmpty(paaInfo1.getOrderId())
                    && !PaintFactory.isEmpty(paaInfo1.getMerchantId()) && !PaintFactory.isEmpty(paaInfo1.getMerchantName())
                    && !PaintFactory.isEmpty(paaInfo1.getTerminalId()) && !PaintFactory.isEmpty(paaInfo1.getSpId());

            if (!isValidPAA) {
                handleResponse(tResult, false);
                tResult.setMessage(UiResources.str_msg_error_order_info);
            }

            UpLog.logDebug("uppay", "checkPaaForSdCardPay() ---, valid:" + isValidPAA);
        }

        return tResult;
    }
}
