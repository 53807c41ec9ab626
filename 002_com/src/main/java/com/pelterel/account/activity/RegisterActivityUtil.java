/*
 * Drives account registration for a hosting activity. It validates input for name, phone and
 * one-tap fast registration, sends the request through a RegisterDataManager created on first use,
 * and shows a waiting dialog until the result arrives. Results come back through dataMgrCallBack,
 * which hands a successful response to onSuccess. onSuccess stores the new user, sets the
 * activity's result, and then finishes the activity, except after an automatic registration, where
 * it first shows the generated account name in a dialog. The activity must call onDestroy, which
 * detaches it so that late callbacks are ignored.
 */
package com.pelterel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.RegisterDataManager;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

public class RegisterActivityUtil {

    /**
     * Used for dialogs, results and finishing the screen; onDestroy sets it to null, and the
     * callback checks for that before doing anything.
     */
    private Activity activity;
    /**
     * Application context, used for toasts, string lookups and the l_auto_reg store; unlike
     * activity, onDestroy does not clear it.
     */
    private Context ctx;

    public RegisterActivityUtil(Activity registerActivity) {
        activity = registerActivity;
        ctx = activity.getApplicationContext();
    }

    /**
     * Created by the first register call and then reused by all three register methods, all
     * sharing dataMgrCallBack.
     */
    private RegisterDataManager registerDataManager;

