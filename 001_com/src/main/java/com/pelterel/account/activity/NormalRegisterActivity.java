/*
 * Collects a user name and a password typed twice, checks them on the device, then asks
 * RegisterDataManager to register the name and shows a waiting dialog until the manager's callback
 * returns. A what code of 100 goes to onSuccess, which reads the server response code. On 200 it
 * stores the new user as current through JoloAccoutUtil, sets RESULT_OK carrying the user name,
 * and finishes; every other code only shows a toast. Registration starts from the done key on the
 * confirm field or from doRegister(View), which takes a View so it can serve as a click handler.
 */
package com.pelterel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.RegisterDataManager;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

public class NormalRegisterActivity extends ActionBarActivity {

	private EditText password = null;
	private EditText checkPwdET = null;
	private EditText name = null;
	/**
	 * Created on the first request that passes the checks and reused afterwards, so every request
	 * reports to the same dataMgrCallBack.
	 */
	private RegisterDataManager registerDataManager;

	/**
	 * Runs once per request, and every branch reaches the dismissal of the waiting dialog shown in
	 * doRegister(String, String). Codes other than 100 and 110 show obj as the message when it is
	 * a String, and the generic network error otherwise.
	 */
	private DataManagerCallBack dataMgrCallBack = new DataManagerCallBack() {
		public void onBack(int what, int arg1, int arg2, Object obj) {
			switch (what) {
				case 100:// 刷新界面
					NormalRegisterActivity.this.onSuccess((RegisterData) obj);
					break;
				case 110:// 网络错误
					ToastUtils.showToast(NormalRegisterActivity.this, ResourceUtil
							.getStringResIDByName(NormalRegisterActivity.this, "jolo_toast_net_error"));
					break;
				default:// 错误提示
					if (obj instanceof String) {
						String error = (String) obj;
						ToastUtils.showToast(NormalRegisterActivity.this, error);
					} else {
						ToastUtils.showToast(NormalRegisterActivity.this,
								ResourceUtil.getStringResIDByName(NormalRegisterActivity.this, "jolo_toast_net_error"));
					}
					break;
			}
			CustomWaitingDialog.dismissWaitDlg();
		}
	};

