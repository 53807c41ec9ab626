/*
 * Wraps any layout set through setContentView in a vertical LinearLayout whose first child is the
 * jolo_action_bar layout. It then wires the bar's back button to onBackPressed. Subclasses can set
 * the bar title with setAcitityTitle once their content view is set.
 */
package com.pelterel.account.actionBar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.util.ResourceUtil;

public abstract class ActionBarActivity extends JLSDKRootActivity {
	
	private LinearLayout linearLayout;
	
	@Override
	public void setContentView(int layoutResID) {
		// initActionBar must run after the root view is attached, because it finds action_bar_back
		// through findViewById, which returns null before the view exists.
		super.setContentView(createRootView(layoutResID));
		// action bar点击事件处理
		initActionBar();
	}
	
	private LinearLayout createRootView(int layoutResID) {
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The action bar is inflated before the page layout, so it sits above the page content.
		LayoutInflater.from(this).inflate(ResourceUtil.getLayoutResIDByName(this, "jolo_action_bar"), linearLayout);
		LayoutInflater.from(this).inflate(layoutResID, linearLayout);
		return linearLayout;
	}

	/**
	 * 初始化actionBar按钮事件处理
	 */
	protected void initActionBar() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if(id == ResourceUtil.getIdResIDByName(ActionBarActivity.this, "action_bar_back")) {
					ActionBarActivity.this.onBackPressed();
				}
			}
		};
		View view = findViewById(ResourceUtil.getIdResIDByName(ActionBarActivity.this, "action_bar_back"));
		view.setOnClickListener(onClickListener);
	}
	
	protected void setAcitityTitle(String text) {
		int titleId = ResourceUtil.getIdResIDByName(ActionBarActivity.this, "title_text_tv");
		TextView tView = (TextView) findViewById(titleId);
		tView.setText(text);
	}
	
	
}
