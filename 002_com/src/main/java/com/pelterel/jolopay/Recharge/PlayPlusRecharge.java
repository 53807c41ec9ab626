/*
 * Forwards the launching activity's intent extras to a fixed recharge activity class inside the
 * package named by the PACKAGE extra. If the extras or that name are missing, it shows a long
 * toast instead and starts nothing.
 */
package com.pelterel.jolopay.Recharge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class PlayPlusRecharge {
	
	private static final String TAG = "PlayPlusRecharge";

	public static void recharge(Activity act)
	{
		Log.i(TAG, "PlayPlusRecharge version is V2.0.3/Date 20130305");
		if(act == null)
		{
			return;
		}
		// A launch without extras gives a null bundle, so the user is prompted and no target is
		// started.
		Bundle bundle = act.getIntent().getExtras();
		if(bundle == null)
		{
			showPrompt(act, "请从游戏家平台中启动应用");
			return;
		}
		String packageName = bundle.getString("PACKAGE");
		if(packageName == null)
		{
			showPrompt(act, "参数错误");
		}else
		{
			Intent intent = new Intent();
			Log.i(TAG, packageName);
			// The target package comes from the caller's extras, while the class name is fixed.
			ComponentName componetName = new ComponentName(packageName, "com.socogame.ppc.recharge.Recharge");
			intent.setComponent(componetName);
			intent.setAction("android.intent.action.MAIN");
			// All original extras, PACKAGE included, are passed through unchanged.
			intent.putExtras(bundle);
			
			act.startActivity(intent);
		}
	}
	
	/**
	 * The toast is posted through a Handler on the main looper, so it appears on the UI thread
	 * whichever thread calls this.
	 */
	private static void showPrompt(final Activity tmp, String errmsg)
	{
		Handler errHandler = new Handler(Looper.getMainLooper())
		{
		    public void handleMessage(Message msg)
		    {
				Toast.makeText(tmp, (String)msg.obj,Toast.LENGTH_LONG).show();
		    }
		};
		Message errMsg = new Message();
		errMsg.obj = errmsg;
		errHandler.sendMessage(errMsg);
	}
}
