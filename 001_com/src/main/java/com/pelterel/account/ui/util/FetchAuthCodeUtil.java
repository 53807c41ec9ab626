/*
 * Drives a button that fetches an SMS verification code, and fills the code field from the
 * incoming SMS. fetchAuthCode checks the phone string and starts a 60-step countdown. The static
 * handler ticks it with REFRESH_BTN messages while refreshBtn redraws the button, and
 * FetchAuthCodeDataMgr sends the request. A successful reply starts polling SmsContent, and the
 * SMS observer also triggers one-shot reads. Views, activity and counter are static, so every
 * instance shares the latest views; free() drops them and unregisters the listener.
 */
package com.pelterel.account.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.sms.SMSContentObserver;
import com.pelterel.account.sms.SmsContent;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.FetchAuthCodeDataMgr;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

/**
 * FetchAuthCodeUtil.java
 * @Description 获取验证码，添加短信监听
 */
public class FetchAuthCodeUtil {
	private static Activity activity;
	private Context ctx;
	private static EditText authCodeET;
	private static Button fetchBtn;
	private static SmsContent smsContent;
	private static String btnStr;
	private static String fetchingStr;

	/**
	 * Seconds left in the countdown; 0 means the button is enabled. Being static, a countdown
	 * started by one instance is still seen by the next.
	 */
	private static int secondsCount = 0;
	private static int invalidColor = 0xFF636363;
	private static int validColor = 0xFFFFFFFF;

	private static final int REFRESH_BTN = 1;
	private static final int READ_AUTHCODE_SMS_LOOP = 2;
	private static final int READ_AUTHCODE_SMS_ONCE = 3;
	private FetchAuthCodeDataMgr fetchAuthCodeDataMgr;

	public FetchAuthCodeUtil(Activity context, Button b, EditText authcode) {
		fetchBtn = b;
		activity = context;
		ctx = context.getApplicationContext();
		authCodeET = authcode;
		// Labels are loaded only while null, so later instances reuse them; free() nulls btnStr so
		// it is reloaded, while fetchingStr is kept.
		if (btnStr == null) {
			btnStr = context.getText(
					ResourceUtil.getStringResIDByName(context, "jolo_fetchcode")).toString();
		}
		if (fetchingStr == null) {
			fetchingStr = context.getText(
					ResourceUtil.getStringResIDByName(context, "jolo_fetching")).toString();
		}
		// Draws the current state at once, which may be a countdown already running from an
		// earlier instance.
		refreshBtn();
		smsContent = new SmsContent(context);
		// The observer callback does not read the SMS itself; it posts a one-shot read through the
		// handler.
		SMSContentObserver.SMSReceiverListener smsListener = new SMSContentObserver.SMSReceiverListener() {
			@Override
			public void onSmsReceiverListener() {
				handler.sendEmptyMessage(READ_AUTHCODE_SMS_ONCE);
			}
		};

		SMSContentObserver.setListener(smsListener);
	}

	/**
	 * REFRESH_BTN re-posts itself while the count is above 0, about every 1010 ms. At count 1 it
	 * schedules one more tick, drops to 0 and shows the enabled label; the next tick sees 0 and
	 * stops the chain.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (REFRESH_BTN == msg.what) {
				if (secondsCount > 0) {
					handler.sendEmptyMessageDelayed(REFRESH_BTN, 1010);
					secondsCount--;
				}
				refreshBtn();
			} else if (READ_AUTHCODE_SMS_LOOP == msg.what) {
				readAuthCodeSms(true);
			} else if (READ_AUTHCODE_SMS_ONCE == msg.what) {
				readAuthCodeSms(false);
			}
		}
	};

	/**
	 * Gives up if the activity is gone, SmsContent was freed, or the user already typed a code.
	 * Loop mode retries every 3500 ms until a code is found; once mode writes whatever came back,
	 * even an empty string.
	 */
	private static void readAuthCodeSms(boolean isLoop) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (smsContent == null) {
			return;
		}
		String code = authCodeET.getText().toString();
		if (!TextUtils.isEmpty(code)) {
			return;
		}
		String authCode = smsContent.getAuthCode(activity);
		if (TextUtils.isEmpty(authCode) && isLoop) {
			// 循环读推送过来的短信
			handler.sendEmptyMessageDelayed(READ_AUTHCODE_SMS_LOOP, 3500);
		} else {
			authCodeET.setText(authCode);
		}
	}

	/**
	 * Hidden or missing buttons are left alone. For example, count 42 shows fetchingStr + "(42)"
	 * on grey, and count 0 shows the plain label on green.
	 */
	protected static void refreshBtn() {
		if (fetchBtn == null) {
			return;
		}
		if (!fetchBtn.isShown()) {
			return;
		}
		if (secondsCount == 0) {
			fetchBtn.setText(btnStr);
			fetchBtn.setTextColor(validColor);
			fetchBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(
					activity, "jolo_green_bg"));
		} else {
			fetchBtn.setText(fetchingStr + "(" + secondsCount + ")");
			fetchBtn.setTextColor(invalidColor);
			fetchBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(
					activity, "jolo_grey_bg"));
		}
	}

	public void fetchAuthCode(int authType, String phoneStr) {
		if (secondsCount != 0) {
			ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
					"jolo_pls_wait"));
			return;
		}
		// Only the length is checked (exactly 11 characters); digits are not verified.
		if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
			ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
					"jolo_input_phone"));
			return;
		}
		handler.sendEmptyMessageDelayed(REFRESH_BTN, 1100);
		// The count is set before the request, so a second tap during the request already gets the
		// "please wait" toast.
		secondsCount = 60;
		if (fetchAuthCodeDataMgr == null)
			fetchAuthCodeDataMgr = new FetchAuthCodeDataMgr(dataCallback);
		fetchAuthCodeDataMgr.FetchAuthCode(authType, phoneStr);
		ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
				"jolo_waiting_sms"));
	}

	/**
	 * A result code other than 100, or a response code other than 200, zeroes the count so the
	 * next tick re-enables the button. A code of 100 with a null obj changes nothing, and the
	 * countdown runs on.
	 */
	private DataManagerCallBack dataCallback = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			if (what != 100) {
				ToastUtils.showToast(ctx, ResourceUtil
						.getStringResIDByName(ctx,
								"jolo_get_auth_code_failed"));
				secondsCount = 0;
			} else {
				if (obj != null) {
					AbstractNetData data = null;
					data = (AbstractNetData) obj;
					if (data.reponseCode != 200) {
						ToastUtils.showToast(ctx, data.responseMsg);
						secondsCount = 0;
					} else {
						ToastUtils.showToast(
								ctx,
								ResourceUtil.getStringResIDByName(ctx,
										"jolo_get_auth_code_suc"));
						// 15s后开始循环读取短信
						handler.sendEmptyMessageDelayed(READ_AUTHCODE_SMS_LOOP, 15000);
					}
				}
			}
		}
	};

	/**
	 * Queued SMS reads then return at the null activity check.
	 */
	public void free() {
		activity = null;
		authCodeET = null;
		btnStr = null;
		smsContent = null;
		SMSContentObserver.setListener(null);
	}

}
