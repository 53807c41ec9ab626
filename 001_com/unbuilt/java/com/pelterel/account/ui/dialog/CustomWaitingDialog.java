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
        // A second show call reuses the dialog while it shows, even if ctx differs; one that was
        // cancelled is replaced, so it is never shown again on an activity that may be gone.
        if(null == waitDlg || !waitDlg.isShowing()){
            waitDlg =  new CustomWaitingDialog(ctx);
        }
        waitDlg.show();

    }

    public static void dismissWaitDlg(){
        if(null != waitDlg){
            // The reference is cleared whether or not the dialog still shows, so a cancelled
            // dialog does not keep its activity.
            if(waitDlg.isShowing()){
                waitDlg.dismiss();
            }
            waitDlg = null;
        }
    }
}
