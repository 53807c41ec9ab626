/*
 * Centred row holding one TextView with the current language bundle's moreCards text; when
 * foldable is false, the whole row is hidden at construction.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LanguageBundle;

/**
 * The "more cards" row under a card list; shown only while the extra cards can be folded.
 */
public final class ToggleLayout extends LinearLayout {
  public ToggleLayout(final Context context, final boolean foldable) {
    super(context);
    this.setGravity(Gravity.CENTER);
    this.setPadding(0, GlobalConfig.paddingSmall, 0, GlobalConfig.paddingSmall);

    TextView label = new TextView(context);
    label.setTextSize(16);
    label.setTextColor(0xff158a98);
    label.setText(LanguageBundle.current.moreCards);
    this.addView(label);

    // GONE rather than INVISIBLE, so the hidden row takes no space in its parent; nothing here
    // shows it again.
    if (!foldable) {
      this.setVisibility(GONE);
    }
  }
}
