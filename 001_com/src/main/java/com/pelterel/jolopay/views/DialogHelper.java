package com.pelterel.jolopay.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelterel.jolopay.utils.AndroidUtils;

/**
 * Static factories for the SDK's alert, progress and channel-choice dialogs, plus toast helpers.
 * Drawable and string ids are looked up by name at run time.
 */
public class DialogHelper {

	/**
	 * Create a information alert dialog with an OK button.
	 * <p>
	 * This method should be called from GUI thread.
	 * 
	 * @param ctx
	 *            Context to create the alert view.
	 * @param titleID
	 *            Title resource id.
	 * @param msgID
	 *            Message resource id.
	 * @return An AlertDialog
	 */
	public static AlertDialog createInfoDialog(Context ctx, int titleID,
			int msgID) {
		// The info icon id is looked up here and passed on, but createAlertDialog never sets it on
		// the dialog.
		return createAlertDialog(
				ctx,
				AndroidUtils.getDrawableResIDByName(ctx,
						"jolopay_title_icon_info"), titleID, msgID);
	}

	/**
	 * Create a warning alert dialog with an OK button.
	 * <p>
	 * This method should be called from GUI thread.
	 * 
	 * @param ctx
	 *            Context to create the alert view.
	 * @param titleID
	 *            Title resource id.
	 * @param msgID
	 *            Message resource id.
	 * @return An AlertDialog
	 */
	public static AlertDialog createWarningDialog(Context ctx, int titleID,
			int msgID) {
		return createAlertDialog(
				ctx,
				AndroidUtils.getDrawableResIDByName(ctx,
						"jolopay_title_icon_warning"), titleID, msgID);
	}

	/**
	 * Create a error alert dialog with an OK button.
	 * <p>
	 * This method should be called from GUI thread.
	 * 
	 * @param ctx
	 *            Context to create the alert view.
	 * @param titleID
	 *            Title resource id.
	 * @param msgID
	 *            Message resource id.
	 * @return An AlertDialog
	 */
	public static AlertDialog createErrorDialog(Context ctx, int titleID,
			int msgID) {
		return createAlertDialog(
				ctx,
				AndroidUtils.getDrawableResIDByName(ctx,
						"jolopay_title_icon_error"), titleID, msgID);
	}

	/**
	 * Create a alert dialog with an OK button.
	 * <p>
	 * This method should be called from GUI thread.
	 * 
	 * @param context
	 *            Context to create the alert view.
	 * @param iconId
	 *            Drawable resource id (not shown).
	 * @param titleID
	 *            Title resource id.
	 * @param msgID
	 *            Message resource id.
	 * @return An AlertDialog
	 */
	private static AlertDialog createAlertDialog(Context context, int iconId,
			int titleID, int msgID) {
		// iconId is accepted but never applied, so the dialog shows no icon.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleID);
		builder.setMessage(msgID);
		// A null listener on the OK button means tapping it only dismisses the dialog.
		builder.setPositiveButton(context.getString(AndroidUtils.getStringResIDByName(context, "jolopay_dialog_ok")), null);
		AlertDialog dlg = builder.create();
		return dlg;
	}
	/**
	 * Create a YesNo dialog.
	 * 
	 * @param ctx
	 *            Context to create dialog
	 * @param titleID
	 *            Title id
	 * @param msgID
	 *            Message id
	 * @param onClickListener
	 *            The listener for both the "ok" and "cancel" buttons
	 * @return The created dialog
	 */
	public static AlertDialog createYesNoDialog(Context ctx, int titleID,
			int msgID, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		builder.setTitle(titleID);
		builder.setMessage(msgID);
		// The buttons are set on the built dialog rather than the builder. Both share one
		// listener, which must tell them apart by the which argument: BUTTON_POSITIVE or
		// BUTTON_NEGATIVE.
		AlertDialog dlg = builder.create();
		dlg.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(AndroidUtils.getStringResIDByName(ctx, "jolopay_dialog_ok")), onClickListener);
		dlg.setButton(AlertDialog.BUTTON_NEGATIVE, ctx.getString(AndroidUtils.getStringResIDByName(ctx, "jolopay_dialog_cancel")), onClickListener);
		return dlg;
	}
	
	public static ProgressDialog createProgressDialog(Context ctx, int msgID) {
		ProgressDialog dlg = new ProgressDialog(ctx);
		// Back cannot dismiss this dialog, so the caller must dismiss it when the work ends.
		dlg.setCancelable(false);
		dlg.setMessage(ctx.getString(msgID));
		return dlg;
	}
	
	private static AlertDialog createSelSzxDialog(Context context, DialogInterface.OnClickListener listener)
	{
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// The first item starts checked, and the listener fires on each tap.
		builder.setSingleChoiceItems(AndroidUtils.szxCardStr, 0, listener);  
		builder.setCancelable(true);
		dialog=builder.create();
		return dialog;
	}
	
	private static AlertDialog createSelUnicomDialog(Context context, DialogInterface.OnClickListener listener)
	{
		AlertDialog   dialog = null;
		AlertDialog.Builder   builder = new AlertDialog.Builder(context);
		
		builder.setSingleChoiceItems(AndroidUtils.unicomStr, 0, listener);   
		builder.setCancelable(true);
		dialog=builder.create();
		return dialog;
	}
	
	private static AlertDialog createSelTelcomDialog(Context context, DialogInterface.OnClickListener listener)
	{
		AlertDialog   dialog = null;
		AlertDialog.Builder   builder = new AlertDialog.Builder(context);
		
		builder.setSingleChoiceItems(AndroidUtils.telecomStr, 0, listener);   
		builder.setCancelable(true);
		dialog=builder.create();
		return dialog;
	}
	
	/**
	 * The channel match ignores case. Any other channel returns null, and a null channel throws
	 * NullPointerException.
	 */
	public static AlertDialog createSelDialog(Context context, DialogInterface.OnClickListener listener, String channel)
	{
		AlertDialog dlg = null;
		if (channel.equalsIgnoreCase("1_SZX")) {
			// szx
			dlg = createSelSzxDialog(context, listener);
		} else if (channel.equalsIgnoreCase("1_UNICOM")) {
			dlg = createSelUnicomDialog(context, listener);
		} else if (channel.equalsIgnoreCase("1_TELECOM")) {
			dlg = createSelTelcomDialog(context, listener);
		}
		
		return dlg;
	}
	
	public static void showToast(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToast(Context context, String msg, int duration)
	{
		Toast.makeText(context, msg, duration).show();
	}
	
	public static void showToast(Context context, int msgResourceId, int duration)
    {
        showToast(context, context.getString(msgResourceId), duration);
    }

    public static void showToast(Context context, int msgResourceId)
    {
        showToast(context, context.getString(msgResourceId), Toast.LENGTH_SHORT);
    }
}
