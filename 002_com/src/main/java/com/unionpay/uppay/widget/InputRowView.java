/*
 * Builds a full-width row of height DimenConfig.footerHeight holding one single-line EditText with
 * black text. A weight of 1 out of a weight sum of 1 stretches the field across the row. Callers
 * set, clear or recolor the text through this wrapper, or use getEditText for listeners and input
 * settings.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.DimenConfig;

public final class InputRowView extends LinearLayout
{

    public InputRowView(Context context)
    {
        super(context);
        editText = null;
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, DimenConfig.footerHeight));
        setWeightSum(1.0F);
        editText = new EditText(context);
        // Gravity 16 is CENTER_VERTICAL, and it is applied alike to the text, to the child's
        // layout params and to the row.
        editText.setGravity(16);
        editText.setBackgroundDrawable(getContext().getResources().getDrawable(0x1080019));
        editText.setSingleLine();
        editText.setTextColor(-16777216);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, DimenConfig.footerHeight);
        layoutparams.weight = 1.0F;
        layoutparams.gravity = 16;
        layoutparams.topMargin = 0;
        layoutparams.bottomMargin = 0;
        layoutparams.rightMargin = 0;
        layoutparams.leftMargin = 0;
        setGravity(16);
        addView(editText, layoutparams);
    }

    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public final void clearText()
    {
        editText.setText("");
    }

    /**
     * Returns the EditText held by the row itself, so any change made through it shows up in the
     * row directly.
     */
    public final EditText getEditText()
    {
        return editText;
    }

    public final void setText(CharSequence charsequence)
    {
        editText.setText(charsequence);
    }

    public final void setTextColor(int i)
    {
        editText.setTextColor(i);
    }

    private EditText editText;
}
