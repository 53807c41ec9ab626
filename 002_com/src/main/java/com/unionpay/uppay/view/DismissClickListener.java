/*
 * Closes the error dialog when its button is tapped. Closing it triggers the dialog's dismiss
 * listener, which moves the focus.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class DismissClickListener implements View.OnClickListener
{
	final ConfirmDialog dialog;
	
	final ConfirmClickListener parent;
	
	DismissClickListener(ConfirmClickListener parent, ConfirmDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		this.dialog.dismiss();
	}
}
