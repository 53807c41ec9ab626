/*
 * Collects a name and password for a plain registration and hands the work to
 * RegisterActivityUtil. The helper is created with this activity in onCreate and is forwarded the
 * resume and destroy events.
 */
package com.pelterel.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.util.ResourceUtil;

/**
 * 普通用户注册界面，提供用户输入注册信息的界面。
 * 
 */
public class NormalRegisterActivity extends ActionBarActivity {

	private EditText password = null;
	private EditText name = null;

	private RegisterActivityUtil registerUtil;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_register"));
		setTitle(ResourceUtil.getStringResIDByName(this, "jolo_register_normal_title"));
		name = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "register_name_et"));
		password = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "register_pwd_et"));
		// The done action on the password field submits like the register button; returning true
		// consumes it.
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					doRegister(v);
					return true;
				default:
					break;
				}
				return false;
			}
		});

		registerUtil = new RegisterActivityUtil(this);
	}

	/**
	 * 注册的点击事件
	 */
	public void doRegister(View v) {
		// Both fields are trimmed, and the password is passed before the name.
		String pwd = password.getText().toString().trim();
		String nameText = name.getText().toString().trim();
		registerUtil.doRegister(pwd, nameText);
	}

	/**
	 * 链接的点击事件
	 */
	public void goLink(View view) {

		registerUtil.goLink();
	}

	protected void onDestroy() {
		// registerUtil is nulled right after its own teardown, so it must not be used after this
		// point.
		registerUtil.onDestroy();
		registerUtil = null;
		super.onDestroy();
	}

	protected void onResume() {

		// registerUtil is set here because onCreate always runs before onResume.
		registerUtil.onResume();
		super.onResume();
	}
}
