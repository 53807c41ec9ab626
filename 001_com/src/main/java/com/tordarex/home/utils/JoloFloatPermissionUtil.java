/*
 * Prompts the user, at most once per 24 hours, to grant the draw-over-other-apps permission on API
 * 23 and above. The time of the last check is stored in CommonPreferences. Once that time is a day
 * old or more, a dialog offers to open the system overlay settings page for this package, and the
 * result returns to the Activity under request code 10.
 */
package com.tordarex.home.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.pelterel.account.ui.dialog.JoloFloatViewManagerDialog;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;

import java.lang.reflect.Field;

public class JoloFloatPermissionUtil {
	private static int FLOAT_PERMISSION = 10;
	@SuppressLint("NewApi")
	public static void initFloatPermission(final Activity context){
		boolean isSetting=false;
		long lastSetting=(Long)CommonPreferences.getData(context,JoloPay.SP_ISFLOAT,JoloPay.SP_ISFLOAT_LASTTIME_KEY,0L);
		// 一天内只提示一次
		if((System.currentTimeMillis()-lastSetting)>=(1000L*60*60*24)){
			isSetting=false;
		}else {
			isSetting=true;
		}
		if (Build.VERSION.SDK_INT >= 23 && !isSetting) {
			if (!Settings.canDrawOverlays(context)) {
				final JoloFloatViewManagerDialog joloFloatViewManagerDialog=new JoloFloatViewManagerDialog(context);
				View.OnClickListener linstener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tag= (String) v.getTag();
						if("确定".equals(tag)){
							try {
							Class clazz = Settings.class;
							// The action constant is read from Settings by reflection. Any
							// failure, including a missing field or no activity to handle the
							// intent, shows a toast asking the user to set the permission by hand.
							Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
							Intent intent = new Intent(field.get(null).toString());
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
							context.startActivityForResult(intent, FLOAT_PERMISSION);
							} catch (Exception e) {
								Toast.makeText(context, "进入悬浮窗设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
							}
						}
						// The dialog is dismissed on every click, whatever the tag.
						joloFloatViewManagerDialog.dismissConfirmDlg();
					}
				};
							joloFloatViewManagerDialog.showUpdateDialog("取消","",null,null,"确定",linstener);


			}
		}
		// The timestamp is refreshed whenever the day had passed, even when no dialog appeared
		// because the permission was already granted or the SDK is below 23.
		if(!isSetting){
			CommonPreferences.saveData(context,JoloPay.SP_ISFLOAT,JoloPay.SP_ISFLOAT_LASTTIME_KEY,System.currentTimeMillis());
		}

	}
}
