/*
 * Serves as the root layout of every ConfirmDialog body, and each show method creates a new one.
 * If it is attached to the dialog window while ConfirmDialog.showImmediately is false, it stores
 * its dialog in the shared pending slot and hides it. ConfirmDialog.showPendingDialog can then
 * display it later.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.DimenConfig;

final class DialogContainer extends RelativeLayout
{

    public DialogContainer(ConfirmDialog confirmdialog, Context context)
    {
        super(context);
        owner = confirmdialog;
        new android.widget.RelativeLayout.LayoutParams(-1, -2);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget
                .RelativeLayout.LayoutParams(DimenConfig.screenWidth, -2);
        confirmdialog.getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(17301504));
        setLayoutParams(layoutparams);
    }

    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Keep the dialog hidden and pending while showing is not allowed
        if (!ConfirmDialog.showImmediately)
        {
            ConfirmDialog.currentDialog = owner;
            // hide, unlike dismiss, keeps the window and its content, so a later show can display
            // the same dialog again.
            owner.hide();
        }
    }

    final ConfirmDialog owner;
}
