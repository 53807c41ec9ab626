/*
 * Handles the return-to-merchant button on the payment success page. It copies the bind checkbox
 * state into the shared device session. When binding is both ticked and enabled, it stamps the
 * selected card with the pay engine's account unique ID and saves that card to private shared
 * preferences. It then has the view finish the payment with "success".
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.unionpay.uppay.model.BankCardInfo;

final class BindCardClickListener implements View.OnClickListener
{
    final CardInfoView2 view;
    
    BindCardClickListener(final CardInfoView2 view) {
        this.view = view;
    }
    
    public final void onClick(final View view) {
        // A missing checkbox counts as unticked; CardInfoView2 builds one only when binding is
        // enabled.
        if (this.view.checkBox != null && this.view.checkBox.isChecked()) {
            this.view.model.deviceSession.bindCardChecked = true;
        }
        else {
            this.view.model.deviceSession.bindCardChecked = false;
        }
        if (this.view.model.deviceSession.bindCardChecked && this.view.model.deviceSession.bindCardEnabled) {
            // The unique ID is set first because both copySelectedCard and the saved
            // "cardInfo_uniqueID" read it back from the card.
            this.view.model.selectedCardInfo.setUniqueID(this.view.model.payEngine.getAccountUniqueID());
            // Only for request id 3 is the card also copied into the model's input fields.
            if (this.view.model.deviceSession.reqId == 3) {
                CardInfoView2.copySelectedCard(this.view);
            }
            final Context context = this.view.context;
            final BankCardInfo selectedCardInfo = this.view.model.selectedCardInfo;
            final SharedPreferences.Editor edit = context.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE).edit();
            edit.putBoolean("hasBindingCard", true);
            edit.putInt("cardInfo_index", selectedCardInfo.getIndex());
            edit.putString("cardInfo_name", selectedCardInfo.getName());
            edit.putString("cardInfo_type", selectedCardInfo.getType());
            edit.putString("cardInfo_logoPath", selectedCardInfo.getLogoImageFileName());
            edit.putString("cardInfo_uniqueID", selectedCardInfo.getUniqueID());
            // commit() writes synchronously, so the card is stored before finishPayment exits.
            // Each bind overwrites the same keys, so one card is kept.
            edit.commit();
        }
        // Reached whether or not a card was saved.
        this.view.finishPayment();
    }
}
