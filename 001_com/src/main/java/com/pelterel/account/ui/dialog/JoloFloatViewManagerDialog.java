/*
 * Shows the overlay permission prompt as a plain Dialog, using the same named layout as the
 * fragment version. The constructor sets the content view, and showUpdateDialog finds the views,
 * attaches one listener to confirm and cancel, fills the texts and shows the dialog. With no
 * content it shows built-in permission texts, and with content it replaces only the main text.
 */
package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

public class JoloFloatViewManagerDialog extends Dialog {

    private TextView titleTV;
    private TextView tipTV;
    private TextView contentTV;
    private TextView contentTV2;
    private TextView cancelTV;
    private TextView sureTV;
    private ImageView cancelBtn;
    private Context ctx;
    public JoloFloatViewManagerDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"jolo_WaitingDialogStyle"));
        this.setContentView(ResourceUtil.getLayoutResIDByName(context,"jolo_floatview_manager_dlg"));
        // Every view lookup in showUpdateDialog resolves ids against this application context.
        ctx = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }


    public void showUpdateDialog(String cancelTxt, String title, String content,String gameSize,String sureTxt, View.OnClickListener listener){

        titleTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx,"dialog_title_tv"));
        tipTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx,"dialog_tip_tv"));
        contentTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx,"dialog_content_tv"));
        contentTV2 = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx,"dialog_content_tv2"));
        sureTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx,"dialog_sure_tv"));
        // The layout must contain dialog_cancel_tv, because it is dereferenced below even when it
        // ends up hidden.
        cancelTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx,"dialog_cancel_tv"));

        // Labels are stored only as tags, so the button texts stay as the layout defines them, and
        // a shared listener can tell the buttons apart by tag.
        sureTV.setTag(sureTxt);
        if(TextUtils.isEmpty(cancelTxt)){
            cancelTV.setVisibility(View.GONE);
        }else{
            cancelTV.setTag(cancelTxt);
        }
        // A supplied listener takes over dismissal, so it must call dismissConfirmDlg or dismiss
        // itself.
        if (listener != null){
            sureTV.setOnClickListener(listener);
            cancelTV.setOnClickListener(listener);
        }
        else{
            View.OnClickListener defListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            sureTV.setOnClickListener(defListener);
            cancelTV.setOnClickListener(defListener);
        }
        titleTV.setText(title);
        // Null or "" selects the three built-in permission texts. Other content fills only the
        // main text, and the tip and second line keep their layout text.
        if (content ==null || "".equals(content)) {
            tipTV.setText("应用需要开启悬浮窗");
            contentTV.setText("此权限允许该应用在当前使用的其它应用的上层显示，为了方便您在游戏中进入到个人中心管理您的帐号信息，我们需要您开启此权限！");
            contentTV2.setText("可在  设置-权限管理-悬浮窗-当前应用  开启或关闭该权限");
        } else {
            contentTV.setText(content);
        }
        show();
    }



    public void dismissConfirmDlg(){
        dismiss();
    }
}
