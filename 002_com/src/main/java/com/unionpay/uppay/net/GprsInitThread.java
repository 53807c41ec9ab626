/*
 * Runs GprsManager.openGprs off the caller's thread, then clears GprsManager.initThread so later
 * waits return at once.
 */
package com.unionpay.uppay.net;

import android.content.Context;

final class GprsInitThread extends Thread {
	final Context context;
	
	GprsInitThread(Context context) {
		 this.context = context;
	}
	
	
	public final void run() {
		GprsManager.openGprs(this.context);
		GprsManager.initThread = null;
	}
}
