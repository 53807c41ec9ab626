/*
 * Keeps the spinner field's selection in sync: each time an item is picked, it stores that item's
 * display text in selectedCode and its position in selectedIndex, which
 * CertTypeSpinnerField.getValue maps to a code.
 */
package com.unionpay.mpay.widgets;

import android.view.View;
import android.widget.AdapterView;

/**
 * 证件类型选择监听器
 */
final class CertTypeSelectListener implements AdapterView.OnItemSelectedListener {
  final CertTypeSpinnerField owner;

  CertTypeSelectListener(final CertTypeSpinnerField owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemSelected(final AdapterView parent, final View view,
      final int position, final long id) {
    this.owner.selectedCode = this.owner.spinner.getSelectedItem().toString();
    this.owner.selectedIndex = position;
  }

  @Override
  public final void onNothingSelected(final AdapterView parent) {
  }
}
