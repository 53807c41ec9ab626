/*
 * Acts as the static entry point a game calls into: initTordaRex stores the application context in
 * mCtx, starts and binds a download service, asks the server for a newer game version, refreshes
 * cached contact and SDK settings at most once per 24 hours, and checks the update file provider
 * declaration. Login, logout, real-name and payment calls only launch the matching activities with
 * fixed request codes, so results come back through the caller's onActivityResult. Static fields
 * carry state between these steps: isUpdateState blocks auto login while an update is offered, and
 * updateDialog and downloadBinder link the update dialog to download progress. initTordaRex must
 * run before releaseTordaRex, initFloatPermission or any config callback, since they all use mCtx.
 */
package com.pelterel.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.pelterel.account.Jolo;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LogoutActivity;
import com.pelterel.account.activity.VerifiedActivity;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.JLog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.BeforeLoginActivity;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.datamgr.ContactConfigMgr;
import com.tordarex.home.datamgr.GameUpdateMgr;
import com.tordarex.home.datamgr.SdkConfigMgr;
import com.tordarex.home.ui.widget.dialog.JoloGameUpdateDialog;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.update.DownloadService;
import com.tordarex.home.utils.PermissionUtil;

import java.lang.reflect.Field;

public class TordaRex {

    /**
     * Request codes passed to startActivityForResult, so the game can tell which launched screen
     * is returning in its onActivityResult.
     */
    public static final int ACCOUNT_REQUESTCODE = 102;
    public static final int LOGOUT_REQUESTCODE = 109;
    public static final int VERIFIED_REQUESTCODE = 110;
  public static final int ACCOUNT_CHANGE = 103;

  public static final String USER_NAME = "user_name";
  public static final String USER_ID = "user_id";
  public static final String USER_SESSION = "user_session";

  public static final String ACCOUNT_SIGN = "game_signature";
  public static final String ACCOUNT = "signature_string";
  public static final String USER_INFORMATION_BIRTH = "user_information_birth";

  public static final String CERTIFICATE_TYPE = "certificate_type";

  public static final String USER_REALNAME_TYPE = "realname_type";

  /**
   * Set to true only by doGameUpdate when the server reports a newer game version, and read by
   * loginAuto to hold back auto login while the update dialog is up.
   */
  public static boolean isUpdateState = false;

  /**
   * 1000 * 60 * 60 * 24 = 86,400,000 ms; a cached config older than this is fetched again.
   */
  private static final long interval_time = 1000 * 60 * 60 * 24; // 1天


  //运行时权限
  public static String[] PERMISSIONS_CONTACTS = { android.Manifest.permission.READ_PHONE_STATE };


  private static String[] EXTERNAL_PERMISSIONS = { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, };
  private static final int REQUEST_ALL = 0;
  private static String[] PERMISSIONS = {
      android.Manifest.permission.READ_EXTERNAL_STORAGE,
      android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
      android.Manifest.permission.READ_PHONE_STATE,
  };


  /**
   * Kept in a static field so the callback object stays referenced after checkGameUpdate returns
   * and the request finishes later.
   */
  private static DataManagerCallBack updateCallBack;
  static JoloGameUpdateDialog updateDialog;
  /**
   * mBind and mDidCallUnbind together make unbindService run at most once per connection; both are
   * reset by the connection callbacks.
   */
  static boolean mBind = false;
  static boolean mDidCallUnbind = false;
  /**
   * Stays null until onServiceConnected runs, and is set back to null when the service
   * disconnects.
   */
  static DownloadService.DownloadBinder downloadBinder;

