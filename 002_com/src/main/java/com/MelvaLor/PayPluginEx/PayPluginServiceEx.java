/*
 * Android service whose onBind always returns null, so a client binding to it gets no interface to
 * call.
 */
package com.MelvaLor.PayPluginEx;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPluginServiceEx extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
