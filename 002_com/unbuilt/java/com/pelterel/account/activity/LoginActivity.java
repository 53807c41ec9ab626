/*
 * Drives the account login screen. The user types an account or picks a saved one, and doLogin
 * checks the input and hands it to a LoginDataManager. The manager answers through uiCallBack,
 * which routes to onSuccess or onFailed and closes the waiting dialog. A successful login stores
 * the user and sets the activity result. It then either finishes or first offers to bind a phone,
 * depending on a locally stored flag. The saved-accounts dropdown is filtered as the username
 * changes, and picking an entry fills the form through setSelectAccount.
 */
package com.pelterel.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.account.Jolo;
import com.pelterel.account.JoloAccount;
import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.adapter.AccoutsListAdapter;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.sms.SMSContentObserver;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.JLSDKParamsDataMgr;
import com.pelterel.account.ui.datamgr.LoginDataManager;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.JoloAdvDlg;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

/**
 * 登陆界面
 * 
 */
public class LoginActivity extends ActionBarActivity {

	/**
	 * Created on the first doLogin and reused for later attempts, so every login result arrives
	 * through uiCallBack.
	 */
	private LoginDataManager loginDataManager = null;

	private EditText usernameET, passwordET;
	private ImageView moregameIV;
	private String pkg;
	private CheckBox savePwdCBox;
	private ListView accoutLV;
	/**
	 * Account last picked from the list or restored in onResume; doLogin reads its stored password
	 * when the password field holds the placeholder.
	 */
	private JoloAccount chooseAccount;
	private AccoutsListAdapter accountsAdapterpter;
	private ImageView moreAccountIV;
	/**
	 * Mirrors the remember-password checkbox; onSuccess reads it to decide whether to set flag bit
	 * 1 or to null the password before the user is saved.
	 */
	private boolean isRememberPWD = true;
	/**
	 * Local storage key whose value "true" skips the bind-phone prompt after login; choosing the
	 * second prompt button sets it, and bindPhone resets it to "false".
	 */
	private static final String BIND_PHONE_NOT_TIP_AGAIN = "not_bind_again";
	private Button bindBtn;
	protected static final int SHOW_ADV = 0x1;
	private JoloAdvDlg advDlg;
	private String loginName;
	private ConfirmDlg bindPhoneDlg;
	/**
	 * Placeholder written into the password field for accounts with a remembered password; doLogin
	 * compares the field against it to log in with the stored password instead of the typed text.
	 */
	private static final String DEFAULT_PWD_STRING = "dp8#**";

	/**
	 * Only SHOW_ADV is acted on here; the same handler is also passed to the SMS content observer.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHOW_ADV:
				showADV();
				break;

			default:
				break;
			}
		}

	};

	private SMSContentObserver smsContentObserver;

	/**
	 * Shows the game ad only when one exists with non-empty content; the dialog is kept in advDlg
	 * so onPause and onDestroy can dismiss it.
	 */
	private void showADV() {
		SdkAdvInfo adv = JLSDKAdvInfoDataMgr.getGameAdv();
		if (adv == null || TextUtils.isEmpty(adv.getAdContent())) {
			return;
		}
		advDlg = new JoloAdvDlg(this);
		advDlg.showAdvDlg(adv.getAdTitle(), adv.getAdContent(), JLSDKParamsDataMgr.getGameQQ());
	}

