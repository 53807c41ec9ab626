/*
 * Stand-in for the Alipay secure-pay client helper that checks that the Alipay payment component
 * is on the device (the outside Alipay client SDK cannot be had). The stand-in is that component
 * itself: it reports it present, and MobileSecurePayer answers every payment cancelled.
 */
package com.pelterel.joloalipay;

import android.app.Activity;

public class MobileSecurePayHelper {
	private final Activity mActivity;

	public MobileSecurePayHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @return true: the stand-in payer is always there to answer
	 */
	public boolean detectMobile_sp() {
		return mActivity != null;
	}
}
