/*
 * Click handler that resets the order detail view's header, the same call RefreshRunnable makes.
 */
package com.unionpay.uppay.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    final OrderDetailView owner;
    
    RefreshClickListener(final OrderDetailView owner) {
        this.owner = owner;
    }
    
    public final void onClick(final View view) {
        this.owner.resetHeader();
    }
}
