/*
 * Runs the steps that follow a successful login: loginDone receives the login result, stores it in
 * curLoginData, and chooses between a phone-binding dialog, a real-name verification dialog, an
 * advert dialog, or finishing at once. Each dialog reports back through one of the listener
 * methods implemented here, and those methods move on to the next step. onActivityResult handles
 * the pages opened from the advert or verification steps. The advert comes from a delayed handler
 * message posted in onCreate, so advInfo stays null until that message runs, and a loginDone call
 * that arrives earlier skips the advert. Before finishing, many paths hand the user and game
 * signature back to the caller through JoloAccoutUtil.setActivityResult.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.dialog.AdvertDialogFragment;
import com.pelterel.account.ui.dialog.BindPhoneDialogFragment;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.FloatViewDialogFragment;
import com.pelterel.account.ui.dialog.JoloAdvDlg;
import com.pelterel.account.ui.dialog.VerifiedDialogFragment;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.activity.WapLinkActivity;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;

/**
 * 登录事件Activity
 * 在登录成功后，显示绑定手机、实名认证、领券中心等界面
 */
public class LoginEvtActivity extends ActionBarActivity implements BindPhoneDialogFragment.BindPhone_Listener,
		VerifiedDialogFragment.Verified_Listener, AdvertDialogFragment.Advert_Listener,
		FloatViewDialogFragment.FloatView_Listener {

	/**
	 * Login result saved by loginDone. The dialog callbacks and onActivityResult read its user and
	 * signatures, so those paths assume loginDone has already run.
	 */
	private LoginData curLoginData;
	/**
	 * Dismissed in onPause and onDestroy when non-null.
	 */
	private JoloAdvDlg advDlg;
	private ConfirmDlg bindPhoneDlg;
	private ConfirmDlg realNameDlg;
	/**
	 * Set to true when the float-view dialog reports its result.
	 */
	private boolean floatViewFinish = false;
	private BindPhoneDialogFragment bindPhoneDialogFragment;
	private VerifiedDialogFragment verifiedDialogFragment;
	private AdvertDialogFragment advertDialogFragment;
	private FloatViewDialogFragment floatViewDialogFragment;
	/**
	 * Advert to show after login, filled by getADV when the handler message runs. While it is
	 * null, initAdvert and the branches that check it finish the flow without an advert.
	 */
	private WebGameAd advInfo;
	
	public static final String FROM_FLAG_OPTION = "from";
	/**
	 * Local-storage key for the do-not-remind flag of phone binding. bindPhone writes it and
	 * loginDone reads it.
	 */
	protected static final String BIND_PHONE_NOT_TIP_AGAIN = "not_bind_again";
	protected static final int SHOW_ADV = 1;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * getADV and the write to advInfo run on the UI thread alongside the dialog callbacks.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(SHOW_ADV == msg.what){
				getADV();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
        intent.getBooleanExtra(FROM_FLAG_OPTION, false);
		/** 延迟0.2s获取广告 */
		handler.sendEmptyMessageDelayed(SHOW_ADV, 200);
		
	}

	/**
	 * Request codes used here: 103 is the real-name page, and 104 and 105 are the ticket-centre
	 * and web pages opened from the advert. 100 returns data that is passed on as this activity's
	 * own result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (103 == requestCode) {// 实名认证界面传来数据
				if (data != null) {
					// A missing extra defaults to 3, which takes the not-verified branch. Only 1
					// counts as verified, and in that case the activity stays open after the
					// toast.
					int stateAuthType = data.getIntExtra(UserAuthActivity.USER_AUTH_TYPE, 3);
					if (1 == stateAuthType) {
						ToastUtils.showToast(this, "实名认证成功，请重新登录！");
					} else {
						// 未实名认证
						JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature,
								curLoginData.gameSignatureInfo);
						finish();
					}
					Log.e("USER_AUTH_TYPE", stateAuthType + "");
				}
			}else {
				// Any other OK result finishes. Only 100 also forwards its data, so an OK return
				// from 104 or 105 finishes without the success toast.
				if(100 == requestCode){
					setResult(RESULT_OK, data);
					Log.e("request_code_register", "LoginEvtActivity");
				}
				finish();
			}
		} else {
			// A cancelled or failed verification still returns the login unchanged, so the caller
			// gets the user even without verification.
			if (103 == requestCode) {// 实名认证界面传来数据
				JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature,
						curLoginData.gameSignatureInfo);
				finish();
			} else if (104 == requestCode) {
				loginSucessFinish();
			} else if (105 == requestCode) {
				loginSucessFinish();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs each time the activity leaves the foreground. onDestroy repeats this and also
		// closes the two confirm dialogs.
		CustomWaitingDialog.dismissWaitDlg();
		if (this.advDlg != null) {
			this.advDlg.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomWaitingDialog.dismissWaitDlg();
		if (this.advDlg != null) {
			this.advDlg.dismiss();
		}
		if(bindPhoneDlg != null){
			bindPhoneDlg.dismissConfirmDlg();
		}
		if(realNameDlg != null){
			realNameDlg.dismissConfirmDlg();
		}
	}

	/**
	 * Created on the first loginDone call and reused afterwards, keeping the callback from that
	 * first call.
	 */
	private TicketUsableMgr ticketUsableMgr;

	/**
	 * Entry point after a login. It starts a usable-ticket count request, records the login data,
	 * then picks the first pending step. An empty bindphone opens the binding dialog. Otherwise,
	 * realnameType 2 or 3 together with authenRequired 1 opens verification. Otherwise, the result
	 * is set and the advert is shown or the activity finishes. Example: a user with a phone,
	 * realnameType 1 and authenRequired 1 skips verification and goes straight to the advert step.
	 */
	protected void loginDone(LoginData data) {
		
		DataManagerCallBack ticketCallback = new DataManagerCallBack() {
			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {
				// Code 100 marks a successful reply, and the total is cached in the
				// SaveDataBeanMgr singleton.
				if (what == 100 && (obj instanceof AbstractNetData)) {
					CouponNumberData ticketData = (CouponNumberData) obj;
					SaveDataBeanMgr.getInstance().mAbleTicketTotal = ticketData.totalNumber;
				}
			}
		};
		if(ticketUsableMgr==null){
			ticketUsableMgr = new TicketUsableMgr(ticketCallback);			
		}
		ticketUsableMgr.request();
		
		UserBean user = data.user;
		curLoginData = data;
		DataStoreUtils.readLocalInfo(this, BIND_PHONE_NOT_TIP_AGAIN);
		// Phone binding comes first. Its result arrives in getBindPhoneData, which repeats the
		// verification and advert checks. The fragment is created once and reused.
		if (TextUtils.isEmpty(user.bindphone)) {
			if (bindPhoneDialogFragment == null) {
				bindPhoneDialogFragment = new BindPhoneDialogFragment();
			}
			initBindPhone();
		} else if ((3 == user.realnameType || 2 == user.realnameType)
				&& 1 == user.authenRequired) {
			verifiedDialogFragment = new VerifiedDialogFragment();
			if (verifiedDialogFragment.isAdded()) {
				getFragmentManager().beginTransaction().remove(verifiedDialogFragment).commit();
			}
			// Its result comes back through getVerrifiedData, which goes on to the advert step.
			verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
		} else {
			// 广告数据为空时不显示广告
			if (advInfo != null) {
				// The result is set before either branch, so the caller has the login whichever
				// way the advert is later closed.
				JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, data.user, data.gameSignature, data.gameSignatureInfo);
				initAdvert();
			} else {
				JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, data.user, data.gameSignature, data.gameSignatureInfo);
				loginSucessFinish();
			}
		}

	}

	/**
	 * Copies the web-game advert out of the cached SDK advert info. When either level is null,
	 * advInfo keeps its previous value, which is null unless an earlier run set it.
	 */
	private void getADV() {
		SdkAdvInfo adv = JLSDKAdvInfoDataMgr.getGameAdv();
		if (adv != null){
			if(adv.getWebGameAd() != null){
				advInfo = adv.getWebGameAd();
			}else {
				return;
			}
		}else {
			return;
		}
		
	}

	/** 登录流程结束，Activity直接finish */
	private void loginSucessFinish() {
		// The advert-closed, no-advert and cancelled-child-page paths end here with the success
		// toast, looked up by resource name.
		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_success"));
		finish();
	}
	
	/** 检查悬浮框权限*/
	@SuppressLint("NewApi")
	private boolean hasFloatPermission() {
		// 如果24小时之内校验过悬浮框权限，则默认有权限
		boolean hasPermissionLately = false;
		// The last check time is stored in milliseconds with a default of 0L, so a first run
		// always counts as stale. Example: a check 25 hours ago gives 90,000,000 ms, which is not
		// under 86,400,000, so the overlay permission is queried again. A check 2 hours ago
		// returns true without a query.
		Long dayLastTime = (Long) CommonPreferences.getData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0L);
		if ((System.currentTimeMillis() - dayLastTime) >= (24 * 60 * 60 * 1000)) {
			hasPermissionLately = false;
		}else {
			hasPermissionLately = true;
		}
		
		// Below Android 6.0 there is no runtime overlay permission to query, so the method returns
		// true there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissionLately) {
			if (!Settings.canDrawOverlays(this)){
				return false;
			}else {
				return true;
			}
			
		} else {
			return true;
		}
	}

	/**
	 * Passes each advert field to the dialog under fixed argument keys, which the fragment must
	 * read under the same names. The dialog replies through getAdvertData.
	 */
	public void initAdvert() {
		if (advInfo == null) {
			loginSucessFinish();
			return;
		}
		advertDialogFragment = new AdvertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("advert_type", advInfo.getAdType());
		bundle.putString("bakground_img", advInfo.getAdImgUrl());
		bundle.putString("advert_title", advInfo.getAdTitle());
		bundle.putString("advert_content", advInfo.getAdContent());
		bundle.putInt("advert_wap_type", advInfo.getAdLinkType());
		bundle.putString("advert_wap_link", advInfo.getAdLinkUrl());
		advertDialogFragment.setArguments(bundle);
		advertDialogFragment.show(getFragmentManager(), "AdvertDialogFragment");
	}

	/**
	 * Expects bindPhoneDialogFragment to exist already, which loginDone ensures. With no
	 * last-login account, it returns after a toast and leaves the activity open. If the current
	 * user already has a phone, it only shows a toast.
	 */
	public void initBindPhone() {
		JoloAccount lastLoginAccount = JoloAccoutUtil.getLastLoginAccount();
        if (lastLoginAccount == null) {
            CommonUtils.showSingleToast(LoginEvtActivity.this, ResourceUtil.getStringResIDByName(this, "jolo_please_login_success_first"));
            return;
        }
        UserBean curUser = JoloAccoutUtil.getCurUser();
        if (curUser.bindphone == null || TextUtils.isEmpty(curUser.bindphone)) {
            // Removes an attached instance first so that show() can add the same fragment again.
            if(bindPhoneDialogFragment.isAdded()){
            	getFragmentManager().beginTransaction().remove(bindPhoneDialogFragment).commit();
            }
            bindPhoneDialogFragment.show(getFragmentManager(), "BindPhoneDialogFragment");
        } else {
        	CommonUtils.showSingleToast(LoginEvtActivity.this,new StringBuilder().append(getText(ResourceUtil.getStringResIDByName(this, "cur_phone_has_bind"))).toString());
        }
		
	}
	
	/**
	 * 以后不再提醒
	 * @param v
	 */
	public void bindPhone(View v) {
		// Writes the string "false" under the do-not-remind key, then shows a confirmation toast.
		DataStoreUtils.saveLocalInfo(this, BIND_PHONE_NOT_TIP_AGAIN, "false");
		ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_alert_content_6"));
	}

	@Override
	public void getBindPhoneData(int bindState, String bindPhone) {
		if (null == curLoginData) {
			return;
		}
		if (0 == bindState || 1 == bindState) {
			if(curLoginData == null){
				return;
			}
			if ((3 == curLoginData.user.realnameType || 2 == curLoginData.user.realnameType)
					&& 1 == curLoginData.user.authenRequired) {
				verifiedDialogFragment = new VerifiedDialogFragment();
				verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
			} else {
					// 广告数据为空时不显示广告
					if (advInfo != null) {
						JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
						initAdvert();
					} else {
						JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
						loginSucessFinish();
					}
			}
		} else {
				// 广告数据为空时不显示广告
				if (advInfo != null) {
					JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
					initAdvert();
				} else {
					JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
					loginSucessFinish();
				}
		}

	}

	@Override
	public void getVerrifiedData(int realnameType, String birthday, int oversea) {
		// Only realnameType 1 copies the new type, birthday and oversea flag into the stored user
		// before setting the result. Any other value returns the user as logged in. initAdvert
		// runs in either case and finishes at once when no advert is loaded.
		if (1 == realnameType) {
			if(curLoginData != null){
				curLoginData.user.setRealnameType(realnameType);
				curLoginData.user.setBirthday(birthday);
				curLoginData.user.setOversea(oversea);
				JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
			}
		} else {
			if(curLoginData != null){
				JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
			}
		}
		
		initAdvert();
	}
	
	@Override
	public void getAdvertData(int advertState,String wapUrl) {
		// State 0 closes the dialog and finishes. State 1 opens the ticket centre under request
		// 104, and state 2 opens wapUrl under request 105. onActivityResult finishes when those
		// pages return. Other states do nothing.
		if (advertState == 0) {
			if (advertDialogFragment != null) {
				advertDialogFragment.dismiss();
			}
			loginSucessFinish();
		} else if (advertState == 1) {
			Intent intent = new Intent(LoginEvtActivity.this, TicketCenterActivity.class);
			intent.putExtra("jump_from_page", "jump_from_advert");
			startActivityForResult(intent, 104);
		} else if (advertState == 2) {
			Intent intent = new Intent(LoginEvtActivity.this, WapLinkActivity.class);
			intent.putExtra("wapUrl", wapUrl);
			startActivityForResult(intent, 105);
		}
	}
	
	@Override
	public void getFloatViewData(int floatState) {
		floatViewFinish = true;
		// Stores the current time as the last overlay check, which makes hasFloatPermission treat
		// the permission as granted for the next 24 hours.
		CommonPreferences.saveData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
	}
}