    /**
     * Receives every register response. A what of 100 carries a RegisterData for onSuccess, and
     * 110 shows the network-error toast. Any other value shows obj if it is a String, or the same
     * network-error toast otherwise. The waiting dialog is dismissed in all three cases.
     */
    private DataManagerCallBack dataMgrCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {

            // Once onDestroy has run, the response is dropped; onDestroy has already dismissed the
            // waiting dialog.
            if (activity == null) {
                return;
            }

            switch (what) {
                case 100: {
                    onSuccess((RegisterData) obj);
                    break;
                }
                case 110: {
                    ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                            "jolo_toast_net_error"));
                    break;
                }
                default:
                    if (obj instanceof String) {
                        String error = (String) obj;
                        ToastUtils.showToast(ctx, error);
                    } else {
                        ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                                "jolo_toast_net_error"));
                    }
                    break;
            }
            CustomWaitingDialog.dismissWaitDlg();
        }
    };

    public void onResume() {
    }

    /**
     * Kept as a field so that the OK listener and onDestroy can dismiss it.
     */
    private ConfirmDlg modifyPwdDlg;

    /**
     * Maps the server response code to the UI. A 200 handles the new user, and the two listed
     * codes show the username-exists and phone-exists messages. Any other code shows the server's
     * responseMsg. A 200 with no user, or one that arrives while the activity is finishing, only
     * shows the unknown-error toast.
     */
    public void onSuccess(RegisterData registerData) {
        switch (registerData.reponseCode) {
            case 200: {
                UserBean user = registerData.user;
                if (user != null && !activity.isFinishing()) {
                    int flag = 0;
                    // The response counts as an automatic registration when the type is 1 and the
                    // returned visible password equals the user name; flag then becomes 0 | 2 = 2
                    // for updateCurUserInfo.
                    if (registerData.registerType == 1
                            && (registerData.visiblePassword != null
                            && registerData.visiblePassword.equals(user.userName))) {//自动注册
                        flag = flag | 2;
                        // doFastRegister reads this timestamp to enforce its 90-second limit.
                        DataStoreUtils.saveLocalInfo(ctx, "l_auto_reg",
                                System.currentTimeMillis() + "");
                        StringBuilder contentBuilder = new StringBuilder();
                        contentBuilder.append(ctx.getString(ResourceUtil.getStringResIDByName(
                                ctx, "jolo_suc_fast_reg")));
                        contentBuilder.append("");
                        contentBuilder.append("<font color='red'><b> ");
                        contentBuilder.append(user.userName);
                        contentBuilder.append(" </b></font>.");
                        contentBuilder.append(ctx.getString(ResourceUtil.getStringResIDByName(ctx,
                                "jolo_modify_tip")));
                        // The user name is wrapped in red bold markup, and Html.fromHtml turns the
                        // built string into styled text for the dialog.
                        CharSequence content = Html.fromHtml(contentBuilder.toString());

                        View.OnClickListener linstener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The activity only finishes once the user confirms the dialog, so
                                // the name stays visible until then. setActivityResult has already
                                // run by the time of the tap.
                                modifyPwdDlg.dismissConfirmDlg();
                                activity.finish();
                            }
                        };

                        String okString = ctx.getString(ResourceUtil.getStringResIDByName(ctx,
                                "jolo_ok"));
                        modifyPwdDlg = new ConfirmDlg(activity);
                        modifyPwdDlg.showConfirmDlg(content, okString,
                                null, linstener);
                        JoloAccoutUtil.updateCurUserInfo(user, flag, user.userName);
                        JoloAccoutUtil.setActivityResult(activity, user, registerData.gameSignature,
                                registerData.gameSignatureInfo);
                    } else {
                        ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                                "jolo_register_toast_sucess"));
                        // For registration type 2 the bound phone number is stored as the
                        // identifier; for any other type, the user name.
                        if (registerData.registerType == 2) {
                            JoloAccoutUtil.updateCurUserInfo(user, flag, user.bindphone);
                        } else {
                            JoloAccoutUtil.updateCurUserInfo(user, flag, user.userName);
                        }
                        JoloAccoutUtil.setActivityResult(activity, user, registerData.gameSignature,
                                registerData.gameSignatureInfo);
                        activity.finish();
                    }
                } else {
                    ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                            "jolo_toast_unknow_error"));
                }
                break;
            }
            case 90030003: {
                ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                        "jolo_register_toast_uname_exist"));
                break;
            }
            case 90030111: {
                ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                        "jolo_register_toast_phone_exist"));
                break;
            }
            default: {
                ToastUtils.showToast(ctx, registerData.responseMsg);
                break;
            }
        }
    }

    public void doFastRegister() {
        String lastReg = DataStoreUtils.readLocalInfo(ctx, "l_auto_reg");
        long lastRegTime = 0;
        try {
            // A missing or non-numeric stored value throws here, and the exception is swallowed.
            // lastRegTime stays 0, which lets the registration go ahead.
            lastRegTime = Long.valueOf(lastReg);
        } catch (Exception e) {
        }

        // at most one fast registration within 90 seconds
        if (lastRegTime != 0 && System.currentTimeMillis() - lastRegTime < 90000) {
            // For example, with a time stored at t and the clock now at t+30000, 30000 < 90000, so
            // this toast shows and nothing is sent. At t+95000 the request goes out.
            ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                    "jolo_fast_reg_too_more"));
            return;
        }

        if (registerDataManager == null) {
            registerDataManager = new RegisterDataManager(dataMgrCallBack);
        }
        // The request is issued first, and the waiting dialog is then shown; the callback
        // dismisses it when a result arrives.
        registerDataManager.doRegisterAuto();
        CustomWaitingDialog.showWaitDlg(activity);
    }

    /**
     * Checks, in order, for a name of at least 6 characters, a password of at least 6 characters,
     * and a name that is not all digits, stopping at the first failure with its toast. For
     * example, "123456" passes the length check but is rejected as digits only, while "abc123" is
     * sent.
     */
    public void doRegister(String pwd, String nameText) {
        if (nameText == null || nameText.length() < 6) {
            ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                    "jolo_register_toast_uname_error"));
            return;
        }

        if (pwd == null || pwd.length() < 6) {
            ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                    "jolo_register_toast_pwd_error"));
            return;
        }
        if (TextUtils.isDigitsOnly(nameText)) {
            ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                    "jolo_reg_toast_is_digits"));
            return;
        }
        if (registerDataManager == null) {
            registerDataManager = new RegisterDataManager(dataMgrCallBack);
        }
        registerDataManager.doRegisterForName(nameText, pwd);
        CustomWaitingDialog.showWaitDlg(activity);
    }

    public void doRegisterByPhone(String phone, String authCode, String pwd) {
        // Only the phone and the code are checked here, and pwd is passed on as given;
        // RegisterPhoneActivity.handleOkBtn checks it before calling.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                    "jolo_input_phone"));
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
                    "jolo_auth_code_none"));
            return;
        }

        if (registerDataManager == null) {
            registerDataManager = new RegisterDataManager(dataMgrCallBack);
        }
        registerDataManager.doRegisterByPhone(phone, authCode, pwd);
        CustomWaitingDialog.showWaitDlg(activity);
    }

    /**
     * Dismisses both dialogs and clears activity, so the callback ignores any response still in
     * flight.
     */
    public void onDestroy() {
        CustomWaitingDialog.dismissWaitDlg();
        if (modifyPwdDlg != null) {
            modifyPwdDlg.dismissConfirmDlg();
        }
        activity = null;
        dataMgrCallBack = null;
        CustomWaitingDialog.dismissWaitDlg();
    }

    /**
     * Opens ProtocolActivity, using the hosting activity to start it.
     */
    public void goLink() {
        Intent intent = new Intent();
        intent.setClass(ctx, ProtocolActivity.class);
        activity.startActivity(intent);
    }
}
