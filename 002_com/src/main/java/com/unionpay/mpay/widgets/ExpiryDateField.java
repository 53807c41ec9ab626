package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputFilter;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 有效期输入域
 */
public final class ExpiryDateField extends TextFieldBase {
  /**
   * 构造器
   * @param context Context
   * @param style 输入域外观
   * @param config JSONObject
   */
  public ExpiryDateField(final Context context, final int style,
      final JSONObject config) {
    super(context, style, config, 1015);

    // 设置最大输入长度
    this.input.addInputFilter(new InputFilter.LengthFilter(4));

    // 限定仅接受数字输入
    this.input.setInputType(2);
  }

  @Override
  public final String getValue() {
    return this.input.getText().trim(); // 去除首尾空格, 确保结果为MMYY格式
  }

  /**
   * 检查有效期是否合法. 满足以下条件即为合法: <br/>
   * 1. 长度等于4 <br/>
   * 2. 两位月份大于0小于等于12 <br/>
   * 3. 两位年份为大于校验机以四位年份的后两位或等于校验机四位年份的后两位同时
   *    两位月份大于等于校验机月份
   * @return boolean
   */
  public final boolean isValid() {
    String value = this.getValue();

    if (4 != value.length()) {
      return false;
    }

    int month = Integer.parseInt(value.substring(0, 2));
    // Positions 0-1 are the month and the rest the year, e.g. "0726" gives month 7, year 26. Each
    // part assumes only digits were typed; any other character makes parseInt throw.
    int year = Integer.parseInt(value.substring(2));

    // 年份获取四位数字的后两位
    int curYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
    // Calendar月份是从0开始的
    int curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    // Only the last two digits of the years are compared, so a century rollover is not handled; a
    // card expiring in the current month still counts as valid.
    boolean valid = month > 0 && month <= 12
        && (year > curYear || (year == curYear && month >= curMonth));
    return valid;
  }
}
