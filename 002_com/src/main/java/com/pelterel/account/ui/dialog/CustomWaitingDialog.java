package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelterel.account.util.ResourceUtil;

public class CustomWaitingDialog extends Dialog {
	
	/**
	 * A single shared instance; it is created with the context passed in, and later calls reuse
	 * it while it shows. One that was cancelled is replaced by the next show.
	 */
	private static CustomWaitingDialog waitDlg;
	
	public CustomWaitingDialog(Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "jolo_WaitingDialogStyle"));
		setContentView(ResourceUtil.getLayoutResIDByName(context, "jolo_progressdlg"));
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
	}

	public static void showWaitDlg(Context ctx) {
		if (waitDlg == null || !waitDlg.isShowing()) {
			waitDlg = new CustomWaitingDialog(ctx);
		}
		waitDlg.show();
	}

	public static void dismissWaitDlg() {
		if (null != waitDlg) {
			waitDlg.dismiss();
			// Cleared after dismiss, so the next show builds a new dialog with the caller's
			// context.
			waitDlg = null;
		}
	}
	
}
