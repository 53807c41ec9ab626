/*
 * Builds state-based drawables and text colors for buttons and checkable views from resource ids
 * or colors. The class extends View only so its static methods can use the inherited state-set
 * constants. Drawables are loaded through the PayData that PaintFactory returns for the context.
 * Android state lists pick the first entry whose states all match, so the order of the addState
 * calls decides what each state shows.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.unionpay.uppay.model.PayData;

public final class ButtonStateDrawables extends View {

    public ButtonStateDrawables(Context context) {
        super(context);
    }

    /**
     * Expects at least two ids: [0] is the normal drawable and [1] the pressed or focused one. An
     * optional [2] is shown when no earlier entry matches. A shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static StateListDrawable createButtonDrawable(Context context,
            int[] drawableResourceIds) {
        PayData payData = PaintFactory.getPayData(context);
        StateListDrawable document = new StateListDrawable();
        Drawable normalDrawable = payData.stateHelper
                .loadDrawableById(drawableResourceIds[0]);
        Drawable pressedDrawable = payData.stateHelper
                .loadDrawableById(drawableResourceIds[1]);
        // The pressed and focused sets go before ENABLED_STATE_SET, because that set matches any
        // enabled view and would otherwise hide them.
        document.addState(PRESSED_ENABLED_STATE_SET, pressedDrawable);
        document.addState(ENABLED_FOCUSED_STATE_SET, pressedDrawable);
        document.addState(ENABLED_STATE_SET, normalDrawable);
        // Reached only when a view is focused but not enabled, since enabled plus focused already
        // matched above.
        document.addState(FOCUSED_STATE_SET, pressedDrawable);
        // EMPTY_STATE_SET matches every state, so it is the fallback, for example for a disabled,
        // unfocused button.
        if (drawableResourceIds.length >= 3) {
            document.addState(EMPTY_STATE_SET,
                    payData.stateHelper.loadDrawableById(drawableResourceIds[2]));
        } else {
            document.addState(EMPTY_STATE_SET, normalDrawable);
        }
        return document;
    }

    /**
     * Needs at least two entries: [0] is used for disabled and all other states, [1] for enabled.
     */
    public static ColorStateList createTextColorList(int[] colorIds) {
        int disabledColor = colorIds[0];
        int enabledColor = colorIds[1];
        // The first match wins. Focused, enabled+focused and pressed+enabled get colorIds[1].
        // ENABLED_STATE_SET also gets colorIds[1]. EMPTY_STATE_SET matches everything else, so
        // it comes last and every remaining state gets colorIds[0].
        return new ColorStateList(new int[][] {FOCUSED_STATE_SET,
                ENABLED_FOCUSED_STATE_SET, PRESSED_ENABLED_STATE_SET,
                ENABLED_STATE_SET, EMPTY_STATE_SET}, new int[] {enabledColor,
                enabledColor, enabledColor, enabledColor, disabledColor});
    }

    /**
     * A checked view shows [1] and an unchecked enabled view shows [0]. A disabled, unchecked view
     * matches no entry.
     */
    public static StateListDrawable createCheckedDrawable(Context context,
            int[] drawableResourceIds) {
        PayData payData = PaintFactory.getPayData(context);
        StateListDrawable document = new StateListDrawable();
        Drawable normalDrawable = payData.stateHelper
                .loadDrawableById(drawableResourceIds[0]);
        Drawable pressedDrawable = payData.stateHelper
                .loadDrawableById(drawableResourceIds[1]);
        // The checked entry comes first so that an enabled, checked view gets [1] rather than [0].
        document.addState(new int[] {android.R.attr.state_checked},
                pressedDrawable);
        document.addState(ENABLED_STATE_SET, normalDrawable);
        return document;
    }
}
