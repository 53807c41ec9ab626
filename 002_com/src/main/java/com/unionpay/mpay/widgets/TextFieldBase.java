/*
 * Form field whose value is the text of one InputField. The constructor builds that input from the
 * FormField's label, placeholder, default value and read-only flag, and getValue, isValid and
 * isEditable all read back that input or flag.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.unionpay.mpay.resource.ResourceManager;

import org.json.JSONObject;

/**
 * 文本输入域: an InputField under the label, filled with the default value; valid when it
 * matches the field's regexp, or, without one, when it is not empty.
 */
public class TextFieldBase extends FormField {
  public InputField input = null;

  /**
   * @param style 输入域外观
   * @param iconId id of the icon left of the text, 0 for none
   */
  public TextFieldBase(final Context context, final int style,
      final JSONObject config, final int iconId) {
    super(context, config);

    // An iconId of 0 or below gives no icon, so the ResourceManager lookup only runs for positive
    // ids.
    Drawable icon = iconId > 0
        ? ResourceManager.getInstance(context).getDrawable(iconId) : null;
    this.input = new InputField(context, this.getLabel(), style, icon);
    this.input.setHint(this.getPlaceholder());
    this.input.setText(this.getDefaultValue());
    if (this.readOnly) {
      this.input.setReadOnly();
    }
    this.contentLayout.addView(this.input);
  }

  @Override
  public String getValue() {
    return this.input.getText();
  }

  @Override
  public boolean isValid() {
    // String.matches must match the whole text: with regexp \d{6} the value "123456" passes but
    // "1234567" fails. Without a regexp any non-empty text passes, even a single space.
    return null == this.regexp ? this.getValue().length() != 0
        : this.getValue().matches(this.regexp);
  }

  @Override
  public boolean isEditable() {
    return !this.readOnly;
  }
}
