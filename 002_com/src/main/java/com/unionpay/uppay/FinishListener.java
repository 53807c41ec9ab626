/*
 * Click handler that closes the given dialog and then finishes the owning activity; PayActivity
 * uses it when the launch is not valid.
 */
package com.unionpay.uppay;

import android.view.View;

import com.unionpay.uppay.widget.ConfirmDialog;

final class FinishListener
  implements View.OnClickListener
{
  final ConfirmDialog dialog;
  final PayActivity activity;

  FinishListener(PayActivity activity, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    this.dialog.dismiss();
    this.activity.finish();
  }
}
