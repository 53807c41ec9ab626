/*
 * Serves both phone registration and password reset, chosen by the AUTH_TYPE extra, which defaults
 * to registration. The user enters a phone number, an auth code, a password and its confirmation.
 * handleOkBtn validates them and either hands them to RegisterActivityUtil or sends a reset
 * through ResetPwdDataMgr. FetchAuthCodeUtil drives the code-request button. Whichever callback
 * answers a request dismisses the waiting dialog shown for it.
 */
package com.pelterel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.ResetPwdDataMgr;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.util.FetchAuthCodeUtil;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

public class RegisterPhoneActivity extends ActionBarActivity {

    private EditText phoneET, authCodeET, pwdET, checkPwdET;
    private FetchAuthCodeUtil fetchAuthCodeUtil;

    public static final String AUTH_TYPE = "auth_type";
    public static final int AUTH_TYPE_REGISTER = 1;
    public static final int AUTH_TYPE_RESET_PWD = 2;

    /**
     * Both ids are resolved by name in onCreate. The click listener reads these fields only at
     * click time, so it does not matter that r_fetch_code_btn is set after the listener is built.
     */
    private int r_fetch_code_btn;
    private int r_regok_btn;

    /**
     * Only created in register mode, so it stays null during a password reset.
     */
    private RegisterActivityUtil registerUtil;
    private ResetPwdDataMgr resetPwdDataMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this,
                "jolo_activity_regphone"));

        phoneET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this,
                "reginputphone_et"));
        authCodeET = (EditText) findViewById(ResourceUtil.getIdResIDByName(
                this, "reginput_code_et"));
        pwdET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this,
                "reginput_pwd_et"));
        checkPwdET = (EditText) findViewById(ResourceUtil.getIdResIDByName(
                this, "reginput2_pwd_et"));
        // Pressing Done on the confirmation field submits the form, just like the OK button.
        checkPwdET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    handleOkBtn();
                    return true;
                }
                return false;
            }
        });

        r_regok_btn = ResourceUtil.getIdResIDByName(this, "regok_btn");
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (r_regok_btn == vId) {
                    handleOkBtn();
                } else if (r_fetch_code_btn == vId) {
                    // The code request type sent is 1 in register mode and 3 in reset mode; in any
                    // other mode the click does nothing.
                    if (AUTH_TYPE_REGISTER == activityType) {
                        fetchAuthCodeUtil
                                .fetchAuthCode(
                                        1,
                                        phoneET.getText().toString().trim());
                    } else if (AUTH_TYPE_RESET_PWD == activityType) {
                        fetchAuthCodeUtil
                                .fetchAuthCode(
                                        3,
                                        phoneET.getText().toString().trim());
                    }
                }
            }
        };
        Button regOkBtn = (Button) findViewById(r_regok_btn);
        regOkBtn.setOnClickListener(onViewClickListener);

        Intent intent = getIntent();
        activityType = intent.getIntExtra(AUTH_TYPE, AUTH_TYPE_REGISTER);
        if (AUTH_TYPE_REGISTER == activityType) {
            regOkBtn.setText(ResourceUtil.getStringResIDByName(this,
                    "jolo_reg_phone"));
            // Register mode hides the reset tip, and it also creates the helper that handleOkBtn
            // uses.
            findViewById(ResourceUtil.getIdResIDByName(this, "tip_reset_tv"))
                    .setVisibility(View.GONE);
            registerUtil = new RegisterActivityUtil(this);
        } else if (AUTH_TYPE_RESET_PWD == activityType) {
            regOkBtn.setText(ResourceUtil.getStringResIDByName(this,
                    "jolo_reset_pwd"));
        }
        r_fetch_code_btn = ResourceUtil.getIdResIDByName(this,
                "fetch_code_btn");
        Button fetchCodeBtn = (Button) findViewById(r_fetch_code_btn);
        fetchCodeBtn.setOnClickListener(onViewClickListener);
        fetchAuthCodeUtil = new FetchAuthCodeUtil(this, fetchCodeBtn,
                authCodeET);


    }

    /**
     * Validates, in order, that the phone, the code and the password are non-empty and that the
     * confirmation matches, stopping at the first failure with its toast. The inputs are trimmed
     * first, so a password of "abc " and a confirmation of "abc" count as equal.
     */
    protected void handleOkBtn() {
        String phoneStr = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showToast(this,
                    ResourceUtil.getStringResIDByName(this, "jolo_input_phone"));
            return;
        }

        String inputAuthCode = authCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(inputAuthCode)) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                    "jolo_auth_code_none"));
            return;
        }

        String pwdStr = pwdET.getText().toString().trim();
        if (TextUtils.isEmpty(pwdStr)) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                    "jolo_modifypwd_hint_new_pwd"));
            return;
        }

        String checkPwdStr = checkPwdET.getText().toString().trim();
        if (!pwdStr.equals(checkPwdStr)) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                    "jolo_diff_pwd"));
            return;
        }

        if (AUTH_TYPE_REGISTER == activityType) {
            registerUtil
                    .doRegisterByPhone(phoneStr, inputAuthCode, pwdStr);
        } else if (AUTH_TYPE_RESET_PWD == activityType) {
            doResetPwd(phoneStr, inputAuthCode, pwdStr);
        }
    }

    /**
     * Set from the launching intent in onCreate. Values 1 and 2 select the two modes; with any
     * other value, the OK button validates and then sends nothing.
     */
    private int activityType;

    /**
     * Creates the reset manager on first use. The stored password for that phone is removed as
     * soon as the request is sent, before the result is known.
     */
    private void doResetPwd(String phone, String authCode, String pwd) {
        if (resetPwdDataMgr == null) {
            resetPwdDataMgr = new ResetPwdDataMgr(resetListener);
        }
        resetPwdDataMgr.resetPwd(phone, authCode, pwd);
        CustomWaitingDialog.showWaitDlg(this);
        JoloAccoutUtil.removePwd(phone);
    }

    /**
     * A what of 100 means a response arrived. Code 200 shows success and closes the screen, and
     * other codes show the server's message. If obj is null or not an AbstractNetData, nothing is
     * shown. Any other what shows the reset-failed toast. The waiting dialog is dismissed in every
     * case.
     */
    private DataManagerCallBack resetListener = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            if (what == 100) {
                if (obj != null && obj instanceof AbstractNetData) {
                    AbstractNetData data = (AbstractNetData) obj;
                    if (200 == data.reponseCode) {
                        resetPwdSuccess();
                    } else {
                        ToastUtils.showToast(RegisterPhoneActivity.this,
                                data.responseMsg);
                    }
                }
            } else {
                ToastUtils
                        .showToast(RegisterPhoneActivity.this,
                                ResourceUtil.getStringResIDByName(
                                        RegisterPhoneActivity.this,
                                        "jolo_resetpwd_failed"));
            }
            CustomWaitingDialog.dismissWaitDlg();
        }
    };

    private void resetPwdSuccess() {
        ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                "jolo_resetpwd_suc"));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null in reset mode, hence the check.
        if (registerUtil != null) {
            registerUtil.onDestroy();
            registerUtil = null;
        }
        if (fetchAuthCodeUtil != null) {
            // Releases the code-request helper and drops the reference before the screen goes
            // away.
            fetchAuthCodeUtil.free();
            fetchAuthCodeUtil = null;
        }
        CustomWaitingDialog.dismissWaitDlg();
    }

}
