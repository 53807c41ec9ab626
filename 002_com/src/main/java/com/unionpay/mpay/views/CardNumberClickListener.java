/*
 * Click handler for the agreement link next to the checkbox: it opens the href it was given in the
 * owning CardPayView, under the current language's link title.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageBundle;

final class CardNumberClickListener implements View.OnClickListener {

    CardNumberClickListener(CardPayView cardPayView,String href) {
        this.owner = cardPayView;
        this.value = href;
    }
    
    final CardPayView owner;
    final String value;

    @Override
    public void onClick(View view) {
        owner.openLink(LanguageBundle.current.linkTitle, value);
    }
}
