/*
 * Shows a floating ball that lives in its own window and is positioned through the WindowManager.
 * The ball can be dragged, and on release it snaps to the nearer side of the screen. Tapping it
 * opens a side menu of shortcuts, which closes again after a few seconds. After 2 s without a
 * touch the icon image turns dark, and after 2 s more it changes to an edge image. Two
 * java.util.Timer countdowns only post message codes to a handler on the main looper, and that
 * handler makes every view and window change. The touch listener, the snap animation and the
 * timers share flags such as isRight, isTouch, canClick and the menu-visibility pair. setParams
 * must be called before the first drag, because positioning writes into that params object.
 */
package com.tordarex.home.ui.widget.floatball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.PersonalCentraMainActivity;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义悬浮窗口view
 */
public class FloatWindowSmallView extends LinearLayout {
    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;
    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;
    /**
     * Used to move this view's window by passing it updated layout params.
     */
    private WindowManager windowManager;
    /**
     * Static, so every instance shares it; the constructor fills it from getStatusHeight, which
     * yields -1 if the lookup fails.
     */
    private static int statusBarHeight;
    public static boolean isShowFloat = true;
    private LinearLayout rightMenuLL;
    private LinearLayout leftMenuLL;
    /**
     * Layout params of the window that holds this view. The same object is stored, mutated in
     * place on each drag or snap step, and passed back to updateViewLayout.
     */
    private WindowManager.LayoutParams mParams;
    /**
     * Each of these four image URLs is paired with a bundled drawable below. Glide shows the
     * drawable through error() when loading the URL fails.
     */
    private String defaultResourceURL;
    private String darkResourceURL;
    private String leftResourceURL;
    private String rightResourceURL;
    /**
     * Intent extra key; the menu entries put 0, 1 or 2 under it to say which section to open.
     */
    private static final String FRAGMENT_FLAG = "fragment_flag";
    private ImageView iconIV;
    private Context mCtx;

