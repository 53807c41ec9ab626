/*
 * Runs on the thread that created it and applies countdown messages to the owner's label. A count
 * shows as the number followed by the suffix, e.g. 59 and "s" give "59s".
 */
package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler
{
    final CountdownButton owner;
    final String originalText;
    final String suffix;

    CountdownHandler(CountdownButton owner, String labelText, String labelHint)
    {
        this.owner = owner;
        this.originalText = labelText;
        this.suffix = labelHint;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // The value -1 marks the end: re-enable the owner and restore the original text.
        if (msg.what == -1)
        {
            owner.setEnabled(true);
            owner.label.showText(originalText);
        }
        else
            owner.label.setText(msg.what
                    + suffix);
    }
}
