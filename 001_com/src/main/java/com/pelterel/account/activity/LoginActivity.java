/*
 * Runs the account login screen. It shows customer-service contacts read from preferences, a
 * dropdown of saved accounts that filters as the username is typed, and a promotional image.
 * doLogin checks the input and hands it to LoginDataManager, whose results come back through
 * uiCallBack to onSuccess or onFailed. A successful login stores the user and starts
 * FloatBallService. onCreate registers an SMS inbox observer on the inherited handler, and
 * onDestroy unregisters it; an overlay-permission prompt is shown at most once per 24 hours.
 */
package com.pelterel.account.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelterel.account.JoloAccount;
import com.pelterel.account.adapter.AccoutsListAdapter;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.sms.SMSContentObserver;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.LoginDataManager;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.JoloFloatViewManagerDialog;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.PermissionUtil;

import java.lang.reflect.Field;

public class LoginActivity extends LoginEvtActivity{
	
	/**
	 * Request code for the overlay settings screen; onActivityResult matches against it, so it
	 * must differ from the 100 used by doRegister.
	 */
	private static int FLOAT_PERMISSION = 10;
	
	/**
	 * Starts true and follows the save-password checkbox, including setChecked calls from
	 * setSelectAccount. onSuccess reads it to decide whether the password is kept.
	 */
	private boolean isRememberPWD = true;
	
	/**
	 * Becomes false only when none of the four probed packages is installed; when true, onResume
	 * hides the ad image.
	 */
	private boolean gamecenter;
	
	private ListView accoutLV;

	private ImageView moreAccountIV;
	
	private ImageView loginAdvIv;
	
	private CheckBox savePwdCBox ;
	
	private EditText usernameET;
	private EditText passwordET;
	
	private String customerPhone;

	private String pkg;

	private String loginName;
	
	private JoloFloatViewManagerDialog joloFloatViewManagerDialog;
	
	/**
	 * Last account picked from the list or restored on resume; doLogin uses its stored password
	 * when the field holds the placeholder.
	 */
	private JoloAccount chooseAccount;

	private SMSContentObserver smsContentObserver;

	private LoginDataManager loginDataManager = null;

	private AccoutsListAdapter accountsAdapterpter;
	
	/**
	 * Placeholder written into the password field for accounts with a remembered password; doLogin
	 * treats an exact match as "use the stored password".
	 */
	private static final String DEFAULT_PWD_STRING="dp8#**";
	
	//是否已经创建了LoginActivity
	private static boolean isCreated = false;

	/**
	 * Values of the contact-type preference; a missing preference counts as the QQ type.
	 */
	private static int contact_type_qq=1;
	private static int contact_type_wechat=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_login"));
		//判断跳转注册/登录页面
		String isRegister = getIntent().getStringExtra("direct_register");
		// The register screen is opened before the views below are bound, so this screen still
		// finishes building underneath it.
		if ("direct_register".equals(isRegister)) {
			doRegister(null);
		}

		ImageView logoIV = (ImageView)findViewById(ResourceUtil.getIdResIDByName(this, "jolo_login_logo_iv"));
		String cpLogoUrl = (String) CommonPreferences.getData(this,JoloPay.SP_CP_FILE_NAME,"SP_CP_LOGO_URL_KEY","");

		//客服
		final TextView customPhoneTV=(TextView)findViewById(ResourceUtil.getIdResIDByName(this, "customer_phone_tv"));
		final TextView customQQTV=(TextView)findViewById(ResourceUtil.getIdResIDByName(this, "customer_qq_tv"));
		String defaultPhone=getString(ResourceUtil.getStringResIDByName(this, "jolo_tel_phone"));
		String defaultQQ=getString(ResourceUtil.getStringResIDByName(this, "jolo_tel_qq"));
		String cpPhone= (String) CommonPreferences.getData(this,JoloPay.SP_CP_CONTACT_CONFIG,"SP_CP_PHONE_KEY",defaultPhone);
		String cpQQ= (String) CommonPreferences.getData(this,JoloPay.SP_CP_CONTACT_CONFIG,"SP_CP_QQ_KEY",defaultQQ);
		String cpWechat= (String) CommonPreferences.getData(this,JoloPay.SP_CP_CONTACT_CONFIG,"SP_CP_WECAHT_KEY","wechat");
		customPhoneTV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_tele"),cpPhone));
		// WeChat is shown only when the type is WeChat and a real ID was stored; the literal
		// "wechat" is the default, so it means no ID was saved and QQ is shown instead.
		int cptag= (int) CommonPreferences.getData(this,JoloPay.SP_CP_CONTACT_CONFIG,"SP_CP_CONTACT_TYPE_KEY",contact_type_qq);
		if (contact_type_wechat==cptag){
			if (!"wechat".equals(cpWechat)){
				customQQTV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_wechat"),cpWechat));
			}else {
				customQQTV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_qq"),cpQQ));
			}
		}else {
			customQQTV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_qq"),cpQQ));
		}

