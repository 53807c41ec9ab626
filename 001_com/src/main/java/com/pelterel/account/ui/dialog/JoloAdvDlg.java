/*
 * Shows a notice with a title, body text, an optional group number line and one close button. The
 * constructor sets the layout, finds the text views and makes close dismiss. showAdvDlg then fills
 * the texts and may replace that close behaviour before showing.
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

public class JoloAdvDlg extends Dialog {

    private TextView titleTV;
    private TextView contentTV;
    private TextView qqTV;
    private Context ctx;
    public JoloAdvDlg(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"jolo_WaitingDialogStyle"));
        this.setContentView(ResourceUtil.getLayoutResIDByName(context,"jolo_adv_dlg"));
        titleTV  = (TextView) findViewById(ResourceUtil.getIdResIDByName(context,"adv_title_tv"));
        contentTV  = (TextView) findViewById(ResourceUtil.getIdResIDByName(context,"adv_content_tv"));
        qqTV  = (TextView) findViewById(ResourceUtil.getIdResIDByName(context,"adv_qq_tv"));
        // This dismiss listener holds only until showAdvDlg sets its own listener on the same
        // button.
        findViewById(ResourceUtil.getIdResIDByName(context,"close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps outside are ignored, but back still cancels because cancelable keeps its default.
        setCanceledOnTouchOutside(false);
        ctx = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void showAdvDlg(String title, String content, String qq, String okTxt, View.OnClickListener listener){

        titleTV.setText(title);
        contentTV.setText(content);
        ImageView cancelBtn = (ImageView) findViewById(ResourceUtil.getIdResIDByName(ctx,"close_btn"));
        if(TextUtils.isEmpty(qq)){
            // INVISIBLE keeps the line's space in the layout, so the dialog keeps its height when
            // qq is null or empty.
            qqTV.setVisibility(View.INVISIBLE);
        }else{
            qqTV.setVisibility(View.VISIBLE);
              qqTV.setText("活动Q群："+qq);
        }
        // okTxt is only a tag, since close is the single button and shows no text, so a shared
        // listener can read it.
        cancelBtn.setTag(okTxt);

        // A supplied listener replaces dismissal, so it must close the dialog itself.
        if (listener != null){
            cancelBtn.setOnClickListener(listener);
        }
        else{
            View.OnClickListener defListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDlg();
                }
            };
            cancelBtn.setOnClickListener(defListener);
        }
        show();
    }

    public void dismissConfirmDlg(){
        dismiss();
    }
}
