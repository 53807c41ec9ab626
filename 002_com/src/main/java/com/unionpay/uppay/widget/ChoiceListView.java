/*
 * Shows a title label followed by up to five item labels laid out in one or two columns, plus an
 * underlined more button when there are more items. Clicking that button hands the inner layout to
 * ShowMoreListener, which calls buildItemRows again with the full item count. The constructor
 * computes the column width that buildItemRows uses to decide whether two consecutive items can
 * share a row. Views are linked through fixed ids: the title is 10030, the rows container is 10031
 * and each item is 10015 plus its index, so RelativeLayout BELOW rules can refer to them.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

public final class ChoiceListView extends RelativeLayout
{
    private String title;
    /**
     * ShowMoreListener reads items and replaces itemsView, so both fields are package-visible.
     */
    String[] items;
    ViewGroup itemsView;
    private int padding = 0;
    private int gap = 0;

    /**
     * Width of each of the two columns. With a screen 720 pixels wide and scaled values 30, 50 and
     * 20, it is (720 - 60 - 50 - 20) / 2 = 295.
     */
    private int columnWidth;

    public ChoiceListView(Context context, String description, String[] items)
    {
        super(context);

        this.title = description;
        this.items = items;

        padding = ScreenAdapter.scaleWidth(30);
        gap = ScreenAdapter.scaleWidth(50);
        // The context must be an Activity, because the screen width is read through it.
        columnWidth = (DeviceInfo.getScreenWidth((Activity) context) - padding
                * 2 - gap - ScreenAdapter.scaleWidth(20)) / 2;

        LabelView titleView = new LabelView(context, 18, Color.BLACK,
                this.title);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        titleParams.leftMargin = ScreenAdapter.scaleWidth(20);
        titleView.setId(10030);
        addView(titleView, titleParams);

        if (this.items != null)
        {
            RelativeLayout linearLayout = new RelativeLayout(context);

            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // Places the items container under the title by the title's id 10030.
            linearParams.addRule(RelativeLayout.BELOW, 10030);
            linearParams.topMargin = ScreenAdapter.scaleHeight(10);
            addView(linearLayout, linearParams);

            // At most five items appear at first; with eight items, rows are built for indices 0
            // to 4 and the more button is added.
            final int numItems = Math.min(this.items.length, 5);
            itemsView = buildItemRows(numItems, context);

            linearLayout.addView(itemsView);

            if (this.items.length > numItems)
            {
                Button more = new Button(context);
                more.setText(UiResources.str_more);
                more.setTextSize(ScreenAdapter.adjustForDensity(16));
                more.setBackgroundColor(Color.TRANSPARENT);
                more.setTextColor(DrawableUtil.createColorStateList(new int[]
                { 0xff126BAA, 0xffff0000 }));
                more.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                RelativeLayout.LayoutParams more_Params = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // The more button sits below the rows container, found by its id 10031, inside the
                // same inner layout.
                more_Params.addRule(RelativeLayout.BELOW, 10031);
                more_Params.topMargin = ScreenAdapter.scaleHeight(-5);
                more_Params.leftMargin = ScreenAdapter.scaleWidth(20);

                more.setLayoutParams(more_Params);

                linearLayout.addView(more);

                Activity context1 = (Activity)this.getContext();
                more.setOnClickListener(new ShowMoreListener(
                        this, linearLayout, context1));
            }
        }
    }

    /**
     * Builds and returns a new container holding the first count items; callers attach it
     * themselves. Each pass takes one item as a left entry. If the following item exists and both
     * measured text widths fit in columnWidth, that item goes in the right column of the same row;
     * otherwise the next item starts its own row. Count must not exceed items.length, or items[i]
     * goes out of bounds.
     */
    RelativeLayout buildItemRows(int count, Context context)
    {
        RelativeLayout itemsView = new RelativeLayout(context);
        itemsView.setId(10031);

        LabelView line1 = null;
        // With no items, an empty container is returned.
        if (items == null)
        {
            return itemsView;
        }

        int i = 0;
        while (i < count)
        {
            line1 = new LabelView(getContext(), 16, 0xFF898788,
                    items[i]
                            );
            line1.setSingleLine();
            line1.setId(10015 + i);

            TextPaint paint=line1.getPaint();
            Rect bounds1=new Rect();
            // Both items of a possible pair are measured with the first label's paint, giving the
            // pixel width of their text.
            paint.getTextBounds(items[i], 0, items[i].length(), bounds1);
            int line1Width=bounds1.width();

            // Each item after the first is placed under the item whose id is one lower. That item
            // is the previous one, whether it sat on the left or right of its row.
            if (i > 0)
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.BELOW, line1.getId() - 1);
                params.topMargin = ScreenAdapter.scaleHeight(5);
                params.bottomMargin = ScreenAdapter.scaleHeight(5);

                line1.setLayoutParams(params);
            }

            itemsView.addView(line1);

            i++;
            if (i < count)
            {
                LabelView line2 = null;
                String itemStr=items[i];
                Rect bounds2=new Rect();
                paint.getTextBounds(itemStr, 0, itemStr.length(), bounds2);
                int line2Width=bounds2.width();

                // Two short items share one row
                if ((line1Width <= this.columnWidth) && (line2Width <= this.columnWidth))
                {
                    // Only paired left entries get the fixed column width; unpaired items keep
                    // their wrapped width.
                    line1.setWidth(this.columnWidth);

                    line2 = new LabelView(getContext(), 16, 0xFF898788,
                            itemStr);
                    line2.setId(10015 + i);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

                    // A right entry goes below the item two indices back. For items 2 and 3
                    // paired, item 3 is placed under item 1, level with item 2. The right entry of
                    // the first row (index 1) needs no rule.
                    if (i > 1)
                    {
                        params.addRule(RelativeLayout.BELOW, line2.getId() - 2);
                        params.topMargin = ScreenAdapter.scaleHeight(5);
                        params.bottomMargin = ScreenAdapter.scaleHeight(5);
                    }

                    // Shifts the right entry past the left column and the gap, e.g. 295 + 50 = 345
                    // pixels with the example values.
                    params.leftMargin = this.columnWidth + this.gap;
                    line2.setLayoutParams(params);
                    line2.setWidth(this.columnWidth);

                    itemsView.addView(line2);

                    i++;
                }
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.leftMargin = this.padding;
        params.rightMargin = this.padding;
        itemsView.setLayoutParams(params);

        return itemsView;
    }
}