		// Holds the fully formatted label text, not only the number; doCallCustomerPhone strips
		// the prefix later.
		customerPhone=customPhoneTV.getText().toString().trim();

		loginAdvIv=(ImageView)findViewById(ResourceUtil.getIdResIDByName(this, "login_adv_iv"));

		int drawId = ResourceUtil.getDrawableResIDByName(this, "jolo_login_logo");
		// With an empty or failing logo URL, the bundled logo drawable is shown through error().
		Glide.with(this).load(cpLogoUrl).error(drawId).into(logoIV);
		//加载账号列表
		usernameET=(EditText) findViewById(ResourceUtil.getIdResIDByName(this, "login_username_et"));
		usernameET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The adapter narrows its list to matches and returns how many remain; with zero
				// matches the dropdown hides, but the arrow keeps its state.
				int size=accountsAdapterpter.filterAccout(s.toString());
				if (size>0) {
					accoutLV.setVisibility(View.VISIBLE);
					moreAccountIV.setVisibility(View.VISIBLE);
				}else {
					accoutLV.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		passwordET=(EditText) findViewById(ResourceUtil.getIdResIDByName(this, "login_pwd_et"));
		passwordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the IME "done" action is consumed; other actions return false so default
				// handling still runs.
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					//执行登录操作
					doLogin(v);
					return true;
				}