  @SuppressLint("NewApi")
  public static void initTordaRex(Context activity, String gameCode) {
    // The application context is kept instead of the passed one so the static field does not hold
    // an activity after it is destroyed.
    mCtx = activity.getApplicationContext();

    JoloAccoutUtil.initJoloAccountUtil(mCtx,gameCode);

    // getInstance is called first so the static ClientInfo version fields are read after it has
    // run.
    ClientInfo.getInstance(mCtx);
    JoloPay.sdkversion = ClientInfo.apkVerName;

    ClientInfo.getInstance(mCtx);
    JoloPay.sdkversioncode = ClientInfo.apkVerCode;

    // 绑定后台下载服务
    Intent intent = new Intent(mCtx, DownloadService.class);
    // Starting the service as well as binding it means it is not tied only to the binding; it
    // keeps running after unbindService until it is stopped.
    mCtx.startService(intent);
    mCtx.bindService(intent, connection, Context.BIND_AUTO_CREATE);

    // The update check, config refresh and provider check all start here; the update result
    // arrives later through the callback, not before this method returns.
    checkGameUpdate(activity);
    initSDKConfig();
    checkSDKProvider(activity);

  }


  /**
   * 检查 provider 是否配置正确，仅在版本号大于6.3.0时检查
   */
  private static void checkSDKProvider(Context activity) {
    // Versions at or below 6300000 skip the check entirely, so older builds never show the warning
    // toast.
    if(ClientInfo.apkVerCode<=6300000){
      return;
    }
    try {
      String pname = activity.getPackageName();
      // GET_PROVIDERS is needed, otherwise pi.providers is not filled in and the loop below would
      // never find a match.
      PackageInfo pi = activity.getPackageManager().getPackageInfo(pname, PackageManager.GET_PROVIDERS);
      ProviderInfo[] infos = pi.providers;
      boolean isOK = false;
      if (infos != null) {
        for (ProviderInfo provider:infos){
          Log.d("providers","authority is "+provider.authority);
          // The authority must equal ClientInfo.packageName plus ".update.fileProvider"; for a
          // package com.game.demo the expected value is com.game.demo.update.fileProvider.
          if(((ClientInfo.packageName)+".update.fileProvider").equals(provider.authority)){
            isOK = true;
            Log.d("providers","jolo authority is ok"+provider.authority);
          }
        }
      }
      // A toast is shown both when no provider matches and when the app declares no providers at
      // all, since isOK stays false in either case.
      if(!isOK){
        Toast.makeText(activity,"jolo provider authority 配置错误，请检查AndroidManifest.xml文件",Toast.LENGTH_LONG).show();
      }

    } catch (PackageManager.NameNotFoundException e) {
      Log.d("providers","package not found");
      e.printStackTrace();
    }

  }


  /**
   * Sends the update request and returns isUpdateState as it is at that moment; the real decision
   * is made later in the callback, which either shows the dialog or clears the flag.
   */
  private static boolean checkGameUpdate(final Context activity){
    /**
     * callback
     */
    updateCallBack = new DataManagerCallBack() {

      @Override
      public void onBack(int iswhat, int param0, int param1, Object param2) {
        // Code 100 with a non-null payload is the success path; any other code or a null payload
        // resets isUpdateState so auto login is not blocked.
        if(iswhat == 100 && param2 != null) {
          // 获得数据源
          if(param2 instanceof AbstractNetData) {
            SdkForceUpdateConfig updateData = (SdkForceUpdateConfig)param2;
            doGameUpdate(activity, updateData);
          } else {
            isUpdateState = false;
          }
        }else {
          isUpdateState = false;
        }
      }
    };
    GameUpdateMgr gameUpdateMgr = new GameUpdateMgr(updateCallBack);
    gameUpdateMgr.request();
    return isUpdateState;
  }


