/*
 * Two-field holder with no logic; the fields start at null and 0.
 */
package com.unionpay.mpay.widgets;

import android.view.View;

/**
 * 弹出窗口的锚点: the view a popup opens over, and its height before the popup changed it.
 */
final class PopupContainer {
  View anchorView = null;
  int originalHeight = 0;
}