	/**
	 * 登陆成功后的逻辑处理
	 * 
	 */
	public void onSuccess(LoginData data) {

		// 200 is success, 90030002 a username error and 90030004 a password error; any other code
		// shows nothing, and uiCallBack still dismisses the waiting dialog.
		switch (data.reponseCode) {
		case 200:
			UserBean user = data.user;
			if (user != null) {
				// Bit 1 of flag records that the password is remembered; with the box unchecked
				// the password is nulled so it is not kept with the user.
				int flag = 0;
				if (isRememberPWD) {
					flag |= 1;
				} else {
					user.password = null;
				}
				JoloAccoutUtil.updateCurUserInfo(data.user, flag, loginName);
				// The result is set before any bind-phone prompt, so it is in place whichever way
				// the activity later finishes.
				JoloAccoutUtil.setActivityResult(this, data.user, data.gameSignature, data.gameSignatureInfo);
				// 用户是否选择了不再提示绑定手机
				String val = DataStoreUtils.readLocalInfo(this, BIND_PHONE_NOT_TIP_AGAIN);
				// Only the exact string "true" skips the prompt; a missing value or "false" falls
				// through to the bind check.
				if ("true".equals(val)) {
					loginSucessFinish();
					return;
				}
				// A user with no bound phone gets a two-button dialog and the method returns
				// without finishing; the screen then closes from the second button, or from
				// onActivityResult after a successful bind.
				if (TextUtils.isEmpty(user.bindphone)) {
					final String bindingNowStr = getString(ResourceUtil.getStringResIDByName(this, "jolo_bind_now"));
					final String nextStr = getString(ResourceUtil.getStringResIDByName(this, "jolo_bind_next"));
					String content = getString(ResourceUtil.getStringResIDByName(this, "jolo_bind_phone_tip"));
					View.OnClickListener linstener = new View.OnClickListener() {

						public void onClick(View v) {
							// Buttons are told apart by their tag, compared with the bind-now
							// label; any other tag counts as declining, which also turns the
							// prompt off for later logins.
							String tag = (String) v.getTag();
							if (bindingNowStr != null && bindingNowStr.equals(tag)) {
								doBindPhone();
							} else {
								DataStoreUtils.saveLocalInfo(LoginActivity.this, BIND_PHONE_NOT_TIP_AGAIN, "true");
								loginSucessFinish();
							}
						}
					};
					bindPhoneDlg = new ConfirmDlg(this);
					bindPhoneDlg.showConfirmDlg(content, bindingNowStr, nextStr, linstener);
					return;
				}
			} else {
				// A 200 response without a user is treated like a network error, and the screen
				// stays open.
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error"));
				return;
			}
			loginSucessFinish();
			break;
		case 90030002:
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_uname_error"));
			break;
		case 90030004:
			ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_pwd_error"));
			break;
		}
	}

	/**
	 * 登陆结束
	 * 
	 */
	private void loginSucessFinish() {
		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_success"));
		finish();
	}

