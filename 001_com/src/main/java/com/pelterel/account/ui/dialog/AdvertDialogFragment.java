/*
 * Shows a modal advertisement in one of two layouts, picked by the "advert_type" argument. A value
 * of 2 shows a tappable full image; any other value shows a title, body text and a background
 * image. onCreateView first copies the arguments into fields, then binds views by resource name
 * and routes every tap through one shared listener. That listener reports to the host activity
 * through Advert_Listener, which onAttach requires the activity to implement. The back key and
 * touches outside do not close the dialog, and onStart then spreads the window to full width with
 * a transparent background.
 */
package com.pelterel.account.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelterel.account.util.ResourceUtil;

/**
 * 广告弹窗
 */
@TargetApi(Build.VERSION_CODES.N)
public class AdvertDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "AdvertDialogFragment";
    private Context mContext;
    private Advert_Listener advert_Listener;
    private RelativeLayout advertImgTypeRl, advertTextTypeRl;
    private TextView advertTitle, advertContent;
    private int advertContentid, backgroundImgid, r_img_close_btn, r_text_cancel_btn;
    private ImageView backgroundImg, textBackgroundImg;
    private int mAdvertType;
    private String mBakgroundImg;
    private String mAdvertTitle;
    private String mAdvertContent;
    private String mWapUrl;
    private int mWapLinkType;

    private static int TICKET_CENTER = 1;
    private static int WAP_LINK = 2;

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept as the context for the resource-name lookups and Glide loads in
        // onCreateView.
        mContext = (Activity) activity;
        super.onAttach(activity);
        try {
            // An activity that lacks Advert_Listener fails here at attach time with a
            // ClassCastException, so later taps can call advert_Listener without a null check.
            advert_Listener = (Advert_Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implementon MyDialogFragment_Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments the fields keep their defaults of 0 and null: type 0 selects the text
        // layout, and link type 0 makes a content tap send WAP_LINK with a null URL.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAdvertType = bundle.getInt("advert_type");
            mBakgroundImg = bundle.getString("bakground_img");
            mAdvertTitle = bundle.getString("advert_title");
            mAdvertContent = bundle.getString("advert_content");
            mWapLinkType = bundle.getInt("advert_wap_type");
            mWapUrl = bundle.getString("advert_wap_link");
            Log.d("Tag", "Data01: " + mAdvertType + " Data02: " + mBakgroundImg + " Data03: " + mAdvertTitle);
        }
        // getDialog() is null when the fragment is not shown as a dialog, and then this window
        // setup is skipped. requestWindowFeature has to run before the dialog's content is set,
        // which DialogFragment does only after onCreateView returns.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming only the back key lets other keys pass through; with outside
                    // touches also off, the user can act only through the taps handled below.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext, "dialog_fragment_advert"), container, false);
        advertImgTypeRl = (RelativeLayout) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_advert_img_type_rl"));
        advertTextTypeRl = (RelativeLayout) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_advert_text_type_rl"));
        advertTitle = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_advert_title_tv"));
        // These ids are kept in fields because the shared click listener compares the tapped
        // view's id against them.
        advertContentid = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_content_tv");
        advertContent = (TextView) view.findViewById(advertContentid);
        backgroundImgid = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_img_type_background_img");
        backgroundImg = (ImageView) view.findViewById(backgroundImgid);
        textBackgroundImg = (ImageView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_advert_background_img"));
        r_img_close_btn = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_img_type_cancel_img");
        r_text_cancel_btn = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_cancel_img");
        // Each tap maps to a getAdvertData call: either close button sends (0, ""). A content or
        // image tap sends nothing for link type 1, sends TICKET_CENTER (1) with "" for link type
        // 2, and sends WAP_LINK (2) with mWapUrl for any other value, e.g. link type 3 gives (2,
        // mWapUrl). The listener itself never dismisses the dialog.
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (r_img_close_btn == vId) {
                    //图片类型关闭
                    advert_Listener.getAdvertData(0, "");
                } else if (r_text_cancel_btn == vId) {
                    //文字类型关闭
                    advert_Listener.getAdvertData(0, "");
                } else if (advertContentid == vId) {
                    if (mWapLinkType != 1) {
                        if (mWapLinkType == 2) {
                            advert_Listener.getAdvertData(TICKET_CENTER, "");
                        } else {
                            advert_Listener.getAdvertData(WAP_LINK, mWapUrl);
                        }
                    }
                } else if (backgroundImgid == vId) {
                    // Image taps act only when the advert type is 2, the image layout.
                    if (mAdvertType == 2) {
                        if (mWapLinkType != 1) {
                            if (mWapLinkType == 2) {
                                advert_Listener.getAdvertData(TICKET_CENTER, "");
                            } else {
                                advert_Listener.getAdvertData(WAP_LINK, mWapUrl);
                            }
                        }
                    }
                }
            }
        };
        //文字类型
        advertContent.setOnClickListener(onViewClickListener);
        //图片类型
        backgroundImg.setOnClickListener(onViewClickListener);
        //关闭按钮
        ImageView img_close_btn = (ImageView) view.findViewById(r_img_close_btn);
        img_close_btn.setOnClickListener(onViewClickListener);
        ImageView text_cancel_btn = (ImageView) view.findViewById(r_text_cancel_btn);
        text_cancel_btn.setOnClickListener(onViewClickListener);
        // Only the value 2 selects the image layout; any other value, including a missing
        // argument, falls to the text layout.
        if (mAdvertType == 2) {
            //图片类型
            advertImgTypeRl.setVisibility(View.VISIBLE);
            advertTextTypeRl.setVisibility(View.GONE);
            //设置背景图
            if (TextUtils.isEmpty(mBakgroundImg)) {
                Glide.with(mContext).load(ResourceUtil.getDrawableResIDByName(mContext, "jolo_advert_default_img"))
                        .into(backgroundImg);
            } else {
                Glide.with(mContext).load(mBakgroundImg).into(backgroundImg);
            }
        } else {
            //文字类型
            advertImgTypeRl.setVisibility(View.GONE);
            advertTextTypeRl.setVisibility(View.VISIBLE);
            //设置标题
            advertTitle.setText(mAdvertTitle);
            //设置内容
            if (!TextUtils.isEmpty(mAdvertContent)) {
                Log.e("advert", mAdvertContent);
                // Link type 1 means there is no target, so the text stays plain. Otherwise an
                // orange suffix is appended: for a 10-character content the suffix spans indexes
                // 10 to 18, since it is 8 characters long. indexOf finds the first match, so if
                // the content already holds that text, the colour lands on the earlier copy.
                if (mWapLinkType == 1) {
                    //无跳转目标
                    String content = mAdvertContent;
                    advertContent.setText(content);
                } else {
                    String content = mAdvertContent + "  详情查看>>";
                    int bstart = content.indexOf("  详情查看>>");
                    int bend = bstart + "  详情查看>>".length();
                    int fstart = content.indexOf("  详情查看>>");
                    int fend = fstart + "  详情查看>>".length();
                    SpannableStringBuilder style = new SpannableStringBuilder(content);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FC8F26")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    advertContent.setText(style);
                }
            }
            //设置背景图
            if (TextUtils.isEmpty(mBakgroundImg)) {
                Glide.with(mContext).load(ResourceUtil.getDrawableResIDByName(mContext, "jolo_advert_background_img"))
                        .into(textBackgroundImg);
            } else {
                // The bundled background shows as a placeholder until the remote image has loaded.
                Glide.with(mContext).load(mBakgroundImg)
                        .placeholder(ResourceUtil.getDrawableResIDByName(mContext, "jolo_advert_background_img"))
                        .into(textBackgroundImg);
            }
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is used without a null check, so onStart assumes the fragment is shown as a
        // dialog. Zero decor padding and a fully transparent ColorDrawable(0) let the layout's own
        // background span the full width.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            // system window animation style
            lp.windowAnimations = 16973910;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * This is left empty; taps are handled by the listener built in onCreateView.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The host receives 0 for a close, 1 (TICKET_CENTER) or 2 (WAP_LINK) for a content or image
     * tap; the second argument carries mWapUrl for WAP_LINK and is "" otherwise.
     */
    public interface Advert_Listener {
        void getAdvertData(int WapLinkType, String WapLink);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared waiting dialog is dismissed whenever this fragment is destroyed.
        CustomWaitingDialog.dismissWaitDlg();
        Log.i(TAG, "onDestroy: ");
    }
}
