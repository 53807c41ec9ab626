/*
 * Asks the user to turn on the overlay ("draw over other apps") permission, as a DialogFragment
 * hosted by an activity that must implement FloatView_Listener. onAttach stores the activity as
 * the context and as the listener. onCreateView inflates the layout by name, blocks back and
 * outside taps, and wires the confirm and close views to one handler. Tapping confirm tries to
 * open the system permission page for this package and reports 1. Tapping close reports 0. Either
 * tap then dismisses the fragment. onStart widens the window, and onDestroy also closes the shared
 * waiting dialog.
 */
package com.pelterel.account.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.account.util.ResourceUtil;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.N)
public class FloatViewDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "FloatViewDialogFragment";
    private TextView titleTV;
    private TextView tipTV;
    private TextView contentTV;
    private TextView contentTV2;
    private TextView sureTV;
    private ImageView cancelBtn;
    private Context ctx;

    private FloatView_Listener floatView_Listener;
    private int sureTvId;
    private int cancelBtnId;
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        //界面首次展示时会调用到函数，可以用此来获取Activity对象
        mContext = activity;
        super.onAttach(activity);
        try {
            // A host activity that does not implement FloatView_Listener fails here with a
            // ClassCastException, before any view is built.
            floatView_Listener = (FloatView_Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implementon MyDialogFragment_Listener");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // These window settings are applied here, before DialogFragment sets the returned view as
        // the dialog content, which requestWindowFeature requires.
        if (dialog != null) {
            //去掉标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //点击屏幕不消失
            dialog.setCanceledOnTouchOutside(false);
            //拦截点击键盘back事件，不允许退出
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Both the down and up events of the back key are consumed, so back never
                    // closes this dialog. All other keys are passed on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });

        }
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext, "jolo_floatview_manager_dlg"), container, false);
        titleTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "dialog_title_tv"));
        tipTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "dialog_tip_tv"));
        contentTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "dialog_content_tv"));
        contentTV2 = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "dialog_content_tv2"));
        sureTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "dialog_sure_tv"));
        cancelBtn = (ImageView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "close_btn"));

        sureTvId = ResourceUtil.getIdResIDByName(mContext, "dialog_sure_tv");
        sureTV = (TextView) view.findViewById(sureTvId);
        cancelBtnId = ResourceUtil.getIdResIDByName(mContext, "close_btn");
        cancelBtn = (ImageView) view.findViewById(cancelBtnId);

        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                // Views are matched by the ids looked up above. Any view other than confirm also
                // reports 0.
                if (cancelBtnId == vId) {
                    floatView_Listener.getFloatViewData(0);
                } else if (sureTvId == vId) {
                    try {
                        Class<?> settingsClass = Settings.class;
                        // The action name is read from the Settings field by reflection. If the
                        // running platform lacks the field, or no activity handles the intent, a
                        // toast asks the user to grant the permission by hand.
                        Field field = settingsClass.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                        Intent intent = new Intent(field.get(null).toString());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(mContext, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
                    }
                    // The listener gets 1 whether or not the settings page opened, and it is
                    // always called before dismiss.
                    floatView_Listener.getFloatViewData(1);
                } else {
                    floatView_Listener.getFloatViewData(0);
                }
                dismiss();
            }
        };
        sureTV.setOnClickListener(onViewClickListener);
        cancelBtn.setOnClickListener(onViewClickListener);
        // These fixed texts explain the permission and where to find it in system settings. Title
        // stays as the layout defines it.
        tipTV.setText("应用需要开启悬浮窗");
        contentTV.setText("此权限允许该应用在当前使用的其它应用的上层显示，为了方便您在游戏中进入到个人中心管理您的帐号信息，我们需要您开启此权限！");
        contentTV2.setText("可在  设置-权限管理-悬浮窗-当前应用  开启或关闭该权限");
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    //设置DialogFragment的基本样式，大小，Dialog，不设置宽高的话是默认宽高，与xml中的根布局无关
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window dialogWindow = dialog != null ? dialog.getWindow() : null;
        if (dialogWindow != null) {
            // Sizing is done in onStart because the dialog window exists and has its default
            // attributes by then. A transparent background with zero padding removes the default
            // frame so MATCH_PARENT really spans the screen width.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            // Uses the platform input-method animation for showing and hiding.
            lp.windowAnimations = android.R.style.Animation_InputMethod;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach: ");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also dismisses the static waiting dialog and clears its reference, so a spinner started
        // before this fragment does not outlive it.
        CustomWaitingDialog.dismissWaitDlg();
        Log.i(TAG, "onDestroy: ");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * cancelState is 1 after the confirm tap and 0 after any other tap.
     */
    public interface FloatView_Listener {
        public void getFloatViewData(int cancelState);
    }
}
