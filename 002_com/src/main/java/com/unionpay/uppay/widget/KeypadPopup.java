/*
 * Shows a full-screen modal popup with a dimmed backdrop and a three-column number pad pinned to
 * the bottom. The grid's KeypadAdapter reads the static digits list and the package fields context
 * and listener. Every key forwards its click to listener, and the key's id identifies it. show and
 * dismiss act on the PopupWindow built in the constructor.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class KeypadPopup
{
    Context context;
    private GridView grid;
    View.OnClickListener listener;
    private PopupWindow popup;

    private final int columnCount = 3;

    /**
     * Digits 0 to 9, shared by all instances; KeypadAdapter shuffles this list in place each time
     * one is created.
     */
    static List digits;

    static
    {
        digits = new ArrayList(10);
        for (int i = 0; i < 10; i++)
            digits.add(Integer.valueOf(i));
    }

    public KeypadPopup(Context context, View.OnClickListener listener)
    {
        this.context = null;
        grid = null;
        this.listener = null;
        popup = null;

        this.context = context;
        this.listener = listener;

        /**
         * 1. 将grid加入到layout。
         * 2. layout加入到popup。
         */
        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // 0xB0000000 is black at alpha 0xB0, a translucent backdrop over the screen.
        rootLayout.setBackgroundColor(0xB0000000);

        /**
         * Keypad layout
         */
        RelativeLayout keypadLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams keypadLayoutParams = new RelativeLayout.LayoutParams(
                -1, -2);

        // Keeps the keypad at the bottom of the full-screen root.
        keypadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        rootLayout.addView(keypadLayout, keypadLayoutParams);

        RelativeLayout.LayoutParams gridLayout = new RelativeLayout.LayoutParams(
                -1, -2);

        gridLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        grid = new GridView(context);

        grid.setEnabled(false);
        grid.setBackgroundColor(Color.rgb(142, 150, 161));
        grid.setNumColumns(columnCount);
        grid.setVerticalScrollBarEnabled(false);
        keypadLayout.addView(grid, gridLayout);

        grid.setAdapter(new KeypadAdapter(this));

        // Width and height -1 make the popup fill the screen, and true makes it focusable.
        popup = new PopupWindow(rootLayout, -1, -1, true);
        // PopupWindow needs a non-null background to dismiss on outside touches and the back key.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
    }

    public final void show(View view)
    {
        if (popup != null)
        {
            // 0x50 is Gravity.BOTTOM.
            popup.showAtLocation(view, 0x50, 0, 0);
            popup.update();
        }
    }

    public final void dismiss()
    {
        if (popup != null)
            popup.dismiss();
    }

}
