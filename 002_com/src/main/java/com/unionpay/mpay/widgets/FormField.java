/*
 * Base view for one configured form item: it reads label, placeholder, tip, name, value, type,
 * regexp and readonly from a JSON config and stacks its children vertically. Unless the type is
 * "string", it adds a label, then an empty RelativeLayout content area, then an optional tip; for
 * "string" only the content area is added. Subclass constructors run after this one returns and
 * put their own widgets into contentLayout, reading readOnly and the default value set here. The
 * label styling helpers do nothing when no label view was built.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 信息项基类
 */
public abstract class FormField extends LinearLayout implements InputItem {
  protected Context context = null;

  // 属性
  private String name = null;
  private String value = null;
  private String type = null;
  private String label = null;
  private String tip = null;
  private String placeholder = null;
  protected boolean readOnly = false;
  protected String regexp = null;       // 校验用正则

  // UI
  private TextView labelView = null;
  protected RelativeLayout contentLayout = null;

  // 颜色
  protected int labelColor = Color.BLACK;
  protected int tipColor = Color.GRAY;

  /**
   * 构造器
   * 
   * @param context Context
   * @param config JSONObject
   */
  public FormField(final Context context, final JSONObject config) {
    super(context);

    this.context = context;

    // 解析属性
    this.label = JsonUtils.getString(config, "label");
    this.placeholder = JsonUtils.getString(config, "placeholder");
    this.tip = JsonUtils.getString(config, "tip");
    this.name = JsonUtils.getString(config, "name");
    this.value = JsonUtils.getString(config, "value");
    this.type = JsonUtils.getString(config, "type");
    this.regexp = JsonUtils.getString(config, "regexp");

    // readOnly becomes true only when the config's readonly string equals "true" ignoring case;
    // any other value or a missing key leaves it false.
    String readOnly = JsonUtils.getString(config, "readonly");
    if (null != readOnly && readOnly.equalsIgnoreCase("true")) {
      this.readOnly = true;
    }

    // 设置布局
    this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT));
    this.setBackgroundColor(Color.TRANSPARENT);
    this.setOrientation(LinearLayout.VERTICAL);
    this.setPadding(2, 2, 2, 2);

    // A "string" item gets no label or tip views, so labelView stays null and highlightLabel,
    // enlargeLabel and boldLabel have no effect.
    if (false == this.type.equalsIgnoreCase("string")) {
      this.labelView = new TextView(this.context);
      this.labelView.setTextSize(20);
      this.labelView.setText(this.label);
      this.labelView.setTextColor(this.labelColor);
      LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT);
      lp.leftMargin = GlobalConfig.labelLeftMargin;
      this.addView(this.labelView, lp);

      // 如果信息项标签为空, 则隐藏
      if (null == this.label || 0 == this.label.length()) {
        this.labelView.setVisibility(View.GONE);
      }

      // Adding the content area here, before the tip, fixes the child order as label, content,
      // tip.
      this.initContentLayout();

      if (null != this.tip && 0 < this.tip.length()) {
        TextView tipView = new TextView(this.context);
        tipView.setTextSize(15);
        tipView.setTextColor(this.tipColor);
        tipView.setText(this.tip);

        LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        this.addView(tipView, layoutParams);
      }
    } else {
      this.initContentLayout();
    }
  }

  /**
   * 获取name属性
   * 
   * @return String
   */
  public final String getName() {
    return this.name;
  }

  /**
   * 获取label属性(i.e. 标题)
   * 
   * @return String
   */
  public final String getLabel() {
    return this.label;
  }

  /**
   * 获取placeholder属性(i.e. 提示)
   * 
   * @return String
   */
  public final String getPlaceholder() {
    return this.placeholder;
  }

  /**
   * 获取value属性(i.e. 默认值)
   * 
   * @return String
   */
  public String getDefaultValue() {
    return this.value;
  }

  /**
   * 获取信息项内容: the value the field was given
   *
   * @return String
   */
  public String getValue() {
    // Subclasses override this to return what the user entered; the base version returns the
    // configured value, the same as getDefaultValue.
    return this.value;
  }

  protected final void highlightLabel() {
    if (null != this.labelView) {
      this.labelView.setTextColor(0xff158a98);
    }
  }

  protected final void enlargeLabel() {
    if (null != this.labelView) {
      this.labelView.setTextSize(17);
    }
  }

  protected final void boldLabel() {
    if (null != this.labelView) {
      this.labelView.getPaint().setFakeBoldText(true);
    }
  }

  /**
   * 初始化内容布局
   */
  private void initContentLayout() {
    // Called exactly once from the constructor on both branches, so contentLayout is non-null
    // before any subclass constructor adds views to it.
    this.contentLayout = new RelativeLayout(this.context);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);

    this.addView(this.contentLayout, lp);
  }
}
