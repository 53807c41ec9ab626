/*
 * Lets the current user bind a phone number in a modal dialog. Typing in the phone field turns the
 * fetch-code and bind buttons on only at exactly 11 characters. Fetch-code hands the number to
 * FetchAuthCodeUtil. The bind action, from the button or the IME done key on the code field, sends
 * the user code, phone and code through BindPhoneDataMgr while a waiting dialog shows. The reply
 * arrives in uiCallBack, which on success records the number on the user, reports it to the host
 * through BindPhone_Listener and dismisses; a skip link reports type 0 instead. onAttach requires
 * the host activity to implement that listener, and onDestroy frees the code helper and closes the
 * waiting dialog.
 */
package com.pelterel.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.BindPhoneDataMgr;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.util.FetchAuthCodeUtil;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.KeyListenerInstanceFactory;

/**
 * 绑定手机弹窗
 */
public class BindPhoneDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "BindPhoneDialogFragment";
    private Context mContext;
    private BindPhone_Listener bindphone_Listener;
    private EditText phoneET,authCodeET;
    private TextView userNameTV;
    private int r_jump_bind_btn;
    private int r_bind_btn;
    private int r_fetch_code_btn;
    /**
     * The current user is read in onCreateView; its userCode goes with the bind request, and
     * setBindPhone updates it on success.
     */
    private UserBean user;
    private FetchAuthCodeUtil fetchAuthCodeUtil;
    private BindPhoneDataMgr bindPhoneDataMgr;
    /**
     * This holds the number sent in the latest request, which uiCallBack stores and reports when
     * the reply comes back.
     */
    private String bindPhone;
    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
        try {
            // A host without BindPhone_Listener fails here at attach time instead of on the first
            // skip or success.
            bindphone_Listener = (BindPhone_Listener) activity;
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
        // Back presses are consumed and outside touches ignored, so the dialog closes only through
        // a skip or a successful bind. The window feature must be requested before DialogFragment
        // sets the content after onCreateView.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext, "dialog_fragment_bindphone"), container, false);
        phoneET = (EditText) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_bindphone_et"));
        authCodeET = (EditText) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "auth_code_et"));
        phoneET.setKeyListener(KeyListenerInstanceFactory.getNumberKeyListener());
        authCodeET.setKeyListener(KeyListenerInstanceFactory.getNumberKeyListener());
        authCodeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done key calls handleOkBtn directly, so this path skips the isMobileAccount
                // check that the bind button makes; handleOkBtn itself checks only for empty
                // fields.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    handleOkBtn();
                    return true;
                }
                return false;
            }
        });
        userNameTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_username_tv"));
        // getCurUser()'s result is used without a null check, so a current user must exist before
        // this dialog opens.
        user = JoloAccoutUtil.getCurUser();
        userNameTV.setText(user.userName);
        r_jump_bind_btn = ResourceUtil.getIdResIDByName(mContext, "jolo_jump_bindphone_tv");
        r_bind_btn = ResourceUtil.getIdResIDByName(mContext, "jolo_bindphone_btn");
        r_fetch_code_btn=ResourceUtil.getIdResIDByName(mContext, "fetch_code_btn");
        // The bind and fetch buttons both check the trimmed number with isMobileAccount and show a
        // toast on failure. Bind then runs handleOkBtn and fetch asks FetchAuthCodeUtil for a
        // code, while skip reports (0, null) and dismisses.
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (r_bind_btn == vId) {
                    //手机号码校验
                    if (!JoloAccoutUtil.isMobileAccount(phoneET.getText().toString().trim())) {
                        ToastUtils.showToast(mContext, "无效手机号");
                        return;
                    }
                    //确定按钮
                    handleOkBtn();
                } else if (r_fetch_code_btn == vId) {
                    //手机号码校验
                    if (!JoloAccoutUtil.isMobileAccount(phoneET.getText().toString().trim())) {
                        ToastUtils.showToast(mContext, "无效手机号");
                        return;
                    }
                    //获取验证码
                    fetchAuthCodeUtil.fetchAuthCode(2, phoneET.getText().toString().trim());
                } else if (r_jump_bind_btn == vId) {
                    //跳转绑定按钮
                    bindphone_Listener.getBindPhoneData(0, null);
                    dismiss();
                }
            }
        };
        //跳转绑定
        TextView jumpBindPhone = (TextView) view.findViewById(r_jump_bind_btn);
        jumpBindPhone.setOnClickListener(onViewClickListener);
        final Button regOkBtn = (Button) view.findViewById(r_bind_btn);
        //注册按钮
        regOkBtn.setOnClickListener(onViewClickListener);
        // Both buttons start disabled and grey until the phone watcher below sees 11 characters.
        regOkBtn.setEnabled(false);
        regOkBtn.setClickable(false);

        final Button fetchCodeBtn = (Button) view.findViewById(r_fetch_code_btn);
        fetchCodeBtn.setOnClickListener(onViewClickListener);//获取验证码
        fetchCodeBtn.setEnabled(false);
        fetchCodeBtn.setClickable(false);
        // The helper gets the fetch button and the code field; onDestroy frees it.
        fetchAuthCodeUtil = new FetchAuthCodeUtil(getActivity(), fetchCodeBtn, authCodeET);
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获取验证码按钮
                if (s.length() == 11) {
                    fetchCodeBtn.setEnabled(true);
                    fetchCodeBtn.setClickable(true);
                    regOkBtn.setEnabled(true);
                    regOkBtn.setClickable(true);
                    fetchCodeBtn.setTextColor(Color.WHITE);
                    fetchCodeBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mContext, "btn_orange_shape_rect5"));
                    regOkBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mContext, "btn_orange_shape_rect5"));
                } else {
                    fetchCodeBtn.setEnabled(false);
                    fetchCodeBtn.setClickable(false);
                    regOkBtn.setEnabled(false);
                    regOkBtn.setClickable(false);
                    fetchCodeBtn.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorResIDByName(mContext, "jolo_light_black99")));
                    fetchCodeBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mContext, "jolo_gray_edit_bg_no"));
                    regOkBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mContext, "btn_gray_shape_rect5"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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

    @Override
    public void onClick(View v) {
    }

    /**
     * Empty phone or code fields stop here with a toast from a string resource. Otherwise the
     * request goes out and the waiting dialog opens; the data manager is not checked for busy
     * state, so repeated taps send repeated requests.
     */
    protected void handleOkBtn() {
        bindPhone = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(bindPhone)) {
            ToastUtils.showToast(mContext, ResourceUtil.getStringResIDByName(mContext, "jolo_input_phone"));
            return;
        }
        String inputAuthCode = authCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(inputAuthCode)) {
            ToastUtils.showToast(mContext, ResourceUtil.getStringResIDByName(mContext, "jolo_auth_code_none"));
            return;
        }

        // The data manager is created once, bound to uiCallBack, and reused for later attempts.
        if (null == bindPhoneDataMgr) {
            bindPhoneDataMgr = new BindPhoneDataMgr(mContext, uiCallBack);
        }
        bindPhoneDataMgr.bindPhone(mContext, user.userCode, bindPhone, inputAuthCode);
        // The waiting dialog is dismissed at the end of uiCallBack.onBack, whichever branch runs,
        // or by onDestroy if the fragment is gone first.
        CustomWaitingDialog.showWaitDlg(mContext);
    }

    /**
     * what 100 carries the reply: an AbstractNetData with response code 200 means success, and any
     * other code shows the server's message. what 403 shows a connection error, and any other
     * value shows a bind failure. A what of 100 whose obj is not AbstractNetData shows nothing but
     * still closes the waiting dialog.
     */
    private DataManagerCallBack uiCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            // A reply that comes after the fragment has left its activity is dropped; its
            // onDestroy has dismissed the waiting dialog.
            if (!isAdded()) {
                return;
            }
            if (what == 100) {
                if (null != obj && obj instanceof AbstractNetData) {
                    AbstractNetData data = (AbstractNetData) obj;
                    if (data.reponseCode == 200) {
                        // The user is updated before the host is told, so the host sees the new
                        // number, and dismiss comes last.
                        user.setBindPhone(bindPhone);
                        CommonUtils.showSingleToast(mContext, getString(ResourceUtil
                                .getStringResIDByName(mContext, "jolo_bind_success")));
                        bindphone_Listener.getBindPhoneData(1,bindPhone);
                        dismiss();
                    } else {
                        ToastUtils.showToast(mContext, data.responseMsg);
                    }
                }
            } else if(what==403){
                CommonUtils.showSingleToast(mContext, getString(ResourceUtil
                        .getStringResIDByName(mContext, "net_error_connect")));
            } else {
                CommonUtils.showSingleToast(mContext, getString(ResourceUtil
                        .getStringResIDByName(mContext, "jolo_bind_failed")));
            }
            CustomWaitingDialog.dismissWaitDlg();
        }
    };

    /**
     * The host receives type 0 with null when the user skips, or 1 with the bound number after a
     * successful bind.
     */
    public interface BindPhone_Listener {
        void getBindPhoneData(int type, String bindphone);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // fetchAuthCodeUtil is set only in onCreateView, so it may be null here. Setting it to
        // null after free() keeps it from being freed twice.
        if(null !=fetchAuthCodeUtil){
            fetchAuthCodeUtil.free();
            fetchAuthCodeUtil = null;
        }
        CustomWaitingDialog.dismissWaitDlg();
        Log.i(TAG, "onDestroy: ");
    }
}
