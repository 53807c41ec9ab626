/*
 * Shows a fixed list of eight certificate types in a Spinner and reports the chosen one as a
 * two-character code. The constructor fills the adapter with localized labels in the same order as
 * the static codes list, so one position indexes both lists. The initial selection comes from the
 * configured default value through indexOfCode, and CertTypeSelectListener updates selectedIndex
 * on each pick, which getValue maps back to a code. A read-only config disables the spinner so the
 * selection cannot change.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 证件类型下拉列表功能界面
 */
public final class CertTypeSpinnerField extends FormField {
  Spinner spinner = null;
  private ArrayAdapter adapter = null;

  // 当前选中项
  String selectedCode = null;
  /**
   * Position shared by the label list and codes; it starts at 0, the first entry, until the
   * listener reports a selection.
   */
  int selectedIndex = 0;

  // 显示模式
  private int displayMode = 0;

  // 证件类型编码表
  private static ArrayList<String> codes = new ArrayList<String>(8);
  static {
    codes.add("01");
    codes.add("02");
    codes.add("03");
    codes.add("04");
    codes.add("05");
    codes.add("06");
    codes.add("07");
    codes.add("99");
  }

  // 证件类型选择监听器
  private AdapterView.OnItemSelectedListener selectionListener =
      new CertTypeSelectListener(this);

  /**
   * 获取当前选中证件类型编码
   * 
   * @return String
   */
  public final String getValue() {
    // Maps the stored position back to its code, e.g. index 7 gives "99" and index 0 gives "01"; a
    // negative index yields an empty string.
    return this.selectedIndex < 0 || this.selectedIndex > codes.size() ? ""
        : codes.get(this.selectedIndex);
  }

  /** 构造器 */
  public CertTypeSpinnerField(final Context context, final int mode,
      final JSONObject config) {
    super(context, config);

    this.displayMode = mode;

    this.spinner = new Spinner(this.context);
    List<String> items = new ArrayList<String>(8);
    items.add(LanguageBundle.current.certType01);
    items.add(LanguageBundle.current.certType02);
    items.add(LanguageBundle.current.certType03);
    items.add(LanguageBundle.current.certType04);
    items.add(LanguageBundle.current.certType05);
    items.add(LanguageBundle.current.certType06);
    items.add(LanguageBundle.current.certType07);
    items.add(LanguageBundle.current.certType99);
    this.adapter = new ArrayAdapter(this.context,
        android.R.layout.simple_spinner_item, items);
    // Read-only fields use the plain item layout for the drop-down rows as well as for the closed
    // spinner.
    this.adapter.setDropDownViewResource(this.readOnly
        ? android.R.layout.simple_spinner_item
        : android.R.layout.simple_spinner_dropdown_item);
    this.spinner.setAdapter(this.adapter);

    Drawable dropDownIcon = ResourceManager.getInstance(this.context)
        .getDrawable(2015);
    this.spinner.setBackgroundDrawable(dropDownIcon);

    this.spinner.setOnItemSelectedListener(this.selectionListener);
    if (this.readOnly) {
      this.spinner.setEnabled(false);
      this.spinner.setClickable(false);
      this.spinner.setFocusable(false);
    }

    // 初始选中项
    int index = CertTypeSpinnerField.indexOfCode(this.getDefaultValue());
    // A missing or unknown default falls back to index 0, so the spinner always opens on a valid
    // entry.
    this.spinner.setSelection(index);

    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            GlobalConfig.fieldHeight);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
        RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    this.contentLayout.addView(this.spinner, layoutParams);
  }

  @Override
  public final boolean isValid() {
    return true;
  }

  @Override
  public final boolean isEditable() {
    return true;
  }

  /**
   * 以证件类型编码索引证件类型
   * @param str String
   * @return int
   */
  private static int indexOfCode(final String str) {
    // Only a two-character string can match an entry; null or any other length selects the first
    // entry. Example: "99" returns 7, while "9" or "099" return 0. Matching ignores case.
    if (null == str || 2 != str.length()) {
      return 0;
    }

    for (int i = 0; i < codes.size(); ++i) {
      if (codes.get(i).equalsIgnoreCase(str)) {
        return i;
      }
    }

    return 0;
  }
}
