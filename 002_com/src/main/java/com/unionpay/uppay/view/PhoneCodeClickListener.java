/*
 * Handles the get-SMS-code button. It reads and trims the phone field, then either reports a wrong
 * length through a ConfirmDialog or starts SendSmsCodeTask with the number and the button. Closing
 * the dialog returns focus to the phone field through PhoneDialogDismissListener.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.task.SendSmsCodeTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ConfirmDialog;

final class PhoneCodeClickListener implements View.OnClickListener {
    final CardInfoView owner;

    PhoneCodeClickListener(CardInfoView cardinfo) {
        owner = cardinfo;
    }

    @Override
    public final void onClick(View view) {
        String phoneNumber = ((Object) owner.phoneField.getEditText().getText()).toString();
        phoneNumber = phoneNumber.trim();
        // Only the length is checked here, not the leading 1 that isValidPhone requires.
        if (phoneNumber.length() != 11) {
            ConfirmDialog dialog = new ConfirmDialog(owner.context);
            // Empty input shows no message and just focuses the field, although the dialog is
            // still created and given listeners.
            if (phoneNumber.length() <= 0) {
                owner.focusAndShowKeyboard(owner.phoneField.getEditText());
            } else {
                dialog
                        .showMessage(UiResources.str_msg_error_phone_number);
            }
            dialog
                    .setPositiveListener(new PhoneDialogOkListener(this,
                            dialog));
            dialog
                    .setOnDismissListener(new PhoneDialogDismissListener(this));
            return;
        }
        TaskResult result = new TaskResult(phoneNumber,
                owner.getVerifyCodeButton);
        new SendSmsCodeTask(owner.getContext())
                .execute(new TaskResult[] { result });
    }

}
