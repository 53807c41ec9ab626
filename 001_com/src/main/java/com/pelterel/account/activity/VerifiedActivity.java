/*
 * Collects a real name and a certificate number and submits them as a real-name verification
 * request for the current user, then returns the outcome to the calling activity. onCreate wires
 * every control to one click listener and a shared text watcher that keeps the submit button
 * enabled only while the inputs look complete. The certificateType field is shared state: the type
 * popup sets it, and both the watcher and submitVerified read it, so the overseas type drops the
 * card-number requirement everywhere. submitVerified validates the inputs, sends them through
 * VerifiedDataMgr and shows a wait dialog. verifiedCallBack later closes that dialog, and on
 * success updates the current UserBean and finishes with RESULT_OK.
 */
package com.pelterel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.datasource.verified.UserAuthenData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.VerifiedDataMgr;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.utils.CommonUtils;
import com.pelterel.account.net.NetSourceListener;

/**
 * 实名认证 界面
 *
 */
public class VerifiedActivity extends Activity {

    private TextView jumpBindPhone; //跳过认证

    /**
     * Trimmed values from the last submit attempt; cardNumber is forced to an empty string when
     * the overseas type is sent.
     */
    private String realName;
    private String cardNumber;
    private TextView chooseVerifiedTv;
    private EditText realNameET;
    private EditText cardNumberET;
    /**
     * These ids are kept in fields because the shared click listener tells its three views apart
     * by comparing v.getId() against them.
     */
    private int submitVerifiedBtnId;//从资源文件中获取id
    private Button submitVerifiedBtn;
    private LinearLayout chooseVerifiedTypeLl;
    private int chooseVerifiedTypeId;
    private int jumpVerifiedId;
    /**
     * Stays null until the type row is first clicked; initPopupWindow then creates it, and later
     * clicks only show or dismiss this same instance.
     */
    private PopupWindow popupWindow;
    /**
     * Certificate type codes passed as the last argument of verifiedDataMgr.verified. The overseas
     * value (4) is the only one that lets the card number be empty.
     */
    private static int VERIFIED_ID_DARD = 1; //身份证
    private static int VERIFIED_HK_AND_MACAU_PASS = 2; //港澳通行证
    private static int VERIFIED_MTPS = 3; //台湾通行证
    private static int VERIFIED_OVER_SEA = 4; //国外证件
    private int certificateType;

    private static final String TAG = "VerifiedActivity";
    private ImageView chooseVerifiedBtn; //选择 用户类型按钮
    /**
     * Created lazily on the first valid submit and reused afterwards, so every request reports to
     * the same verifiedCallBack.
     */
    private VerifiedDataMgr verifiedDataMgr;