	/**
	 * Maps the server response code to an outcome. Only code 200, with a user present and the
	 * activity not finishing, can lead to a result. 90030003 and 90030111 get their own toasts,
	 * and any other code shows responseMsg.
	 */
	public void onSuccess(RegisterData registerData) {
		switch (registerData.reponseCode) {
			case 200: { // 网络返回成功
				UserBean user = registerData.user;
				Log.e("NormalRegisterActivity", "registerType-------------" + UserBean.getUserName());
				// A finishing activity is handled like a missing user: a toast, no result and no
				// finish call.
				if (user == null || isFinishing()) {
					ToastUtils.showToast(NormalRegisterActivity.this, ResourceUtil.getStringResIDByName(NormalRegisterActivity.this, "jolo_toast_unknow_error"));
					return;
				}
				// Stays 0 on this screen and is passed to updateCurUserInfo as the account info
				// code.
				int accountInfoCode = 0;
				Log.e("NormalRegisterActivity", "registerType-------------" + registerData.registerType);
				// When registerType is 1 and visiblePassword equals the user name, the break
				// leaves the switch before the success toast, the stored-user update and finish,
				// so the screen stays open with no result set.
				if (registerData.registerType == 1) { // 游客注册
						if (registerData.visiblePassword != null) { // 有值表示游客注册
							if(registerData.visiblePassword.equals(user.userName)) {
								break;
							}
						}
				} 
					
				ToastUtils.showToast(NormalRegisterActivity.this, ResourceUtil.getStringResIDByName(NormalRegisterActivity.this, "jolo_register_toast_sucess"));
				// Type 2 records the bound phone number as the account label; every other type
				// records the user name.
				if (registerData.registerType == 2) { // 手机注册
					JoloAccoutUtil.updateCurUserInfo(user, accountInfoCode, user.bindphone);
				} else {
					JoloAccoutUtil.updateCurUserInfo(user, accountInfoCode, user.userName);
				}
				// The login extras go up with the name, so the login screen can hand them on to the game.
				Intent intent = JoloAccoutUtil.setActivityResult(NormalRegisterActivity.this, user, registerData.gameSignature, registerData.gameSignatureInfo);
				// RegisterOptionActivity reads this key as its USERNAME_KEY in onActivityResult to
				// start the real-name prompt.
				intent.putExtra("username_key", user.userName);
				setResult(RESULT_OK, intent);
				
				finish();
				
			}
				break;
			case 90030003: // 用户名已存在
				ToastUtils.showToast(NormalRegisterActivity.this, ResourceUtil
						.getStringResIDByName(NormalRegisterActivity.this, "jolo_register_toast_uname_exist"));
				break;
			case 90030111: // 手机号码已存在
				ToastUtils.showToast(NormalRegisterActivity.this, ResourceUtil
						.getStringResIDByName(NormalRegisterActivity.this, "jolo_register_toast_phone_exist"));
				break;
			default:// 其它返回码，提示错误信息
				ToastUtils.showToast(NormalRegisterActivity.this, registerData.responseMsg);
				break;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_register"));
		setTitle(ResourceUtil.getStringResIDByName(this, "jolo_register_normal_title"));
		name = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "register_name_et"));
		password = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "register_pwd_et"));
		checkPwdET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "register_check_pwd_et"));
		// Pressing the keyboard's done action on the confirm field submits the form. Returning
		// true consumes that action, while any other action is left to default handling.
		checkPwdET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					doRegister(v);
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * Trims all three fields before comparing, so " abc123" and "abc123" count as equal. A
	 * mismatch only shows a toast and sends nothing.
	 */
	public void doRegister(View v) {
		String pwd = password.getText().toString().trim();
		String nameText = name.getText().toString().trim();
		String checkPwdStr = checkPwdET.getText().toString().trim();
		if (pwd.equals(checkPwdStr)) {
			doRegister(pwd, nameText);
		} else {
			ToastUtils.showToast(NormalRegisterActivity.this,
					ResourceUtil.getStringResIDByName(NormalRegisterActivity.this, "jolo_diff_pwd"));
		}
	}

	/**
	 * Checks run in order and stop at the first failure: name at least 6 characters, password at
	 * least 6, and a name that is not all digits. For example, "abc12" fails on name length, while
	 * "1234567" passes the length check but is rejected as digits only.
	 */
	public void doRegister(String pwd, String nameText) {
		if (nameText == null || nameText.length() < 6) {
			ToastUtils.showToast(NormalRegisterActivity.this,
					ResourceUtil.getStringResIDByName(NormalRegisterActivity.this, "jolo_register_toast_uname_error"));
			return;
		}
		if (null == pwd || pwd.length() < 6) {
			ToastUtils.showToast(NormalRegisterActivity.this,
					ResourceUtil.getStringResIDByName(NormalRegisterActivity.this, "jolo_register_toast_pwd_error"));
			return;
		}
		if (TextUtils.isDigitsOnly(nameText)) {
			ToastUtils.showToast(this,
					ResourceUtil.getStringResIDByName(this, "jolo_reg_toast_is_digits"));
			return;
		}

		if (registerDataManager == null) {
			registerDataManager = new RegisterDataManager(dataMgrCallBack);
		}
		// The request goes out before the dialog is shown; the callback dismisses the dialog when
		// the reply arrives.
		registerDataManager.doRegisterForName(nameText, pwd);
		CustomWaitingDialog.showWaitDlg(this);

	}
	
	/**
	 * Opens ProtocolActivity without waiting for a result.
	 */
	public void goLink(View view) {
		Intent intent = new Intent();
        intent.setClass(this, ProtocolActivity.class);
        startActivity(intent);
	}

	@Override protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
