/*
 * Modal confirm dialog that touching outside does not close. showConfirmDlg fills the message and
 * both button labels, attaches click handling and then shows the dialog.
 */
package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

public class ConfirmDlg extends Dialog {
	
	private Context ctx;
	
	public ConfirmDlg(Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "jolo_WaitingDialogStyle"));
		setContentView(ResourceUtil.getLayoutResIDByName(context, "jolo_confirm_dlg"));
		// The application context is used only for resource ID lookups in showConfirmDlg.
		ctx = context.getApplicationContext();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
	}
	
	public void showConfirmDlg(CharSequence content,String okText,String cancelText, View.OnClickListener listener){
		TextView contentTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(ctx, "confirm_content_tv"));
		contentTV.setText(content);
		
		Button confirmBtn = (Button)findViewById(ResourceUtil.getIdResIDByName(ctx, "dlg_ok_btn"));
		// A null or empty label hides that button. Otherwise the label is also set as the view
		// tag, so a shared listener can tell the buttons apart by getTag.
		if(TextUtils.isEmpty(okText)){
			confirmBtn.setVisibility(View.GONE);
		}else{
			confirmBtn.setText(okText);
			confirmBtn.setTag(okText);
		}
		
		Button cancelBtn = (Button)findViewById(ResourceUtil.getIdResIDByName(ctx, "dlg_cancel_btn"));
		// Visibility is never set back to VISIBLE, so a button hidden once stays hidden if this
		// instance is shown again.
		if(TextUtils.isEmpty(cancelText)){
			cancelBtn.setVisibility(View.GONE);
		}else{
			cancelBtn.setText(cancelText);
			cancelBtn.setTag(cancelText);
		}
		
		// One listener serves both buttons. When none is given, either button just dismisses the
		// dialog.
		if(listener!=null){
			confirmBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(listener);
		}else{
			View.OnClickListener defLis = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismissConfirmDlg();
				}
			};
			confirmBtn.setOnClickListener(defLis);
			cancelBtn.setOnClickListener(defLis);
		}
		
		show();
	}
	
	public void dismissConfirmDlg(){
		dismiss();
	}
}
