/*
 * When its PopupContainer's popup closes, restores the anchor view's bottom margin to the default
 * and its height to the saved originalHeight.
 */
package com.unionpay.mpay.widgets;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.unionpay.mpay.global.GlobalConfig;

/**
 * 弹出窗口关闭时恢复界面布局的监听器
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
  final PopupContainer owner;

  PopupDismissListener(final PopupContainer owner) {
    this.owner = owner;
  }

  @Override
  public final void onDismiss() {
    // The cast requires the anchor's layout params to support margins.
    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) this.owner.anchorView.getLayoutParams();

    layoutParams.bottomMargin = GlobalConfig.defaultMargin;
    layoutParams.height = this.owner.originalHeight;

    this.owner.anchorView.setLayoutParams(layoutParams);

  }
}