    /**
     * Stores the caller's params object itself, so later position changes also show up in the
     * caller's object.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * Order matters here. The layout must be inflated and rootview found before the sizes and
     * child views are read. init and initLRMenu need those child views, and startTimerCount begins
     * the first idle countdown. The handler and the runnables are field initializers, so they
     * already exist when the constructor body runs.
     */
    public FloatWindowSmallView(Context context) {
        super(context);
        mCtx = context;
        this.context = context;
        // image is this view itself. It is passed to updateViewLayout during the snap and to the
        // tap listener.
        image = this;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflates the layout and attaches it directly to this LinearLayout, so the found views
        // are children of this view.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(mCtx,"float_popup_window_left"), this);
        rootview = (View) findViewById(ResourceUtil.getIdResIDByName(mCtx,"float_popup_window_left"));
        // Each lookup defaults to an empty string when the preference key is absent.
        defaultResourceURL = (String) CommonPreferences.getData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_LINGH_URL_KEY", "");
        darkResourceURL = (String) CommonPreferences.getData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_DARK_URL_KEY", "");
        leftResourceURL = (String) CommonPreferences.getData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_LEFT_URL_KEY", "");
        rightResourceURL = (String) CommonPreferences.getData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_RIGHT_URL_KEY", "");

        // Drawable IDs are resolved by name at runtime through ResourceUtil rather than from a
        // generated R class.
        defaultResource = ResourceUtil.getDrawableResIDByName(mCtx,"float_light");
        darkResource = ResourceUtil.getDrawableResIDByName(mCtx,"float_dark");
        leftResource = ResourceUtil.getDrawableResIDByName(mCtx,"float_dark_left");
        rightResource = ResourceUtil.getDrawableResIDByName(mCtx,"float_dark_right");
        // These are static and overwritten by every new instance. They hold whatever the layout
        // declares, which for match_parent or wrap_content is a negative constant rather than a
        // pixel size.
        viewWidth = rootview.getLayoutParams().width;
        viewHeight = rootview.getLayoutParams().height;
        iconIV = (ImageView)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"icon_iv"));
        leftMenuLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_menu_left"));

        rightMenuLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_menu_right"));
        init();
        initLRMenu();
        startTimerCount();
        statusBarHeight = getStatusHeight(context);
        // The current display width is kept, so the value follows the orientation at creation.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Persisted side starts at left (false), matching the initial value of isRight.
        mPreferenceManager = PreferebceManager.getInstant(context);
        mPreferenceManager.setDisplayRight(false);
    }
    /**
     * Wires two mirrored sets of five menu entries: the ids ending in _right belong to
     * rightMenuLL, the others to leftMenuLL. Four entries in each set require a session; the fifth
     * stops the service.
     */
    private void initLRMenu() {
        // One Intent is shared by six listeners. Each click overwrites the FRAGMENT_FLAG extra
        // before starting, so the last value put is the one sent.
        final Intent intent = new Intent();
        intent.setClass(context, PersonalCentraMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
        // not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final Intent ticketIntent = new Intent(context, TicketCenterActivity.class);
        ticketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        LinearLayout rPersonCenterLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_personalcenter_right"));
        rPersonCenterLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null session id means nobody is logged in; the user then gets a toast and no
                // activity starts.
                if(JoloAccoutUtil.getSessionId()!=null) {
                    intent.putExtra(FRAGMENT_FLAG, 0);
                    // Any running instance is closed through its static reference first, so the
                    // activity opens fresh with the new extra.
                    if (PersonalCentraMainActivity.personalCentraMainActivity != null) {
                        PersonalCentraMainActivity.personalCentraMainActivity.finish();
                    }
                    context.startActivity(intent);
                } else {
                    CommonUtils.showSingleToast(context,ResourceUtil.getStringResIDByName(context,"jolo_toast_floatball_not_login"));
                }

            }
        });
        LinearLayout rGiftLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_gift_right"));
        rGiftLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JoloAccoutUtil.getSessionId()!=null) {
                    intent.putExtra(FRAGMENT_FLAG, 1);
                    if (PersonalCentraMainActivity.personalCentraMainActivity != null) {
                        PersonalCentraMainActivity.personalCentraMainActivity.finish();
                    }
                    context.startActivity(intent);
                } else {
                    CommonUtils.showSingleToast(context,ResourceUtil.getStringResIDByName(context,"jolo_toast_floatball_not_login"));
                }

            }
        });
        LinearLayout rStrategiesLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_strategies_right"));
        rStrategiesLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JoloAccoutUtil.getSessionId()!=null) {
                    intent.putExtra(FRAGMENT_FLAG, 2);
                    if (PersonalCentraMainActivity.personalCentraMainActivity != null) {
                        PersonalCentraMainActivity.personalCentraMainActivity.finish();
                    }
                    context.startActivity(intent);
                } else {
                    CommonUtils.showSingleToast(context,ResourceUtil.getStringResIDByName(context,"jolo_toast_floatball_not_login"));
                }

            }
        });
        LinearLayout rTicketLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_ticket_right"));
        rTicketLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JoloAccoutUtil.getSessionId()!=null) {
                    // Extra tells the ticket screen that it was opened from the floating ball.
                    ticketIntent.putExtra("jump_from_page", "jump_from_floatview");
                    context.startActivity(ticketIntent);
                } else {
                    CommonUtils.showSingleToast(context,ResourceUtil.getStringResIDByName(context,"jolo_toast_floatball_not_login"));
                }

            }
        });
        LinearLayout rHelpLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_help_right"));
        rHelpLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Although the id names help, this entry stops FloatBallService.
                Intent service = new Intent(getContext(),FloatBallService.class);
                getContext().stopService(service);
            }
        });
        // Left-side copies of the entries above, using the same extra values 0, 1 and 2.
        LinearLayout lPersonCenterLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_personalcenter"));
        lPersonCenterLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JoloAccoutUtil.getSessionId()!=null) {
                    intent.putExtra(FRAGMENT_FLAG, 0);
                    if (PersonalCentraMainActivity.personalCentraMainActivity != null) {
                        PersonalCentraMainActivity.personalCentraMainActivity.finish();
                    }
                    context.startActivity(intent);
                } else {
                    CommonUtils.showSingleToast(context,ResourceUtil.getStringResIDByName(context,"jolo_toast_floatball_not_login"));
                }

            }
        });
        LinearLayout lGiftLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_gift"));
        lGiftLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(JoloAccoutUtil.getSessionId()!=null) {
                    intent.putExtra(FRAGMENT_FLAG, 1);
                    if (PersonalCentraMainActivity.personalCentraMainActivity != null) {
                        PersonalCentraMainActivity.personalCentraMainActivity.finish();
                    }
                    context.startActivity(intent);
                } else {
                    CommonUtils.showSingleToast(context,ResourceUtil.getStringResIDByName(context,"jolo_toast_floatball_not_login"));
                }


            }
        });
        LinearLayout lStrategiesLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_strategies"));
        lStrategiesLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JoloAccoutUtil.getSessionId()!=null) {
                    intent.putExtra(FRAGMENT_FLAG, 2);
                    if (PersonalCentraMainActivity.personalCentraMainActivity != null) {
                        PersonalCentraMainActivity.personalCentraMainActivity.finish();
                    }
                    context.startActivity(intent);
                } else {
                    CommonUtils.showSingleToast(context,ResourceUtil.getStringResIDByName(context,"jolo_toast_floatball_not_login"));
                }

            }
        });
        LinearLayout lTicketLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_ticket"));
        lTicketLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JoloAccoutUtil.getSessionId()!=null) {
                    ticketIntent.putExtra("jump_from_page", "jump_from_floatview");
                    context.startActivity(ticketIntent);
                } else {
                    CommonUtils.showSingleToast(context,ResourceUtil.getStringResIDByName(context,"jolo_toast_floatball_not_login"));
                }

            }
        });
        LinearLayout lHelpLL = (LinearLayout)rootview.findViewById(ResourceUtil.getIdResIDByName(mCtx,"ll_float_help"));
        lHelpLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent service = new Intent(getContext(),FloatBallService.class);
                getContext().stopService(service);
            }
        });
    }
    /**
     * Slides a view in from one of its own widths to the left back to its place, over 300 ms. Each
     * call returns a new animation, so two views never share one.
     */
    public static TranslateAnimation moveToViewLocation(){
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }


    /**
     * Same slide as moveToViewLocation but lasting 500 ms.
     */
    public static TranslateAnimation moveToViewLocation2(){
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * The icon click toggles the menu that opens away from the screen edge. When docked left
     * (isRight false) it toggles rightMenuLL; when docked right it toggles leftMenuLL. An opened
     * menu schedules its own auto-close after 3000 ms.
     */
    private void init() {
        iconIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isRight){
                    if(isShowRightMenu){
                        rightMenuLL.setVisibility(GONE);
                        isShowRightMenu = false;
                        isShowLeftMenu = false;
                        // The pending auto-close is removed so it cannot fire after this manual
                        // close, and the idle countdown restarts.
                        handler.removeCallbacks(autoCloseRightMenuLLRunable);
                        startTimerCount();
                    } else {
                        // Views are hidden, given the animation, then made visible again, so the
                        // slide-in plays as they appear.
                        leftMenuLL.setVisibility(GONE);
                        iconIV.setVisibility(GONE);
                        rightMenuLL.setAnimation(moveToViewLocation());
                        iconIV.setAnimation(moveToViewLocation());
                        rightMenuLL.setVisibility(VISIBLE);
                        iconIV.setVisibility(VISIBLE);
                        isShowRightMenu = true;
                        isShowLeftMenu = false;
                        handler.postDelayed(autoCloseRightMenuLLRunable,3000);
                    }
                }
                if(isRight){
                    if(isShowLeftMenu){
                        iconIV.setVisibility(GONE);
                        // The whole ball gets an out animation. The icon is hidden and shown again
                        // 1 ms later through the handler.
                        image.setAnimation(AnimationUtils.makeOutAnimation(mCtx,true));
                        leftMenuLL.setVisibility(GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iconIV.setVisibility(VISIBLE);

                            }
                        },1);
                        isShowLeftMenu = false;
                        isShowRightMenu = false;
                        // Removes the pending left auto-close for the same reason as on the other
                        // side.
                        handler.removeCallbacks(autoCloseLeftMenuLLRunable);
                        startTimerCount();
                    } else {
                        rightMenuLL.setVisibility(GONE);
                        leftMenuLL.setVisibility(VISIBLE);
                        isShowLeftMenu = true;
                        isShowRightMenu = false;
                        handler.postDelayed(autoCloseLeftMenuLLRunable,3000);
                    }
                }

            }
        });
        // The touch listener returns false, so the view's own click handling still runs after it.
        iconIV.setOnTouchListener(touchListener);
    }
    /**
     * After an automatic close of the right menu, the idle chain restarts from the first (dark)
     * step.
     */
    Runnable autoCloseRightMenuLLRunable = new Runnable() {
        @Override
        public void run() {
            rightMenuLL.setVisibility(GONE);
            isShowRightMenu = false;
            startTimerCount();
        }
    };

    /**
     * After an automatic close of the left menu, it jumps to the second timer, so only the HIDE
     * step follows.
     */
    Runnable autoCloseLeftMenuLLRunable = new Runnable() {
        @Override
        public void run() {
            leftMenuLL.setVisibility(GONE);
            isShowLeftMenu = false;
            startSecondTimerCount();
        }
    };
    private boolean isShowRightMenu = false;
    private boolean isShowLeftMenu = false;
    private View rootview;
    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener touchListener = new OnTouchListener() {
        // Raw coordinates are screen positions. mTouchX and mTouchY hold the finger's offset
        // inside the view from ACTION_DOWN, so raw minus offset gives the window's top-left
        // corner.
        public boolean onTouch(View v, MotionEvent event) {
            isTouch = true;
            isUp = false;
            // Reset on every event; only a drag release sets xStart and isUp again.
            xStart = 0;
            x = event.getRawX();
            y = event.getRawY();

            switch (event.getAction()){
                // Both countdowns are cancelled on press so the icon does not dim or hide while it
                // is held.
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    cancelTimerCount();
                    cancelSecondTimerCount();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only past 10 px on either axis. For example, a finger going
                    // from 20 to 35 moves 15 and counts as a drag; smaller jitter is still a tap.
                    int xMove = Math.abs((int) (event.getX() - mTouchX));
                    int yMove = Math.abs((int) (event.getY() - mTouchY));
                    if (xMove > 10 || yMove > 10) {
                        isMove = true;
                        // While dragging, the default icon is restored and both menus are hidden.
                        Glide.with(mCtx).load(defaultResourceURL).error(defaultResource).into(iconIV);
                        leftMenuLL.setVisibility(GONE);
                        rightMenuLL.setVisibility(GONE);
                        // isUp is false here, so this simply moves the window under the finger.
                        updateViewPosition();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    // screenWidth is the current display width, so the split point is half of it.
                    // For example, on 1080x1920 in portrait the split is at 540.
                    float halfScreen = screenWidth / 2;
                    if (isMove) {
                        isUp = true;
                        mX = mTouchX;
                        isMove = false;

                        // Left half: snap to x 0, with xStart the window's left edge at release.
                        // Example: raw x 300 with offset 20 on a 1080 screen gives 300 <= 540, so
                        // xStart is 280 and isRight is false. Right half: xStart is the raw x
                        // itself.
                        if(x <= halfScreen){
                            xStart = x - mTouchX;
                            x = 0;
                            isRight = false;
                        } else{
                            xStart =x ;
                            isRight = true;
                        }
                        updateViewPosition();
                        // Saves the snapped position and side so the preference manager keeps
                        // them. The stored x is 0 on the left and the raw release x on the right.
                        mPreferenceManager.setFloatX(x);
                        mPreferenceManager.setFloatY(y - mTouchY);
                        mPreferenceManager.setDisplayRight(isRight);
                        // Once snapped, the idle countdown starts again toward dimming.
                        startTimerCount();
                    }else {
                        Glide.with(mCtx).load(defaultResourceURL).error(defaultResource).into(iconIV);
                        // The tap reaches the listener only when canClick is true; it stays false
                        // while a snap animation runs.
                        if (mClickListener != null && canClick) {
                            mClickListener.onClick(image);
                        }
                        mPreferenceManager.setDisplayRight(isRight);
                    }
                    // Clears the offsets so the next gesture starts from a fresh ACTION_DOWN.
                    mTouchY = mTouchX = 0;
                    break;
            }
            return false;
        }
    };

    private float mX;
    private float mTouchX;
    private float mTouchY;
    /**
     * 用于更新x坐标、y坐标
     */
    private float x;
    private float y;
    private float xStart;
    /*
    获取状态栏高度
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
    /**
     * isRight records the side the ball last snapped to and drives which menu and which edge image
     * apply.
     */
    private boolean isMove = false;
    private boolean isRight = false;
    /**
     * While isTouch is true, the first timer's KEEP_TO_SIDE post is suppressed.
     */
    private boolean isTouch = false;



    /**
     * These flags are checked inside the timer tasks, so a task that is already firing when cancel
     * is called still posts nothing.
     */
    private boolean isCancel;
    /**
     * Set to true in the HIDE step when docked right; read through isHide().
     */
    private boolean isHide;
    private boolean isSecondCancel;
    private boolean isUp;
    /**
     * Set false when a snap begins and back to true by the last MOVE_SLOWLY step.
     */
    private boolean canClick = true;
    private int defaultResource;
    private int darkResource;
    private int leftResource;
    private int rightResource;

    public boolean isHide() {
        return isHide;
    }

    /**
     * Called only on a tap, never at the end of a drag.
     */
    private NoDuplicateClickListener mClickListener;
    public void setNoDuplicateClickListener(NoDuplicateClickListener l){
        mClickListener = l;
    }

    /**
     * Handler message codes. KEEP_TO_SIDE darkens the icon after the first 2 s idle, HIDE swaps in
     * the edge image after 2 s more, and MOVE_SLOWLY advances the snap one step.
     */
    private static final int KEEP_TO_SIDE = 0;
    private static final int HIDE = 1;
    private static final int MOVE_SLOWLY = 2;
    protected static final String TAG = "FloatWindowSmallView";
    /**
     * Stores the ball's position and side.
     */
    private PreferebceManager mPreferenceManager = null;
    private Context context;
    /**
     * Each start creates a fresh Timer with its own background thread, and each cancel drops it.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Timer secondTimer;
    private TimerTask secondTask;
    private View image;

    /**
     * Two modes. After a drag release (isUp) it sets y, computes distance = xStart - x, resets the
     * step index j, and starts MOVE_SLOWLY after 16 ms. Example: xStart 280 and x 0 give distance
     * 280; on the right, xStart equals x, so distance is 0. Otherwise it moves the window straight
     * to the finger.
     */
    private void updateViewPosition() {
        if (isUp) {
            canClick = false;
            distance = xStart - x;
            j = 0;
            mParams.y = (int) (y - mTouchY);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(MOVE_SLOWLY);
                }
            },16);
        } else {
            // Follow mode: raw position minus in-view offset becomes the window's top-left corner.
            mParams.x = (int) (x - mTouchX);
            mParams.y = (int) (y-mTouchY);
            windowManager.updateViewLayout(this, mParams);
        }
    }


    /**
     * A single-shot task fires after 2000 ms on the Timer thread. It only posts KEEP_TO_SIDE,
     * leaving the view changes to the main-looper handler.
     */
    public void startTimerCount(){
        isCancel = false;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Flags are read when the task fires, not when it is scheduled, so a touch or
                // cancel in the meantime still prevents the post.
                if(!isTouch && !isCancel) {
                    handler.sendEmptyMessage(KEEP_TO_SIDE);
                }
            }
        };
        timer.schedule(timerTask,2000);
    }

    /**
     * The flag is set before the Timer is cancelled, so a task already running sees it and does
     * not post.
     */
    public void cancelTimerCount(){
        isCancel = true;
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Second stage of the idle chain: after another 2000 ms it posts HIDE unless cancelled.
     */
    public void startSecondTimerCount(){
        isSecondCancel = false;
        secondTimer = new Timer();
        secondTask = new TimerTask() {
            @Override
            public void run() {
                if(!isSecondCancel) {
                    handler.sendEmptyMessage(HIDE);
                }
            }
        };
        secondTimer.schedule(secondTask,2000);
    }
    public void cancelSecondTimerCount(){
        isSecondCancel = true;
        if(secondTimer != null) {
            secondTimer.cancel();
            secondTimer = null;
        }
        if(secondTask != null) {
            secondTask.cancel();
            secondTask = null;
        }
    }
    private int count;
    private static final int FREQUENCY = 16;
    private int step;


    /**
     * Bound to the main looper, so messages posted from Timer threads are handled on the UI
     * thread, where views and the window may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HIDE:
                    cancelSecondTimerCount();
                    // The edge image is chosen by side. It replaces the icon only when no menu is
                    // open, so a visible menu keeps the current icon.
                    if(isRight){
                        isHide = true;

                        if(!isShowLeftMenu && !isShowRightMenu) {
                            Glide.with(mCtx).load(rightResourceURL).error(rightResource).into(iconIV);
                        }
                    } else {
                        if(!isShowLeftMenu && !isShowRightMenu) {
                            Glide.with(mCtx).load(leftResourceURL).error(leftResource).into(iconIV);
                        }
                    }
                    break;
                // Runs after 2 s idle: it shows the dark icon, then hands over to the second
                // countdown, which leads to HIDE.
                case KEEP_TO_SIDE:
                    Glide.with(mCtx).load(darkResourceURL).error(darkResource).into(iconIV);
                    cancelTimerCount();
                    startSecondTimerCount();
                    break;
                case MOVE_SLOWLY:
                    // j reaches count + 1 only on the message after the last step, so this enables
                    // taps once the snap has finished.
                    if(j == count + 1){
                        canClick = true;
                    }
                    // Number of steps, scaled by distance relative to screen width. For example,
                    // step 10, distance 280 and width 1080 give 2 * 10 * 280 / 1080 = 5.18,
                    // truncated to 5.
                    count = (int)(2 * step * Math.abs(distance) / screenWidth);
                    if(j <= count) {
                        mParams.x = (int) (xStart - ((j * distance) / count));
                        // The interpolated x is replaced by the edge: screenWidth on the right, 0
                        // on the left.
                        if (isRight) {
                            mParams.x = screenWidth;
                        } else {
                            mParams.x = 0;
                        }
                        windowManager.updateViewLayout(image, mParams);
                        j++;
                        // Each step schedules the next one 16 ms later, until j passes count.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(MOVE_SLOWLY);
                            }
                        }, FREQUENCY);
                    }
                    break;
            }
        }
    };
    /**
     * j is the current snap step index; distance is the horizontal gap from xStart to the target
     * x.
     */
    private int j;
    private float distance;
    /**
     * 记录屏幕的宽度
     */
    private int screenWidth;

    /**
     * Reads the internal status_bar_height dimension through reflection and converts it to pixels
     * with this context's resources. Any exception leaves the result at -1.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field's value is parsed back from its string form to get the resource ID.
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }


}
