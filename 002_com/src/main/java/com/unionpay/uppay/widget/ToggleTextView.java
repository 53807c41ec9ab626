/*
 * Serves as the label of a CheckableOptionView in toggle mode, flipping the check state when
 * tapped.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

final class ToggleTextView extends TextView
{

    ToggleTextView(CheckableOptionView checkableoptionview, Context context)
    {
        super(context);
        owner = checkableoptionview;
    }

    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // Consuming ACTION_DOWN (0) is what lets this view receive the ACTION_UP (1) that toggles
        // the box. Other actions, such as move or cancel, get TextView's own handling.
        if (motionevent.getAction() == 0)
            return true;
        if (motionevent.getAction() == 1)
        {
            owner.checked = !owner.checked;
            owner.updateIcon();
            return true;
        } else
        {
            return super.onTouchEvent(motionevent);
        }
    }

    final CheckableOptionView owner;
}
