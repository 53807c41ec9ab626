/*
 * Static factories for the payment alert, yes/no, progress and channel picker dialogs, plus toast
 * helpers. Icons and button labels are looked up by resource name through AndroidUtils, while
 * titles and messages arrive as resource ids. Dialogs are returned unshown, so the caller decides
 * when to show and dismiss them.
 */
package com.pelterel.jolopay.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelterel.jolopay.units.JoloPayChannel;
import com.pelterel.jolopay.utils.AndroidUtils;

public class DialogHelper {

	/**
	 * The info, warning and error builders differ only in the icon resource name handed to
	 * createAlertDialog.
	 */
	public static AlertDialog createInfoDialog(final Context ctx, int titleID,
			int msgID) {
		return createAlertDialog(
				ctx,
				AndroidUtils.getDrawableResIDByName(ctx,
						"jolopay_title_icon_info"), titleID, msgID);
	}

	public static AlertDialog createWarningDialog(final Context ctx, int titleID,
			int msgID) {
		return createAlertDialog(
				ctx,
				AndroidUtils.getDrawableResIDByName(ctx,
						"jolopay_title_icon_warning"), titleID, msgID);
	}

	public static AlertDialog createErrorDialog(final Context ctx, int titleID,
			int msgID) {
		return createAlertDialog(
				ctx,
				AndroidUtils.getDrawableResIDByName(ctx,
						"jolopay_title_icon_error"), titleID, msgID);
	}

	private static AlertDialog createAlertDialog(Context context,
			int iconId, int titleID, int msgID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(iconId);
		builder.setTitle(titleID);
		builder.setMessage(msgID);
		// The OK button gets a null listener, so a tap only closes the dialog.
		builder.setPositiveButton(
				context.getString(AndroidUtils.getStringResIDByName(context,
						"jolopay_dialog_ok")), null);
		return builder.create();
	}

	public static AlertDialog createYesNoDialog(final Context ctx, int titleID,
			int msgID, DialogInterface.OnClickListener onClickListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(AndroidUtils.getDrawableResIDByName(ctx,
				"jolopay_title_icon_info"));
		builder.setTitle(titleID);
		builder.setMessage(msgID);
		// Buttons are attached to the built dialog, and both use the same listener. That listener
		// must tell them apart by its which argument, BUTTON_POSITIVE or BUTTON_NEGATIVE.
		AlertDialog dialog = builder.create();

		dialog.setButton(
				DialogInterface.BUTTON_POSITIVE,
				ctx.getString(AndroidUtils.getStringResIDByName(ctx,
						"jolopay_dialog_ok")), onClickListener);
		dialog.setButton(
				DialogInterface.BUTTON_NEGATIVE,
				ctx.getString(AndroidUtils.getStringResIDByName(ctx,
						"jolopay_dialog_cancel")), onClickListener);
		return dialog;
	}

	public static ProgressDialog createProgressDialog(final Context ctx, int msgID) {
		ProgressDialog dlg = new ProgressDialog(ctx);
		// Not cancelable, so Back cannot close it; the caller must dismiss it when the work ends.
		dlg.setCancelable(false);
		dlg.setMessage(ctx.getString(msgID));
		return dlg;
	}

	private static AlertDialog createSelSzxDialog(Context context,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Item 0 starts checked, and the listener receives the index into AndroidUtils.szxCardStr.
		// The unicom and telecom pickers below work the same way with their own arrays.
		builder.setSingleChoiceItems(AndroidUtils.szxCardStr, 0, listener);
		builder.setCancelable(true);
		return builder.create();
	}

	private static AlertDialog createSelUnicomDialog(Context context,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(AndroidUtils.unicomStr, 0, listener);
		builder.setCancelable(true);
		return builder.create();
	}

	private static AlertDialog createSelTelcomDialog(Context context,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(AndroidUtils.telecomStr, 0, listener);
		builder.setCancelable(true);
		return builder.create();
	}
	
	
	public static AlertDialog createSelDialog(Context context,
			DialogInterface.OnClickListener listener, String channel)
	{
		AlertDialog dlg = null;
		// channel must not be null. Matching ignores case, and the 1_ and 4_ codes of one card
		// type share a picker. Any other code, such as ALIPAY, returns null, which the caller has
		// to check.
		if(channel.equalsIgnoreCase(JoloPayChannel.S_SZX)||channel.equalsIgnoreCase(JoloPayChannel.Y_SZX)){
			dlg = createSelSzxDialog(context, listener);
		}else if (channel.equalsIgnoreCase(JoloPayChannel.S_UNICOM)|| channel.equalsIgnoreCase(JoloPayChannel.Y_UNICOM)){
			dlg = createSelUnicomDialog(context, listener);
		}else if (channel.equalsIgnoreCase(JoloPayChannel.S_TELECOM)|| channel.equalsIgnoreCase(JoloPayChannel.Y_TELECOM)){
			dlg =createSelTelcomDialog(context, listener);
		}
		
		return dlg;
	}


	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * The resource-id overloads resolve the text with getString and delegate; without a duration,
	 * LENGTH_SHORT is used.
	 */
	public static void showToast(Context context, int msgResourceId,
			int duration) {
		showToast(context, context.getString(msgResourceId), duration);
	}

	public static void showToast(Context context, int msgResourceId) {
		showToast(context, context.getString(msgResourceId), Toast.LENGTH_SHORT);
	}

}
