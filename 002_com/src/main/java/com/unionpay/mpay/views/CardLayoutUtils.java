/*
 * Static helpers that turn card data into views and text. buildCardList makes one vertical layout
 * holding a CardItemLayout for each JSONObject in a slice of a JSONArray. The text getters read an
 * indexed item from one inner JSONArray of a List, all through getItemText. formatCardParams
 * builds the key-value text of a card request.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.widgets.CardItemLayout;
import com.unionpay.uppay.model.DimenConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardLayoutUtils {
	
	/**
	 * Gives the members of a JSON object without the outer braces, so the caller can place it
	 * inside a larger object; e.g. ("0","6222","a","b") gives
	 * "first_pay_flag":"0","card":"6222","pay_type":"a","pay_mode":"b".
	 */
	public static String formatCardParams(String firstPayFlag, String card, String payType, String payMode) {
		return String.format("\"first_pay_flag\":\"%s\",\"card\":\"%s\",\"pay_type\":\"%s\",\"pay_mode\":\"%s\"", 
				firstPayFlag, card, payType, payMode);
	}
	
    public static LinearLayout buildCardList(Context context, JSONArray cards, int start, int end) {
        LinearLayout cardsLayout = new LinearLayout(context);
        cardsLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams summaryLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        summaryLayoutParams.topMargin = GlobalConfig.margin;

        JSONObject card = null;

        int index;
        // end is clamped to the array size, so with 5 cards, start 2 and end 10 only indexes 2, 3
        // and 4 are added; a start at or past the size leaves the layout empty. cards must not be
        // null, since its length is read.
        int length = end < cards.length() ? end : cards.length();
        for (index = start; index < length; index++) {
            String summary = null;
            try {
                card = cards.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CardItemLayout cardLayout = new CardItemLayout(context,
                    DimenConfig.screenWidth, card);
            cardsLayout.addView(cardLayout);
        }
        return cardsLayout;
    }
    
    public static String getCardNumber(List cards, int index) {
    	return getItemText(cards, index, 0);
    }
    
    public static String getCardSummary(List cards, int index) {
    	String cardType;
    	String cardNumber;
    	cardType = getItemText(cards, index, 1);
    	cardNumber = getItemText(cards, index, 2);
    	// Keeps only the last four characters, so type "Debit" with number "6222001234" gives
    	// "Debit 1234"; a null part shows as the text "null" after concatenation.
    	if (cardNumber != null && cardNumber.length() > 4) {
    		cardNumber = cardNumber.substring(cardNumber.length() - 4);
    	}
    	return cardType + " " + cardNumber;
    }
    
    public static boolean isNotEmpty(List cards) {
		return cards != null && cards.size() > 0;
	}
	
	/**
	 * Each List element must be a JSONArray, or the cast throws; item picks the position inside
	 * that inner array.
	 */
	private static String getItemText(List cards, int index, int item) {
		return com.unionpay.mpay.utils.JsonUtils.getString((JSONArray)cards.get(index), item);
	}
}
