/*
 * Validates the card-details form. When every check passes, it stores the phone number and any SMS
 * code in the model's purchase info and starts CardInfoTask with the card number. Checks run in
 * the order card number, phone, SMS code, agreement, and stop at the first failure. A failing
 * non-empty field shows a ConfirmDialog, and closing it focuses that field. An empty field is just
 * focused with the keyboard shown.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.task.CardInfoTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ConfirmDialog;

final class SubmitClickListener implements View.OnClickListener {
    final CardInfoView owner;

    SubmitClickListener(CardInfoView cardinfo) {
        owner = cardinfo;
    }

    @Override
    public final void onClick(View view) {
        String cardNumber = ((Object) owner.cardNumberField.getEditText()
                .getText()).toString();
        // Removes the grouping spaces CardNumberWatcher inserts, so the length and Luhn checks see
        // only digits.
        cardNumber = cardNumber.replace(" ", "");
        String phoneNumber = ((Object) owner.phoneField.getEditText().getText())
                .toString();
        String verifyCode = null;
        if (owner.verifyCodeField != null) {
            verifyCode = ((Object) owner.verifyCodeField.getEditText()
                    .getText()).toString();
        }

        EditText focusField = null;
        String errorMsg = null;
        // A card number needs 13 to 19 digits and must pass the Luhn check; a 12-digit entry fails
        // on length before isValidCardNumber runs.
        if (!(cardNumber.length() > 19 || cardNumber.length() < 13 || !CardInfoView
                .isValidCardNumber(cardNumber))) {
            if (CardInfoView.isValidPhone(phoneNumber)) {
                // A null code means the SMS row is absent, so this check is skipped.
                if (verifyCode == null || verifyCode.length() >= 6) {
                    if (!owner.agreementCheckBox.isChecked()) {
                        // No focus field is set for this error, so closing its dialog focuses
                        // nothing.
                        errorMsg = UiResources.str_msg_read_agreement;
                    }
                } else {
                    if (verifyCode.length() > 0) {
                        errorMsg = UiResources.str_msg_error_sms_code;
                    }
                    focusField = owner.verifyCodeField.getEditText();
                }
            } else {
                if (phoneNumber.length() > 0) {
                    errorMsg = UiResources.str_msg_error_phone_number;
                }
                focusField = owner.phoneField.getEditText();
            }
        } else {
            // An empty field gets no message, only focus.
            if (cardNumber.length() > 0) {
                errorMsg = UiResources.str_msg_error_card_number;
            }
            focusField = owner.cardNumberField.getEditText();
        }

        EditText editText = focusField;
        if (errorMsg != null) {
            ConfirmDialog dialog = new ConfirmDialog(owner.context);
            dialog.showMessage(errorMsg);
            dialog.setPositiveListener(new CardDialogOkListener(
                    this, dialog));
            dialog
                    .setOnDismissListener(new CardDialogDismissListener(this,
                            focusField));
            return;
        }

        // Reached only for an empty field: it is focused and the keyboard is toggled, with no
        // dialog.
        if (editText != null) {
            owner.focusAndShowKeyboard(editText);
            return;
        }

        if (owner.verifyCodeField != null) {
            owner.model.purchaseInfo.setMsgVerfiyCode(((Object) owner.verifyCodeField.getEditText()
                    .getText()).toString());
        }
        owner.model.purchaseInfo.setPhoneNumber(((Object) owner.phoneField.getEditText()
                .getText()).toString());
        // The card number reaches the task without spaces.
        TaskResult result = new TaskResult(cardNumber);
        new CardInfoTask(owner.context).execute(new TaskResult[] { result });
    }

}
