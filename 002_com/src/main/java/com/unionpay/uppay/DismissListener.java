/*
 * Click handler that closes the given dialog and leaves the owning activity running; PayActivity
 * uses it for the notice about a different order.
 */
package com.unionpay.uppay;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class DismissListener
  implements View.OnClickListener
{
  final ConfirmDialog dialog;
  final PayActivity activity;

  DismissListener(PayActivity activity, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