  private static void doGameUpdate(final Context activity, final SdkForceUpdateConfig data) {

    // The dialog is stored in the static field before the version check so the download progress
    // listener can reach it.
    updateDialog = new JoloGameUpdateDialog(activity);
    int updateGameVersion = data.getGameVersionInt();

    Log.e("versionCode", "versionCode:" + updateGameVersion);
    Log.e("content", "content:" + data.getTooltip());

    // The dialog is shown only when the server version is strictly higher; for server version 12
    // and installed version 12 nothing happens and isUpdateState keeps its current value.
    if (updateGameVersion > ClientInfo.gameVerCode) {
      isUpdateState = true;

      View.OnClickListener linstener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          String tag = (String) v.getTag();
          // The dialog button carries its state in the view tag; the progress listener switches it
          // between the update-now and install tags.
          if("立即更新".equals(tag)){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              // From Android M on, if storage permissions are missing the download link is opened
              // in a browser through ACTION_VIEW instead of being downloaded by the service.
              if (!PermissionUtil.hasSelfPermission((Activity) activity, EXTERNAL_PERMISSIONS)) {
                // The URL is checked against the platform WEB_URL pattern first, so a malformed
                // address shows a toast instead of starting an activity with it.
                if (Patterns.WEB_URL.matcher(data.getDownloadUrl()).matches()) {
                  Intent intent = new Intent();
                  intent.setAction(Intent.ACTION_VIEW);
                  Uri content_url = Uri.parse(data.getDownloadUrl());
                  Log.e("downloadUrl", "downloadUrl:" + data.getDownloadUrl());
                  intent.setData(content_url);
                  activity.startActivity(intent);
                } else {
                  ToastUtils.showToast(activity, "下载地址异常，请联系客服！");
                }
              } else {
                // With permissions granted, or below Android M where they are granted at install
                // time, the bound download service fetches the file directly.
                downloadBinder.startDownload(data.getDownloadUrl());
              }
            } else {
              downloadBinder.startDownload(data.getDownloadUrl());
            }
          }else if("安装".equals(tag)){
          }
        }
      };
      updateDialog.showUpdateDialog(null, "检测到新版本", data.getTooltip(), data.getGameSize(), "立即更新", linstener);
    }

  }


  /**
   * Shared by bindService and unbindService; the same instance must be passed to both for the
   * unbind to match the binding.
   */
  private static ServiceConnection connection = new ServiceConnection() {
    public void onServiceDisconnected(ComponentName name) {
      // Called when the connection with the service disconnects unexpectedly
      mDidCallUnbind = false;
      mBind = false;
      downloadBinder = null;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
      mBind = true;
      mDidCallUnbind = false;
      // The binder is cast to DownloadService.DownloadBinder, so this connection only works with
      // the local DownloadService started in initTordaRex.
      downloadBinder = ((DownloadService.DownloadBinder) service);
      DownloadService downloadService = downloadBinder.getService();
      downloadService.setOnUpdateListener(new DownloadService.OnUpdateListener() {
        @Override
        public void onProgress(float progress) {
          if (updateDialog != null) {
            updateDialog.setShow(true);
            // Progress is truncated to an int: 42.7 becomes 42 and updates the bar, 100 switches
            // the button to the install tag, and 0 only makes the dialog visible without changing
            // the bar.
            if((int)progress>0 && (int)progress<100){
              updateDialog.setProgress((int)progress);
              updateDialog.setSureTag("立即更新");
            }else if((int)progress==100){
              updateDialog.setShow(false);
              updateDialog.setSureTag("安装");
            }
          }
        }
      });
    }
  };


  @TargetApi(Build.VERSION_CODES.O) private static void initUpdateNofication(Context activity, String downloadUrl,String gameName,String updateMessage){
    NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent updateIntent = new Intent();
    updateIntent.setAction(Intent.ACTION_VIEW);
    if (Patterns.WEB_URL.matcher(downloadUrl).matches()) {
      Uri content_url = Uri.parse(downloadUrl);
      updateIntent.setData(content_url);
    } else {
      Uri content_url = Uri.parse("http://www.publisher.example/");
      updateIntent.setData(content_url);
    }
    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, updateIntent, PendingIntent.FLAG_ONE_SHOT);
    if(TextUtils.isEmpty(updateMessage)){
      updateMessage = "游戏有新版本更新，点击下载最新安装包！";
    }
    Notification notification;
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String channelId = "游戏更新通知";
      String channelName = "检测到新版本";
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
      manager.createNotificationChannel(channel);
      createNotificationChannel(activity,channelId, channelName, importance);
      notification = new Notification.Builder(activity, channelId)
          .setContentTitle(gameName + "版本更新")
          .setContentText(updateMessage)
          .setWhen(System.currentTimeMillis())
          .setContentIntent(pendingIntent)
          .setSmallIcon(ResourceUtil.getDrawableResIDByName(activity,"jolo_icon"))
          .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableResIDByName(activity,"jolo_icon")))
          .setAutoCancel(true).build();
    } else {
      notification = new Notification.Builder(activity)
          .setContentTitle(gameName + "版本更新")
          .setContentText(updateMessage)
          .setWhen(System.currentTimeMillis())
          .setContentIntent(pendingIntent)
          .setSmallIcon(ResourceUtil.getDrawableResIDByName(activity,"jolo_icon"))
          .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableResIDByName(activity,"jolo_icon")))
          .setAutoCancel(true).build();
    }
    manager.notify(1, notification);
  }

  /**
   * Creates or updates a notification channel with the given id, name and importance; it needs API
   * 26 or higher because NotificationChannel does not exist below it.
   */
  @TargetApi(Build.VERSION_CODES.O)
  public static void createNotificationChannel(Context activity,String channelId, String channelName,int importance) {
    NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.createNotificationChannel(channel);
  }

  /**
   * 初始化sdk客服悬浮窗等配置,每24小时获取刷新一次
   */
  private static void initSDKConfig(){

    ContactConfigMgr contactConfigMgr = new ContactConfigMgr(new DataManagerCallBack() {
      @Override public void onBack(int iswhat, int param0, int param1, Object param2) {
        if (iswhat == 100 && param2 != null) {
          // 获得数据
          if (param2 instanceof AbstractNetData) {
            ContactConfig contactConfigData = (ContactConfig) param2;
            long updateTime = System.currentTimeMillis();
            Log.e("jolo_ContactConfig", "wechat:"+contactConfigData.getWechat()+"---type:"+contactConfigData.getContactType());
            // The fetch time is saved together with the fields, and only on success, so a failed
            // request leaves the old timestamp and data in place.
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, JoloPay.SP_CONTACT_KEY, updateTime);
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", contactConfigData.getPhone());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_QQ_KEY", contactConfigData.getQq());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_WECAHT_KEY", contactConfigData.getWechat());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_CONTACT_TYPE_KEY", (int) contactConfigData.getContactType());
          }
        }
      }
    });

    // Example: saved 25 hours ago, the difference is 90,000,000 ms, which is more than 86,400,000,
    // so the contact config is requested again; saved 2 hours ago, nothing is sent.
    long updateTime = (long)CommonPreferences.getData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, JoloPay.SP_CONTACT_KEY, 0L);
    // A stored value of 0 means no successful fetch has been saved yet, so the request is always
    // sent.
    if(updateTime==0l){
      //第一次请求
      contactConfigMgr.request();
    }else{
      if((System.currentTimeMillis()-updateTime)>interval_time){
        contactConfigMgr.request();
      }
    }

    SdkConfigMgr sdkConfigMgr = new SdkConfigMgr(new DataManagerCallBack() {
      @Override public void onBack(int iswhat, int param0, int param1, Object param2) {
        // Unlike the contact config, any result other than code 100 clears the whole SDK config
        // preference file.
        if (iswhat == 100) {
          // 获得数据
          if (param2 != null && param2 instanceof AbstractNetData) {
            SdkConfig data = (SdkConfig) param2;
            long time = System.currentTimeMillis();
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CP_TIME_KEY, time);
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_NAME_KEY", data.getMarkName());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_LOGO_URL_KEY", data.getMarkImgUrl());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_USEPROTOCOL_URL_KEY", data.getUseProtocolUrl());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_QUESTION_URL_KEY", data.getQuestionUrl());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_LINGH_URL_KEY", data.getFloatImgLightUrl());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_DARK_URL_KEY", data.getFloatImgDarkUrl());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_LEFT_URL_KEY", data.getFloatImgLeftUrl());
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_RIGHT_URL_KEY", data.getFloatImgRightUrl());
            // The apk download flag is stored as the int returned by the server, not converted to
            // a boolean.
            int isShow = data.getApkDownloadValid();
            CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_APKDOWNLOAD_ISSHOW_KEY", isShow);
          }
        }else{
          //请求失败,清除以前配置
          CommonPreferences.clear(mCtx, JoloPay.SP_CP_FILE_NAME);
        }
      }
    });

    // Same 24 hour rule as the contact config, applied to the time key in the SDK config file.
    long time = (long)CommonPreferences.getData(mCtx, JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CP_TIME_KEY, 0l);
    if(time==0l){
      //第一次请求
      sdkConfigMgr.request();
    }else{
      if((System.currentTimeMillis()-time)>interval_time){
        sdkConfigMgr.request();
      }
    }
  }

  /**
   * The listeners are stored in static fields on Jolo and JoloPay, so they should be set before
   * login or payment results arrive.
   */
  public static void initCallBack(Jolo.onAccountResult onAccount, JoloPay.onPayResult onPay) {
    Jolo.accountListener = onAccount;
    JoloPay.payListener = onPay;
  }

  /**
   * Uses mCtx, so it can only follow initTordaRex; the dialog is dismissed before unbinding so it
   * does not stay on screen with no download service behind it.
   */
  public static void releaseTordaRex() {
    JoloAccoutUtil.release();

    //释放后台服务，在关闭游戏的时候再进行释放
    mCtx.stopService(new Intent(mCtx, FloatBallService.class));

    if(updateDialog!=null){
      updateDialog.dismiss();
    }
    unbindService();
  }

  /**
   * 解除下载绑定服务
   */
  private static void unbindService(){
    // The check keeps a second release call, or a call before the service connected, from calling
    // unbindService again.
    if (mBind && !mDidCallUnbind) {
      mDidCallUnbind = true;
      mCtx.unbindService(connection);
    }
  }

  /**
   * 登录界面
   * @param activity
   */
  public static void login(Activity activity) {
      gotoLoginJoloAccountActivity(activity);
  }

  /**
   * 自动登录界面
   * @param activity
   */
  public static void loginAuto(Activity activity) {
    // Auto login is skipped if its screen has already been opened or while a newer game version is
    // being offered.
    if(BeforeLoginActivity.hasCreateLoginActivity()){
      return;
    }
    if(isUpdateState == true ) {
      return;
    }else {
      gotoAutoLoginJoloAccountActivity(activity);
    }
  }

  public static void  logoff (Activity activity) {
    // Clears the current user before showing the login screen, so the next login starts with no
    // stored user.
    JoloAccoutUtil.updateCurUserInfo(null,0,null);
    gotoLoginJoloAccountActivity(activity);
  }

  public static void  logout (Activity activity) {
      gotoLogoutActivity(activity);
  }

  public static void doVerified(Activity activity) {
    gotoVerifiedActivity(activity);
  }

  public static void setActivityTheme(int theme) {
    JoloAccoutUtil.setActivityTheme(theme);
  }

  private static void gotoLoginJoloAccountActivity(Activity activity) {
    // LoginActivity keeps a flag so repeated login calls do not stack several login screens; the
    // flag is set right after the activity is launched.
    if(LoginActivity.hasCreateLoginActivity()){
      return;
    } else {
      JLog.info("gotoLoginJoloAccountActivity");
      Intent intent = new Intent(activity, LoginActivity.class);
      activity.startActivityForResult(intent, ACCOUNT_REQUESTCODE);
      LoginActivity.setLoginActivityFlag();
    }
  }

  private static void gotoAutoLoginJoloAccountActivity(Activity activity) {
    JLog.info("gotoAutoLoginJoloAccountActivity");
    Intent intent = new Intent(activity,BeforeLoginActivity.class);
    activity.startActivityForResult(intent, ACCOUNT_REQUESTCODE);
    // The flag is set after launching so the check in loginAuto catches any later call.
    BeforeLoginActivity.setLoginActivityFlag();
  }

  private static void gotoLogoutActivity(Activity activity){
    // 跳转注销界面
    Intent intent = new Intent(activity, LogoutActivity.class);
    activity.startActivityForResult(intent, LOGOUT_REQUESTCODE);
  }

  private static int waitRealName = 0;

  private static int hasRealName = 1;

  private static int guestRealName = 1;

  /**
   * The screen opens only when authenRequired equals guestRealName (1) and realnameType is neither
   * waitRealName (0) nor hasRealName (1); with realnameType 2 and authenRequired 1 it opens, while
   * authenRequired 0 gives the not-allowed toast.
   */
  private static void gotoVerifiedActivity(Activity activity){

    //实名认证跳转 已实名认证不跳转toast已经完成实名认证
      UserBean curUser = JoloAccoutUtil.getCurUser();
      if((curUser.realnameType == hasRealName || curUser.realnameType == waitRealName) || (guestRealName != curUser.authenRequired)){
          // Checked first, so when verification is not required that toast wins even if the user
          // is already verified.
          if(curUser.authenRequired != guestRealName){
              ToastUtils.showToast(activity,"实名认证功能权限未允许");
          } else if (curUser.realnameType == waitRealName){
              ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_verified_submitted"));
          } else if (curUser.realnameType == hasRealName){
              ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_verified_passed"));
          }
      } else {
          //跳转实名认证界面
          Intent intent = new Intent(activity, VerifiedActivity.class);
          activity.startActivityForResult(intent, VERIFIED_REQUESTCODE);
      }
  }

  /**
   *  支付请求界面弹出
   */
  public static final int PAY_REQUESTCODE = 103;
  public static final String PAY_REQ_ORDER = "pay_req_order";
  public static final String PAY_REQ_SIGN = "pay_req_sign";
  public static final String PAY_RESP_ORDER = "pay_resp_order";
  public static final String PAY_RESP_SIGN = "pay_resp_sign";
  private static Context mCtx;
  /**
   * PAY_REQUESTCODE is 103, the same value as ACCOUNT_CHANGE, so the game's result handler sees
   * that number for both.
   */
  public static void startPay(Activity activity,String joloorderString,String joloordersign) {
    JoloPay.startDirectPay(activity,joloorderString,joloordersign,TordaRex.PAY_REQUESTCODE);
  }


  /**
   * 检查权限是否开启
   * @param ctx
   * @param gameCode
   */
  @SuppressLint("NewApi")
  private static void checkPermission(Context ctx,String gameCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!PermissionUtil.hasSelfPermission((Activity) ctx, PERMISSIONS)) {
        ((Activity) ctx).requestPermissions(PERMISSIONS, REQUEST_ALL);
      }
    }
  }

  /**
   * 初始化悬浮框权限,24小时只检查一次
   * @param ctx
   */
  @SuppressLint("NewApi")
  public static void initFloatPermission(Context ctx) {
    // Reads the time of the last overlay check; the default 0 makes the first call always count as
    // due.
    long lastSetting =
        (long) CommonPreferences.getData(ctx, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0L);
    // isSetting is true while less than 24 hours have passed since the last check; for example
    // 3,600,000 ms (one hour) gives true and the method does nothing.
    boolean isSetting = System.currentTimeMillis() - lastSetting >= 24 * 60 * 60 * 1000 ? false : true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if(!isSetting){
        if (!Settings.canDrawOverlays(ctx)) {
          try {
            Class clazz = Settings.class;
            // The action name is read by reflection from the Settings field; if the lookup or the
            // launch throws, a toast asks the user to grant the overlay permission by hand.
            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            Intent intent = new Intent(field.get(null).toString());
            // NEW_TASK is needed because the activity is started from the application context in
            // mCtx, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + ctx.getPackageName()));
            mCtx.startActivity(intent);
          } catch (Exception e) {
            Toast.makeText(ctx, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    // The timestamp is saved whenever a check was due, even below Android M or when permission was
    // already granted, so the next check waits another 24 hours.
    if(!isSetting){
      CommonPreferences.saveData(ctx,JoloPay.SP_ISFLOAT,JoloPay.SP_ISFLOAT_LASTTIME_KEY,System.currentTimeMillis());
    }
  }
}
