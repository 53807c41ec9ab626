/*
 * Shows a confirmation with up to two buttons, following the same steps as ConfirmDlg but with the
 * layout that shows the saved-account image. The constructor sets the content view so
 * showConfirmDlg can find the text and buttons by name, fill them, give both one click listener
 * and show the dialog.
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

public class SaveAccountDlg extends Dialog {

    private Context ctx;
    public SaveAccountDlg(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"jolo_WaitingDialogStyle"));
        this.setContentView(ResourceUtil.getLayoutResIDByName(context,"jolo_save_account_image_dlg"));
        ctx = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, while back still cancels since cancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }


    public void showConfirmDlg(CharSequence content, String okTxt, String cancelTxt, View.OnClickListener listener){

        TextView contentTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx,"confirm_content_tv"));
        contentTV.setText(content);
        Button okBtn = (Button) findViewById(ResourceUtil.getIdResIDByName(ctx,"dlg_ok_btn"));
        // A null or empty label hides the button. Otherwise the label becomes text and tag. For
        // example, okTxt "Save" with cancelTxt "" shows only Save, tagged "Save".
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

       // A supplied listener gets both buttons instead of dismissal, so it must close the dialog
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
}
