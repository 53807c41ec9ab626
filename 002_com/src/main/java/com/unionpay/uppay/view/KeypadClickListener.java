/*
 * Handles every key of the PasswordView keypad, choosing the action by view id: 10 closes the
 * keypad, 20 deletes the last digit, and any other id is a digit. Each digit is encrypted at once
 * by the pay engine, together with its position, and kept in pwdDigits. The visible field shows
 * only one asterisk per digit, or a gray prompt when no digits are stored.
 */
package com.unionpay.uppay.view;

import android.graphics.Color;
import android.view.View;

import com.unionpay.uppay.util.UiResources;

/**
 * KeypadClickListener.java OnClickListener of keypad buttons
 */
final class KeypadClickListener implements View.OnClickListener
{
	/**
	 * The parent PasswordView instance
	 */
	final PasswordView panel;

	/**
	 * Constructor
	 * 
	 * @param panel The parent of the button view
	 */
	KeypadClickListener(PasswordView panel)
	{
		this.panel = panel;
	}

	/**
	 * On click listener implementation
	 */
	@Override
	public final void onClick(View view)
	{
		int viewId = view.getId();
		int pwdIndex = panel.pwdDigits.size();
		if (viewId == 10)
		{
			panel.dismissKeyboard();
		}
		else if (viewId == 20)
		{
			// Removes the last entered digit
			if (pwdIndex > 0)
			{
				panel.pwdDigits.remove(pwdIndex - 1);

				String fieldText = panel.numberInput.getEditText().getText().toString();
				// This relies on the field holding one '*' per stored digit; for example, three
				// digits show "***" and delete down to "**".
				fieldText = fieldText.substring(0, pwdIndex - 1);
				panel.numberInput.getEditText().setText(fieldText);
				panel.numberInput.getEditText().setSelection(fieldText.length());
				panel.numberInput.getEditText().setTextColor(Color.rgb(0x00, 0x00, 0x00));
			}
			// This also runs when delete is pressed with nothing entered, so the prompt is
			// restored either way.
			if (panel.pwdDigits.size() == 0)
			{
				panel.numberInput.getEditText().setText(UiResources.str_prompt_trade_password_input);
				panel.numberInput.getEditText().setSelection(UiResources.str_prompt_trade_password_input.length());
				panel.numberInput.getEditText().setTextColor(Color.rgb(0x79, 0x79, 0x79));
			}
		}
		else
		{
			// At most six digits are kept; any further digit key closes the keypad instead.
			if (pwdIndex >= 6)
			{
				panel.dismissKeyboard();
			}
			else
			{
				String encryptedPwd = panel.model.payEngine.encryptPwdOnce(pwdIndex, viewId);
				panel.pwdDigits.add(encryptedPwd);

				String fieldText = "*";
				// For the first digit the field still holds the prompt text, so it is replaced
				// rather than appended to.
				if (pwdIndex != 0)
				{
					fieldText = panel.numberInput.getEditText().getText().toString() + "*";
				}
				panel.numberInput.getEditText().setText(fieldText);
				panel.numberInput.getEditText().setSelection(fieldText.length());
				panel.numberInput.getEditText().setTextColor(Color.rgb(0x00, 0x00, 0x00));
			}
		}
	}
}
