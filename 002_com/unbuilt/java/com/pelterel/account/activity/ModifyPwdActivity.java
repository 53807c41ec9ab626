/*
 * Lets a user change the password of a named account. doModify checks the inputs locally, then
 * sends the name, old password and new password through a ModifyPwdDataManager, whose answer
 * arrives in uiCallback. The callback routes returned ModifyPwdData to onSuccess, shows a toast
 * for network or session errors, and closes the waiting dialog for every code. Only a 200 response
 * finishes the screen.
 */
package com.pelterel.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.net.datasource.modifypwd.ModifyPwdData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.ModifyPwdDataManager;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

public class ModifyPwdActivity extends ActionBarActivity {

	/**
	 * Public minimum length for the username; the private password minimum below has the same
	 * value.
	 */
	public static final int USERNAME_MIN_LEN = 6 ;
	private EditText oldPwd = null;
	private EditText newPwd = null;
	private EditText confirmPwd = null;
	private EditText userNameEt;
	
	private ModifyPwdDataManager modifyPwdDataManager = null;

	private static final int PASSWORD_MIN_LEN = 6;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_modifpwd"));
		setTitle(ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_title"));

		userNameEt = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "username_et"));
		oldPwd = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "modifypwd_oldpwd_et"));
		newPwd = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "modifypwd_newpwd_et"));
		confirmPwd = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "modifypwd_confirm_et"));
		// The done action on the confirmation field submits the form; returning true consumes it.
		confirmPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId) {
                case EditorInfo.IME_ACTION_DONE:
                	doModify(v);
                	return true;
                default:
                        break;
                }
                return false;
            }
        });
	}
	public void doModify(View view) {
		String oldS,newS,confimS;
		
		oldS = oldPwd.getText().toString();
		newS = newPwd.getText().toString();
		confimS = confirmPwd.getText().toString();
		String uname=userNameEt.getText().toString();
		
		// Checks run in order and stop at the first failure, so only one toast appears. For
		// example, with a valid name and a 4-character old password, the old-password error shows
		// even if the other fields are also short.
		if(uname.length()<USERNAME_MIN_LEN){
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_uname_input_error"));
			return;
		}
		if (oldS.length() < PASSWORD_MIN_LEN) {
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_toast_oldpwd_error"));
			return;
		}
		
		if (newS.length() < PASSWORD_MIN_LEN) {
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_toast_newpwd_error"));
			return;
		}
		
		if (confimS.length() < PASSWORD_MIN_LEN) {
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_toast_confirm_error"));
			return;
		}
		
		// The new password must differ from the old one and equal the confirmation; the
		// comparisons are exact, with no trimming.
		if (newS.equals(oldS)) {
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_toast_same_with_old"));
			return;
		}
		if (!newS.equals(confimS)) {
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_toast_not_same"));
			return;
		}
		
		
		// Created on the first valid submit and reused, so every answer comes through uiCallback.
		if(modifyPwdDataManager == null){
			modifyPwdDataManager = new ModifyPwdDataManager(uiCallback);
		}
		modifyPwdDataManager.doModifyPwd(uname, oldS, newS);
		// The saved password for this name is removed as soon as the request is sent, before any
		// answer arrives, so it is gone whatever the outcome.
		JoloAccoutUtil.removePwd(uname);
		
		CustomWaitingDialog.showWaitDlg(this);
	}
	private DataManagerCallBack uiCallback = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			switch (what) {
			case 100:
				onSuccess((ModifyPwdData)obj);
				break;
			case 110:
				ToastUtils.showToast(ModifyPwdActivity.this, ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_toast_net_error"));
				break;
			// 90030000 arrives as the callback code itself rather than inside the data, and is
			// shown as an expired session.
			case 90030000:
				ToastUtils.showToast(ModifyPwdActivity.this, ResourceUtil.getStringResIDByName(ModifyPwdActivity.this, "jolo_toast_session_out_date"));
				break;
			default:
				break;
			}
			CustomWaitingDialog.dismissWaitDlg();
		}
	};

	public void onSuccess(ModifyPwdData data) {
	
		
		// 90030004 means the old password was wrong; any code other than 200 leaves the screen
		// open for another try.
		switch(data.reponseCode){
		case 200:
			ToastUtils.showToast(this,ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_success"));
			finish();
			break;
		case 90030004:
			ToastUtils.showToast(this,ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_old_pwd_error"));
			break;
		default:
			ToastUtils.showToast(this,ResourceUtil.getStringResIDByName(this, "jolo_modifypwd_failed"));
			break;
		}
	}
	
	
	protected void onDestroy() {
		// The waiting dialog is dismissed before the superclass teardown, so it does not outlive
		// the screen.
		CustomWaitingDialog.dismissWaitDlg();
		super.onDestroy();
	}


}
