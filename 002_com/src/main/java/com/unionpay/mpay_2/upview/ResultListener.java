/*
 * Callback contract that reports a boolean status and a StatusMessage result.
 */
package com.unionpay.mpay_2.upview;

public interface ResultListener {
	  public abstract void onStatus(boolean success);
	  public abstract void onResult(StatusMessage result);
}
