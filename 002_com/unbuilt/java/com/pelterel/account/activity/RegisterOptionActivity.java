/*
 * Presents three ways to register, gated by the agreement checkbox. Phone and name registration
 * open child screens with request code 100. When one of them returns RESULT_OK, its data is passed
 * on as this screen's result and the screen closes. Fast registration runs in place through
 * RegisterActivityUtil, which finishes this activity itself on success.
 */
package com.pelterel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

public class RegisterOptionActivity extends ActionBarActivity {

    private CheckBox protocolCB;
    /**
     * Starts as true, so the buttons work until the user unchecks the box; from then on the
     * checkbox listener keeps it in step.
     */
    private boolean isAgree = true;
    private RegisterActivityUtil registerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this,
                "jolo_activity_register_options"));
        // Button ids are looked up by name at runtime and kept in fields, so that the shared click
        // listener can tell the three buttons apart.
        phoneRegId = ResourceUtil.getIdResIDByName(this, "register_phone_btn");
        findViewById(phoneRegId).setOnClickListener(onRegisterBtnClickListener);

        normalRegId = ResourceUtil.getIdResIDByName(this, "register_n_btn");
        findViewById(normalRegId).setOnClickListener(onRegisterBtnClickListener);

        fastRegId = ResourceUtil.getIdResIDByName(this, "register_fast_btn");
        findViewById(fastRegId).setOnClickListener(onRegisterBtnClickListener);

        protocolCB = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(this,
                "register_agree_checkbox"));
        protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAgree = true;
                } else {
                    isAgree = false;
                }
            }
        });
        registerUtil = new RegisterActivityUtil(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a child screen closing without RESULT_OK, leaves this screen
        // open.
        if (RESULT_OK == resultCode && 100 == requestCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the helper dismiss its dialogs and drop its reference to this activity, so that a
        // late register response does nothing.
        registerUtil.onDestroy();
        registerUtil = null;
    }

    public void goLink(View view) {
        registerUtil.goLink();
    }

    public void doNormalRegister() {
        Intent intent = new Intent(RegisterOptionActivity.this,
                NormalRegisterActivity.class);
        startActivityForResult(intent, 100);
    }

    public void doRegisterByPhone() {
        Intent intent = new Intent(this, RegisterPhoneActivity.class);
        intent.putExtra(RegisterPhoneActivity.AUTH_TYPE,
                RegisterPhoneActivity.AUTH_TYPE_REGISTER);
        startActivityForResult(intent, 100);
    }

    private int phoneRegId;
    private int normalRegId;
    private int fastRegId;

    /**
     * While isAgree is false, every option is refused with the agreement toast; otherwise the
     * click is routed by the clicked view's id.
     */
    private View.OnClickListener onRegisterBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isAgree) {
                ToastUtils.showToast(RegisterOptionActivity.this,
                        ResourceUtil.getStringResIDByName(RegisterOptionActivity.this,
                                "jolo_register_user_rule"));
                return;
            }
            int vId = v.getId();
            if (phoneRegId == vId) {
                doRegisterByPhone();
            } else if (normalRegId == vId) {
                doNormalRegister();
            } else if (fastRegId == vId) {
                registerUtil.doFastRegister();
            }
        }
    };
}
