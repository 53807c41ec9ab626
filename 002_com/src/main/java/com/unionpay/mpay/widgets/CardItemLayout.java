/*
 * Vertical layout that shows one card's "label" text above its "value" text, both read from the
 * card's JSON object, at least the given width wide and padded from GlobalConfig.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONObject;

/**
 * One saved card in a card list: its label over its value.
 */
public final class CardItemLayout extends LinearLayout {
  public CardItemLayout(final Context context, final int width,
      final JSONObject card) {
    super(context);
    // The vertical orientation stacks the two TextViews in the order they are added, label first.
    this.setOrientation(LinearLayout.VERTICAL);
    this.setMinimumWidth(width);
    this.setPadding(GlobalConfig.padding, GlobalConfig.paddingSmall,
        GlobalConfig.padding, GlobalConfig.paddingSmall);

    TextView label = new TextView(context);
    // 18 here against 16 for the value; setTextSize(float) takes scaled pixels.
    label.setTextSize(18);
    label.setTextColor(0xff333333);
    label.setText(JsonUtils.getString(card, "label"));
    this.addView(label);

    TextView value = new TextView(context);
    value.setTextSize(16);
    value.setTextColor(0xff666666);
    value.setText(JsonUtils.getString(card, "value"));
    this.addView(value);
  }
}
