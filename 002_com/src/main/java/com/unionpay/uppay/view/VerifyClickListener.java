/*
 * Handles the next button of the phone page. It checks the phone number first and the SMS code
 * second. It then does one of three things: reports the first problem found, refocuses an empty
 * field, or saves both values on the shared pay data and starts the code-verification task.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.task.VerifySmsCodeTask;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ConfirmDialog;
import com.unionpay.uppay.model.PayData;

final class VerifyClickListener implements View.OnClickListener
{
	VerifyClickListener(PhoneVerifyView phoneVerifyView) {
        pageView = phoneVerifyView;
    }

	@Override
	public void onClick(View v) {
		final String phoneNumber = pageView.phoneInput.getEditText().getText().toString().trim();
		final String smsCode = pageView.pinInput.getEditText().getText().toString().trim();
		String errorMsg = null;
		EditText editTextForFocus = null;
		// The phone check comes before the code check: an empty phone sets only a focus target
		// with no message, and a partial one also sets the phone error.
		if(phoneNumber.length() < 11) {
			if (phoneNumber.length() > 0) {
				errorMsg = UiResources.str_msg_error_phone_number;
            }
			editTextForFocus = pageView.phoneInput.getEditText();
        }
		else if(smsCode.length() < 6) {
			if (smsCode.length() > 0) {
				errorMsg = UiResources.str_msg_error_sms_code;
            }
			editTextForFocus = pageView.pinInput.getEditText();
        }
		// For example, an 11-digit phone with the code "123" shows the code error and focuses the
		// code field once the dialog closes; an empty code skips the dialog and opens the keyboard
		// on that field.
		if(errorMsg != null) {
            final ConfirmDialog dlg = new ConfirmDialog(pageView.context);
            dlg.showMessage(errorMsg);
            dlg.setPositiveListener(new VerifyDialogDismissListener(VerifyClickListener.this, dlg));
            dlg.setOnDismissListener(new FocusOnDismissListener2(VerifyClickListener.this, editTextForFocus));
        }
		else if(editTextForFocus != null) {
			pageView.showKeyboardFor(editTextForFocus);
        }
		else {

            // Both fields passed the length checks, so they are stored before the task runs.
            PayData tempPayData = PaintFactory.getPayData(pageView.context);
            tempPayData.purchaseInfo.setPhoneNumber(phoneNumber);
            tempPayData.purchaseInfo.setMsgVerfiyCode(smsCode);
			final TaskResult taskResult = new TaskResult(new Boolean(true));
			(new VerifySmsCodeTask(pageView.context)).execute(
                new TaskResult[] {
                    taskResult
                });
        }
		
	}
    final PhoneVerifyView pageView;
}
