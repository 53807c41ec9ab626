/*
 * Handles the send-code button. The trimmed phone number must be exactly 11 characters; otherwise
 * an error dialog appears, and closing it moves focus back to the phone field. A valid number
 * starts the SMS-code task with both the number and the countdown button.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.SendSmsCodeTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ConfirmDialog;

final class PhoneClickListener implements View.OnClickListener
{

    final PhoneVerifyView pageView;
	PhoneClickListener(PhoneVerifyView PhoneVerifyView)
    {
        pageView = PhoneVerifyView;
    }

	@Override
	public void onClick(View v) {

		final String phoneNumber = pageView.phoneInput.getEditText().getText().
			toString().trim();
		final PayActivity activity = (PayActivity) pageView.getContext();
		// For example, an empty field shows the phone hint and a 10-character entry shows the
		// phone-number error; only a length of exactly 11 reaches the task, and no digit check is
		// made here.
		if (phoneNumber.length() != 11) {
			final ConfirmDialog dlg = new ConfirmDialog(activity);
			if (phoneNumber.length() <= 0) {
				dlg.showMessage(UiResources.str_hint_phone_tip);
			} 
			else {
				dlg.showMessage(UiResources.str_msg_error_phone_number);
			} 
			dlg.setPositiveListener(new DialogDismissListener(PhoneClickListener.this, dlg));
			dlg.setOnDismissListener(new PhoneFocusOnDismissListener(PhoneClickListener.this));
        } 
		else {

			final TaskResult taskResult = new TaskResult(phoneNumber, pageView.sendCodeButton);
			(new SendSmsCodeTask(pageView.context)).execute(
                new TaskResult[] {
                    taskResult
                });
        }
		
	}
}
