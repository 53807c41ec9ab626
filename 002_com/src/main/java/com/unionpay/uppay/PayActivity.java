/*
 * Hosts one payment session. The constructor creates a PayData model, and onCreate fills its
 * DeviceSession with defaults and parses the launch extras into it. onCreate then shows a loading
 * view or an error dialog, or hands off to PluginRouter when the model is already confirmed.
 * Results leave through exitWithResult, which returns an intent or broadcasts a URL depending on
 * reqId, and through onActivityResult for screens launched with request code 100. A static count
 * of live instances decides when native data is freed, and a back action set from outside replaces
 * the back key.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import com.unionpay.pluginEx.PluginRouter;
import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.net.GprsManager;
import com.unionpay.uppay.net.HttpConnection;
import com.unionpay.uppay.util.DeviceSession;
import com.unionpay.uppay.util.IntentParser;
import com.unionpay.uppay.util.PayStateUtils;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.util.UpLog;
import com.unionpay.uppay.view.LoadingView;
import com.unionpay.uppay.widget.ConfirmDialog;

public class PayActivity extends Activity
  implements ModelProvider
{
  private PayData payModel;
  private boolean initialized;
  private Runnable backAction = null;
  /**
   * Counts instances between onCreate and onDestroy across the whole process; native data is freed
   * only when this count reaches zero.
   */
  private static int activeCount;

  static
  {
    // Loads the native library when the class is first used, before any instance calls into it.
    System.loadLibrary("entryex");
    activeCount = 0;
  }

  public PayActivity()
  {
    this.initialized = false;
    // The HTTP layer receives the activity during construction, before onCreate runs.
    HttpConnection.setContext(this);
    this.payModel = new PayData();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    UpLog.logDebug("uppay", "onCreate()+++");
    super.onCreate(savedInstanceState);
    DimenConfig.initDimens(this);
    // Every session field is set to a known default before the extras are parsed.
    DeviceSession session = this.payModel.deviceSession;
    session.bindCardEnabled = true;
    session.upCardPay = true;
    session.accountMode = false;
    session.omitPluginVersion = false;
    session.jniOption = false;
    session.reqId = 0;
    session.callerType = 0;
    session.invokedByPlugin = false;
    session.resultPrefix = "";
    session.resultAction = null;
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    // A null paaInfo means a first entry: a fresh PAAInfo is made and validity comes from parsing
    // the extras. Otherwise valid starts false, and only the history case below sets it to true.
    boolean valid = this.payModel.paaInfo == null;
    if (valid)
    {
      intent.getFlags();
      this.payModel.paaInfo = new PAAInfo();
      valid = IntentParser.parseBundle(this.payModel, extras);
    }
    else if (extras != null)
    {
      UpLog.logDebug("uppay", "entered from history....");
      int flags = intent.getFlags();
      // launched from the recent tasks list
      if ((flags & 0x100000) != 0)
      {
        valid = true;
      }
      else
      {
        String orderId = extras.getString("OrderId");
        // A different non-null OrderId shows a notice whose button only closes it; valid stays
        // false here, so initialized also ends up false.
        if ((orderId != null) && (!orderId.equals(this.payModel.paaInfo.getOrderId())))
        {
          ConfirmDialog dialog = new ConfirmDialog(this);
          dialog.showMessage(UiResources.str_msg_finish_old_order);
          dialog.setPositiveListener(new DismissListener(this, dialog));
        }
      }
    }
    this.initialized = valid;
    // The count is incremented on every path, including the error dialog's early return, which
    // keeps it balanced with the decrement in onDestroy.
    activeCount += 1;
    if (!this.payModel.confirmed)
    {
      Display display = getWindowManager().getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      // Short and long sides are taken regardless of orientation; for example, 1080x1920 and
      // 1920x1080 both give 1080 and 1920.
      int shortSide = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
      int longSide = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
      int densityDpi = metrics.densityDpi;
      ScreenAdapter.setScreenSize(shortSide, longSide);
      // Preloading starts even for an invalid launch, because the validity check comes after it.
      this.payModel.stateHelper.startPreload();
      if (!this.initialized)
      {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showMessage(UiResources.str_msg_error_order_info);
        dialog.setPositiveListener(new FinishListener(this, dialog));
        // Returning here leaves no content view; the dialog's button then finishes the activity.
        return;
      }
      setContentView(new LoadingView(this));
    }
    else
    {
      // A confirmed model skips the loading UI and relaunches through the route chosen by reqId.
      PluginRouter.route(this, this.payModel);
    }
  }

  @Override
  protected void onResume()
  {
    UpLog.logDebug("uppay", "onResume()+++");
    super.onResume();
    // The flag is set before pending dialogs are flushed, and onPause clears it again.
    ConfirmDialog.showImmediately = true;
    GprsManager.initGprs(this);
    ConfirmDialog.showPendingDialog();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    ConfirmDialog.showImmediately = false;
  }

  @Override
  protected void onDestroy()
  {
    this.payModel.reset();
    activeCount -= 1;
    // Native data is freed only by the last live instance, and only when the session was
    // initialized and not confirmed.
    if ((!this.payModel.confirmed) && (activeCount == 0) && (this.initialized))
      this.payModel.payEngine.freeNativeData();
    // For callerType 1, this broadcasts the same inactive-state intent that sendExitBroadcast
    // sends.
    if (this.payModel.deviceSession.callerType == 1)
    {
      Intent stateIntent = new Intent("com.MelvaLor.PluginApp.ActivityState");
      stateIntent.putExtra("ActivityState", "inactive");
      stateIntent.addCategory("android.intent.category.DEFAULT");
      sendBroadcast(stateIntent);
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    // 4 is KeyEvent.KEYCODE_BACK; the key is always consumed, so with no back action set, pressing
    // back does nothing.
    case 4:
      if (this.backAction != null)
        this.backAction.run();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The runnable replaces the back key behaviour and is also run by runBackAction; passing null
   * brings back the do-nothing behaviour.
   */
  public final void setBackAction(Runnable action)
  {
    this.backAction = action;
  }

  public final void runBackAction()
  {
    if (this.backAction != null)
      this.backAction.run();
  }

  public final Object getModel()
  {
    return this.payModel;
  }

  public final void sendExitBroadcast()
  {
    UpLog.logInfo("uppay", "sendBroadcast4UC() +++");
    Intent stateIntent = new Intent("com.MelvaLor.PluginApp.ActivityState");
    stateIntent.putExtra("ActivityState", "inactive");
    stateIntent.addCategory("android.intent.category.DEFAULT");
    sendBroadcast(stateIntent);
    UpLog.logInfo("uppay", "sendBroadcast4UC() ---");
  }

  public final void sendUpgradeIntent2(String url)
  {
    UpLog.logInfo("uppay", "sendUpgradeIntent() +++");
    // On the plugin path the URL is opened with a VIEW intent. Otherwise it is broadcast under
    // ResultURL to the session's resultAction, or to the default action when none is set.
    if (PayStateUtils.shouldInvokePlugin(this.payModel))
    {
      Uri uri = Uri.parse(url);
      Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
      startActivity(viewIntent);
    }
    else
    {
      Intent resultIntent;
      if (this.payModel.deviceSession.resultAction == null)
        resultIntent = new Intent("com.unionpay.uppay.resultURL");
      else
        resultIntent = new Intent(this.payModel.deviceSession.resultAction);
      resultIntent.putExtra("ResultURL", url);
      sendBroadcast(resultIntent);
    }
    UpLog.logInfo("uppay", "sendUpgradeIntent() ---");
  }

  public final void exitWithResult(String result)
  {
    UpLog.logDebug("uppay", "exitActivityWithPayResult, invokePluginMethod = " + this.payModel.deviceSession.reqId);
    PayData model = this.payModel;
    UpLog.logDebug("uppay", "exitPlugin, invokePluginMethod=" + model.deviceSession.reqId);
    // reqId 0, 2 and 3 return the result through setResult with RESULT_OK (-1), reqId 1 broadcasts
    // a URL, and any other value just finishes.
    switch (model.deviceSession.reqId)
    {
    case 0:
    case 2:
    case 3:
    {
      // result goes back to the calling app
      Intent resultIntent = new Intent();
      // For reqId 3, the model's input fields go back under the same two identifier keys that
      // PluginRouter sent out, plus three more.
      if (model.deviceSession.reqId == 3)
      {
        resultIntent.putExtra("tencentWID", model.cardNumberInput);
        resultIntent.putExtra("tencentUID", model.cvn2Input);
        resultIntent.putExtra("bankInfo", model.expireInput);
        resultIntent.putExtra("cardType", model.phoneInput);
        resultIntent.putExtra("cardNo", model.verifyCodeInput);
      }
      resultIntent.putExtra("pay_result", result);
      setResult(-1, resultIntent);
      break;
    }
    case 1:
    {
      // result goes back to the calling browser as a URL
      Intent resultIntent = null;
      String resultCode = null;
      // Matching ignores case: "fail" gives 1, "cancel" gives -1 and anything else gives 0,
      // appended to resultPrefix; for example, "CANCEL" with prefix "r=" gives "r=-1".
      if (model.deviceSession.resultPrefix != null)
      {
        if (result.equalsIgnoreCase("fail"))
          resultCode = "1";
        else if (result.equalsIgnoreCase("cancel"))
          resultCode = "-1";
        else
          resultCode = "0";
      }
      String resultUrl = model.deviceSession.resultPrefix + resultCode;
      // callerType 1 takes priority over any resultAction; with neither set, no broadcast is sent
      // but the activity still finishes.
      if (model.deviceSession.callerType == 1)
      {
        UpLog.logDebug("uppay", " ----feed back 2 uc---- ");
        resultIntent = new Intent("com.unionpay.uppay.resultURL");
      }
      else if (model.deviceSession.resultAction != null)
      {
        UpLog.logDebug("uppay", " ----feed back 2 other browser---- ");
        resultIntent = new Intent(model.deviceSession.resultAction);
      }
      if (resultIntent != null)
      {
        resultIntent.putExtra("ResultURL", resultUrl);
        sendBroadcast(resultIntent);
      }
      break;
    }
    default:
      break;
    }
    // Every path finishes the activity, including unknown reqId values.
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // 100 is the request code used by every PluginLauncher method; other codes are ignored, and
    // super is not called.
    if (requestCode == 100)
    {
      UpLog.logDebug("uppay", "Plugin.onActivityResult() +++");
      PayData model = this.payModel;
      PayActivity activity = this;
      // The returned data is forwarded as RESULT_OK only when it exists and the plugin path
      // applies; for code 100 the activity finishes either way.
      if ((data != null) && (PayStateUtils.shouldInvokePlugin(model)))
        activity.setResult(-1, data);
      activity.finish();
    }
  }
}
