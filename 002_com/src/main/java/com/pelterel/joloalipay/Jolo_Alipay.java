/*
 * Runs one payment through the secure pay service and reports the outcome as a boolean to a
 * listener. The constructor builds the helper and payer and sets logging. pay() first checks that
 * the service is present, then hands the order string to the payer along with mHandler and
 * RQF_PAY. The result comes back as a Message on mHandler, which parses the status, verifies the
 * result and then notifies the listener. The listener may be null; every notify call is guarded.
 */
package com.pelterel.joloalipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class Jolo_Alipay {

	private static final String TAG = "Jolo_Alipay_SDK";
	private Activity mActivity;
	private JoloAliPayListener mListener;
	private MobileSecurePayHelper mMsPayHelper;
	private MobileSecurePayer mMsPayer;

	public Jolo_Alipay(Activity activity, JoloAliPayListener listener,
			boolean enableLog) {
		mActivity = activity;
		mListener = listener;
		mMsPayHelper = new MobileSecurePayHelper(activity);
		mMsPayer = new MobileSecurePayer();
		
		BaseHelper.setLogEnable(enableLog);
	}

	public void pay(String info) {
		// If the service is missing, the call fails at once and is reported as false, so the payer
		// is never called.
		boolean isMobile_spExist = mMsPayHelper.detectMobile_sp();

		if (!isMobile_spExist) {

			if (mListener != null) {
				mListener.payNotify(false);
			}
			return;
		}
		try {
			BaseHelper.log(TAG, "order info = " + info);
			boolean bRet = mMsPayer.pay(info, mHandler, AlixId.RQF_PAY,
					mActivity);
			BaseHelper.log(TAG, "paying  bRet = " + bRet);

		} catch (Exception ex) {
			BaseHelper.log(TAG, "remote_call_failed");

			if (mListener != null) {
				mListener.payNotify(false);
			}
		}
	}

	/**
	 * The no-arg Handler binds to the Looper of the thread that builds this object, so the object
	 * must be constructed on a thread that has a Looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			String tradeStatus = "";
			switch (msg.what) {
			case AlixId.RQF_PAY: {
				try {
					BaseHelper.log(TAG, "strRet = " + strRet);
					// Example: for "resultStatus={9000};memo=..." the start index is 0 + 14 and
					// the end index is 18, so tradeStatus is "9000". A missing marker or a null
					// strRet throws here and is reported as false.
					int imemoStart = strRet
							.indexOf("resultStatus=");
					imemoStart += "resultStatus={".length();
					int imemoEnd = strRet.indexOf("};memo=");
					tradeStatus = strRet.substring(imemoStart, imemoEnd);
					ResultChecker resultChecker = new ResultChecker(strRet);
					if (!resultChecker.isPayOk()) {
						BaseHelper.log(TAG, "pay fail check sign failed");

						if (mListener != null) {
							mListener.payNotify(false);
						}
					} else {
						// Success needs both a verified result and status "9000"; any other status
						// is reported as false.
						if (tradeStatus.equals("9000")) {
							BaseHelper.log(TAG, "pay success");
							if (mListener != null) {
								mListener.payNotify(true);
							}

						} else {
							BaseHelper.log(TAG,
									"pay fail tradeStatus = " + tradeStatus);

							if (mListener != null) {
								mListener.payNotify(false);
							}
						}
					}
				} catch (Exception e) {
					BaseHelper.log(TAG, e.getMessage());

					if (mListener != null) {
						mListener.payNotify(false);
					}
				}
			}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
