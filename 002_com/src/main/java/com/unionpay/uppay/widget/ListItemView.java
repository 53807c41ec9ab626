/*
 * Builds a row with a background drawable, an icon on the left and a white text label aligned to
 * the parent's right edge. Both constructors set the background and icon, then call setLabel,
 * which can also be called later to replace the label. The label is found again by its view id
 * 1000, so that id is reserved for it among the row's children.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

/**
 * A row with an icon on the left and a label on the right.
 */
public final class ListItemView extends RelativeLayout
{
    private String text = null;
    private TextView label = null;
    private Context context = null;
    /**
     * Read only in the first constructor, where it is still 0, so the pressed-state icon is always
     * built there.
     */
    private int mode = 0;
    
    /**
     * 1. Icon and label
     * @param context
     * @param text
     */
    public ListItemView(Context context, String text)
    {
        super(context);
        this.context = context;
        
        // Drawable 1026 comes from the pay data's state helper, and both constructors use it as
        // the row background.
        setBackgroundDrawable(PaintFactory.getPayData(this.context).stateHelper.loadDrawableById(1026));
        
        Drawable thumb = null;
        if (mode == 0)
        {
            thumb = DrawableUtil.createStateListDrawable(this.context, DrawableUtil.pressedStateIds);
            Log.d("uppay", "******Width:"+thumb.getIntrinsicWidth()+",heighth:"+thumb.getIntrinsicHeight());
        }

        ImageView view = new ImageView(this.context);
        // Icon clicks go to ListItemIconListener with this row as owner.
        view.setOnClickListener(new ListItemIconListener(this));

        if (thumb != null)
        {
            view.setBackgroundDrawable(thumb);
        }
        
        // Square icon, rowHeight on each side, vertically centered with an extra-large left
        // margin.
        RelativeLayout.LayoutParams icoParams = new RelativeLayout.LayoutParams(DimenConfig.rowHeight, DimenConfig.rowHeight);
        
        icoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        icoParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        icoParams.leftMargin = ScreenAdapter.scaleWidth(UiResources.MARGIN_XLARGE);
        
        addView(view, icoParams);

        setLabel(text);
    }

    /**
     * 2. Icon and label
     * @param context
     * @param text
     * @param flag
     */
    public ListItemView(Context context, String text, byte flag)
    {
        super(context);
        this.context = context;
        
        PayData data = PaintFactory.getPayData(this.context);
        
        setBackgroundDrawable(data.stateHelper.loadDrawableById(1026));

        ImageView view = new ImageView(this.context);
        view.setBackgroundDrawable(data.stateHelper.loadDrawableById(1027));
        
        // Here the icon is cardViewHeight wide and rowHeight tall, uses drawable 1027 and gets no
        // click listener.
        RelativeLayout.LayoutParams icoParams = new RelativeLayout.LayoutParams(DimenConfig.cardViewHeight, DimenConfig.rowHeight);
        
        icoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        icoParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        icoParams.leftMargin = DimenConfig.marginMedium;
        
        addView(view, icoParams);

        setLabel(text);
    }
    
    public final void setLabel(String text)
    {
        // Setting the same text again returns at once, so the label is not rebuilt.
        if(this.text != null && this.text.equals(text))
        {
            return;
        }

        TextView savedText = (TextView) findViewById(1000);
        if (savedText != null)
        {
            Log.e("uppay", "remove view from ");
            // removeViewInLayout does not request a layout; the addView below requests one.
            removeViewInLayout(savedText);
        }

        this.text = text;

        label = new TextView(context);
        label.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_6));
        label.setTextColor(Color.WHITE);
        label.setId(1000);
        label.setText(this.text);

        // The label is sized to the measured text width plus 2 pixels, e.g. text measuring 118.6
        // px gives a width of 120, so the label width follows the text.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams((int)(label.getPaint().measureText(text) + 2), -2);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        labelParams.rightMargin = DimenConfig.marginMedium;
        
        addView(label, labelParams);
    }
}
