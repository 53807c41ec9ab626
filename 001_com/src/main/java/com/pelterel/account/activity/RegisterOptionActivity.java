/*
 * Lets the user pick phone, name-based or fast registration, and blocks all three while the
 * agreement checkbox is unchecked. Phone and name registration run in their own screens under
 * request code 100. When one of them returns RESULT_OK, its intent becomes this screen's result
 * and a real-name prompt is shown for the returned name. Fast registration calls
 * RegisterDataManager directly, at most once per 90 seconds as tracked by a stored timestamp. Its
 * callback leads to onSuccess, which saves the account and shows a dialog offering real-name
 * verification or closing the screen. Both prompt dialogs are dismissed in onDestroy.
 */
package com.pelterel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.RegisterDataManager;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.SaveAccountDlg;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ScreenshotUtil;
import com.pelterel.account.util.ToastUtils;

public class RegisterOptionActivity extends ActionBarActivity {

	private int joloTitleLL;
	/**
	 * View ids are resolved by name in onCreate, and the shared click listener compares the
	 * clicked id against them.
	 */
	private int normalRegId;
	private int phoneRegId;
	private int fastRegId;
	
	private CheckBox protocolCB;
	
	/**
	 * Starts true, so the buttons work until the checkbox reports a change; the listener set in
	 * onCreate then keeps it in step with the box.
	 */
	private boolean isAgree = true;
	
	private RegisterDataManager registerDataManager;
	
	/**
	 * Must match the extra that NormalRegisterActivity puts on its result intent.
	 */
	public static final String USERNAME_KEY = "username_key";

