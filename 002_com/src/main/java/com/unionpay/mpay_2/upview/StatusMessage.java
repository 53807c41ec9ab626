/*
 * Mutable code-and-message pair tied to a PayHost; code 0, the initial value, means success.
 */
package com.unionpay.mpay_2.upview;

public final class StatusMessage {
	public int code;
	public String message;

	final PayHost owner;

	StatusMessage(PayHost owner, String message)
	{
		this.owner = owner;
		this.code = 0;
		this.message = message;
	}

	public final void setResult(int code, String message) {
		this.message = message;
		this.code = code;
	}

	public final boolean isSuccess() {
		if(code == 0) return true;
		return false;
	}
}
