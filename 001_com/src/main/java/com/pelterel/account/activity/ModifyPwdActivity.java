/*
 * Lets the signed-in user change the password. The form is prefilled with the current user name,
 * and doModify checks lengths and matching locally, then sends the change through
 * ModifyPwdDataManager and shows a waiting dialog. The manager answers through uiCallback, which
 * shows a toast for network or session errors, passes success data to onSuccess, and closes the
 * waiting dialog on every reply. onSuccess finishes the activity only on response code 200.
 */
package com.pelterel.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.datasource.modifypwd.ModifyPwdData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.ModifyPwdDataManager;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.account.net.NetSourceListener;

public class ModifyPwdActivity extends ActionBarActivity {
	/**
	 * Minimum lengths for the name and for each password field. A value shorter than 6 characters
	 * is rejected with its own toast.
	 */
	public static final int USERNAME_MIN_LEN = 6;
	private static final int PASSWORD_MIN_LEN = 6;
	private EditText oldPwd = null;
	private EditText newPwd = null;
	private EditText confirmPwd = null;
	private ModifyPwdDataManager modifyPwdDataManager = null;
	private EditText userNameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(ModifyPwdActivity.this, "jolo_activity_modifpwd"));
		this.setTitle(ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_title"));

		userNameEt = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "username_et"));
		oldPwd = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "modifypwd_oldpwd_et"));
		newPwd = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "modifypwd_newpwd_et"));
		confirmPwd = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "modifypwd_confirm_et"));

		// Pressing the keyboard's done action in the confirm field submits the form the same way
		// as the button.
		confirmPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					doModify(v);
					return true;
				}
				return false;
			}
		});
		initUserName();
	}
	
	private void initUserName() {
		UserBean curUser = JoloAccoutUtil.getCurUser();
		if (curUser != null) {
			userNameEt.setText(curUser.userName);
		}
	}

	/**
	 * Checks run in order and stop at the first failure: the name length, then the old, new and
	 * confirm lengths, then the new password differing from the old, then the new password
	 * matching the confirmation. Example: old "abc123" and new "abc123" pass every length check
	 * but stop at the same-as-old toast.
	 */
	public void doModify(View view) {
		final String oldS = oldPwd.getText().toString();
		final String newS = newPwd.getText().toString();
		final String confimS = confirmPwd.getText().toString();
		final String uname = userNameEt.getText().toString();
		if (uname.length() < USERNAME_MIN_LEN) {
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_login_toast_uname_input_error"));
			return;
		}
		if (oldS.length() < PASSWORD_MIN_LEN) {
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_toast_oldpwd_error"));
			return;
		}
		if (newS.length() < PASSWORD_MIN_LEN) {
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_toast_newpwd_error"));
			return;
		}
		if (confimS.length() < PASSWORD_MIN_LEN) {
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_toast_confirm_error"));
			return;
		}
		if (newS.equals(oldS)) {
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_toast_same_with_old"));
			return;
		}
		if (!newS.equals(confimS)) {
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_toast_not_same"));
			return;
		}

		// Created on the first submit and reused, keeping uiCallback as its listener.
		if (modifyPwdDataManager == null) {
			modifyPwdDataManager = new ModifyPwdDataManager(uiCallback);
		}

		modifyPwdDataManager.doModifyPwd(uname, oldS, newS);
		// Called as soon as the request is sent, before any reply, so it runs whether the change
		// succeeds or fails.
		JoloAccoutUtil.removePwd(uname);
		CustomWaitingDialog.showWaitDlg(ModifyPwdActivity.this);
	}

	/**
	 * what 100 carries a ModifyPwdData reply, 110 marks a network error, and WHAT_NOT_LOGIN marks
	 * an expired session. Other codes only close the waiting dialog.
	 */
	private DataManagerCallBack uiCallback = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			switch (what) {
			case 100:
				ModifyPwdActivity.this.onSuccess((ModifyPwdData) obj);
				break;
			case 110:
				ToastUtils.showToast(ModifyPwdActivity.this,
						ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_toast_net_error"));
				break;
			case NetSourceListener.WHAT_NOT_LOGIN:
				ToastUtils.showToast(ModifyPwdActivity.this,
						ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_toast_session_out_date"));
				break;
			default:
				break;
			}
			CustomWaitingDialog.dismissWaitDlg();
		}
	};

	public void onSuccess(ModifyPwdData data) {
		// A reply can still report failure. Code 200 finishes with a success toast, and 90030004
		// keeps the form open with the old-password toast. Any other code shows the code and
		// message, followed by a generic failure toast.
		switch (data.reponseCode) {
		case 200:
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_success"));
			finish();
			break;
		case 90030004:
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_old_pwd_error"));
			break;
		default:
			ToastUtils.showToast(ModifyPwdActivity.this, new StringBuilder().append(data.reponseCode).append(data.responseMsg).toString());
			ToastUtils.showToast(ModifyPwdActivity.this,
					ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_modifypwd_failed"));
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Closes the waiting dialog if the screen is destroyed while a request is still pending.
		CustomWaitingDialog.dismissWaitDlg();
		super.onDestroy();
	}
}
