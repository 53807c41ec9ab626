package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelterel.account.util.ResourceUtil;

/**
 * Progress dialog shown through one static instance, so at most one is tracked at a time.
 */
public class CustomWaitingDialog extends Dialog {

    /**
     * Holding the instance statically also holds the Context it was built with until it is
     * dismissed.
     */
    private static CustomWaitingDialog waitDlg;
    public CustomWaitingDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"jolo_WaitingDialogStyle"));
        this.setContentView(ResourceUtil.getLayoutResIDByName(context,"jolo_progressdlg"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    public static void showWaitDlg(Context ctx){
        // A second show call reuses the existing dialog, even if ctx differs.
        if(null == waitDlg){
            waitDlg =  new CustomWaitingDialog(ctx);
        }
        waitDlg.show();

    }

    public static void dismissWaitDlg(){
        if(null != waitDlg){
            // The reference is cleared only while showing; a hidden but not dismissed dialog stays
            // cached and is reused.
            if(waitDlg.isShowing()){
                waitDlg.dismiss();
                waitDlg = null;
            }
        }
    }
}
