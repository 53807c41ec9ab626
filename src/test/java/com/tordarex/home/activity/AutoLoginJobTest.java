/*
 * Tests the auto-login screen that TordaRex.loginAuto opens from the game activity. There are
 * three cases: a remembered account logs in again on its own, a remembered password that no longer
 * matches is refused, and with no remembered account the login screen opens at once. Each test
 * reaches the screen through openAutoLogin. It takes the intent the game started for a result and
 * builds BeforeLoginActivity from it. Results that reach the game are read from toGame, which
 * comes from AccountScreenTestBase along with game, logIn and awaitGame.
 */
package com.tordarex.home.activity;

import static com.pelterel.account.AccountTestSupport.clickText;
import static com.pelterel.account.AccountTestSupport.lastToast;
import static com.pelterel.account.AccountTestSupport.string;
import static com.pelterel.account.AccountTestSupport.uniqueName;
import static com.pelterel.account.AccountTestSupport.view;
import static com.pelterel.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.Jolo;
import com.pelterel.account.activity.AccountScreenTestBase;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.ui.widget.floatball.FloatBallService;

import org.junit.Test;

import stubs.server.SignInEndpoints;

/**
 * The pre-login screen as TordaRex.loginAuto opens it, against the stand-in.
 */
public class AutoLoginJobTest extends AccountScreenTestBase {

	@Test
	public void rememberedAccountLogsInAndEnterGameReturnsTheLogin() {
		SignInEndpoints.Account a = boundVerifiedUser(uniqueName("th2_auto"));
		// Logging in once makes this the remembered account, and its session is kept to compare
		// with the one auto-login produces.
		logIn(a, "secret12");
		String firstSession = JoloAccoutUtil.getSessionId();
		// the login ad as the SDK stores it from the server (it asks once per process)
		SdkAd ad = new SdkAd();
		// Position and validity are stored as single bytes. The ad is saved as JSON under
		// "login_adv", so the screen reads it from local storage instead of asking the server.
		ad.setSdkAdPosition((byte) 1);
		ad.setSdkAdValid((byte) 1);
		ad.setSdkAdImgUrl1("http://ads.example/auto_login_land.png");
		ad.setSdkAdImgUrl2("http://ads.example/auto_login_port.png");
		DataStoreUtils.saveLocalInfo(game, "login_adv", ad.toJsonString());

		final BeforeLoginActivity before = openAutoLogin();
		View root = before.getWindow().getDecorView();
		assertEquals(a.username, ((TextView) view(root, "jolo_auto_login_account_tv")).getText().toString());
		// Blocks until a result reaches the game; toGame then holds it as its first intent.
		awaitGame();
		Intent result = toGame.get(0);
		assertEquals(a.username, result.getStringExtra(Jolo.USER_NAME));
		String session = result.getStringExtra(Jolo.USER_SESSION);
		// A session different from the first login shows the screen signed in again rather than
		// reusing the stored session.
		assertFalse(session.equals(firstSession));
		// The new session must resolve to the same server account.
		assertEquals(a, SignInEndpoints.store().bySession(session));
		// the float ball is started once logged in
		assertTrue(startedService(before, FloatBallService.class));

		// the CP logo (from the SDK config) and the contact
		waitFor("the CP logo", new AccountTestSupport.Condition() {
			public boolean holds() {
				return ((ImageView) view(before, "logo_iv")).getDrawable() != null;
			}
		});
		// the login ad's picture
		waitFor("the login ad", new AccountTestSupport.Condition() {
			public boolean holds() {
				return ((ImageView) view(before, "before_login_adv_iv")).getDrawable() != null;
			}
		});
		String phone = ((TextView) view(root, "customer_phone_tv")).getText().toString();
		// Passes if the phone text holds three consecutive digits anywhere; the text itself is the
		// failure message.
		assertTrue(phone, phone.matches(".*\\d{3}.*"));
		assertFalse(((TextView) view(root, "customer_qq_tv")).getText().toString().isEmpty());

		// Entering the game finishes the screen and returns the session that auto-login obtained.
		clickText(root, "Enter game");
		assertTrue(before.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(before).getResultCode());
		assertEquals(session, shadowOf(before).getResultIntent().getStringExtra(Jolo.USER_SESSION));
	}

	@Test
	public void staleRememberedPasswordIsRefusedAndChangeAccountLogsInInstead() {
		SignInEndpoints.Account a = boundVerifiedUser(uniqueName("th2_chg"));
		logIn(a, "secret12");
		// the password was changed elsewhere since it was remembered
		a.passwordHash = "changed";
		final BeforeLoginActivity before = openAutoLogin();
		waitFor("the refusal", new AccountTestSupport.Condition() {
			public boolean holds() {
				return string(before, "jolo_login_toast_pwd_error").equals(lastToast());
			}
		});
		// A refused login sends nothing to the game and keeps the screen open so the user can
		// switch account.
		assertTrue(toGame.isEmpty());
		assertFalse(before.isFinishing());

		clickText(before.getWindow().getDecorView(), "Change account");
		Intent login = shadowOf(before).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// FROM_FLAG_OPTION marks the login screen as opened from this screen.
		assertTrue(login.getBooleanExtra(BeforeLoginActivity.FROM_FLAG_OPTION, false));
		open(LoginActivity.class, login);
		// the login screen's result goes back to the game through this screen
		Intent loggedIn = new Intent().putExtra(Jolo.USER_NAME, a.username);
		// Simulates LoginActivity returning OK; this screen must forward that result as its own
		// and finish.
		shadowOf(before).receiveResult(login, Activity.RESULT_OK, loggedIn);
		assertTrue(before.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(before).getResultCode());
		assertEquals(a.username, shadowOf(before).getResultIntent().getStringExtra(Jolo.USER_NAME));
	}

	@Test
	public void withoutARememberedAccountTheLoginScreenOpens() {
		BeforeLoginActivity before = openAutoLogin();
		Intent login = shadowOf(before).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Only one activity is started for a result, so the login screen is not opened twice.
		assertEquals(null, shadowOf(before).getNextStartedActivityForResult());
		open(LoginActivity.class, login);
	}

	/**
	 * Walks the application's queue of started services, returning true at the first whose class
	 * name matches and false once the queue is empty. Each getNextStartedService call consumes an
	 * entry, so services before a match, or all of them on a miss, cannot be seen by a later call.
	 */
	private static boolean startedService(Activity from, Class<?> service) {
		for (Intent i = shadowOf(from.getApplication()).getNextStartedService(); i != null;
				i = shadowOf(from.getApplication()).getNextStartedService()) {
			if (service.getName().equals(i.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	private BeforeLoginActivity openAutoLogin() {
		TordaRex.loginAuto(game);
		// loginAuto starts BeforeLoginActivity for a result from the game. Its intent is taken
		// from the game's queue and used to build the real activity.
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		return open(BeforeLoginActivity.class, intent);
	}
}
