/*
 * Handles the confirm button of the password page. A password shorter than six digits is rejected
 * and cleared. A full password is decrypted digit by digit and then either sent to a balance query
 * or, in credit mode, stored on the shared pay data before a purchase task starts. The entered
 * digits are cleared on every path before any task runs.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.task.BalanceQueryTask;
import com.unionpay.uppay.task.PurchaseTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ConfirmDialog;

final class PasswordConfirmClickListener implements View.OnClickListener
{
	PasswordConfirmClickListener(PasswordView pwdView) {
        passwordView = pwdView;
    }

	@Override
	public void onClick(View v) {
		final PayActivity activity = (PayActivity) passwordView.getContext();
		final int pwdLen = passwordView.pwdDigits.size();
		if (pwdLen < 6) {
			final ConfirmDialog dlg = new ConfirmDialog(activity);
			// With no digits the keypad is simply reopened and the dialog gets no message; only a
			// partial entry, for example 4 digits, gets the password error and a button that
			// reopens the keypad.
			if (pwdLen <= 0) {
				passwordView.showKeyboard();
			} 
			else {
				dlg.showMessage(UiResources.str_msg_error_password);
				dlg.setPositiveListener(new PasswordDialogClickListener(PasswordConfirmClickListener.this, dlg));
			} 
			passwordView.resetPassword();
        }
		else {
            // 逐位解密并拼接密码
			final StringBuffer pwdBuffer = new StringBuffer();
            for (int i = 0; i < 6; i++) {
                final String pwdString = (String)passwordView.pwdDigits.get(i);
                // Each stored digit string is decrypted together with its index 0 to 5 and
                // appended, so the list must stay in entry order.
                final String digit = passwordView.model.payEngine.decryptPwd(i, pwdString);
				pwdBuffer.append(digit);
            }
			// Cleared as soon as the plain text is built, so a second click starts from an empty
			// entry.
			passwordView.resetPassword();

			final TaskResult taskResult = new TaskResult(pwdBuffer.toString());
			if (!passwordView.creditMode) {
				(new BalanceQueryTask(activity)).execute(
					new TaskResult[] {
						taskResult
					});
			} 
			else {
                PayData payData = PaintFactory.getPayData(passwordView.getContext());
                payData.purchaseInfo.setPassword(pwdBuffer.toString());
				(new PurchaseTask(activity)).execute(
					new TaskResult[] { new TaskResult() });
            }
        }
		
	}
	
	final PasswordView passwordView;
    
}
