/*
 * Shows a button whose drawable background sits under a centered text label, and which can run a
 * sixty-second countdown. startCountdown disables the view, then starts a CountdownThread that
 * posts the remaining seconds to a CountdownHandler. The handler rewrites the label and, on the
 * final message, re-enables the view and restores the text captured at start. The thread clears
 * the timer field at the end of a normal run.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.UiResources;

/**
 * 1. 设置button背景
 * 2. 设置label
 * 3. 启动倒计时thread
 * 4. 更新label的值
 */
public final class CountdownButton extends RelativeLayout
{

    LabelView label;

    Thread timer;

    private Button button;

    private int buttonWidth = 0;

    private int buttonHeight = 0;

    public CountdownButton(Context context, String labelText,
            Drawable buttonDrawable)
    {
        this(context, labelText, buttonDrawable, 0, 0);
    }

    public CountdownButton(Context context, String labelText,
            Drawable buttonDrawable, int width, int height)
    {
        super(context);

        buttonWidth = width;
        buttonHeight = height;

        // A size of 0 means wrap the content, so the three-argument constructor yields a
        // wrap-content button.
        if (buttonWidth == 0)
            buttonWidth = LayoutParams.WRAP_CONTENT;

        if (buttonHeight == 0)
            buttonHeight = LayoutParams.WRAP_CONTENT;

        this.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth,
                buttonHeight));

        label = new LabelView(context, UiResources.font_size_base, Color.BLACK,
                labelText);
        label.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        label.setLayoutParams(labelParams);
        label.setGravity(android.view.Gravity.CENTER);

        this.addView(label);

        button = new Button(context);
        button.setBackgroundDrawable(buttonDrawable);

        int width1 = buttonWidth == 0 ? LayoutParams.WRAP_CONTENT : buttonWidth;
        int height1 = buttonHeight == 0 ? LayoutParams.WRAP_CONTENT
                : buttonHeight;

        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                width1, height1);

        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        this.addView(button, layoutparams);

        // The button is added after the label and would be drawn over it; bringing the label to
        // the front keeps the text visible.
        label.bringToFront();
    }

    @Override
    public final void setOnClickListener(OnClickListener listener)
    {
        super.setOnClickListener(listener);
        // The same listener is attached to the inner button, so clicks that land on it also reach
        // the caller.
        button.setOnClickListener(listener);
    }

    @Override
    public final void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        int count = this.getChildCount();

        // Disabling grays the label. Enabling does not change its color; setLabelColor sets the
        // color again.
        for (int i = 0; i < count; i++)
        {
            View childView = this.getChildAt(i);
            childView.setEnabled(enabled);

            /**
             * 如果disable，将文字更新为灰色。
             */
            if (!enabled)
            {
                label.setTextColor(0xff6a6a6a);
            }
        }
    }

    public final void startCountdown(String labelHint)
    {
        setEnabled(false);

        // The current text is saved so the handler can restore it once the countdown ends.
        String labelText = String.valueOf(label.getText());

        // A Handler created this way binds to the calling thread's Looper, so this must run on a
        // thread with a Looper, such as the UI thread. Label updates then run on that thread.
        Handler handler = new CountdownHandler(this, labelText, labelHint);

        timer = new CountdownThread(this, handler);
        timer.start();
    }

    public final void setLabelColor(int color)
    {
        label.setTextColor(color);
    }

}
