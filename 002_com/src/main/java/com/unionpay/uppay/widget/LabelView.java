/*
 * A TextView that holds an optional placeholder in text. resetText restores that placeholder in
 * grey at 12, while showText displays other text in black.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.unionpay.uppay.util.ScreenAdapter;

public final class LabelView extends TextView {
    public String text = null;

    public LabelView(Context ctx) {
        super(ctx);
    }

    /**
     * Only stores the placeholder and does not display it until resetText is called; the sized
     * constructor shows its text without storing it.
     */
    public LabelView(Context ctx, String text) {
        super(ctx);
        this.text = text;
    }

    public LabelView(Context ctx, int textSize, int textColor, String text) {
        super(ctx);
        setTextSize(ScreenAdapter.adjustForDensity(textSize));
        setTextColor(textColor);
        setText(text);
    }

    public final void showText(String text) {
        setText(text);
        setTextColor(Color.BLACK);
    }

    public final void resetText() {
        setTextColor(Color.rgb(137, 137, 137));
        setTextSize(12.0F);
        setText(text);
    }
}