	/**
	 * Code 200 only acts when registerType is 1 and visiblePassword equals the user name; any
	 * other 200 response does nothing here. The error codes are handled the same way as in
	 * NormalRegisterActivity.
	 */
	public void onSuccess(RegisterData registerData) {
		switch (registerData.reponseCode) {
			case 200: { // 网络返回成功
				UserBean user = registerData.user;
				if (user == null || isFinishing()) {
					ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_toast_unknow_error"));
					return;
				}
				int accountInfoCode = 0;
				if (registerData.registerType == 1) { // 游客注册
					if (registerData.visiblePassword != null) { // 有值表示游客注册
						if(registerData.visiblePassword.equals(user.userName)) {
							// ORs in the value 2, so the code passed to updateCurUserInfo is 2.
							accountInfoCode = accountInfoCode | 2;
							// The time written here is what doFastRegister reads back to enforce
							// its 90-second gap.
							DataStoreUtils.saveLocalInfo(this, "l_auto_reg", String.valueOf(System.currentTimeMillis()));
							
							// The message joins a success string, the user name and a real-name
							// tip. It then passes through Html.fromHtml and toString, which strips
							// markup so the dialog receives plain text.
							StringBuilder contentBuilder = new StringBuilder();
							contentBuilder.append(getString(ResourceUtil.getStringResIDByName(this, "jolo_suc_fast_reg")));
							contentBuilder.append(user.userName);
							contentBuilder.append(getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_tip")));
							CharSequence content = Html.fromHtml(contentBuilder.toString());
							showFastRealNameTip(content.toString(), user.userName);
							// No finish follows on this path; the screen stays open until the user
							// picks a button in the dialog.
							JoloAccoutUtil.updateCurUserInfo(user, accountInfoCode, user.userName);
							JoloAccoutUtil.setActivityResult(this, user, registerData.gameSignature, registerData.gameSignatureInfo);
							
							Log.e("JALog_LoginActivity", "username====");
						}
					}
				} 
			}
				break;
			case 90030003: // 用户名已存在
				ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil
						.getStringResIDByName(RegisterOptionActivity.this, "jolo_register_toast_uname_exist"));
				break;
			case 90030111: // 手机号码已存在
				ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil
						.getStringResIDByName(RegisterOptionActivity.this, "jolo_register_toast_phone_exist"));
				break;
			default:// 其它返回码，提示错误信息
				ToastUtils.showToast(RegisterOptionActivity.this, registerData.responseMsg);
				break;
		}
	}
	
	/**
	 * Kept as a field so the click listener and onDestroy can dismiss it.
	 */
	private SaveAccountDlg saveAccountDlg;
	
	/**
	 * Builds a two-button dialog and falls back to the generic real-name tip when content is null.
	 * The listener tells the buttons apart by view tag. A tag equal to the "next" string closes
	 * this screen; any other tag opens UserAuthActivity for userName and dismisses the dialog.
	 */
	private void showFastRealNameTip(String content,final String userName) {
		if (content == null) {
			content = getString(ResourceUtil.getStringResIDByName
					(RegisterOptionActivity.this, "jolo_realname_register_tip"));
		}

		String nowStr = getString(ResourceUtil.getStringResIDByName
				(RegisterOptionActivity.this, "jolo_realname_now"));
		
		final String nextStr = getString(ResourceUtil.getStringResIDByName
				(RegisterOptionActivity.this, "jolo_realname_next"));
		
		View.OnClickListener linstener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				if (nextStr != null && nextStr.equals(tag)) {
					finish();
				} else {
					Intent intent = new Intent(RegisterOptionActivity.this, UserAuthActivity.class);
					intent.putExtra("AUTH_USERNAME_KEY", userName);
					startActivity(intent);
					saveAccountDlg.dismissConfirmDlg();
				}
			}
		};
		saveAccountDlg = new SaveAccountDlg(this);
		saveAccountDlg.showConfirmDlg(content, nextStr, 
				nowStr, linstener);
		final View dialogView = saveAccountDlg.getWindow().getDecorView();
		// Posted to the decor view so the capture runs later on the UI thread, after the dialog
		// has been shown rather than while it is still being set up.
		dialogView.post(new Runnable() {
			
			@Override
			public void run() {
				ScreenshotUtil.saveScreenshotFromView(dialogView, RegisterOptionActivity.this);
			}
		});
	}
	
	private ConfirmDlg realNameDlg;
	
	/**
	 * Offers the same two-way choice as showFastRealNameTip, using a ConfirmDlg and taking no
	 * screenshot. It is used after phone or name registration returns.
	 */
	private void showRealNameTip(String content,final String userName) {
		if (content == null) {
			content = getString(ResourceUtil.getStringResIDByName
					(RegisterOptionActivity.this, "jolo_realname_register_tip"));
		}
		
		String nowStr = getString(ResourceUtil.getStringResIDByName
				(RegisterOptionActivity.this, "jolo_realname_now"));
		
		final String nextStr = getString(ResourceUtil.getStringResIDByName
				(RegisterOptionActivity.this, "jolo_realname_next"));
		
		View.OnClickListener linstener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				if (nextStr != null && nextStr.equals(tag)) {
					finish();
				} else {
					Intent intent = new Intent(RegisterOptionActivity.this, UserAuthActivity.class);
					intent.putExtra("AUTH_USERNAME_KEY", userName);
					startActivity(intent);
					realNameDlg.dismissConfirmDlg();
				}
			}
		};
		realNameDlg = new ConfirmDlg(this);
		realNameDlg.showConfirmDlg(content, nextStr, nowStr, linstener);
	}
	
	/**
	 * Shared by the three option buttons. The agreement check runs first, then the clicked view's
	 * id picks the path; an id that matches none of them does nothing.
	 */
	private View.OnClickListener onRegisterBtnClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			if(!isAgree) {
				ToastUtils.showToast(RegisterOptionActivity.this,
						ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_register_user_rule"));
				return ;
			}
			int vId = v.getId();
			if (phoneRegId == vId) {
				doRegisterByPhone();
			} else if (normalRegId == vId) {
				doNormalRegister();
			} else if (fastRegId == vId) {
				doFastRegister();
			}
		}
	};
	
	/**
	 * On this screen only fast registration uses this callback. Every branch ends by dismissing
	 * the waiting dialog started in doFastRegister.
	 */
	private DataManagerCallBack dataMgrCallBack = new DataManagerCallBack() {

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			switch (what) {
				case 100:// 刷新界面
					RegisterOptionActivity.this.onSuccess((RegisterData) obj);
					break;
				case 110:// 网络错误
					ToastUtils.showToast(RegisterOptionActivity.this,
							ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_toast_net_error"));
					break;
				default:// 错误提示
					if (obj instanceof String) {
						String error = (String) obj;
						ToastUtils.showToast(RegisterOptionActivity.this, error);
					} else {
						ToastUtils.showToast(RegisterOptionActivity.this,
								ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_toast_net_error"));
					}
					break;
			}
			CustomWaitingDialog.dismissWaitDlg();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(RegisterOptionActivity.this, "jolo_activity_register_options"));
		joloTitleLL = ResourceUtil.getIdResIDByName(this, "ll_jolo_title");
		findViewById(joloTitleLL).setVisibility(View.VISIBLE);
		
		phoneRegId = ResourceUtil.getIdResIDByName(this, "register_phone_btn");
		findViewById(phoneRegId).setOnClickListener(onRegisterBtnClickListener);
		
		normalRegId = ResourceUtil.getIdResIDByName(this, "register_n_btn");
		findViewById(normalRegId).setOnClickListener(onRegisterBtnClickListener);
		
		fastRegId = ResourceUtil.getIdResIDByName(this, "register_fast_btn");
		findViewById(fastRegId).setOnClickListener(onRegisterBtnClickListener);
		
		protocolCB = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(this, "register_agree_checkbox"));
		protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isAgree = true;
				} else {
					isAgree = false;
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is used for both phone and normal registration. data is read without a null
		// check, so a RESULT_OK reply must carry an intent. It is passed up to the login screen.
		if (RESULT_OK == resultCode && requestCode == 100) {
			setResult(RESULT_OK, data);
			// Shows the prompt with the default text for the name the child screen returned.
			// Choosing "next" then finishes this screen with the result set just above.
			showRealNameTip(null, data.getStringExtra(USERNAME_KEY));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses whichever prompt dialogs were created so none stays attached to a destroyed
		// activity.
		if (realNameDlg != null) {
			realNameDlg.dismissConfirmDlg();
		}
		if (saveAccountDlg != null) {
			saveAccountDlg.dismissConfirmDlg();
		}
		super.onDestroy();
	}
	
	public void goLink(View view) {
		Intent intent = new Intent();
        intent.setClass(this, ProtocolActivity.class);
        startActivity(intent);
	}
	
	/**
	 * Allows a fast registration when no time is stored, or when at least 90000 ms have passed
	 * since the last one. For example, a stored 1,000,000 and a current 1,060,000 give 60000,
	 * which is below 90000, so only the too-many toast appears. At a current 1,090,000 the request
	 * goes out.
	 */
	private void doFastRegister() {
		String lastReg = DataStoreUtils.readLocalInfo(this, "l_auto_reg");
		long lastRegTime = 0;
		// A missing or unparsable value throws here and is ignored, which leaves 0 and allows the
		// request.
		try {
			lastRegTime = Long.valueOf(lastReg);
		} catch (Exception e) {
			
		}
		// 距上次快速注册不足90秒时不允许再次快速注册
		if(lastRegTime == 0 || System.currentTimeMillis() - lastRegTime >= 90000) {
			if (registerDataManager == null) {
				registerDataManager = new RegisterDataManager(dataMgrCallBack);
			}
			// The waiting dialog is shown right after the request is sent and is dismissed by
			// dataMgrCallBack.
			registerDataManager.doRegisterAuto();
			CustomWaitingDialog.showWaitDlg(this);
		} else {
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_fast_reg_too_more"));
		}
	}
	/**
	 * Both child screens use request code 100, so onActivityResult treats their results the same
	 * way.
	 */
	public void doNormalRegister() {
		Intent intent = new Intent(this, NormalRegisterActivity.class);
		startActivityForResult(intent, 100);
	}
	
	public void doRegisterByPhone() {
		Intent intent = new Intent(this, RegisterPhoneActivity.class);
		intent.putExtra("auth_type", 1);
		startActivityForResult(intent, 100);
	}
}
