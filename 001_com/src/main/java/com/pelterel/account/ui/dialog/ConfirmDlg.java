/*
 * Shows a modal message with up to two buttons, using a style, layout and view ids that
 * ResourceUtil looks up by name. The constructor sets the content view, so showConfirmDlg can find
 * the views, fill them, attach one click listener to both buttons and then show the dialog. Each
 * call sets visibility again, so the same instance can be reshown with other text.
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

    View dialogView;
    private Context ctx;
    public ConfirmDlg(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"jolo_WaitingDialogStyle"));
        this.setContentView(ResourceUtil.getLayoutResIDByName(context,"jolo_confirm_dlg"));
        // Later id lookups in showConfirmDlg resolve against this application context.
        ctx = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside do not close the dialog, but the back key still cancels it because
        // cancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }


    public void showConfirmDlg(CharSequence content, String okTxt, String cancelTxt, View.OnClickListener listener){

        TextView contentTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx,"confirm_content_tv"));
        contentTV.setText(content);
        Button okBtn = (Button) findViewById(ResourceUtil.getIdResIDByName(ctx,"dlg_ok_btn"));
        // A null or empty label hides the button. Otherwise the label is also stored as the tag,
        // so a shared listener can tell the buttons apart. For example, okTxt "OK" with cancelTxt
        // null shows only OK, tagged "OK".
        if(TextUtils.isEmpty(okTxt)){
            okBtn.setVisibility(View.GONE);
        }else{
            okBtn.setVisibility(View.VISIBLE);
            okBtn.setText(okTxt);
            okBtn.setTag(okTxt);
        }
        Button cancelBtn = (Button) findViewById(ResourceUtil.getIdResIDByName(ctx,"dlg_cancel_btn"));
        if(TextUtils.isEmpty(cancelTxt)){
            cancelBtn.setVisibility(View.GONE);
        }else{
              cancelBtn.setVisibility(View.VISIBLE);
              cancelBtn.setText(cancelTxt);
              cancelBtn.setTag(cancelTxt);
        }

       // A supplied listener replaces the default dismissal, so it has to dismiss the dialog
       // itself.
       if (listener != null){
            okBtn.setOnClickListener(listener);
            cancelBtn.setOnClickListener(listener);
        }
        else{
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

    public void dismissConfirmDlg(){
        dismiss();
    }

    public View getDialogView() {
        return dialogView;
    }
}
