/*
 * Builds a screen with one text view and one button per SDK call, starts the SDK with GAME_CODE
 * and registers account and pay callbacks that both feed show. show keeps the user id and session
 * from any reply that carries them, so a pay order built afterwards names the logged-in user;
 * before any login both are null. Results that come back through onActivityResult go through the
 * same show, and onDestroy releases the SDK that onCreate started.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.Jolo;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.JoloPayJoloOrder;
import com.pelterel.sdk.TordaRex;

/**
 * The example game: the host's part of the SDK and no more. It starts the SDK, offers a button for
 * each of its public calls and shows what the account and pay callbacks return.
 */
public class GameActivity extends Activity {
	/**
	 * Passed to initTordaRex and also written into every pay order, so the SDK and the order name
	 * the same game.
	 */
	public static final String GAME_CODE = "example-game";
	/** Stands for the signature a game's server puts on the order. */
	public static final String SIGN = "example-signature";

	/**
	 * Holds the text of the latest reply only; each call to show replaces it.
	 */
	TextView result;
	/**
	 * Written only by show when a reply carries TordaRex.USER_ID, and read by order; a startPay
	 * before any login therefore sends a null user id and session.
	 */
	String userId;
	String session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		result = new TextView(this);
		result.setText("Example game");
		layout.addView(result);
		addButton(layout, "login", new View.OnClickListener() {
			public void onClick(View v) { TordaRex.login(GameActivity.this); }
		});
		addButton(layout, "loginAuto", new View.OnClickListener() {
			public void onClick(View v) { TordaRex.loginAuto(GameActivity.this); }
		});
		addButton(layout, "logoff", new View.OnClickListener() {
			public void onClick(View v) { TordaRex.logoff(GameActivity.this); }
		});
		addButton(layout, "logout", new View.OnClickListener() {
			public void onClick(View v) { TordaRex.logout(GameActivity.this); }
		});
		addButton(layout, "doVerified", new View.OnClickListener() {
			public void onClick(View v) { TordaRex.doVerified(GameActivity.this); }
		});
		addButton(layout, "setActivityTheme", new View.OnClickListener() {
			public void onClick(View v) { TordaRex.setActivityTheme(android.R.style.Theme_Light_NoTitleBar); }
		});
		addButton(layout, "startPay", new View.OnClickListener() {
			public void onClick(View v) { TordaRex.startPay(GameActivity.this, order(), SIGN); }
		});
		addButton(layout, "initFloatPermission", new View.OnClickListener() {
			public void onClick(View v) { TordaRex.initFloatPermission(GameActivity.this); }
		});
		setContentView(layout);

		// The SDK is started after the content view is set and before the callbacks are
		// registered; button handlers run only on later clicks, so every SDK call they make comes
		// after both.
		TordaRex.initTordaRex(this, GAME_CODE);
		TordaRex.initCallBack(new Jolo.onAccountResult() {
			public void onAccount(int resultCode, Intent data) {
				show("account", resultCode, data);
			}
		}, new JoloPay.onPayResult() {
			public void onPay(int resCode, Intent data) {
				show("pay", resCode, data);
			}
		});
	}

	/** The order of 100 gems for 6 yuan, for the logged-in user. */
	String order() {
		// A new order is built and serialised with toJsonOrder on every tap; the order id ends in
		// the current time in milliseconds, so taps in different milliseconds give different ids.
		return new JoloPayJoloOrder("Example game", GAME_CODE, "example-" + System.currentTimeMillis(), "gems-100",
				"100 gems", "A bag of gems", "600", "http://www.publisher.example/notify", userId, session).toJsonOrder();
	}

	private void addButton(LinearLayout layout, String label, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	void show(String what, int resultCode, Intent data) {
		// The session is read only when the user id extra is present, so a reply without it leaves
		// both stored fields as they were.
		if (data != null && data.hasExtra(TordaRex.USER_ID)) {
			userId = data.getStringExtra(TordaRex.USER_ID);
			session = data.getStringExtra(TordaRex.USER_SESSION);
		}
		// Any code other than RESULT_OK, including one the SDK defines itself, is shown as
		// "cancelled".
		StringBuilder text = new StringBuilder(what).append(": ").append(resultCode == RESULT_OK ? "ok" : "cancelled");
		// Each extra is printed as "key = value" on its own line; with no intent or no extras only
		// the first line shows.
		if (data != null && data.getExtras() != null) {
			for (String key : data.getExtras().keySet()) {
				text.append("\n").append(key).append(" = ").append(data.getExtras().get(key));
			}
		}
		result.setText(text);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code goes into the label, e.g. "result 3: ok", because this path cannot tell
		// which SDK screen answered.
		show("result " + requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, while the activity passed to initTordaRex is still
		// being torn down.
		TordaRex.releaseTordaRex();
		super.onDestroy();
	}
}
