/*
 * Builds a check-box-like row: an icon that switches between an unchecked and a checked drawable,
 * followed by a text label. The checked field is shared at package level with ToggleClickListener
 * and ToggleTextView. Those two flip it and redraw the icon themselves, while setChecked is the
 * guarded entry point for outside code. The mode argument decides whether tapping the text toggles
 * the box or, as an underlined link, opens the agreement screen instead.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

public final class CheckableOptionView extends RelativeLayout
{

    /**
     * When i is 0 the text toggles the box; any other value makes the text an underlined link. In
     * the link case s must be non-null, because its length is read to span the underline.
     */
    public CheckableOptionView(Context context, String s, int i)
    {
        super(context);
        viewId = 10000;
        iconView = null;
        checked = false;
        resources = null;
        resources = PaintFactory.getPayData(context);
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        setBackgroundColor(0);
        iconView = new ImageView(context);
        iconView.setBackgroundDrawable(resources.stateHelper.loadDrawableById(1020));
        iconView.setOnClickListener(new ToggleClickListener(this));
        iconView.setId(viewId);
        android.widget.RelativeLayout.LayoutParams layoutparams =
            new RelativeLayout.LayoutParams(DimenConfig.footerSpacing, DimenConfig.footerSpacing);
        // Rule 15 is CENTER_VERTICAL. The icon is a square with DimenConfig.footerSpacing on each
        // side.
        layoutparams.addRule(15, -1);
        addView(iconView, layoutparams);
        TextView textview;
        if (i == 0)
        {
            textview = new ToggleTextView(this, context);
            textview.setTextColor(UiResources.color_header_separator);
            textview.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_2));
            textview.setText(s);
        }
        else
        {
            textview = new TextView(context);
            textview.setOnClickListener(new OpenPayViewListener(this, context));
            // The colors come from DrawableUtil's two-entry state list; the second entry is opaque
            // blue.
            textview.setTextColor(DrawableUtil.createColorStateList(new int[] {UiResources.color_gray_dark, -16776961}));
            textview.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_2));
            SpannableString spannablestring = new SpannableString(s);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the range from 0 to the length underlines
            // the whole string.
            spannablestring.setSpan(new UnderlineSpan(), 0, s.length(), 33);
            textview.setText(spannablestring);
        }
        android.widget.RelativeLayout.LayoutParams layoutparams1 =
            new RelativeLayout.LayoutParams(-2, -2);
        layoutparams1.addRule(15, -1);
        layoutparams1.addRule(1, viewId);
        layoutparams1.leftMargin = DimenConfig.marginMedium;
        addView(textview, layoutparams1);
    }

    public final boolean isChecked()
    {
        return checked;
    }

    /**
     * Redraws only on a real change, so repeated calls with the same value leave the icon alone.
     */
    public final void setChecked(boolean flag)
    {
        if (flag != checked)
        {
            checked = flag;
            updateIcon();
        }
    }

    /**
     * This forwards to the icon only, so focus changes of the row itself never reach the listener.
     */
    public final void setOnFocusChangeListener(
        android.view.View.OnFocusChangeListener onfocuschangelistener)
    {
        iconView.setOnFocusChangeListener(onfocuschangelistener);
    }

    /**
     * Package-visible so that ToggleTextView can refresh the icon after flipping checked directly.
     * The drawable chosen depends only on the current value of checked.
     */
    final void updateIcon()
    {
        if (checked)
            iconView.setBackgroundDrawable(resources.stateHelper.loadDrawableById(1021));
        else
            iconView.setBackgroundDrawable(resources.stateHelper.loadDrawableById(1020));
    }

    boolean checked;
    ImageView iconView;
    com.unionpay.uppay.model.PayData resources;
    private int viewId;
}
