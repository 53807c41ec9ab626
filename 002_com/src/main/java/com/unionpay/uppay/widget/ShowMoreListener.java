/*
 * Handles the more button: it clears the inner layout, including the button itself, and fills it
 * with rows for every item.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

final class ShowMoreListener implements View.OnClickListener
{
    final ChoiceListView owner;
    final RelativeLayout v;
    final Activity context;
    
    ShowMoreListener(ChoiceListView owner, RelativeLayout v, Activity context)
    {
        this.owner = owner;
        this.v = v;
        this.context = context;
    }

    public final void onClick(View view)
    {
        v.removeAllViews();
        
        // The new container replaces owner.itemsView, so the owner refers to the rows now shown.
        owner.itemsView = owner.buildItemRows(owner.items.length, context);
        v.addView(owner.itemsView);
    }
}
