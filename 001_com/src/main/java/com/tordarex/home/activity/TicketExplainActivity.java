/*
 * Shows a static explanation of tickets, inserting a provider name read from the JoloPay
 * preferences file into the "jolopay_what_ticket" string; the back icon closes the screen.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.ui.widget.DronwStateBarUtil;

public class TicketExplainActivity extends Activity {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this.getApplicationContext();

		setContentView(ResourceUtil.getLayoutResIDByName(context, "activity_ticket_explain"));

		// 说明卷用途内容
		TextView content1TV = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "ticket_explain_content1_tv"));

		// Reads key "SP_CP_NAME_KEY" from the JoloPay.SP_CP_FILE_NAME preferences; the last
		// argument is the default passed to CommonPreferences.getData, and the result is cast to
		// String.
		String cpName = (String)CommonPreferences.getData(TicketExplainActivity.this,JoloPay.SP_CP_FILE_NAME,
                "SP_CP_NAME_KEY","");

		content1TV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolopay_what_ticket"),cpName));

		// 设置状态栏
		DronwStateBarUtil.setDronwStateBar(this);

		// 返回键
		ImageView backIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(context, "back_iv"));

		backIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TicketExplainActivity.this.finish();
			}
		});

	}

}
