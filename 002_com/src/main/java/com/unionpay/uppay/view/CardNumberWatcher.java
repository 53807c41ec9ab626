/*
 * Reformats the card-number field as the user types. It puts a space before the 5th, 9th, 13th and
 * later digits and keeps the cursor just after the typed text. beforeTextChanged records when a
 * single space is being deleted. onTextChanged then also removes the digit in front of that space,
 * rebuilds the text and writes it back. The enabled flag stops the nested call that setText
 * triggers.
 */
package com.unionpay.uppay.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher {
    private boolean enabled;
    private int cursorPosition;
    private boolean deleteSpace;
    final CardInfoView owner;

    CardNumberWatcher(CardInfoView cardinfo) {
        this.owner = cardinfo;
        enabled = true;
        deleteSpace = false;
    }

    /**
     * Copies the non-space characters, adds a space before each group after the first, and stores
     * in cursorPosition where the input index position lands. Example: "12345" with position 5
     * gives "1234 5" and cursor 6.
     */
    private String formatCardNumber(CharSequence sequence, int position) {
        int length = sequence.length();
        StringBuffer buffer = new StringBuffer();
        int count = 0;
        for (int i = 0x0; i < length; i++) {
            char ch = sequence.charAt(i);
            if (ch != ' ') {
                count++;
                // count & 3 == 1 is the same as count % 4 == 1, so a space precedes the 5th, 9th,
                // 13th digit and so on.
                if ((i != 0) && ((count & 3) == 1)) {
                    buffer.append(' ');
                }
            }
            // The cursor goes to the output position before this character, after any space just
            // inserted.
            if (i == position) {
                cursorPosition = buffer.length();
            }
            if (ch != ' ') {
                buffer.append(ch);
            }
        }
        if (position == length) {
            cursorPosition = buffer.length();
        }
        return buffer.toString();
    }

    public final void onTextChanged(CharSequence sequence, int start, int before,
            int count) {
        if (!enabled) {
            return;
        }
        CharSequence text = sequence;
        if (deleteSpace) {
            // Drops the digit in front of the deleted space; otherwise reformatting would put the
            // space straight back and backspace would seem to do nothing.
            text = sequence.subSequence(0, start - 1);
            if (start < sequence.length()) {
                text = text.toString()
                        + sequence.subSequence(start,
                                sequence.length());
            }
            start--;
            deleteSpace = false;
        }
        // setText below fires this watcher again; clearing enabled makes that nested call return
        // at once.
        enabled = false;
        // start + count is just past the inserted text, where the cursor should stay.
        String number = formatCardNumber(text, start + count);
        owner.cardNumberField.getEditText().setText(number);
        owner.cardNumberField.getEditText().setSelection(cursorPosition);
        enabled = true;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence,
            int start, int count, int after) {
        if ((count == 1) && (after == 0)
                && (sequence.charAt(start) == ' '))
            deleteSpace = true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

}
