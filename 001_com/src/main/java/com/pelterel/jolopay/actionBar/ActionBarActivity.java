/*
 * Base Activity that puts every layout, set by resource id, into a vertical LinearLayout beneath a
 * shared action bar layout. It then wires the bar's back button to onBackPressed. Subclasses call
 * setContentView as usual and can set the bar text through setAcitityTitle.
 */
package com.pelterel.jolopay.actionBar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

public abstract class ActionBarActivity extends Activity {

	private LinearLayout linearLayout;

	@Override
	public void setContentView(int layoutResID) {
		// Android requires requestWindowFeature before any content is attached, so it runs ahead
		// of super.setContentView; calling it later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(createRootView(layoutResID));
		initActionBar();
	}

	/**
	 * 构造根视图,包含工具栏和内容视图
	 */
	private LinearLayout createRootView(int layoutResID) {
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// The bar is inflated first so that it sits above the content in the vertical layout.
		LayoutInflater.from(this).inflate(
				ResourceUtil.getLayoutResIDByName(this, "jolo_action_bar"),
				linearLayout);
		LayoutInflater.from(this).inflate(layoutResID, linearLayout);
		return linearLayout;
	}

	protected void initActionBar() {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == ResourceUtil.getIdResIDByName(
						ActionBarActivity.this, "action_bar_back")) {
					onBackPressed();
				}
			}
		};

		findViewById(ResourceUtil.getIdResIDByName(this,
				"action_bar_back")).setOnClickListener(onClickListener);
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	protected void setAcitityTitle(String text) {
		int titleId = ResourceUtil.getIdResIDByName(this, "title_text_tv");
		TextView tView = (TextView) findViewById(titleId);
		tView.setText(text);
	}
}
