/*
 * Forgets a bound card by removing its saved keys from a private preferences file, then clears the
 * PayData input fields, except that for reqId 3 the card number input survives.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;

public final class SessionUtils {
    // 清除缓存中绑卡成功后保存的数据
    public static void clearBindingCache(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(
                "union_pay_cache_data.pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("hasBindingCard");
        editor.remove("cardInfo_index");
        editor.remove("cardInfo_name");
        editor.remove("cardInfo_type");
        editor.remove("cardInfo_logoPath");
        editor.remove("cardInfo_uniqueID");
        editor.commit();
        
        // The context must be a PayActivity whose model is a PayData, or the casts throw
        // ClassCastException.
        PayData businessData = (PayData) ((PayActivity) context).getModel();
        if (businessData.deviceSession.reqId == 3)
        {
            String cardNumber = businessData.cardNumberInput;
            businessData.clearInputs();
            businessData.cardNumberInput = cardNumber; // 清空前先保存，清空后恢复
        }
    }
}
