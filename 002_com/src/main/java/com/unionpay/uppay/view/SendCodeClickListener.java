/*
 * Handles clicks on the button in the card-number row. It first hides the soft keyboard for
 * whichever input has focus, then starts BankListTask with an empty TaskResult.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.BankListTask;
import com.unionpay.uppay.task.TaskResult;

final class SendCodeClickListener implements View.OnClickListener {
    final CardInfoView owner;

    SendCodeClickListener(CardInfoView cardinfo) {
        owner = cardinfo;
    }

    @Override
    public final void onClick(View view) {
        InputMethodManager manager = (InputMethodManager) ((PayActivity) owner.getContext())
                .getSystemService("input_method");
        // Fields are tried in the order card number, phone, SMS code; focus sits in at most one of
        // them.
        if (owner.cardNumberField.getEditText().isFocused()) {
            manager.hideSoftInputFromWindow(owner.cardNumberField.getEditText()
                    .getWindowToken(), 0);
        } else if (owner.phoneField.getEditText().isFocused()) {
            manager.hideSoftInputFromWindow(owner.phoneField.getEditText()
                    .getWindowToken(), 0);
        } else if (owner.verifyCodeField != null
                && owner.verifyCodeField.getEditText().isFocused()) {
            manager.hideSoftInputFromWindow(owner.verifyCodeField
                    .getEditText().getWindowToken(), 0);
        }
        TaskResult result = new TaskResult();
        new BankListTask(owner.context).execute(new TaskResult[] { result });
    }
}
