/*
 * Runs when the validation dialog closes and puts focus, text selection and the keyboard toggle on
 * the field that failed.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

final class FocusOnDismissListener implements DialogInterface.OnDismissListener
{
	final EditText target;
	
	final ConfirmClickListener parent;
	
	FocusOnDismissListener(ConfirmClickListener parent, EditText target)
	{
		this.parent = parent;
		this.target = target;
	}
	
	public void onDismiss(DialogInterface dialog)
	{
		// The target can be null, in which case nothing is focused.
		if (this.target != null)
		{
			this.parent.cardForm.focusInput(this.target);
		}
	}
}