    /**
     * Read in onCreate and used for user.userName at submit time; on success the callback fetches
     * the current user again before mutating it.
     */
    private UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_verified"));
        // The id card type is the starting selection, which matches the card number field being
        // visible and required.
        certificateType = VERIFIED_ID_DARD;
        chooseVerifiedTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_verified_card_type_tv"));
        realNameET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_verified_name_tv"));
        cardNumberET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_verified_card_number_tv"));
        submitVerifiedBtnId = ResourceUtil.getIdResIDByName(this, "jolo_verified_btn");
        chooseVerifiedTypeId = ResourceUtil.getIdResIDByName(this, "jolo_verified_card_type_ll");
        jumpVerifiedId = ResourceUtil.getIdResIDByName(this, "jolo_jump_verified_tv");
        submitVerifiedBtn = (Button) findViewById(submitVerifiedBtnId);
        chooseVerifiedTypeLl = (LinearLayout) findViewById(chooseVerifiedTypeId);
        jumpBindPhone = (TextView) findViewById(jumpVerifiedId);
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each view's id is compared with the ids stored above, so one listener instance
                // serves the submit button, the type row and the skip text.
                if (v.getId() == submitVerifiedBtnId) {
                    submitVerified();
                } else if (v.getId() == chooseVerifiedTypeId) {
                    if (popupWindow!=null){
                        if (popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }else{
                            popupWindow.showAsDropDown(chooseVerifiedTypeLl);
                        }
                    }else{
                        // The first click both builds the popup and shows it, because
                        // initPopupWindow calls showAsDropDown itself.
                        initPopupWindow();
                    }
                } else if (v.getId() == jumpVerifiedId) {
                    // Finishing without setResult leaves the caller with the default
                    // RESULT_CANCELED and no extras.
                    finish();
                }

            }
        };
        submitVerifiedBtn.setOnClickListener(onViewClickListener);
        // With both fields empty at start, submitting stays impossible until the watcher or the
        // overseas choice enables it.
        submitVerifiedBtn.setEnabled(false);
        submitVerifiedBtn.setClickable(false);
        chooseVerifiedTypeLl.setOnClickListener(onViewClickListener);
        jumpBindPhone.setOnClickListener(onViewClickListener);

        // Edits to either the name or the card number field re-evaluate the button.
        TextWatcher submitStateWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when the name and, unless the overseas type is chosen,
                // the card number hold at least one character, untrimmed, so spaces alone count here
                // and are rejected later in submitVerified.
                if (realNameET.getText().toString().length() > 0){
                    if (cardNumberET.getText().length() > 0 || certificateType == VERIFIED_OVER_SEA){
                        submitVerifiedBtn.setEnabled(true);
                        submitVerifiedBtn.setClickable(true);
                        submitVerifiedBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(VerifiedActivity.this, "btn_orange_shape_rect5"));
                    }else{
                        submitVerifiedBtn.setEnabled(false);
                        submitVerifiedBtn.setClickable(false);
                        submitVerifiedBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(VerifiedActivity.this, "btn_gray_shape_rect5"));
                    }
                }else {
                    submitVerifiedBtn.setEnabled(false);
                    submitVerifiedBtn.setClickable(false);
                    submitVerifiedBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(VerifiedActivity.this, "btn_gray_shape_rect5"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // The same watcher is attached to both fields, so an edit in either one re-checks both
        // fields together with the current certificate type.
        cardNumberET.addTextChangedListener(submitStateWatcher);
        realNameET.addTextChangedListener(submitStateWatcher);
        user = JoloAccoutUtil.getCurUser();
    }

    /**
     * 提交 实名认证请求
     */
    private void submitVerified(){
        // These checks repeat the watcher's rules on trimmed text. They matter because choosing
        // the overseas type enables the button even while the name field is empty.
        realName = realNameET.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_verified_real_name"));
            return;
        }
        cardNumber = cardNumberET.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumber) && certificateType != VERIFIED_OVER_SEA) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_verified_card_number"));
            return;
        }
        if (verifiedDataMgr == null) {
            verifiedDataMgr = new VerifiedDataMgr(verifiedCallBack);
        }
        // For overseas documents any text left in the now hidden card field is discarded, so the
        // request carries an empty number.
        if(certificateType == VERIFIED_OVER_SEA){
            cardNumber = "";
        }
        verifiedDataMgr.verified(this, user.userName, realName, cardNumber, certificateType);
        // The dialog is shown after the request is issued; verifiedCallBack dismisses it at the
        // end of every branch it takes.
        CustomWaitingDialog.showWaitDlg(this);
    }

    private DataManagerCallBack verifiedCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            // A what of 100 is the only branch that can finish the activity. Within it, a non-200
            // reponseCode only toasts the server message and keeps the screen open, so the user
            // can correct the input.
            if (what == 100) {
                // When obj is null or not a UserAuthenData, nothing is shown, but the wait dialog
                // is still dismissed below.
                if (null != obj && obj instanceof UserAuthenData) {
                    UserAuthenData verifiedData = (UserAuthenData) obj;
                    if (verifiedData.reponseCode == 200) {

                        String verifiedBirthday = verifiedData.userAuthen.getBirthday();
                        // shortValue() narrows the boxed response values to the ints stored on the
                        // user and placed in the result extras.
                        int verifiedOVersea = verifiedData.userAuthen.getOversea().shortValue();
                        int verifiedRealNameType = verifiedData.authenStatus.shortValue();
                        // The current user is fetched again and mutated through its setters, so
                        // the new status, birthday and oversea flag land on the object
                        // JoloAccoutUtil returned.
                        user = JoloAccoutUtil.getCurUser();
                        user.setRealnameType(verifiedRealNameType);
                        user.setBirthday(verifiedBirthday);
                        user.setOversea(verifiedOVersea);

                        // An authenStatus of 1 shows the local success string. Any other status
                        // still counts as a finished request and shows the server message, yet the
                        // result is returned with RESULT_OK either way.
                        if (verifiedData.authenStatus.shortValue() == 1) {
                            CommonUtils.showSingleToast(VerifiedActivity.this, getString(ResourceUtil.getStringResIDByName(VerifiedActivity.this, "jolo_verified_success")));
                        } else {
                            CommonUtils.showSingleToast(VerifiedActivity.this, verifiedData.responseMsg);
                        }
                        Intent verifiedResult = new Intent();
                        verifiedResult.putExtra("realname_type", verifiedRealNameType);
                        verifiedResult.putExtra("user_information_birth", verifiedBirthday);
                        // The "certificate_type" extra carries the oversea value from the
                        // response, not the certificateType chosen on this screen.
                        verifiedResult.putExtra("certificate_type", verifiedOVersea);
                        setResult(RESULT_OK, verifiedResult);
                        finish();
                    } else {
                        ToastUtils.showToast(VerifiedActivity.this, verifiedData.responseMsg);
                    }
                }
            }else if (what == 403){
                CommonUtils.showSingleToast(VerifiedActivity.this, getString(ResourceUtil.getStringResIDByName(VerifiedActivity.this, "net_error_connect")));
            }else if (what == NetSourceListener.WHAT_NOT_LOGIN){
                CommonUtils.showSingleToast(VerifiedActivity.this, "实名认证前请先登录");
            } else {
                CommonUtils.showSingleToast(VerifiedActivity.this, getString(ResourceUtil.getStringResIDByName(VerifiedActivity.this, "jolo_verified_failed")));
            }
            // This runs after every branch, including the one that already called finish(), so the
            // wait dialog never outlives the request.
            CustomWaitingDialog.dismissWaitDlg();
        }
    };

    /**
     * 当 选择认证类型后，弹出选择类型界面
     */
    private void initPopupWindow() {

        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View contentView = mLayoutInflater.inflate(ResourceUtil.getLayoutResIDByName(VerifiedActivity.this, "jolo_verified_popup_window"), null);
        int idCardId = ResourceUtil.getIdResIDByName(VerifiedActivity.this, "jolo_verified_id_card");
        int hkAndMacauPassId = ResourceUtil.getIdResIDByName(VerifiedActivity.this, "jolo_verified_hk_and_macau_pass");
        int MTPsId = ResourceUtil.getIdResIDByName(VerifiedActivity.this, "jolo_verified_mtps");
        int overSeaId = ResourceUtil.getIdResIDByName(VerifiedActivity.this, "jolo_verified_over_sea");
        final TextView idCardTV = (TextView) contentView.findViewById(idCardId);
        final TextView hkAndMacauPassTV = (TextView) contentView.findViewById(hkAndMacauPassId);
        final TextView MTPsTV = (TextView) contentView.findViewById(MTPsId);
        final TextView overSeaTV = (TextView) contentView.findViewById(overSeaId);

        // The popup takes the type row's width so the dropdown lines up under it; the row has
        // already been laid out by the time it is clicked.
        int popupWindowWidth = chooseVerifiedTypeLl.getWidth();
        popupWindow = new PopupWindow(contentView, popupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);

        popupWindow.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable, which PopupWindow needs on
        // older platform versions for a touch outside to dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableResIDByName(VerifiedActivity.this, "jolo_white")));
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(chooseVerifiedTypeLl);

        int selectColor = 0xFFFF6602;
        int unselectColor = 0xFF999999;

        // Only the current type is recolored here; the other entries keep the text color from the
        // popup layout until a selection recolors all four.
        if (certificateType == VERIFIED_ID_DARD) {
            idCardTV.setTextColor(selectColor);
        } else if (certificateType == VERIFIED_HK_AND_MACAU_PASS) {
            hkAndMacauPassTV.setTextColor(selectColor);
        } else if (certificateType == VERIFIED_MTPS) {
            MTPsTV.setTextColor(selectColor);
        } else if (certificateType == VERIFIED_OVER_SEA) {
            overSeaTV.setTextColor(selectColor);
        }

        // Each entry handler recolors all four entries, updates the label, stores the new
        // certificateType and shows the card field again before dismissing. The handlers do not
        // re-check the button state, so it stays as the last text edit or the overseas choice left
        // it.
        idCardTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardTV.setTextColor(0xFFFF6602);
                hkAndMacauPassTV.setTextColor(0xFF999999);
                MTPsTV.setTextColor(0xFF999999);
                overSeaTV.setTextColor(0xFF999999);
                chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(VerifiedActivity.this, "jolo_verified_id_card"));
                certificateType = VERIFIED_ID_DARD;
                cardNumberET.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        hkAndMacauPassTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardTV.setTextColor(0xFF999999);
                hkAndMacauPassTV.setTextColor(0xFFFF6602);
                MTPsTV.setTextColor(0xFF999999);
                overSeaTV.setTextColor(0xFF999999);
                chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(VerifiedActivity.this, "jolo_verified_hk_and_macau_pass"));
                certificateType = VERIFIED_HK_AND_MACAU_PASS;
                cardNumberET.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        MTPsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardTV.setTextColor(0xFF999999);
                hkAndMacauPassTV.setTextColor(0xFF999999);
                MTPsTV.setTextColor(0xFFFF6602);
                overSeaTV.setTextColor(0xFF999999);
                chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(VerifiedActivity.this, "jolo_verified_mtps"));
                certificateType = VERIFIED_MTPS;
                cardNumberET.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        // Choosing overseas hides the card number field and enables submit right away, since the
        // number is no longer required; the name is still checked in submitVerified.
        overSeaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardTV.setTextColor(0xFF999999);
                hkAndMacauPassTV.setTextColor(0xFF999999);
                MTPsTV.setTextColor(0xFF999999);
                overSeaTV.setTextColor(0xFFFF6602);
                chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(VerifiedActivity.this, "jolo_verified_over_sea"));
                certificateType = VERIFIED_OVER_SEA;
                cardNumberET.setVisibility(View.GONE);
                submitVerifiedBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(VerifiedActivity.this, "btn_orange_shape_rect5"));
                submitVerifiedBtn.setEnabled(true);
                submitVerifiedBtn.setClickable(true);
                popupWindow.dismiss();
            }
        });
    }
}
