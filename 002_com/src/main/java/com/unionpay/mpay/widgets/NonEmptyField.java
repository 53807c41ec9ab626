package com.unionpay.mpay.widgets;

import android.content.Context;

import org.json.JSONObject;

/**
 * 非空白文本校验输入域
 */
public final class NonEmptyField extends TextFieldBase {
  /**
   * 构造器
   * @param context Context
   * @param style 输入域外观
   * @param config JSONObject
   */
  public NonEmptyField(final Context context, final int style,
      final JSONObject config) {
    super(context, style, config, 1021);
  }

  /**
   * 检查输入域内容非空
   * @return boolean
   */
  public final boolean isValid() {
    // getValue is inherited; a field containing only spaces passes here only if that getValue
    // keeps the whitespace.
    return this.getValue().length() != 0;
  }
}
