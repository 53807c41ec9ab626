/*
 * Runnable form of RefreshClickListener: running it resets the order detail view's header.
 */
package com.unionpay.uppay.view;

final class RefreshRunnable implements Runnable
{
    final OrderDetailView owner;
    
    RefreshRunnable(final OrderDetailView owner) {
        this.owner = owner;
    }
    
    public final void run() {
        this.owner.resetHeader();
    }
}
