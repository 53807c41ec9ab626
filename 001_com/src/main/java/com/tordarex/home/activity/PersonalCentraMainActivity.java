/*
 * Hosts the personal center as a bottom tab bar whose labels, icons and fragment classes all come
 * from TabDb by index. onCreate sets up the FragmentTabHost and builds one indicator view per tab.
 * It then selects the tab named by the fragment_flag extra, and every tab change recolours all
 * indicators through updateTab. The floating ball service is stopped when this screen is created
 * and started again when it is destroyed.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.tab.TabDb;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.floatball.FloatBallService;

/**
 * MainActivity SDK mainly Activity
 *
 */
@SuppressLint("NewApi")
public class PersonalCentraMainActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
	/**
	 * Opaque ARGB form of rgb(0, 177, 252): alpha 0xFF, then 0x00 = 0, 0xB1 = 177, 0xFC = 252.
	 */
	private static final int JOLO_THEME_BLUE = 0xFF00B1FC;
	private FragmentTabHost tabHost;
	private int intoIndex;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static PersonalCentraMainActivity personalCentraMainActivity;
	private static final String FRAGMENT_FLAG = "fragment_flag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_personal_centra_main"));

		tabHost = (FragmentTabHost) super.findViewById(android.R.id.tabhost);
		// setup must come before any addTab call; tab fragments are placed into the contentLayout
		// container.
		tabHost.setup(this, super.getSupportFragmentManager(), ResourceUtil.getIdResIDByName(this,"contentLayout"));
		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.setOnTabChangedListener(this);
		initTab();
		personalCentraMainActivity = this;
		// A missing extra gives 0, the first tab.
		intoIndex = getIntent().getIntExtra(FRAGMENT_FLAG, 0);
		tabHost.setCurrentTab(intoIndex);

		DronwStateBarUtil.setDronwStateBar(this);
		hideFloatView();
	}
	
	//隐藏悬浮球
	private void hideFloatView(){
		Intent intent = new Intent(getApplicationContext(), FloatBallService.class);
        getApplicationContext().stopService(intent);
	}
	//显示悬浮球
	private void showFloatView(){
		Intent intent = new Intent(getApplicationContext(), FloatBallService.class);
        getApplicationContext().startService(intent);
	}
	
	/**
	 * Tab i uses label i, icon i and fragment class i from TabDb, so those arrays must line up and
	 * be at least as long as the label array.
	 */
	private void initTab() {
		String[] tabsTxt = TabDb.getTabsTxt();
		for (int i = 0; i < tabsTxt.length; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabsTxt[i]).setIndicator(getTabView(i));
			tabHost.addTab(tabSpec, TabDb.getFragments()[i], null);
			tabHost.setTag(i);
		}
	}

	@SuppressLint("InflateParams")
	private View getTabView(int idx) {
		View v = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutResIDByName(this, "footer_tabs"), null);
		TextView tv = (TextView) v.findViewById(ResourceUtil.getIdResIDByName(this,"tvTab"));
		tv.setText(TabDb.getTabsTxt()[idx]);
		// Tab 0 is drawn highlighted from the start to match the default selection, so the bar
		// looks right even if no tab-change event fires for it.
		if (idx == 0) {
			((TextView) v.findViewById(ResourceUtil.getIdResIDByName(this,"tvTab"))).setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "jolo_theme_blue")));
			((ImageView) v.findViewById(ResourceUtil.getIdResIDByName(this,"ivImg"))).setImageResource(TabDb.getTabsImgLight(this)[idx]);
		} else {
			((ImageView) v.findViewById(ResourceUtil.getIdResIDByName(this,"ivImg"))).setImageResource(TabDb.getTabsImg(this)[idx]);
		}
		return v;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		updateTab();
	}

	/**
	 * Goes through every indicator and highlights only the one at the current tab index; the rest
	 * get the foot_txt_gray colour and the plain icon.
	 */
	private void updateTab() {
		TabWidget tw = tabHost.getTabWidget();
		for (int i = 0; i < tw.getChildCount(); i++) {
			View v = tw.getChildAt(i);
			ImageView iv = (ImageView) v.findViewById(ResourceUtil.getIdResIDByName(this,"ivImg"));
			if (i == tabHost.getCurrentTab()) {
				((TextView) v.findViewById(ResourceUtil.getIdResIDByName(this,"tvTab"))).setTextColor(JOLO_THEME_BLUE);
				iv.setImageResource(TabDb.getTabsImgLight(this)[i]);
			} else {
				((TextView) v.findViewById(ResourceUtil.getIdResIDByName(this,"tvTab"))).setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this,"foot_txt_gray")));
				iv.setImageResource(TabDb.getTabsImg(this)[i]);
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Always restarts the floating ball, pairing with the stop in onCreate.
		showFloatView();
	}
	
}
