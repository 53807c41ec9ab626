/*
 * A themed dialog that shows a message with up to two buttons. showConfirmDlg fills in the text,
 * hides any button whose label is empty, wires the click listener and shows the dialog. The layout
 * is set in the constructor, so its views exist before showConfirmDlg looks them up.
 */
package com.pelterel.jolopay.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

public class GbaoPayTipDialog extends Dialog{

	private Context ctx;
	public GbaoPayTipDialog(Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "jolo_WaitingDialogStyle"));
		setContentView(ResourceUtil.getLayoutResIDByName(context,
				"jolopay_gbao_tip_dialog"));
		// showConfirmDlg looks up its view ids through this application context.
		ctx = context.getApplicationContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the dialog do not close it, so it ends only through a button or a call
		// to dismissConfirmDlg.
		setCanceledOnTouchOutside(false);
	}
	
	public void showConfirmDlg(CharSequence content, String ok, String cancel, View.OnClickListener listener) {
		TextView contentTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(ctx, "jolopay_gbao_tip_tv"));
		contentTV.setText(content);
		Button okBtn = (Button) findViewById(ResourceUtil.getIdResIDByName(ctx, "dlg_ok_btn"));
		if (TextUtils.isEmpty(ok))
		{
			okBtn.setVisibility(View.GONE);
		} else {
			okBtn.setText(ok);
			// The label is kept as the button tag, so a shared listener can tell the two buttons
			// apart with getTag.
			okBtn.setTag(ok);
		}
		Button cancelBtn = (Button)findViewById(ResourceUtil.getIdResIDByName(ctx, "dlg_cancel_btn"));
		if (TextUtils.isEmpty(cancel)) {
			cancelBtn.setVisibility(View.GONE);
		} else {
			cancelBtn.setText(cancel);
			cancelBtn.setTag(cancel);
		}
		
		// One listener serves both buttons. Without one, either button just dismisses the dialog.
		if (listener != null) {
			okBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(listener);
		} else {
			View.OnClickListener defListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissConfirmDlg();
				}
			};
			okBtn.setOnClickListener(defListener);
			cancelBtn.setOnClickListener(defListener);
		}
		show();
	}
	
	public void dismissConfirmDlg() {
		dismiss();
	}
	
}
