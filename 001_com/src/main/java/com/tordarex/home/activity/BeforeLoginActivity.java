/*
 * Runs the pre-login screen: it signs in again with the last account that has a remembered
 * password, then walks the user through a chain of optional steps before handing a login result
 * back to the caller. doLogin sends the request, uiCallBack routes the answer to onSuccess or
 * onFailed, and loginDone picks the first step that applies: bind phone, real-name check, advert,
 * or a success toast. The dialog callbacks getBindPhoneData, getVerrifiedData and getAdvertData
 * continue that chain. onActivityResult closes the screen when a launched screen reports back.
 * curLoginData and advInfo are shared across these steps; advInfo is filled by a message posted
 * 100 ms after onCreate, so it may still be null if the login answer arrives first.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelterel.account.JoloAccount;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.UserAuthActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.JLSDKParamsDataMgr;
import com.pelterel.account.ui.datamgr.LoginDataManager;
import com.pelterel.account.ui.dialog.AdvertDialogFragment;
import com.pelterel.account.ui.dialog.BindPhoneDialogFragment;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.JoloAdvDlg;
import com.pelterel.account.ui.dialog.JoloFloatViewManagerDialog;
import com.pelterel.account.ui.dialog.VerifiedDialogFragment;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.lang.reflect.Field;

/**
 * Acts as the listener for the bind-phone, real-name and advert dialog fragments, so their results
 * come back through the three get...Data callbacks below.
 */
public class BeforeLoginActivity extends Activity implements BindPhoneDialogFragment.BindPhone_Listener,VerifiedDialogFragment.Verified_Listener,AdvertDialogFragment.Advert_Listener {
	
	/**
	 * Request code for the overlay-permission settings screen; onActivityResult matches it to
	 * start the float ball service.
	 */
	private static int FLOAT_PERMISSION = 10;

	public static final String FROM_FLAG_OPTION = "from";
	/**
	 * Key under which showRealNameTip stores "true" when the user picks the "later" button.
	 */
	protected static final String BIND_PHONE_NOT_TIP_AGAIN = "not_bind_again";
	
	/**
	 * Message code that makes the Handler field load the advert info.
	 */
	private static final int FROM_ADV = 0;

	/**
	 * Holds the remembered account name; only set when initAutoLoginTV finds a remembered account.
	 */
	private TextView joloAutoLoginAccountTv;//自动登录的账号

	private String loginName;

	private String customerPhone;//客服电话
	
	private LoginDataManager loginDataManager;
	
	/**
	 * Set to true in loginDone, once the login reply carries a user.
	 */
	private boolean isLoginSuccess = false;
	private String pkg;
	
	/**
	 * True when one of the packages checked in onCreate is installed; onResume then hides the
	 * login advert image.
	 */
	private boolean  gamecenter;
	
	//登录画面下边添加广告图片
	private ImageView loginAdvIv;
	
	/**
	 * Static, so it is shared by every instance; setLoginActivityFlag sets it and onDestroy clears
	 * it.
	 */
	private static boolean isCreated = false;
	
	
	
	/**
	 * 标记当前界面已创建
	 */
	public static void setLoginActivityFlag(){
		isCreated = true;
	}
	public static boolean hasCreateLoginActivity(){
		return isCreated ;
	}
	
	
	/** 默认是 qq  */
	private static int contact_type_qq = 1;
	 /**  微信  */
	private static int contact_type_wechat = 2;

	private JoloAdvDlg advDlg;
	private ConfirmDlg realNameDlg;
	private ConfirmDlg bindPhoneDlg;

	/**
	 * The reply of the last successful login; stays null until loginDone runs, and the dialog
	 * callbacks and onActivityResult read the user and signatures from it.
	 */
	private LoginData curLoginData;
	
	private JoloFloatViewManagerDialog  joloFloatViewManagerDialog;

	/**
	 * Field named Handler, separate from the lower-case handler below; it serves the delayed
	 * FROM_ADV message, and a message with what 200 finishes the activity.
	 */
	@SuppressLint("HandlerLeak")
	private android.os.Handler Handler = new android.os.Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROM_ADV:
				getADV();//获取广告信息
				break;
				
