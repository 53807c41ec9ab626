/*
 * Advertisement dialog whose views are looked up once in the constructor. showAdvDlg sets the
 * title and content, shows or hides the group line, then displays the dialog. The close button
 * dismisses it, and outside touches do not cancel it.
 */
package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

public class JoloAdvDlg extends Dialog {
	
	private TextView titleTV;
	private TextView contentTV;
	private TextView qqTV;
	
	public JoloAdvDlg(Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "jolo_WaitingDialogStyle"));
		setContentView(ResourceUtil.getLayoutResIDByName(context, "jolo_adv_dlg"));
		
		// Looking up the views here means showAdvDlg can run many times without searching again.
		titleTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context, "adv_title_tv"));
		contentTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context, "adv_content_tv"));
		qqTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context, "adv_qq_tv"));
		
		View closeView = findViewById(ResourceUtil.getIdResIDByName(context, "close_btn"));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setCanceledOnTouchOutside(false);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	public void showAdvDlg(String title,String content, String qq){

		titleTV.setText(title);
		contentTV.setText(content);
		
		// INVISIBLE keeps the line's layout space. A non-empty qq is shown after a fixed prefix.
		// Visibility is set on every call, so reusing the dialog works.
		if(TextUtils.isEmpty(qq)){
			qqTV.setVisibility(View.INVISIBLE);
		}else{
			qqTV.setVisibility(View.VISIBLE);
			qqTV.setText("活动Q群："+qq);
		}
		
		show();
	}
	
}
