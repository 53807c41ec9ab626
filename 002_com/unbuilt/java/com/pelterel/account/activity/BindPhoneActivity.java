/*
 * Screen that binds a phone number to the current user. It reads a phone number and an auth code,
 * asks a data manager to bind them, shows a waiting dialog, and handles the asynchronous reply in
 * uiCallBack. On success the user's stored phone is updated and the activity finishes with
 * RESULT_OK. Otherwise a toast shows the server message or a generic failure text. An auth-code
 * helper drives the fetch-code button and is freed on destroy.
 */
package com.pelterel.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.BindPhoneDataMgr;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.util.FetchAuthCodeUtil;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

public class BindPhoneActivity extends ActionBarActivity {

    private EditText phoneET;
    private EditText authCodeET;
    private TextView userNameTV;
    /**
     * View ids are looked up by resource name at runtime and compared with the clicked view's id.
     */
    private int r_bind_btn;
    private BindPhoneDataMgr bindPhoneDataMgr;
    private UserBean user;
    private int r_fetch_code_btn;
    private FetchAuthCodeUtil fetchAuthCodeUtil;
    /**
     * Holds the phone number captured at submission, so the success callback stores the value that
     * was sent even if the field was edited meanwhile.
     */
    private String bindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_bindphone"));
        phoneET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "bindphone_et"));
        authCodeET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "auth_code_et"));
        // The keyboard's done action on the code field submits the same way the bind button does;
        // other actions return false and keep the default handling.
        authCodeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    handleOkBtn();

                    return true;
                }

                return false;
            }
        });
        userNameTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "username_tv"));
        // The result of getCurUser is used right away, so this screen expects a current user to
        // exist.
        user = JoloAccoutUtil.getCurUser();
        String tip = getString(ResourceUtil.getStringResIDByName(this, "jolo_bind_username"));
        userNameTV.setText(tip + user.userName);
        r_bind_btn = ResourceUtil.getIdResIDByName(this, "bindphone_btn");
        View.OnClickListener onViewClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (r_bind_btn == vId) {// 绑定
                    handleOkBtn();
                } else if (r_fetch_code_btn == vId) {
                    // This handler sends the trimmed phone text as typed and does not check it for
                    // emptiness itself.
                    fetchAuthCodeUtil.fetchAuthCode(2, phoneET.getText().toString().trim());
                }
            }
        };
        Button regOkBtn = (Button) findViewById(r_bind_btn);
        regOkBtn.setOnClickListener(onViewClickListener);
        // r_fetch_code_btn is assigned only after the shared listener is created. This still works
        // because the listener reads the field when a click happens, not when the listener is
        // built.
        r_fetch_code_btn = ResourceUtil.getIdResIDByName(this, "fetch_code_btn");
        Button fetchCodeBtn = (Button) findViewById(r_fetch_code_btn);
        fetchCodeBtn.setOnClickListener(onViewClickListener);
        fetchAuthCodeUtil = new FetchAuthCodeUtil(this, fetchCodeBtn, authCodeET);
    }

    /**
     * Checks the phone first and then the code. At the first empty value it shows a toast and
     * returns, so nothing is sent and no dialog appears. The data manager is created on the first
     * valid submit and reused after that.
     */
    protected void handleOkBtn() {
        bindPhone = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(bindPhone)) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_input_phone"));
            return;
        }
        String inputAuthCode = authCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(inputAuthCode)) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_auth_code_none"));
            return;
        }
        if (bindPhoneDataMgr == null) {
            bindPhoneDataMgr = new BindPhoneDataMgr(getApplicationContext(), uiCallBack);
        }
        bindPhoneDataMgr.bindPhone(user.userCode, bindPhone, inputAuthCode);
        // The waiting dialog is dismissed only in uiCallBack or in onDestroy.
        CustomWaitingDialog.showWaitDlg(this);
    }

    /**
     * A what value of 100 marks a finished request, and any other value shows the generic failure
     * toast. Within 100, only an AbstractNetData with reponseCode 200 counts as success. If obj is
     * null or of another type, no message is shown, but the dialog is still dismissed.
     */
    private DataManagerCallBack uiCallBack = new DataManagerCallBack() {

        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            if (what == 100) {
                if (obj != null && obj instanceof AbstractNetData) {
                    AbstractNetData data = (AbstractNetData) obj;
                    if (data.reponseCode == 200) {
                        user.setBindPhone(bindPhone);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showToast(BindPhoneActivity.this, data.responseMsg);
                    }
                }

            } else {
                ToastUtils.showToast(BindPhoneActivity.this,
                        ResourceUtil.getStringResIDByName(BindPhoneActivity.this, "jolo_bind_failed"));
            }
            CustomWaitingDialog.dismissWaitDlg();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the helper and clears the reference, and also dismisses the dialog in case the
        // activity is destroyed while a request is still pending.
        if (fetchAuthCodeUtil != null) {
            fetchAuthCodeUtil.free();
            fetchAuthCodeUtil = null;
        }
        CustomWaitingDialog.dismissWaitDlg();
    }

}