			case 200:
				finish();
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("BeforeLoginActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_auto_login"));

		// Starts the login before the account name is shown, so the waiting dialog is already up
		// while the screen is filled in.
		doLogin();//执行游戏自动登录
		
		initAutoLoginTV();//设置自动登录的账号

		ImageView logoIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "logo_iv"));
		// Logo URL comes from preferences with an empty default; Glide falls back to the bundled
		// logo drawable when loading fails.
		String logoUrl = (String)CommonPreferences.getData(this, JoloPay.SP_CP_FILE_NAME, "SP_CP_LOGO_URL_KEY", "");
		int id = ResourceUtil.getDrawableResIDByName(this, "jolo_login_logo");
		Glide.with(this).load(logoUrl).error(id).into(logoIV);
		
		//登陆界面电话号码
		TextView phoneTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "customer_phone_tv"));
		
		//登陆界面QQ号
		TextView qqTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "customer_qq_tv"));
		
		String defaultPhone = getString(ResourceUtil.getStringResIDByName(this, "jolo_tel_phone"));
		String defaultQq = getString(ResourceUtil.getStringResIDByName(this, "jolo_tel_qq"));
		
		// Contact values fall back to string resources; WeChat instead falls back to the literal
		// "wechat", which the check below treats as "not set".
		String phone = (String)CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", defaultPhone);
		String qq = (String)CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_QQ_KEY", defaultQq);
		String wechat = (String)CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_WECAHT_KEY", "wechat");
		
		phoneTV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_tele"),phone));
		
		// Example: type 2 with a stored WeChat id "abc" shows the WeChat line; type 2 with no
		// stored id, or any other type, shows the QQ line.
		int type = (Integer) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_CONTACT_TYPE_KEY", contact_type_qq);
		//如果是微信并且值合法
		if(contact_type_wechat == type && ! "wechat".equals(wechat)){//显示微信
			qqTV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_wechat"),wechat));
		} else {//显示qq
			qqTV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_qq"),qq));
		}
		
		// Keeps the whole formatted text, label included; doCallCustomerPhone cuts off everything
		// up to the first colon before dialing.
		customerPhone = phoneTV.getText().toString().trim();

		//延迟去调用
		Handler.sendEmptyMessageDelayed(FROM_ADV, 100);
		
		//初始化  loginAdvIv
		loginAdvIv = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "before_login_adv_iv"));
	
		//判断时候包含游戏中心应用,初始化	boolean 类型的Gamecenter
			gamecenter = true;
			// Packages are checked in order and the first installed one is kept in pkg; if none is
			// installed, gamecenter is reset to false.
			if (JoloAccoutUtil.isAppExist(this, "com.socogame.ppc")) {
				pkg="com.socogame.ppc";
			} else if (JoloAccoutUtil.isAppExist(this, "com.socogame.ppc1")) {
				pkg="com.socogame.ppc1";
			} else if (JoloAccoutUtil.isAppExist(this, "com.prinorio.gamecenter")) {
				pkg="com.prinorio.gamecenter";
			} else if (JoloAccoutUtil.isAppExist(this, "com.prinorio.dixintong.gz")) {
				pkg="com.prinorio.dixintong.gz";
			} else {
				gamecenter = false;
			}
			
		// Last step of onCreate; it may open the overlay-permission dialog over this screen.
		initFloatPermission();
	}
	
	
	/**
	 * 设置自动登录的账号
	 */
	private void initAutoLoginTV() {
		// Without a remembered account this goes straight to the account-switch screen and leaves
		// the account TextView empty.
		JoloAccount account = JoloAccoutUtil.getLastLoginAccount();
		//防止黄色页面
		if(! (null != account && null != account.getUser() && account.isRememberPWD())){
			//可以切换或者是注册
			doChangeAccount();
			return;
		}
		
		//常用登录显示
		joloAutoLoginAccountTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_auto_login_account_tv"));
		// Reads the last account a second time; the check above ensures it and its user are
		// non-null.
		String userName = JoloAccoutUtil.getLastLoginAccount().getUser().userName;
		joloAutoLoginAccountTv.setText(userName);
	}

	/**
	 * 进入游戏
	 * 
	 * @param view
	 */
	public void enterGame(View view) {
		// An empty session id means no login has succeeded yet, so the login is retried instead of
		// closing the screen.
		if (TextUtils.isEmpty(JoloAccoutUtil.getSessionId())) {
			CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "jolo_please_login_success_first"));

			doLogin();
			return;
		} else {
			finish();
		}
	}

	/**
	 * 使用上次记住密码的账号自动登录，没有账号时调起登录
	 */
	private void doLogin() {
		// No stored account opens the SDK login; an account without a user, or without a
		// remembered password, returns with nothing shown.
		JoloAccount account = JoloAccoutUtil.getLastLoginAccount();
		if (account == null) {
			TordaRex.login(this);
			return;
		}
		UserBean userBean = account.getUser();
		if (userBean == null) {
			return;
		}

		if (!account.isRememberPWD()) {
			return;
		}

		// Kept so that onSuccess can pass the same name to updateCurUserInfo.
		loginName = userBean.userName;

		// Created only once, so repeated calls (enterGame, initBindPhone) reuse the same manager
		// and callback.
		if (null == loginDataManager) {
			loginDataManager = new LoginDataManager(uiCallBack);
		}
		loginDataManager.doRememberPwdLogin(account.getLoginStr(), userBean.password);
		// The waiting dialog is dismissed in uiCallBack after any reply, and again in onDestroy.
		CustomWaitingDialog.showWaitDlg(this);
	}

	private DataManagerCallBack uiCallBack = new DataManagerCallBack() {

		@Override
		public void onBack(int requestType, int t, int page, Object e) {
			// Request type 100 carries a LoginData and goes to onSuccess; 110 goes to onFailed;
			// any other type only dismisses the waiting dialog.
			switch (requestType) {
			case 100:
				onSuccess((LoginData) e);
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
	
	private TicketUsableMgr ticketUsableMgr;

	public void onSuccess(LoginData ret) {
		// Code 200 with a user starts the float ball service and continues in loginDone; 200
		// without a user shows the password error and opens LoginActivity after one second; the
		// two other listed codes show a toast; any other code does nothing.
		switch (ret.reponseCode) {
		case 200:
			UserBean userbean = ret.user;
			if (userbean != null) {
				JoloAccoutUtil.updateCurUserInfo(ret.user, 0, loginName);
				//登录成功后  跳转之前  ， 启动 一个悬浮球
				startService(new Intent(this, FloatBallService.class));
				
				loginDone(ret);
			} else {
				// Posted on the lower-case handler, so onPause can cancel the jump if the user
				// leaves first.
				handler.postDelayed(goNextUiRunnable, 1000L);
				CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_pwd_error"));
			}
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
	 * The coupon request is sent first and runs apart from the dialog chain; its count lands in
	 * SaveDataBeanMgr whenever the reply arrives.
	 */
	private void loginDone(LoginData ret) {
		//请求 优惠券
		DataManagerCallBack ticketCallback = new DataManagerCallBack() {
			@Override
			public void onBack(int requestType, int index, int lastIndex, Object obj) {
				// The reply is checked against AbstractNetData but then cast to CouponNumberData.
				if(100 == requestType && obj instanceof AbstractNetData){
					CouponNumberData cpNumData = (CouponNumberData) obj;
					//用于检查充值页面可用优惠券数量
					SaveDataBeanMgr.getInstance().mAbleTicketTotal = cpNumData.totalNumber;
				}
			}
		};
		if(null == ticketUsableMgr){
			ticketUsableMgr = new TicketUsableMgr(ticketCallback);
		}
		ticketUsableMgr.request();
		
		
		isLoginSuccess = true;
		UserBean userbean = ret.user;
		
		// Stored before any dialog opens, because the dialog callbacks read the user and
		// signatures from it.
		this.curLoginData = ret;
		
		DataStoreUtils.readLocalInfo(this, BIND_PHONE_NOT_TIP_AGAIN);
		
		
		//手机号码字符串为空,说明用户没有绑定手机号码，弹出绑定界面
		if(TextUtils.isEmpty(userbean.bindphone)) {
			// Created here because initBindPhone only shows it; initBindPhone can still return
			// without showing it.
			bindPhoneDialogFragment = new BindPhoneDialogFragment();
			initBindPhone();
		}
		//实名认证，弹出实名认证画面（直接在实名认证画面做登录）
		else if(( 3 == userbean.realnameType || 2 == userbean.realnameType) && 1 == userbean.authenRequired){
			// Real-name types 2 and 3 need the check only when authenRequired is 1;
			// getVerrifiedData then continues the chain.
			verifiedDialogFragment = new VerifiedDialogFragment();
			verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
		}
		//广告显示
		else if(advInfo != null){
			// The result is set before the advert opens, so the caller gets it however the advert
			// is closed.
			JoloAccoutUtil.setActivityResult(this, ret.user, ret.gameSignature, ret.gameSignatureInfo);
			initAdvert();
		}else{
			JoloAccoutUtil.setActivityResult(this, ret.user, ret.gameSignature, ret.gameSignatureInfo);
			loginSucessFinish();// 显示登录成功
		}
	}
	
	//显示广告
	private WebGameAd advInfo;
	
	//用于判断广告是否显示过，如果显示过不重复显示
	private boolean isShowADV = false;  
	//用于判断是否绑定手机状态提示
	private boolean isShowBindingPhoneTip = false;
	
	/**
	 * Keeps any earlier advInfo when the data manager has none to give.
	 */
	private void getADV() {
		SdkAdvInfo sl = JLSDKAdvInfoDataMgr.getGameAdv();
		if(sl != null && sl.getWebGameAd() != null){
			advInfo = sl.getWebGameAd();
		}
	}
	
	private boolean isShowRealName = false;
	
	private BindPhoneDialogFragment bindPhoneDialogFragment;
	private VerifiedDialogFragment verifiedDialogFragment;
	private AdvertDialogFragment advertDialogFragment;
	/**
	 * 实名认证提示
	 * @param userName : 用户昵称
	 */
	private void showRealNameTip(final String userName,final LoginData ret){
		// The clicked button is told apart by comparing its tag with realNameNowStr; any other tag
		// counts as "later".
		String realNameNowStr = getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_now"));//立刻实名，立刻绑定
		String nextStr = getString(ResourceUtil.getStringResIDByName(this, "jolo_bind_next"));//下次在说
		String content = getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_login_tip"));//您还没有进行实名认证...
		
		View.OnClickListener linstener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				if(null != realNameNowStr && realNameNowStr.equals(tag)){//实名认证
					Intent intent = new Intent(BeforeLoginActivity.this,UserAuthActivity.class);
					intent.putExtra("AUTH_USERNAME_KEY", userName);
					// Uses request code 103, so onActivityResult handles its return like the
					// account-switch screen.
					startActivityForResult(intent, 103);
					realNameDlg.dismissConfirmDlg();
				} else {
					JoloAccoutUtil.setActivityResult(BeforeLoginActivity.this, ret.user, ret.gameSignature, ret.gameSignatureInfo);
					// The "later" path sets the login result, stores the not-again flag and shows
					// the success toast.
					DataStoreUtils.saveLocalInfo(BeforeLoginActivity.this, BIND_PHONE_NOT_TIP_AGAIN, "true");
					realNameDlg.dismissConfirmDlg();
					loginSucessFinish();
				}
			}
		};
		
		realNameDlg = new ConfirmDlg(this);
		realNameDlg.showConfirmDlg(content, realNameNowStr, nextStr, linstener);
	}

	/**
	 * 登录成功
	 */
	private void loginSucessFinish() {
		CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_success"));
	}
	
	private Handler handler = new Handler();
	
	/**
	 * Opens LoginActivity with request code 103, so its result goes through the same branch of
	 * onActivityResult as the account-switch screen.
	 */
	private Runnable goNextUiRunnable = new Runnable() {
		@Override
		public void run() {
			//延时跳转
			Intent intent = new Intent(BeforeLoginActivity.this, LoginActivity.class); // 此处为自动登陆失败后走的切换账号登陆
			startActivityForResult(intent, 103);
		}
	};
	public static final String DIRECT_REGISTER = "direct_register";
	
	@Override
	protected void onResume() {
		super.onResume();
		// The advert settings are stored as a JSON string under "login_adv" and rebuilt into an
		// SdkAd on every resume.
		String sdkAdJson=DataStoreUtils.readLocalInfo(this, "login_adv");
		final  SdkAd sdkAd=SdkAd.toSdkAd(sdkAdJson);
		// Stays empty for any orientation other than landscape or portrait.
		String desUrl = "";
		// As on the login screen: the landscape or the portrait image, by the screen's orientation.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			desUrl = sdkAd.getSdkAdImgUrl1();
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			desUrl = sdkAd.getSdkAdImgUrl2();
		}
		// If gamecenter is true the image is GONE; otherwise a null valid flag makes it VISIBLE
		// with no image loaded, 1 shows it and loads desUrl, 2 makes it INVISIBLE, and any other
		// value leaves it as it was.
		if(gamecenter){
			loginAdvIv.setVisibility(View.GONE);
		}else{
			if(null==sdkAd.getSdkAdValid()){
				loginAdvIv.setVisibility(View.VISIBLE);
			}else if(sdkAd.getSdkAdValid().byteValue()==Byte.valueOf("1").byteValue()){//显示
				
				loginAdvIv.setVisibility(View.VISIBLE);
				
				Glide.with(this).load(desUrl).into(loginAdvIv);
				
			}else if(sdkAd.getSdkAdValid().byteValue()==Byte.valueOf("2").byteValue()){//隐藏但占空间
				loginAdvIv.setVisibility(View.INVISIBLE);
			}
			
		}
		
		// Set again on each resume so the click uses the SdkAd read this time; an empty download
		// URL opens a fixed page instead.
		loginAdvIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!TextUtils.isEmpty(sdkAd.getSdkAdDownloadUrl())){
					Intent i = new Intent("android.intent.action.VIEW");
					i.setData(Uri.parse(sdkAd.getSdkAdDownloadUrl()));
					startActivity(i);
				}else{
					Intent i = new Intent("android.intent.action.VIEW");
					i.setData(Uri.parse("http://service.gamecenter.example/page?id=gc"));
					startActivity(i);
				}		
			}
		});
		
	}

	@Override
	protected void onPause() {
		// Without this the delayed LoginActivity jump would still fire after the user has left
		// this screen.
		handler.removeCallbacks(goNextUiRunnable); // 离开界面后停止跳转
		super.onPause();
	}

	/**
	 * 网络错误
	 */
	private void onFailed() {
		// After a failed request the account-switch login screen opens one second later.
		handler.postDelayed(goNextUiRunnable, 1000L);
		CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error"));
	}

	/**
	 * 切换账号
	 * 
	 * @param view
	 */
	public void changeAccount(View view) {
		doChangeAccount();
	}

	/**
	 * 强行走切换账号的功能
	 */
	public void doChangeAccount() {
		//判断是否已经创建  创建就不重复创建loginactivity
		if(LoginActivity.hasCreateLoginActivity()){
			return;
		}
		
		Intent intent = new Intent(BeforeLoginActivity.this, LoginActivity.class);
		intent.putExtra(FROM_FLAG_OPTION, true);
		startActivityForResult(intent, 103);
		LoginActivity.setLoginActivityFlag();
	}
	
	//初始化广告dialog
	public void initAdvert(){
		if(advInfo == null)
			return;
		
		Log.e("advertDialogFragment", "类型"+advInfo.getAdType());
		advertDialogFragment = new AdvertDialogFragment();
		Bundle bundle = new Bundle();
		// The advert fields go to the fragment as arguments under fixed keys.
		bundle.putInt("advert_type", advInfo.getAdType());
		bundle.putString("bakground_img", advInfo.getAdImgUrl());
		bundle.putString("advert_title", advInfo.getAdTitle());
		bundle.putString("advert_content", advInfo.getAdContent());
		bundle.putInt("advert_wap_type", advInfo.getAdLinkType());
		bundle.putString("advert_wap_link", advInfo.getAdLinkUrl());
		advertDialogFragment.setArguments(bundle);
		advertDialogFragment.show(getFragmentManager(), "AdvertDialogFragment");
	}
	
	//初始化 绑定手机dialog
	public void initBindPhone() {
	
		// No stored account restarts the login and stops here without showing the dialog.
		JoloAccount account = JoloAccoutUtil.getLastLoginAccount();
		if(null == account){
			doLogin();
			CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "jolo_please_login_success_first"));
			return;
		}
		
		// Flag 4, or a login string that is a mobile number, counts as already bound; the chain
		// continues directly through getBindPhoneData with state 1.
		if(account.getFlag() == 4 || JoloAccoutUtil.isMobileAccount(account.getLoginStr())){
			CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "jolo_has_bind_phone"));
			getBindPhoneData(1, account.getLoginStr());
			return;
		}
		
		// Refreshes the current user from the stored account before its bound phone is checked.
		JoloAccoutUtil.updateCurUserInfo(account.getUser(), 0, loginName);
		final UserBean userBan = JoloAccoutUtil.getCurUser();

		// A phone already bound shows a toast and returns, and no later step of the chain follows.
		if (userBan.bindphone != null && !TextUtils.isEmpty(userBan.bindphone)) {
			CommonUtils.showSingleToast(this, new StringBuilder().append(getText(ResourceUtil.getStringResIDByName(this, "cur_phone_has_bind"))).toString());

			return;
		}
		// Needs bindPhoneDialogFragment to be created beforehand, as loginDone does.
		bindPhoneDialogFragment.show(getFragmentManager(), "BindPhoneDialogFragment");
	}
	

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checked first: any OK return from request 103 or 102 passes its data on as this
		// activity's result and closes the screen.
		if ((requestCode == 103 || requestCode == 102) && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		} else if (requestCode == FLOAT_PERMISSION ) {
			Log.e("blogin", "BrequestCode");
			// Returning from the overlay settings starts the float ball service whenever a session
			// id exists.
			if(JoloAccoutUtil.getSessionId()!= null ){
				Log.e("blogin", "login_success");
				//登录成功后  跳转之前  ， 启动 一个悬浮球
				startService(new Intent(this, FloatBallService.class));
			}
			// Settings.canDrawOverlays needs API 23; this request code is only used inside the API
			// 23 check in initFloatPermission.
			if (!Settings.canDrawOverlays(this)) {// 判断是否有权限
				Log.e("blogin", "SettingsNO");
			} else {
				Log.e("blogin", "SettingsYES");
				if(JoloAccoutUtil.getSessionId()!= null){
					Log.e("blogin", "login_success");
					//登录成功后  跳转之前  ， 启动 一个悬浮球
					startService(new Intent(this, FloatBallService.class));
				}
			}
		} else if (resultCode == RESULT_OK) {
			
			// Other OK returns: 100 copies the result, 103 either shows a toast (auth type 1) or
			// sets the result from curLoginData, then starts the SDK login; all of them finish the
			// screen. Returns from 104 and 105 only finish.
			if (100 == requestCode) {
				setResult(RESULT_OK, data);
			} else if (103 == requestCode) {
				if(null != data){
					if(data.getIntExtra(UserAuthActivity.USER_AUTH_TYPE,3) == 1){
						ToastUtils.showToast(BeforeLoginActivity.this,"实名认证成功，请重新登录！");
					}else{
						JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
						finish();
					}
				}
				TordaRex.login(this);
				Log.e("before", "回调了");
			} 
			finish();
		} else if (103 == requestCode) {
			// Request 103 cancelled: the result is still set from the last login when there is
			// one, then the screen closes.
			if(null != curLoginData){
				JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
			}
			finish();
		} else if (103 == requestCode) {
			finish();
		} 
	}

	public void doCallCustomerPhone(View view) {
		// Example: "Tel:12345" dials "12345"; with no colon indexOf gives -1, so the whole string
		// is dialed.
		CommonUtils.doCallPhone(customerPhone.substring(customerPhone.indexOf(":")+1), this);
	}
	
	/**
	 * Shows the game advert in a JoloAdvDlg with the QQ contact; only the button tagged "取消"
	 * closes it.
	 */
	private void showADV() {
		SdkAdvInfo sl = JLSDKAdvInfoDataMgr.getGameAdv();
		if(sl == null || sl.getWebGameAd() == null){
			return;
		}
		
		WebGameAd advInfo = sl.getWebGameAd();
		
		if(advInfo == null)
			return;
		
		View.OnClickListener linstener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				if("取消".equals(tag)){
					advDlg.dismissConfirmDlg();
				}
			}
			
		};
		advDlg = new JoloAdvDlg(this);
		advDlg.showAdvDlg(advInfo.getAdTitle(), advInfo.getAdContent(),  JLSDKParamsDataMgr.getGameQQ(), "取消", linstener);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the waiting dialog so it does not outlive the activity, and clears the static
		// creation flag.
		CustomWaitingDialog.dismissWaitDlg();
		isCreated = false;
	}
	
	
	/**
	 * 开启 浮层窗权限
	 */
	@SuppressLint("NewApi")
	private void initFloatPermission() {
		// Example: a time saved 10 hours ago gives a difference below 86400000 ms (24 hours), so
		// isSetting is true and no dialog opens; the default 0 always allows the first prompt.
		Long lastSetting = (Long) CommonPreferences.getData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0L);
		boolean isSetting;
		if(System.currentTimeMillis() - lastSetting >= 86400000L){
			//过去一天内显示一次
			isSetting = false;
		} else {
			isSetting = true;
		}
		
		// Prompts only on API 23 or higher, outside the 24-hour window, and when overlay
		// permission is still missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isSetting && !Settings.canDrawOverlays(this)) {
			joloFloatViewManagerDialog = new JoloFloatViewManagerDialog(this);
			
			View.OnClickListener linstener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					if("确定".equals(tag)){
						Intent intent;
						try {
							Class clazz = Settings.class;
							// The settings action is read through reflection; any failure shows a
							// toast asking the user to open the overlay settings by hand.
							Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
							intent = new Intent(field.get(null).toString());
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.setData(Uri.parse("package:" + getPackageName()));
							startActivityForResult(intent, FLOAT_PERMISSION);
						} catch (Exception e) {
							Toast.makeText(BeforeLoginActivity.this, "进入悬浮窗设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
						}
					}
					// The dialog closes for either button, after the settings screen has been
					// requested.
					joloFloatViewManagerDialog.dismissConfirmDlg();
				}
			};
			
			joloFloatViewManagerDialog.showUpdateDialog("取消", "", null, null, "确定", linstener);
		}
		
		// The timestamp is saved only when the window has passed, so a later screen within it does
		// not restart the 24-hour window.
		if (!isSetting) {
			CommonPreferences.saveData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
		}
	}

	@Override
	public void getBindPhoneData(int bindState, String bindPhone) {
		// States 0 and 1 do nothing until a login has been stored, then show the real-name dialog
		// if required, otherwise set the result and open the advert; any other state goes straight
		// to the result and the advert.
		if(bindState == 0 || bindState == 1){	
		
			if(null == curLoginData){
				return;
			}
			
			if ((3 == curLoginData.user.realnameType || 2 == curLoginData.user.realnameType)
				&& 1 == curLoginData.user.authenRequired) {
				
				verifiedDialogFragment = new VerifiedDialogFragment();
				verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
			}else{
				JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
				initAdvert();
			}
		}else{
			JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
			initAdvert();
		}
	}

	@Override
	public void getVerrifiedData(int realnameType, String birthday, int oversea) {
		// Type 1 writes the new real-name type, birthday and oversea value into the stored user
		// before the result is set; any type then moves on to the advert.
		if(realnameType == 1){//实名认证
			if(null!=curLoginData){
				curLoginData.user.setRealnameType(realnameType);
				curLoginData.user.setBirthday(birthday);
				curLoginData.user.setOversea(oversea);
				
				JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
			}
				
		}else{
			if(null!=curLoginData)
				JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
		}
	
		//返回数据之后  展示广告
		initAdvert();
		
	}

	@Override
	public void getAdvertData(int advertState, String wapUrl) {
		// State 0 closes the advert and shows the success toast; 1 opens the ticket center with
		// request 104; 2 opens the web link with request 105. onActivityResult finishes this
		// screen only when those return with RESULT_OK.
		if(advertState == 0){
			if(null != advertDialogFragment){
				advertDialogFragment.dismiss();
			}
			loginSucessFinish();
		}else if(advertState == 1){
			Intent intent = new Intent(BeforeLoginActivity.this,TicketCenterActivity.class);
			intent.putExtra("jump_from_page", "jump_from_advert");
			startActivityForResult(intent, 104);
		}else if(advertState == 2){
			Intent intent = new Intent(BeforeLoginActivity.this,WapLinkActivity.class);
			intent.putExtra("wapUrl", wapUrl);
			startActivityForResult(intent, 105);
		}
	}
}
