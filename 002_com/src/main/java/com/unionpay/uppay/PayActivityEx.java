/*
 * Activity that runs the newer card flow. onCreate prepares the screen config, stores the tn and
 * ex_mode extras in the controller's payData and asks the engine for the config. Engine replies
 * arrive in handleMessage: the first builds the CardPayView, and later ones go to the top screen
 * and may set payData.statusCode. Screens are kept in a stack: showView pushes, Back pops, and
 * Back on the last screen exits. One MessageDialog serves progress, errors and confirmations, and
 * result() turns statusCode into the pay_result extra.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.UPPayEngine;
import com.unionpay.mpay.views.BaseLayoutView;
import com.unionpay.mpay.views.CardPayView;
import com.unionpay.mpay.widgets.MessageDialog;
import com.unionpay.mpay_2.upview.PayHost;
import com.unionpay.mpay_2.uputils.RulesParser;
import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UpLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Start of the newer card screens, for a tn: asks the engine for the session's config, then shows
 * CardPayView with it, and returns the extra "pay_result" ("success", "fail" or "cancel") with
 * RESULT_OK. The session's statusCode
 * holds the outcome of the payment's status query; without one the result is "cancel".
 */
public final class PayActivityEx extends Activity
  implements PayHost, Handler.Callback, View.OnClickListener
{
  private PayController controller = null;
  /**
   * Shared by showProgress, showError and hideProgress, so a new message replaces the one shown
   * and hideProgress also closes an error.
   */
  private MessageDialog dialog = null;
  // the shown screens, the last one on top
  private List views = new ArrayList();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must come before any setContentView; showView is first called only after the config reply.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    DimenConfig.initDimens(this);
    GlobalConfig.initConfig(this);
    // the image pack is scaled by the screen size, as PayActivity sets it
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Min and max make the size independent of orientation: 1080x1920 and 1920x1080 both give 1080
    // then 1920.
    ScreenAdapter.setScreenSize(Math.min(metrics.widthPixels, metrics.heightPixels),
        Math.max(metrics.widthPixels, metrics.heightPixels));
    Bundle extras = getIntent().getExtras();
    UpLog.logDebug("uppay", "PayActivityEx: reqOriginalId=" + extras.getInt("reqOriginalId")
        + ", invokedbyplugin=" + extras.getBoolean("invokedbyplugin")
        + ", appID=" + extras.getString("appID"));
    this.controller = new PayController(this, this);
    this.controller.payData.tsn = extras.getString("tn");
    this.controller.payData.payMode = extras.getString("ex_mode");
    this.dialog = new MessageDialog(this, null);
    this.dialog.setButtonListeners(this, null);
    // Last step, so views is still empty when the config reply arrives and handleMessage takes
    // that reply as the config.
    this.controller.engine.requestConfig();
  }

  @Override
  protected void onDestroy()
  {
    this.dialog.dismiss();
    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    if (this.views.size() > 1)
    {
      this.views.remove(this.views.size() - 1);
      // The removed screen is dropped, and the one beneath is shown again without being rebuilt.
      setContentView((View) this.views.get(this.views.size() - 1));
    }
    else
    {
      exit();
    }
  }

  /**
   * The first reply from the engine is the session's config; later ones go to the screen on top. A
   * status of "00" or "03" is the outcome of the payment.
   */
  public final boolean handleMessage(Message msg)
  {
    // msg.obj must be a JSONObject, or the cast throws.
    JSONObject reply = (JSONObject) msg.obj;
    if (this.views.isEmpty())
    {
      RulesParser.parseConfig(this.controller.payData, reply);
      showView(new CardPayView(this));
      return true;
    }
    ((BaseLayoutView) this.views.get(this.views.size() - 1)).onResponse(reply);
    String status = JsonUtils.getString(reply, "status");
    if ("00".equals(status))
      this.controller.payData.statusCode = "success";
    else if ("03".equals(status))
      this.controller.payData.statusCode = "fail";
    return true;
  }

  /**
   * The OK button of a message; once the payment has an outcome it also ends the payment.
   */
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    // While the result is still "cancel", the activity stays open after OK; after a "03" reply, OK
    // ends the payment with "fail".
    if (!"cancel".equals(result()))
      exit();
  }

  public final void showProgress(String message)
  {
    this.dialog.showProgress(message);
  }

  public final void hideProgress()
  {
    this.dialog.dismiss();
  }

  public final void showError(String message)
  {
    this.dialog.showConfirm(null, message, LanguageBundle.current.ok);
  }

  public final void showView(View view)
  {
    this.views.add(view);
    setContentView(view);
  }

  public final void exit()
  {
    Intent data = new Intent();
    data.putExtra("pay_result", result());
    // RESULT_OK is set for every outcome, cancel included; callers read pay_result to tell the
    // outcomes apart.
    setResult(RESULT_OK, data);
    finish();
  }

  public final UPPayEngine getEngine()
  {
    return this.controller.engine;
  }

  private String result()
  {
    // Only "success" and "fail" pass through; null or any other value gives "cancel".
    String status = this.controller.payData.statusCode;
    if ("success".equals(status) || "fail".equals(status))
      return status;
    return "cancel";
  }
}
