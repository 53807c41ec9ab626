/*
 * Lets the current user bind a phone number by entering the number and an SMS code fetched through
 * FetchAuthCodeUtil, then submitting both through BindPhoneDataMgr while a waiting dialog shows.
 * The reply arrives in uiCallBack. On a 200 response it stores the phone on the shared UserBean,
 * returns RESULT_OK and finishes; any other outcome shows a toast. Both buttons share one click
 * listener that rejects an invalid phone number before either action runs.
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
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.KeyListenerInstanceFactory;

/**
 * 
 * 绑定用户手机
 */
public class BindPhoneActivity extends ActionBarActivity {
	private EditText phoneET;
	private TextView userNameTV; // 绑定用户名，取之前用户登录或是注册时的用户名
	private int r_bind_btn;
	private int r_fetch_code_btn;
	private FetchAuthCodeUtil fetchAuthCodeUtil;
	private UserBean user;
	private EditText authCodeET; // 验证码

	private BindPhoneDataMgr bindPhoneDataMgr;
	/**
	 * Holds the number last submitted; it is set in handleOkBtn before the request, and uiCallBack
	 * copies it into the user on success.
	 */
	private String bindPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_bindphone"));
		phoneET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "bindphone_et"));
		authCodeET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "auth_code_et"));
		
		/**
		 * 不能输入中文和空格
		 */
		phoneET.setKeyListener(
				KeyListenerInstanceFactory.getNumberKeyListener());
		authCodeET.setKeyListener(
				KeyListenerInstanceFactory.getNumberKeyListener());
		
		// The keyboard's done action calls handleOkBtn directly, so this path only checks for
		// empty fields, not the isMobileAccount format check.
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
		
		userNameTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "username_tv"));
		user = JoloAccoutUtil.getCurUser();
		String tip = getString(ResourceUtil.getStringResIDByName(this, "jolo_bind_username"));
		// The label is the jolo_bind_username string followed directly by the user name, with
		// nothing between them.
		userNameTV.setText(tip + user.userName);

		r_bind_btn = ResourceUtil.getIdResIDByName(this, "bindphone_btn");
		View.OnClickListener onViewClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				String phoneNum = phoneET.getText().toString().trim();
				// This check runs for both buttons, so neither fetching a code nor binding goes
				// ahead with a number that fails isMobileAccount.
				boolean result = JoloAccoutUtil.isMobileAccount(phoneNum);
				if(!result){
					ToastUtils.showToast(BindPhoneActivity.this, "无效手机号");
					return ;
				}
				
				
				
				int vId = v.getId();
				if (r_bind_btn == vId) {
					handleOkBtn();
				} else if (r_fetch_code_btn == vId) {
					// fetchAuthCodeUtil is created at the end of onCreate, so it already exists by
					// the time a click can arrive.
					fetchAuthCodeUtil.fetchAuthCode(2, phoneET.getText()
							.toString().trim());

				}
			}
		};
		Button regOkBtn = (Button) findViewById(r_bind_btn);
		regOkBtn.setOnClickListener(onViewClickListener);

		r_fetch_code_btn = ResourceUtil.getIdResIDByName(this, "fetch_code_btn");
		Button fetchCodeBtn = (Button) findViewById(r_fetch_code_btn);
		fetchCodeBtn.setOnClickListener(onViewClickListener);

		fetchAuthCodeUtil = new FetchAuthCodeUtil(this, fetchCodeBtn, authCodeET);

	}

	/**
	 * 校验输入并提交绑定请求
	 */
	protected void handleOkBtn() {
		bindPhone = phoneET.getText().toString().trim();

		if (TextUtils.isEmpty(bindPhone)) {
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_input_phone"));
			return;
		}

		// 验证码
		String inputAuthCode = authCodeET.getText().toString().trim();
		if(TextUtils.isEmpty(inputAuthCode)){
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_auth_code_none"));
			return ;
		}
		
		// The data manager is built once, lazily, with the application context and reused for
		// later submits.
		if (bindPhoneDataMgr == null) {
			bindPhoneDataMgr = new BindPhoneDataMgr(getApplicationContext(), uiCallBack);
		}
		bindPhoneDataMgr.bindPhone(this, user.userCode, bindPhone, inputAuthCode);
		// uiCallBack dismisses this dialog for every outcome, and onDestroy dismisses it too.
		CustomWaitingDialog.showWaitDlg(this);
	}

	private DataManagerCallBack uiCallBack = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			// A what of 100 carries the response: only reponseCode 200 counts as success, and any
			// other code shows its responseMsg. An object that is not AbstractNetData only
			// dismisses the dialog.
			if (what == 100) {
				// 逻辑处理
				if (obj != null && obj instanceof AbstractNetData) {
					AbstractNetData data = (AbstractNetData) obj;
					if (data.reponseCode == 200) {
						BindPhoneActivity activity = BindPhoneActivity.this;
						user.setBindPhone(BindPhoneActivity.this.bindPhone);
						activity.setResult(RESULT_OK);
						activity.finish();
					} else {
						ToastUtils.showToast(BindPhoneActivity.this, data.responseMsg);
					}
				}
			}else if(what == 403){
				String msg = BindPhoneActivity.this.getString(ResourceUtil.getStringResIDByName(BindPhoneActivity.this, "net_error_connect"));
				CommonUtils.showSingleToast(BindPhoneActivity.this, msg);
			} else {
				String msg = BindPhoneActivity.this.getString(ResourceUtil.getStringResIDByName(BindPhoneActivity.this, "jolo_bind_failed"));
				CommonUtils.showSingleToast(BindPhoneActivity.this, msg);

			}
			CustomWaitingDialog.dismissWaitDlg();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper that was given the fetch button and the code field.
		if (fetchAuthCodeUtil != null) {
			fetchAuthCodeUtil.free();
			fetchAuthCodeUtil = null;
		}
		CustomWaitingDialog.dismissWaitDlg();
	}

	@Override
	public void onBackPressed() {
		// Backing out also reports RESULT_OK, the same result code as a successful bind.
		this.setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	
}
