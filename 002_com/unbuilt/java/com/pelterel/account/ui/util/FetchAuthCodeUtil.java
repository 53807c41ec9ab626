/*
 * Drives an SMS verification-code button. fetchAuthCode checks the phone number, starts a 60-step
 * countdown shown on the button and asks FetchAuthCodeDataMgr for a code. The callback then either
 * resets the countdown or schedules SMS reads that fill the code field. Most state is static and
 * shared with the static handler, so each new instance takes over the button, field and activity
 * of the previous one. free drops those references and the SMS listener.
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
 * 获取验证码
 */
public class FetchAuthCodeUtil {

	private static final int REFRESH_BTN = 1;
	private static final int READ_AUTHCODE_SMS_LOOP = 2;
	private static final int READ_AUTHCODE_SMS_ONCE = 3;
	
	private Context ctx;
	private static Activity activity;
	private static int secondsCount = 0;
	/**
	 * validColor -1 is 0xFFFFFFFF, which is opaque white.
	 */
	private static int validColor = -1;
	private static int invalidColor = -10263709;
	private static Button fetchBtn;
	private static SmsContent smsContent;
	private static EditText authCodeET;
	private static String btnStr;
	private static String fetchingStr;
	private FetchAuthCodeDataMgr fetchAuthCodeDataMgr;
	
	/**
	 * constructor
	 */
	public FetchAuthCodeUtil(Activity inActivity,Button btn,EditText inAuthcodeET) {
		fetchBtn = btn;
		activity = inActivity;
		ctx= activity.getApplicationContext();
		authCodeET = inAuthcodeET;
	    
	    // The labels load once per process; only btnStr is cleared again, by free.
	    if(btnStr==null){
	    	btnStr = inActivity.getText(ResourceUtil.getStringResIDByName(inActivity, "jolo_fetchcode")).toString();
	    }
	    
	    if(fetchingStr==null){
	    	fetchingStr = inActivity.getText(ResourceUtil.getStringResIDByName(inActivity, "jolo_fetching")).toString();
	    }
	    refreshBtn();
	    
	    //短信
	    smsContent = new SmsContent(inActivity);
	    
	    //自动获取短信中的验证码的实现
    	SMSContentObserver.SMSReceiverListener smsListener = new SMSContentObserver.SMSReceiverListener() {
			@Override
			public void onSmsReceiverListener() {
				// The observer only posts a one-shot read to the handler; it never starts the
				// polling loop.
				handler.sendEmptyMessage(READ_AUTHCODE_SMS_ONCE);
			}
		};
		SMSContentObserver.setListener(smsListener);
	}

	/**
	 * handler
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			// Tick trace: fetchAuthCode sets 60. Each tick with a positive count reschedules
			// itself about 1 s later and decrements, so the button shows fetching (59) down to (1)
			// and then the normal label. The next tick finds zero and only repaints, which ends
			// the loop.
			if (REFRESH_BTN == msg.what) {
				if (secondsCount > 0) {
					handler.sendEmptyMessageDelayed(REFRESH_BTN, 1010);
					secondsCount--;
				}
				refreshBtn();
			}else if(READ_AUTHCODE_SMS_LOOP == msg.what){
				readAuthCodeSms(true);
			}else if(READ_AUTHCODE_SMS_ONCE == msg.what){
				readAuthCodeSms(false);
			}
		};
	};
	
	/**
	 * read sms
	 */
	private static void readAuthCodeSms(boolean isNeedLoop){
		if(activity==null || activity.isFinishing() || smsContent==null){
			return;
		}
		
		 // Returns if the user has already typed something, so a code entered by hand is never
		 // overwritten.
		 String authText = authCodeET.getText().toString();
        if(!TextUtils.isEmpty(authText)){
        	return;
        }
        
        String authCode = smsContent.getAuthCode(activity);
        
        // In loop mode an empty result retries every 3.5 s until a code arrives, the field gets
        // text or the activity finishes. A one-shot read writes whatever it found, even an empty
        // string.
        if(TextUtils.isEmpty(authCode) && isNeedLoop){
        	handler.sendEmptyMessageDelayed(READ_AUTHCODE_SMS_LOOP, 3500);
        }else{
        	authCodeET.setText(authCode);
        }
	}
	
	/**
	 * refreshBtn
	 */
	protected static void refreshBtn() {	
		
		// Repainting is skipped while the button is not on screen, but the countdown keeps going.
		if (fetchBtn != null && fetchBtn.isShown()) {
			if (secondsCount == 0) {
				
				fetchBtn.setText(btnStr);
				fetchBtn.setTextColor(validColor);
			} else {
				fetchBtn.setText(fetchingStr + "("+secondsCount+")");
				fetchBtn.setTextColor(invalidColor);
			}
		}
	}

	/**
	 * fetchAuthCode
	 */
	public void fetchAuthCode(int authType ,String phone){
        // A nonzero count means a request is still in its cooldown, so a second request is
        // refused.
        if(secondsCount!=0){
        	ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_pls_wait"));
        	return;
        }
		
        // Only length is checked: exactly 11 characters pass, with no check that they are digits.
        if(TextUtils.isEmpty(phone) || phone.length()!=11){
        	ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_input_phone"));
        	return;
        }
      
        // The count is set right after posting; the first tick at 1.1 s reads 60.
        handler.sendEmptyMessageDelayed(REFRESH_BTN, 1100);
        secondsCount=60;
        
        if(fetchAuthCodeDataMgr==null){
        	fetchAuthCodeDataMgr = new FetchAuthCodeDataMgr(dataCallback);
        }
        fetchAuthCodeDataMgr.FetchAuthCode(authType, phone);
        ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_waiting_sms"));
	}
	
	/**
	 * dataManagerCallback
	 */
	private DataManagerCallBack dataCallback = new DataManagerCallBack(){

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			// Code 100 with responseCode 200 counts as sent, and SMS polling starts 15 s later.
			// Any other outcome shows an error and zeroes the count. That stops the countdown at
			// its next tick and allows an immediate retry.
			if (what == 100) {
				if(obj==null){
					return;
				}
				
				AbstractNetData data = null;
				data = (AbstractNetData)obj;
				if(data.reponseCode!=200){
					ToastUtils.showToast(ctx, data.responseMsg);
					secondsCount = 0;
				}else{
					ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_get_auth_code_suc"));
					handler.sendEmptyMessageDelayed(READ_AUTHCODE_SMS_LOOP, 15000);
				}
			}else{
				ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_get_auth_code_failed"));
				secondsCount = 0;
			}
		}
	};
	
	/**
	 * free
	 */
	public void free(){
		// Queued handler messages stay pending. SMS reads return at once because activity is null,
		// but countdown ticks still repaint fetchBtn, which free does not clear.
		activity =null;
		authCodeET = null;
		btnStr = null;
		smsContent = null;
		SMSContentObserver.setListener(null);
	}
}
