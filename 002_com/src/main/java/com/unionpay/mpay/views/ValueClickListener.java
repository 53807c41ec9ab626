/*
 * Click handler that passes its fixed text to the given ClickHandler's onValueClick, whichever
 * view was clicked.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class ValueClickListener implements View.OnClickListener {

    ValueClickListener(ClickHandler handler, String prefix) {
        this.owner = handler;
        this.text = prefix;
    }
    
    final String text;
    final ClickHandler owner;

    @Override
    public void onClick(View view) {
        owner.onValueClick(text);
    }
    
}
