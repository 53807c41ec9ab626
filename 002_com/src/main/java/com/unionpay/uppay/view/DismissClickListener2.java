/*
 * Click handler that only dismisses the given confirm dialog and leaves the page and the activity
 * as they are.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class DismissClickListener2 implements View.OnClickListener
{
    final ConfirmDialog dialog;
    final OrderDetailView owner;
    
    DismissClickListener2(final OrderDetailView owner, final ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
