/*
 * Handles clicks on the icon of CheckableOptionView. It flips the shared checked field and sets
 * the matching drawable itself, the same result as updateIcon, without going through setChecked.
 */
package com.unionpay.uppay.widget;

import android.view.View;

final class ToggleClickListener
    implements android.view.View.OnClickListener
{

    ToggleClickListener(CheckableOptionView checkableoptionview)
    {
        owner = checkableoptionview;
    }

    public final void onClick(View view)
    {
        owner.checked = !owner.checked;
        if (owner.checked)
            owner.iconView.setBackgroundDrawable(owner.resources.stateHelper.loadDrawableById(1021));
        else
            owner.iconView.setBackgroundDrawable(owner.resources.stateHelper.loadDrawableById(1020));
    }

    final CheckableOptionView owner;
}
