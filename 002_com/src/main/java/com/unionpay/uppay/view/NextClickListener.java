/*
 * Click listener that calls exitPage on its CardInfoView, whatever view was clicked.
 */
package com.unionpay.uppay.view;

import android.view.View;

/**
 * Return-to-order button of the bind form: leaves the page through the activity's back action.
 */
final class NextClickListener implements View.OnClickListener {
    final CardInfoView owner;

    NextClickListener(CardInfoView cardinfo) {
        owner = cardinfo;
    }

    @Override
    public final void onClick(View view) {
        owner.exitPage();
    }
}
