/*
 * Handles the confirm tap on CardInputView. It trims both fields, then takes one of three paths. A
 * bad non-empty value opens a ConfirmDialog with an error. An empty field just gets focus.
 * Otherwise it stores the CVN2 and expiry in PayData, starts a PurchaseTask and clears the form.
 * The dialog's button closes it through DismissClickListener, and FocusOnDismissListener then
 * moves focus to the field that failed.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.task.PurchaseTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ConfirmDialog;

// Implementation of listener
final class ConfirmClickListener implements android.view.View.OnClickListener {
	final CardInputView cardForm;
	
	ConfirmClickListener(CardInputView cardForm)
	{
		super();
		this.cardForm = cardForm;
	}
	
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		String cardNumber = this.cardForm.cardNumberInput.getEditText().getText().toString().trim();
		String expiry = this.cardForm.expiryInput.getEditText().getText().toString().trim();

		int month = 0;
		String errorMessage = null;
		EditText errorInput = null;
		
		PayActivity activity = (PayActivity) this.cardForm.getContext();
		
		// The CVN2 is checked before the expiry, so only one field is reported at a time. For
		// example, "12" gives an error, while "" only picks the field to focus.
		if (cardNumber.length() < 3) {
			if (cardNumber.length() > 0) {
				errorMessage = UiResources.str_msg_error_cvn;
			}
			errorInput = this.cardForm.cardNumberInput.getEditText();
		} else if (expiry.length() < 4 || (month = Integer.parseInt(expiry.substring(0, 2))) <= 0 || month > 12) {
			if (expiry.length() > 0) {
				errorMessage = UiResources.str_msg_error_expiry;
			}
			errorInput = this.cardForm.expiryInput.getEditText();
		}
		
		if (errorMessage != null) {
			final ConfirmDialog dialog = new ConfirmDialog(activity);
			dialog.showMessage(errorMessage);      
			dialog.setPositiveListener(new DismissClickListener(this, dialog));
			// The dismiss listener fires however the dialog closes, not only through its button,
			// so focus still reaches the failing field.
			dialog.setOnDismissListener(new FocusOnDismissListener(this, errorInput));
		} else {
			// This branch runs only when there is no message. It is reached with a target only for
			// an empty CVN2 or expiry field, which is focused and not submitted.
			if (errorInput != null) {
				this.cardForm.focusInput(errorInput);
			} else {
				 // Set user-entered CVN and expiry				
				PayData model = PaintFactory.getPayData(this.cardForm.getContext());

				// The values go into the shared PayData before the task starts, so the purchase
				// sees them.
				model.purchaseInfo.setCvn2(cardNumber);
				model.purchaseInfo.setExpireDate(expiry);

				// Launch the transaction
				PurchaseTask task = new PurchaseTask(activity);
				task.execute(new TaskResult());				
				
				// Clear form content
				this.cardForm.clearInputs();				
			}
		}
	}
}
