/*
 * PayView subclass that adds nothing; it passes the context and listener straight to PayView.
 */
package com.unionpay.mpayext.upview;

import android.content.Context;

import com.unionpay.mpay_2.upview.PayView;
import com.unionpay.mpay_2.upview.ViewListener;

/**
 * The page view of the UpViewPanel screen.
 */
public final class UpView extends PayView {
	public UpView(Context context, ViewListener listener) {
		super(context, listener);
	}
}