	/**
	 * 登陆失败后的逻辑处理
	 * 
	 */
	private void onFailed() {
		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error"));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either layout must provide every view id looked up below, since both branches share the
		// same lookups.
		if (JoloAccoutUtil.isDialogTheme()) {
			setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_login_trans"));
		} else {
			setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_login"));
		}
		setTitle(ResourceUtil.getStringResIDByName(this, "jolo_login_title"));

		usernameET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "login_username_et"));
		usernameET.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit refilters the saved accounts; the list shows when at least one
				// matches and hides otherwise, while the arrow is only ever made visible here. The
				// adapter is assigned further down in onCreate, and text changes only come after
				// that.
				int size = accountsAdapterpter.filterAccout(s.toString());
				if (size > 0) {
					accoutLV.setVisibility(View.VISIBLE);
					moreAccountIV.setVisibility(View.VISIBLE);
				} else {
					accoutLV.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		passwordET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "login_pwd_et"));
		// 设置软件盘登陆键的监听
		passwordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				// The keyboard's done action on the password field submits like the login button;
				// returning true consumes the action.
				case EditorInfo.IME_ACTION_DONE:
					doLogin(v);
					return true;
				default:
					break;
				}
				return false;
			}
		});

		moregameIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "moregames_iv"));

		// 更多游戏
		boolean hasGameApp = true;
		// The first installed of three listed packages goes into pkg for moregameListener; with
		// none installed, the icon instead opens a download address.
		if (JoloAccoutUtil.isAppExist(this, "com.socogame.ppc")) {
			pkg = "com.socogame.ppc";
		} else if (JoloAccoutUtil.isAppExist(this, "com.socogame.ppc1")) {
			pkg = "com.socogame.ppc1";
		} else if (JoloAccoutUtil.isAppExist(this, "com.prinorio.gamecenter")) {
			pkg = "com.prinorio.gamecenter";
		} else {
			hasGameApp = false;
		}
		if (hasGameApp) {
			moregameIV.setOnClickListener(moregameListener);

			moregameIV.setVisibility(View.GONE);
		} else {
			moregameIV.setOnClickListener(loadGamezoneListener);

			moregameIV.setVisibility(View.VISIBLE);
		}

		savePwdCBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(this, "savepwd_cb"));
		savePwdCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isRememberPWD = true;
				} else {
					isRememberPWD = false;
				}

			}
		});

		accoutLV = (ListView) findViewById(ResourceUtil.getIdResIDByName(this, "accout_lv"));
		AccoutsListAdapter.AccountUpdateListener accountListener = new AccoutsListAdapter.AccountUpdateListener() {

			@Override
			public void onAccountListener(JoloAccount account) {

				// When the reported account is the one currently selected, both fields are
				// cleared; once no saved accounts remain, the arrow and the list are hidden too.
				if (account == null) {
					return;
				}
				if (account == chooseAccount) {
					usernameET.setText("");
					passwordET.setText("");
					if (JoloAccoutUtil.isEmpty()) {
						moreAccountIV.setVisibility(View.INVISIBLE);
						accoutLV.setVisibility(View.INVISIBLE);
					}
				}
			}
		};

		accountsAdapterpter = new AccoutsListAdapter(getApplicationContext(), accountListener);
		accoutLV.setAdapter(accountsAdapterpter);
		accoutLV.setVisibility(View.INVISIBLE);
		accoutLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Picking a row fills the form through setSelectAccount, which also hides the list.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelectAccount(accountsAdapterpter.getItem(position));
			}
		});

		moreAccountIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "more_iv"));
		if (JoloAccoutUtil.isEmpty()) {
			moreAccountIV.setVisibility(View.INVISIBLE);
		}

		moreAccountIV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The arrow toggles the list; when opening it, the filter is reset to all saved
				// accounts so earlier typing does not limit it.
				if (accoutLV.isShown()) {
					accoutLV.setVisibility(View.INVISIBLE);
				} else {
					accountsAdapterpter.setAllAcounts();
					accoutLV.setVisibility(View.VISIBLE);
					moreAccountIV.setVisibility(View.VISIBLE);
				}
			}
		});

		ImageView backIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "action_bar_back"));
		// The back arrow is hidden, so the action bar offers no way back from this screen.
		backIV.setVisibility(View.INVISIBLE);

		bindBtn = (Button) findViewById(ResourceUtil.getIdResIDByName(this, "bind_phone_btn"));

		// 广告
		handler.sendEmptyMessageDelayed(SHOW_ADV, 800);

		Uri SMS_INBOX = Uri.parse("content://sms/inbox");
		smsContentObserver = new SMSContentObserver(handler);
		// Watches the inbox and its descendants; the matching unregister is in onDestroy.
		getContentResolver().registerContentObserver(SMS_INBOX, true, smsContentObserver);

	}

	/**
	 * 设置选择的账户信息
	 * 
	 * @param selAccount
	 */
	private void setSelectAccount(JoloAccount selAccount) {

		// A null account only hides the list. An account whose user is null still becomes
		// chooseAccount, but the method returns before the form or the list is touched.
		if (selAccount != null) {
			this.chooseAccount = selAccount;
			UserBean user = chooseAccount.getUser();
			if (user == null)
				return;

			usernameET.setText(chooseAccount.getLoginStr());
			if (chooseAccount.isRememberPWD()) {
				// A remembered password is never shown; the placeholder stands in so doLogin can
				// detect it.
				passwordET.setText(DEFAULT_PWD_STRING);
				savePwdCBox.setChecked(true);
			} else {
				savePwdCBox.setChecked(false);
				passwordET.setText("");
			}
			if (chooseAccount.isUnchangePWD()) {
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_modify_pwd_tip"));
			}
			if (chooseAccount.hasBindPhone()) {
				bindBtn.setVisibility(View.GONE);
			} else {
				bindBtn.setVisibility(View.VISIBLE);
			}
			JoloAccoutUtil.selectCurUser(user);
		}
		accoutLV.setVisibility(View.INVISIBLE);
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from other screens refills the form; the first time
		// it falls back to the last logged-in account.
		if (chooseAccount == null) {
			setSelectAccount(JoloAccoutUtil.getLastLoginAccount());
		} else {
			setSelectAccount(chooseAccount);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dialogs are closed whenever the screen leaves the foreground, not only on destroy.
		CustomWaitingDialog.dismissWaitDlg();
		if (advDlg != null) {
			advDlg.dismiss();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		CustomWaitingDialog.dismissWaitDlg();
		if (advDlg != null) {
			advDlg.dismiss();
		}
		// Clears the static flag that setLoginActivityFlag sets, so hasCreateLoginActivity returns
		// false once this instance is destroyed.
		isCreated = false;
		if (bindPhoneDlg != null) {
			bindPhoneDlg.dismissConfirmDlg();
		}
		getContentResolver().unregisterContentObserver(smsContentObserver);
	}

	/**
	 * 设置登陆界面是否创建了
	 */
	private static boolean isCreated = false;

	/**
	 * 标记LoginActivity已经创建
	 */
	public static void setLoginActivityFlag() {
		isCreated = true;
	}

	/**
	 * 判断LoginActivity是否已经被创建过了
	 */
	public static boolean hasCreateLoginActivity() {
		return isCreated;
	}

	private View.OnClickListener moregameListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Launches the package chosen in onCreate as a new task.
			Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};
	private View.OnClickListener loadGamezoneListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Opens the download address in whichever app handles the view intent.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://cdn.gamecenter.example/apk/gamezone_wysdk.apk"));
			startActivity(intent);
		}
	};

	/**
	 * 清空用户名的点击事件
	 */
	public void onClear(View v) {
		usernameET.setText("");
	}

	/**
	 * 找回密码的点击事件
	 */
	public void forgetPwd(View v) {
		Intent intent = new Intent(this, RegisterPhoneActivity.class);
		// Request code 100 is shared with registration: in onActivityResult, a successful result
		// is passed to the account listener and ends the login screen.
		intent.putExtra("auth_type", 2);
		startActivityForResult(intent, 100);
	}

	protected void doBindPhone() {
		Intent intent = new Intent(this, BindPhoneActivity.class);
		// Request code 101 has no case of its own in onActivityResult, so a successful bind only
		// finishes this activity.
		startActivityForResult(intent, 101);
	}

	/**
	 * 登陆按钮的点击事件
	 */
	public void doLogin(View v) {
		loginName = usernameET.getText().toString();
		String pwd = passwordET.getText().toString();
		if (loginDataManager == null) {
			loginDataManager = new LoginDataManager(uiCallBack);
		}
		// The placeholder path sends the stored password of chooseAccount and skips the length
		// checks. Typed credentials must each be at least 6 characters; for example, a 5-character
		// name shows the username error and sends nothing.
		if (DEFAULT_PWD_STRING.equals(pwd) && chooseAccount != null) {
			loginDataManager.doRememberPwdLogin(loginName, chooseAccount.getUser().password);
			CustomWaitingDialog.showWaitDlg(this);
		} else {
			if (loginName.length() < 6) {
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_uname_input_error"));
				return;
			}
			if (pwd.length() < 6) {
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_pwd_input_error"));
				return;
			}
			loginDataManager.doLogin(loginName, pwd);
			CustomWaitingDialog.showWaitDlg(this);
		}
	}

	private DataManagerCallBack uiCallBack = new DataManagerCallBack() {

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			// Code 100 carries a LoginData and 110 signals failure; the waiting dialog is
			// dismissed for every code.
			switch (what) {
			case 100:
				onSuccess((LoginData) obj);
				break;
			case 110:
				onFailed();
				break;
			default:
				break;
			}
			CustomWaitingDialog.dismissWaitDlg();
		}
	};

	public void bindPhone(View view) {
		// Resets the skip flag to "false", so the bind prompt appears again after the next login
		// of a user without a phone.
		DataStoreUtils.saveLocalInfo(this, BIND_PHONE_NOT_TIP_AGAIN, "false");
		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_alert_content_6"));

	}

	/**
	 * 修改密码的点击事件
	 */
	public void findPwd(View v) {

		Intent intent = new Intent(this, ModifyPwdActivity.class);
		startActivity(intent);
	}

	/**
	 * 注册按钮的点击事件
	 */
	public void doRegister(View v) {
		Intent intent = new Intent(this, RegisterOptionActivity.class);
		startActivityForResult(intent, 100);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and any other result leaves the screen open. For request 100
		// the data goes to the static listener when one is set and becomes this activity's result;
		// the case then falls through, and every OK result finishes the activity.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100: {
				if (Jolo.accountListener != null) {
					Log.d("test", "accountListener is not  null...");
					Jolo.accountListener.onAccount(RESULT_OK, data);
				} else {
					Log.d("test", "accountListener is null...");
				}
				setResult(RESULT_OK, data);
			}
			default:
				break;
			}
			finish();
		}
	}

}
