/*
 * Drives one phone-number form that serves two flows, chosen by the AUTH_TYPE intent extra:
 * registering a new account or resetting a password. onCreate wires the inputs, the confirm button
 * and the keyboard Done action to handleOkBtn, and wires the fetch-code button to
 * FetchAuthCodeUtil with a code type for each flow. handleOkBtn checks the four fields in order
 * and hands off to the register or reset data manager. Each manager is created on first use and
 * reports back through its own DataManagerCallBack. A shared waiting dialog is shown when a
 * request starts, and it is dismissed in each callback and again in onDestroy.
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
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.RegisterDataManager;
import com.pelterel.account.ui.datamgr.ResetPwdDataMgr;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.util.FetchAuthCodeUtil;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.utils.KeyListenerInstanceFactory;

public class RegisterPhoneActivity extends ActionBarActivity {
	/**
	 * Intent extra key read in onCreate; if the extra is missing, the flow falls back to
	 * AUTH_TYPE_REGISTER.
	 */
	public static final String AUTH_TYPE = "auth_type";
	public static final int AUTH_TYPE_REGISTER = 1;//注册
	public static final int AUTH_TYPE_RESET_PWD = 2;//重置密码

    private EditText phoneET;
    private EditText authCodeET;
    private EditText pwdET;
    private EditText checkPwdET;
    /**
     * Any value other than the two AUTH_TYPE constants makes the confirm button and the fetch-code
     * button do nothing after their checks.
     */
    private int activityType;//区别注册和 重置密码

    /**
     * Resource ids resolved by name at runtime and compared with View.getId() inside the shared
     * click listener.
     */
    private int r_regok_btn;
    private int r_fetch_code_btn;
    private RegisterDataManager registerDataManager;
    private FetchAuthCodeUtil fetchAuthCodeUtil;
    private ResetPwdDataMgr resetPwdDataMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_regphone"));
        phoneET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "reginputphone_et"));
        authCodeET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "reginput_code_et"));
        // Both phone and code fields take keys through the number key listener; the password
        // fields keep the default input.
        phoneET.setKeyListener(KeyListenerInstanceFactory.getNumberKeyListener());
        authCodeET.setKeyListener(KeyListenerInstanceFactory.getNumberKeyListener());
        pwdET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "reginput_pwd_et"));
        checkPwdET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "reginput2_pwd_et"));
        // Pressing Done on the confirm-password field submits the form exactly as the confirm
        // button does.
        checkPwdET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //监听键盘完成按钮
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    handleOkBtn();
                    // Returning true consumes Done, so the keyboard skips its default handling;
                    // other actions return false and fall through.
                    return true;
                }
                return false;
            }
        });

        r_regok_btn = ResourceUtil.getIdResIDByName(this, "regok_btn");
        // r_fetch_code_btn is assigned further down, but the listener reads the field at click
        // time, so it already holds the resolved id when a click arrives.
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (r_regok_btn == vId) {
                    handleOkBtn();
                }  else if(r_fetch_code_btn == vId){
                	if(AUTH_TYPE_REGISTER == activityType){
                		//注册验证码
                		fetchAuthCodeUtil.fetchAuthCode(1,phoneET.getText().toString().trim());
                	} else if(AUTH_TYPE_RESET_PWD == activityType){
                		//重置密码验证码
                		fetchAuthCodeUtil.fetchAuthCode(3,phoneET.getText().toString().trim());
                	}
                }
            }
        };
        Button regOkBtn =  ((Button)findViewById(r_regok_btn));
        regOkBtn.setOnClickListener(onViewClickListener);
        
        Intent intent = getIntent();
        activityType = intent.getIntExtra(AUTH_TYPE,AUTH_TYPE_REGISTER);
        //区分重置密码 和 跳转注册
        if(AUTH_TYPE_REGISTER == activityType){
        	regOkBtn.setText(ResourceUtil.getStringResIDByName(this, "jolo_reg_phone"));
        	// The reset tip is hidden only in register mode; in reset mode it keeps its visibility
        	// from the layout.
        	findViewById(ResourceUtil.getIdResIDByName(this, "tip_reset_tv")).setVisibility(View.GONE);
        } else if(AUTH_TYPE_RESET_PWD == activityType){
        	regOkBtn.setText(ResourceUtil.getStringResIDByName(this, "jolo_reset_pwd"));
        }

        r_fetch_code_btn = ResourceUtil.getIdResIDByName(this, "fetch_code_btn");
        Button fetchCodeBtn = ((Button)findViewById(r_fetch_code_btn));
        fetchCodeBtn.setOnClickListener(onViewClickListener);
        // The utility keeps references to the button and the code field and is released in
        // onDestroy.
        fetchAuthCodeUtil = new FetchAuthCodeUtil(this, fetchCodeBtn, authCodeET);
    }

    /**
     * Stops at the first failing check and shows its toast: empty phone, empty code, a password
     * under 6 characters after trimming, or a confirmation mismatch. For example, " abc12 " trims
     * to 5 characters and is rejected, while "abc123" with the confirmation "abc123 " passes
     * because both are trimmed.
     */
    protected void handleOkBtn() {
    	String phoneStr = phoneET.getText().toString().trim();
    	if(TextUtils.isEmpty(phoneStr)){
    		ToastUtils.showToast(RegisterPhoneActivity.this, ResourceUtil.getStringResIDByName(RegisterPhoneActivity.this, "jolo_input_phone"));
    		return;
    	}
    	String inputAuthCode = authCodeET.getText().toString().trim();//验证码
    	if(TextUtils.isEmpty(inputAuthCode)){
    		ToastUtils.showToast(RegisterPhoneActivity.this, ResourceUtil.getStringResIDByName(RegisterPhoneActivity.this, "jolo_auth_code_none"));
    		return;
    	}
    	String pwdStr = pwdET.getText().toString().trim();
    	if(TextUtils.isEmpty(pwdStr) || pwdStr.length() < 6){
    		ToastUtils.showToast(RegisterPhoneActivity.this, ResourceUtil.getStringResIDByName(RegisterPhoneActivity.this, "jolo_modifypwd_hint_new_pwd"));
    		return;
    	}
    	String checkPwdStr = checkPwdET.getText().toString().trim();//重复密码
    	if (!pwdStr.equals(checkPwdStr)) {
    		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_diff_pwd"));
            return;
        }
    	if(AUTH_TYPE_REGISTER == activityType){
    		doRegisterByPhone(phoneStr, inputAuthCode,pwdStr);
    	} else if(AUTH_TYPE_RESET_PWD == activityType){
    		doResetPwd(phoneStr,inputAuthCode,pwdStr);
    	}
    }

    /**
     * A what of 100 means success and obj is cast to RegisterData; 110 means a network error. Any
     * other value shows obj if it is a String, otherwise the generic network message. The dialog
     * is dismissed in every case.
     */
    private DataManagerCallBack dataMgrCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int what,int arg1, int arg2, Object obj) {
            switch (what) {
                case 100://成功
                    onSuccess((RegisterData)obj);
                    break;
                case 110://网络错误
                    ToastUtils.showToast(RegisterPhoneActivity.this, ResourceUtil.getStringResIDByName(RegisterPhoneActivity.this, "jolo_toast_net_error"));
                    break;
                default:
                    if (obj instanceof String) {
                        String error = (String) obj;
                            ToastUtils.showToast(RegisterPhoneActivity.this, error);
                    } else {
                        ToastUtils.showToast(RegisterPhoneActivity.this,
                        		  ResourceUtil.getStringResIDByName(RegisterPhoneActivity.this, "jolo_toast_net_error"));
                    }
                    break;
            }
            CustomWaitingDialog.dismissWaitDlg();
        }
    };
    
    public void onSuccess(RegisterData registerData) {
        // The registration only completes when the code is 200, a user is present and the activity
        // is not already finishing. In that case the stored current user is updated, the user is
        // returned with RESULT_OK and the activity finishes.
        switch (registerData.reponseCode){
            case 200:
                UserBean user = registerData.user;
                if (user!=null&&!isFinishing()) {
                    //游客注册且密码与用户名相同时不做处理
                    if (registerData.registerType == 1
                            && registerData.visiblePassword != null
                            && registerData.visiblePassword.equals(user.userName)) {
                    } else {
                    	// Type 2 stores the user under bindphone as the account name; every other
                    	// type uses userName.
                    	if(registerData.registerType == 2){//手机注册
                    		JoloAccoutUtil.updateCurUserInfo(user, 0,user.bindphone);
                    	} else{
                    		JoloAccoutUtil.updateCurUserInfo(user, 0,user.userName);
                    	}
                       
                        // username_key is added on top of the intent that setActivityResult builds
                        // from the user and the game signature data.
                        Intent intent = JoloAccoutUtil.setActivityResult(this, user, registerData.gameSignature, registerData.gameSignatureInfo);
                      //把返回数据存入Intent
                        intent.putExtra("username_key", user.userName);
                      //设置返回数据
                        RegisterPhoneActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Reached when user is null or the activity is already finishing.
                    ToastUtils.showToast(this,ResourceUtil.getStringResIDByName(this, "jolo_toast_unknow_error"));
                }
                break;
            // Two service error codes are mapped to local messages; any other code shows the
            // server's responseMsg.
            case 90030003://用户名已存在
                ToastUtils.showToast(this,ResourceUtil.getStringResIDByName(this, "jolo_register_toast_uname_exist"));
                break;
            case 90030111://手机已存在
            	ToastUtils.showToast(this,ResourceUtil.getStringResIDByName(this, "jolo_register_toast_phone_exist"));
            	break;
            default:
                ToastUtils.showToast(this,registerData.responseMsg);
                break;
        }
    }


    /**
     * 注册--手机注册 
     */
    public void doRegisterByPhone(String phone,String authCode,String pwd){
    	// The phone and code checks are repeated because this public method can be called without
    	// going through handleOkBtn; the password is not checked here.
    	if(TextUtils.isEmpty(phone)){
    		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_input_phone"));
    		return;
    	}
    	if(TextUtils.isEmpty(authCode)){
    		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_auth_code_none"));
    		return;
    	} 
    	if(registerDataManager == null){
    		registerDataManager = new RegisterDataManager(dataMgrCallBack);
    	}
        registerDataManager.doRegisterByPhone(phone, authCode,pwd);
        // The dialog is shown after the request is issued and is dismissed by dataMgrCallBack.
        CustomWaitingDialog.showWaitDlg(this);
    }
    
    //重置密码
    private void doResetPwd(String phone,String authCode,String newPwd){
    	// No validation happens here, so the caller must have run the checks in handleOkBtn first.
    	if(resetPwdDataMgr == null){
    		resetPwdDataMgr = new ResetPwdDataMgr(resetListener);
    	}
    	resetPwdDataMgr.resetPwd(phone, authCode, newPwd);
    	CustomWaitingDialog.showWaitDlg(this);
    	// The saved password for this phone is removed as soon as the request is sent, before any
    	// reply, so it is gone even if the reset then fails.
    	JoloAccoutUtil.removePwd(phone);
    }
    
    private DataManagerCallBack resetListener = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			// Only when what is 100 and obj is an AbstractNetData is the response code read; 200
			// means success and anything else shows the server message. A what of 100 with any
			// other obj shows nothing, and every other what shows the generic failure.
			if(what == 100){
				if(obj != null && obj instanceof AbstractNetData){
					AbstractNetData data = (AbstractNetData)obj;
					if(200 == data.reponseCode){//成功
						resetPwdSuccess();
					} else{
						ToastUtils.showToast(RegisterPhoneActivity.this, data.responseMsg);
					}
				}
			} else{//失败
				ToastUtils.showToast(RegisterPhoneActivity.this, 
							  ResourceUtil.getStringResIDByName(RegisterPhoneActivity.this, "jolo_resetpwd_failed"));
			}
			CustomWaitingDialog.dismissWaitDlg();
		}
	};
    
	/**
	 * Finishes without calling setResult, so the caller receives RESULT_CANCELED instead of the
	 * user data the register flow returns.
	 */
	private void resetPwdSuccess(){
		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_resetpwd_suc"));
		finish();
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the reference prevents a second free.
        if(null != fetchAuthCodeUtil){
        	fetchAuthCodeUtil.free();
        	fetchAuthCodeUtil = null;
        }
        // Closes the dialog if the activity is destroyed while a request is still pending.
        CustomWaitingDialog.dismissWaitDlg();
    }
}
