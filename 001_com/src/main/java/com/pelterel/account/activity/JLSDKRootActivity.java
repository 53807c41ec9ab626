/*
 * Base activity for the SDK screens: it hides the window title and disables the options menu. It
 * also saves the game code in the instance state, and on restore re-initialises JoloAccoutUtil
 * with that code when isHasInit reports it is not initialised.
 */
package com.pelterel.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.pelterel.account.util.JoloAccoutUtil;

public abstract class JLSDKRootActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before content is added, and subclasses add
		// content after this super call returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("gamecode", JoloAccoutUtil.getGameCode());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		String gameCode = savedInstanceState.getString("gamecode");
		if(!JoloAccoutUtil.isHasInit()) {
			JoloAccoutUtil.initJoloAccountUtil(this, gameCode);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

}
