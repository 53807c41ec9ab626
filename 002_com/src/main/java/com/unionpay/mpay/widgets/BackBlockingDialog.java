package com.unionpay.mpay.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * Dialog used by MessageDialog that cannot be closed with the back key.
 */
final class BackBlockingDialog extends Dialog {
	final MessageDialog owner;

	BackBlockingDialog(MessageDialog messagedialog, Context context) {
		super(context);
		owner = messagedialog;
	}

	// Swallows the back key so the dialog cannot be dismissed with it
	@Override
	public final boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 is the back key; every other key keeps its default handling.
		if (i == 4)
			return true;
		return super.onKeyDown(i, keyevent);
	}
}