				return false;
			}
		});

		// The packages are probed in order and the first installed one becomes pkg; otherwise
		// gamecenter is cleared.
		gamecenter=true;
		if(JoloAccoutUtil.isAppExist(LoginActivity.this,
				"com.socogame.ppc")) {
			pkg = "com.socogame.ppc";
		}else if(JoloAccoutUtil.isAppExist(LoginActivity.this,
				"com.socogame.ppc1")){
			pkg = "com.socogame.ppc1";
		}else if(JoloAccoutUtil.isAppExist(LoginActivity.this,
				"com.prinorio.gamecenter")){
			pkg = "com.prinorio.gamecenter";
		}else if(JoloAccoutUtil.isAppExist(LoginActivity.this,
				"com.prinorio.dixintong.gz")){
			pkg = "com.prinorio.dixintong.gz";
		}else{
			gamecenter=false;
		}

		//添加常用登录帐号

		savePwdCBox=(CheckBox)findViewById(ResourceUtil.getIdResIDByName(this, "savepwd_cb"));
		savePwdCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Equivalent to isRememberPWD = isChecked.
				if (isChecked) {
					isRememberPWD = true;
				} else {
					isRememberPWD = false;
				}
			}
		});

		accoutLV=(ListView) findViewById(ResourceUtil.getIdResIDByName(this, "accout_lv"));
		AccoutsListAdapter.AccountUpdateListener accountListener=new AccoutsListAdapter.AccountUpdateListener(){

			@Override
			public void onAccountListener(JoloAccount account) {
				if (null==account) {
					return;
				}

				// Reference comparison: the fields are cleared only when the reported account is
				// the very object currently selected. The arrow and list hide once no saved
				// accounts remain.
				if (account==chooseAccount) {
					usernameET.setText("");
					passwordET.setText("");
					if (JoloAccoutUtil.isEmpty() ){
						moreAccountIV.setVisibility(View.INVISIBLE);
						accoutLV.setVisibility(View.GONE);
					}
				}
			}
		};
		accountsAdapterpter=new AccoutsListAdapter(getApplicationContext(),accountListener);
		accoutLV.setAdapter(accountsAdapterpter);
		// Hidden until the user types a matching name or taps the arrow.
		accoutLV.setVisibility(View.INVISIBLE);
		accoutLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setSelectAccount(accountsAdapterpter.getItem(position));

			}
		});
		moreAccountIV=(ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "more_iv"));
		if (JoloAccoutUtil.isEmpty()){
			moreAccountIV.setVisibility(View.INVISIBLE);
		}
		moreAccountIV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The arrow toggles the list; opening it resets any text filter so every saved
				// account is listed.
				if (accoutLV.isShown()) {
					accoutLV.setVisibility(View.GONE);
				}else {
					accountsAdapterpter.setAllAcounts();
					accoutLV.setVisibility(View.VISIBLE);
					moreAccountIV.setVisibility(View.VISIBLE);
				}
			}
		});

		findViewById(ResourceUtil.getIdResIDByName(this, "action_bar_LL")).setVisibility(View.GONE);

		initFloatPermission();

		Uri SMS_INBOX = Uri.parse("content://sms/inbox");
		smsContentObserver = new SMSContentObserver(handler);
		// Registered with notifySubscendants true so changes under the inbox URI also reach the
		// observer; onDestroy unregisters it.
		getContentResolver().registerContentObserver(SMS_INBOX, true, smsContentObserver);
	}

	/**
	 * Fills the fields from the account. A remembered password shows only the placeholder, never
	 * the real value. A null account still hides the list, but an account without a user returns
	 * early and leaves the list as it was.
	 */
	private void setSelectAccount(JoloAccount selAccount) {
		if(selAccount != null){
			UserBean user=selAccount.getUser();
			if(user==null){
				return;
			}
			chooseAccount = selAccount;
			usernameET.setText(chooseAccount.getLoginStr());
			if(chooseAccount.isRememberPWD()){
				passwordET.setText(DEFAULT_PWD_STRING);
				savePwdCBox.setChecked(true);
			}else{
				savePwdCBox.setChecked(false);
				passwordET.setText("");
			}
			if (chooseAccount.isUnchangePWD()) {
				// Shown when the account is flagged as never having changed its password.
				ToastUtils.showToast(this,ResourceUtil.getStringResIDByName(this, "jolo_modify_pwd_tip"));
			}
		}
		accoutLV.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// get last user info
		setSelectAccount(JoloAccoutUtil.getLastLoginAccount());
		String path2 = DataStoreUtils.readLocalInfo(this, "login_adv");
		final SdkAd sdkAd = SdkAd.toSdkAd(path2);
		String path = "";
		// Landscape uses the first image URL and portrait the second; any other orientation leaves
		// path empty.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			path = sdkAd.getSdkAdImgUrl1();
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			path = sdkAd.getSdkAdImgUrl2();
		}
		if(gamecenter) {
			loginAdvIv.setVisibility(View.GONE);
		} else {
			// A null validity shows the view without loading an image, 1 shows and loads, and 2
			// hides it. Any other value leaves the visibility unchanged.
			if (sdkAd.getSdkAdValid() == null) {
				loginAdvIv.setVisibility(View.VISIBLE);
			} else if (sdkAd.getSdkAdValid() == (byte) 1) {
				loginAdvIv.setVisibility(View.VISIBLE);
				Glide.with(this).load(path).into(loginAdvIv);
			} else if (sdkAd.getSdkAdValid() == (byte) 2) {
				loginAdvIv.setVisibility(View.INVISIBLE);
			}
		}
		// The listener is attached even when the image is hidden. A tap opens the ad's download
		// URL in a browser, or the fixed page when that URL is empty.
		loginAdvIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(! TextUtils.isEmpty(sdkAd.getSdkAdDownloadUrl())){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(sdkAd.getSdkAdDownloadUrl()));
					startActivity(intent);
				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://ads.example/page?id=gc"));
					startActivity(intent);
				}
			}
		});

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isCreated = false;
		if (joloFloatViewManagerDialog!=null) {
			joloFloatViewManagerDialog.dismissConfirmDlg();
		}
		// Pairs with the registration at the end of onCreate.
		getContentResolver().unregisterContentObserver(smsContentObserver);
	}
	
	private View.OnClickListener moregameListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	public void onClear(View v) {  
        usernameET.setText("");  
    }

	public void forgetPwd(View v) {  
		Intent intent = new Intent(this, RegisterPhoneActivity.class);
		intent.putExtra("auth_type", 2);
		startActivity(intent);
    }
	
	/**
	 * 客服电话
	 * @param view
	 */
	public void doCallCustomerPhone(View view){
		// Dials everything after the first colon. With "Tel:123" this dials "123"; with no colon,
		// indexOf gives -1, so the whole text is used.
		CommonUtils.doCallPhone(customerPhone.substring(customerPhone.indexOf(":")+1), this);
	}
	
	/**
	 * Creates the data manager lazily on first use, then picks one of two login paths. Both paths
	 * show the waiting dialog, which uiCallBack dismisses.
	 */
	public void doLogin(View v) {  
		loginName = usernameET.getText().toString();
		String pwd = passwordET.getText().toString();
		if(loginDataManager==null){
			loginDataManager=new LoginDataManager(uiCallBack);
		}

		// A placeholder password with a chosen account logs in with the stored password. If that
		// password was cleared because it was not remembered, an input-error toast is shown
		// instead.
		if(DEFAULT_PWD_STRING.equals(pwd)&&(chooseAccount!=null)){
			if(chooseAccount.getUser().password!=null){
				loginDataManager.doRememberPwdLogin(loginName,chooseAccount.getUser().password);
				CustomWaitingDialog.showWaitDlg(this);
			}else{
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_pwd_input_error"));
			}
		}else{
			// Both fields need at least 6 characters: "abc12" (length 5) gives the username toast,
			// and no request is sent.
			if (loginName.length()<6) {
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_uname_input_error"));
			}else if (pwd.length()<6) {
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_pwd_input_error"));
			}else{
				//调用登陆接口
				loginDataManager.doLogin( loginName, pwd);
				CustomWaitingDialog.showWaitDlg(this);
			}
		}

	}  
	
	private DataManagerCallBack uiCallBack=new DataManagerCallBack() {
		
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			// 100 carries a LoginData to onSuccess, 110 reports failure, and any other code only
			// dismisses the dialog.
			switch (what) {
			case 100:
				onSuccess((LoginData)obj);
				break;
			case 110:
				onFailed();
				break;
			default:
				break;
			}
			// Runs for every code, so the dialog shown by doLogin always closes once a callback
			// arrives.
			CustomWaitingDialog.dismissWaitDlg();
		}
	};

	public void findPwd(View v) {  
		Intent intent = new Intent(this, ModifyPwdActivity.class);
		startActivity(intent);
    }  
	
	public void doRegister(View v) {
		Intent intent = new Intent(this, RegisterOptionActivity.class);
		startActivityForResult(intent, 100);
	}  

	/**
	 * Only 200 with a non-null user completes the login; the two error codes show their toasts,
	 * and any other code does nothing visible.
	 */
	public void onSuccess(LoginData loginData) {
		switch (loginData.reponseCode) {
			case 90030002:
				// 用户名错误
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_uname_error"));
				break;
			case 90030004:
				// 密码错误
				ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_pwd_error"));
				break;
			case 200:
				// 登录成功
				UserBean user = loginData.user;
				if (user != null) {
					// Bit 1 records a remembered password. Without it the password is nulled
					// before storing, so a later placeholder login for this account hits the error
					// toast in doLogin.
					int flag = 0;
					if(isRememberPWD){
						flag |= 1;
					}else{
						user.password = null;
					}
					JoloAccoutUtil.updateCurUserInfo(loginData.user, flag, loginName);
					// The float ball starts before loginDone hands the result on.
					startService(new Intent(LoginActivity.this, FloatBallService.class));
					loginDone(loginData);
				} else ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error"));
				break;
			default:
				break;
		}
	}

	private void onFailed() {
		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error"));
	}

	public static void setLoginActivityFlag() {
		isCreated = true;
	}

	public static boolean hasCreateLoginActivity() {
		return isCreated;
	}

	private static final int REQUEST_ALL = 0;

	private static String[] PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};

	@SuppressLint("NewApi")
	private void checkPermission(Activity activity){
		if (Build.VERSION.SDK_INT >= 23 && !PermissionUtil.hasSelfPermission(activity, PERMISSIONS)) {
			activity.requestPermissions(PERMISSIONS, REQUEST_ALL);
		}
	}

	@SuppressLint("NewApi")
	private void initFloatPermission(){
		// With the default of 0, the first run always counts as due.
		Long lastTime = (Long) CommonPreferences.getData(LoginActivity.this,
				JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0L);
		boolean setPermission;
		// only ask for the overlay permission once per day
		if (System.currentTimeMillis() - lastTime >= 24 * 3600 * 1000L) {
			setPermission = false;
		} else {
			setPermission = true;
		}
		if (Build.VERSION.SDK_INT >= 23) {
			// The dialog appears only when a prompt is due and overlays are not yet allowed.
			if(!setPermission && !Settings.canDrawOverlays(this)) {
				joloFloatViewManagerDialog = new JoloFloatViewManagerDialog(LoginActivity.this);

				View.OnClickListener linstener = new View.OnClickListener() {

					public void onClick(View v) {
						String title = (String) v.getTag();
						// The tag is compared with the same label passed as the confirm text
						// below, so only that button opens settings; both buttons close the
						// dialog.
						if ("确定".equals(title)) {
							try {
								Class clazz = Settings.class;
								Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
								// The intent action is read from the Settings field by name. Any
								// failure, including a missing field, falls to the toast asking
								// for manual setup.
								Intent intent = new Intent(field.get(null).toString());
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.setData(Uri.parse("package:" + getPackageName()));
								startActivityForResult(intent, FLOAT_PERMISSION);
							} catch (Exception e) {
								Toast.makeText(LoginActivity.this, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
							}
						}
						joloFloatViewManagerDialog.dismissConfirmDlg();
					}
				};
				joloFloatViewManagerDialog.showUpdateDialog("取消", "", null,
						null, "确定", linstener);
			}
		}
		// The time is saved whenever a prompt was due, even if no dialog was shown because the API
		// is below 23 or overlays are already allowed.
		if (!setPermission) {
			CommonPreferences.saveData(LoginActivity.this,
					JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The float ball starts only on return from the overlay settings, with the permission now
		// granted and a session present.
		if(FLOAT_PERMISSION == requestCode && Settings.canDrawOverlays(this) && JoloAccoutUtil.getSessionId() != null) {
			startService(new Intent(this, FloatBallService.class));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
