/*
 * Starts a pay request from the card screen: it shows the waiting text, then passes a first-pay
 * flag, "0" when bound and "1" otherwise, and card text to the controller.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONArray;

final class PayClickListener2 implements View.OnClickListener {
	final CardSelectView owner;

	PayClickListener2(CardSelectView view) {
		owner = view;
	}

	public final void onClick(View v) {
		owner.callback.showProgress(LanguageBundle.current.waitingText);
		String first = owner.isBound() ? "0" : "1";
		// A bound user sends config.boundCardParams; otherwise the card is item 0 of the selected
		// entry, e.g. selectedIndex 1 with entry ["6222", ...] gives "card":"6222", and a null
		// cardList gives "card":"".
		String card = owner.isBound() ? owner.config.boundCardParams : 
			String.format("\"card\":\"%s\"", (owner.config.cardList != null ?
					JsonUtils.getString((JSONArray) owner.config.cardList.get(owner.config.selectedIndex), 0) : ""));
		owner.controller.requestPay(first, card);
	}
}
