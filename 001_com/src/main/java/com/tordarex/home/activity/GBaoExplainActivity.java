/*
 * Shows an explanation screen whose first paragraph is a string resource formatted with a name
 * read from shared preferences. onCreate fills that text and makes the title bar close the screen
 * when tapped.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.ui.widget.DronwStateBarUtil;

/**
 * Desc: G宝解释页面
 */
public class GBaoExplainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_gbao_explain"));

        TextView content1TV = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "gbao_explain_content1_tv"));
        // Reads the SP_CP_NAME_KEY entry from the JoloPay preference file, with an empty default
        // when nothing is stored.
        String cpName = (String) CommonPreferences.getData(GBaoExplainActivity.this, JoloPay.SP_CP_FILE_NAME, "SP_CP_NAME_KEY", "");
        // jolopay_what_gbao is used as a format string, with cpName as its only argument.
        content1TV.setText(getString(AndroidUtils.getStringResIDByName(this, "jolopay_what_gbao"), cpName));

        DronwStateBarUtil.setDronwStateBar(this);
        RelativeLayout backRL = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "title_rl"));
        // The whole title bar acts as the back control.
        backRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
