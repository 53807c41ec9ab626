/*
 * Callback contract with start and stop notifications.
 */
package com.unionpay.mpay_2.upview;

public interface ViewListener {
	  public abstract void onStart();
	  public abstract void onStop();
}
