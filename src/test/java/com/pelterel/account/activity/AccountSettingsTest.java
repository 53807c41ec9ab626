/*
 * Tests of the account settings screens against the server's store. Each test creates a user with
 * a unique name, usually logs in through the base class, then opens the screen from an intent it
 * builds or takes from the game's or login screen's list of started activities. It types into
 * fields, clicks, and checks the server's Account, JoloAccoutUtil's current user and the screen's
 * result. Server replies come on other threads, so outcomes are awaited through awaitFinish and
 * awaitToast rather than read at once.
 */
package com.pelterel.account.activity;

import static com.pelterel.account.AccountTestSupport.click;
import static com.pelterel.account.AccountTestSupport.clickText;
import static com.pelterel.account.AccountTestSupport.lastToast;
import static com.pelterel.account.AccountTestSupport.string;
import static com.pelterel.account.AccountTestSupport.type;
import static com.pelterel.account.AccountTestSupport.uniqueName;
import static com.pelterel.account.AccountTestSupport.uniquePhone;
import static com.pelterel.account.AccountTestSupport.view;
import static com.pelterel.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.Jolo;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.ui.widget.floatball.FloatBallService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SignInEndpoints;

/**
 * Binding a phone from the personal centre's BindPhoneActivity, changing
 * and resetting the password, real-name verification from the game (VerifiedActivity) and the
 * user-auth page, and logout.
 */
public class AccountSettingsTest extends AccountScreenTestBase {

	/**
	 * A screen that succeeds finishes itself only after the server's reply reaches the main
	 * looper, so finishing is polled for.
	 */
	private static void awaitFinish(final Activity a) {
		waitFor(a.getClass().getSimpleName() + " to finish", new AccountTestSupport.Condition() {
			public boolean holds() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * Only the latest toast is compared, so a message shown and replaced by another before a check
	 * never satisfies the wait.
	 */
	private static void awaitToast(final String text) {
		waitFor("the message " + text, new AccountTestSupport.Condition() {
			public boolean holds() {
				return text.equals(lastToast());
			}
		});
	}

	@Test
	public void bindPhoneActivityBindsAndSavesThePhone() {
		String name = uniqueName("ta_bind");
		SignInEndpoints.Account account = SignInEndpoints.store().addUser(name, "secret12");
		// realnameType 1 and no phone: logIn skips the binding dialog and sees no real-name
		// dialog.
		account.realnameType = 1;
		logIn(account, "secret12");
		String phone = uniquePhone();

		// as the personal centre opens it
		BindPhoneActivity a = open(BindPhoneActivity.class, new Intent(game, BindPhoneActivity.class));
		View root = a.getWindow().getDecorView();
		// The view shows the user name after other text, so only its end is compared.
		assertTrue(((TextView) view(root, "username_tv")).getText().toString().endsWith(name));
		// A five-digit number is refused on the screen itself, before any request, so the toast is
		// read without waiting.
		type(root, "bindphone_et", "12345");
		click(root, "fetch_code_btn");
		assertEquals("无效手机号", lastToast());

		type(root, "bindphone_et", phone);
		// The phone is typed before the code is fetched, because the button reads the number from
		// the field.
		type(root, "auth_code_et", fetchCode(root, "fetch_code_btn", phone, SignInEndpoints.CODE_BIND));
		click(root, "bindphone_btn");
		awaitFinish(a);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The phone must reach three places: the server's account, the current user and the saved
		// last-login account.
		assertEquals(phone, account.bindphone);
		assertEquals(phone, JoloAccoutUtil.getCurUser().bindphone);
		assertTrue(JoloAccoutUtil.getLastLoginAccount().hasBindPhone());
	}

	@Test
	public void modifiedPasswordLogsInAndTheOldOneNoLonger() {
		String name = uniqueName("ta_mod");
		SignInEndpoints.Account account = boundVerifiedUser(name);
		logIn(account, "secret12");

		LoginActivity l = openLogin();
		clickText(l.getWindow().getDecorView(), "Change password");
		// started takes the intent the login screen issued for the click, and open checks it
		// targets ModifyPwdActivity before building it.
		final ModifyPwdActivity a = open(ModifyPwdActivity.class, started(l, ModifyPwdActivity.class));
		View root = a.getWindow().getDecorView();
		assertEquals(name, ((EditText) view(root, "username_et")).getText().toString());
		String change = string(a, "jolo_modifypwd_title");

		type(root, "modifypwd_oldpwd_et", "secret12");
		// A new password equal to the old one is refused on the screen, so the toast is checked
		// straight away.
		type(root, "modifypwd_newpwd_et", "secret12");
		type(root, "modifypwd_confirm_et", "secret12");
		clickText(root, change);
		assertEquals(string(a, "jolo_modifypwd_toast_same_with_old"), lastToast());

		// A wrong old password is refused by the server, so its message arrives later and is
		// awaited.
		type(root, "modifypwd_oldpwd_et", "wrong999");
		type(root, "modifypwd_newpwd_et", "newpass1");
		type(root, "modifypwd_confirm_et", "newpass1");
		clickText(root, change);
		awaitToast(string(a, "jolo_modifypwd_old_pwd_error"));

		// The new and confirm fields still hold "newpass1"; only the old password is corrected.
		type(root, "modifypwd_oldpwd_et", "secret12");
		clickText(root, change);
		awaitFinish(a);
		assertEquals(string(a, "jolo_modifypwd_success"), lastToast());
		assertTrue(account.passwordIs("newpass1"));

		l = openLogin();
		// The old password must now fail against the server before the new one succeeds on the
		// same screen.
		typeAndLogIn(l, name, "secret12");
		awaitToast(string(l, "jolo_login_toast_pwd_error"));
		typeAndLogIn(l, name, "newpass1");
		awaitGame();
		assertEquals(account.usercode, toGame.get(0).getStringExtra(Jolo.USER_ID));
		// The screen's own close replaces logIn's, since this test logged in by typing directly.
		closeAdvert(l);
	}

	@Test
	public void passwordResetByPhoneThenTheNewOneLogsIn() {
		String name = uniqueName("ta_reset");
		SignInEndpoints.Account account = boundVerifiedUser(name);
		String phone = account.bindphone;

		LoginActivity l = openLogin();
		clickText(l.getWindow().getDecorView(), "Forgot password");
		Intent toReset = started(l, RegisterPhoneActivity.class);
		// The login screen opens the register screen in its reset mode, which the visible
		// tip_reset_tv below confirms.
		assertEquals(RegisterPhoneActivity.AUTH_TYPE_RESET_PWD, toReset.getIntExtra(RegisterPhoneActivity.AUTH_TYPE, 0));
		RegisterPhoneActivity a = open(RegisterPhoneActivity.class, toReset);
		View root = a.getWindow().getDecorView();
		assertEquals(View.VISIBLE, view(root, "tip_reset_tv").getVisibility());

		type(root, "reginputphone_et", phone);
		type(root, "reginput_code_et", fetchCode(root, "fetch_code_btn", phone, SignInEndpoints.CODE_RESET));
		type(root, "reginput_pwd_et", "reset123");
		type(root, "reginput2_pwd_et", "reset123");
		click(root, "regok_btn");
		awaitFinish(a);
		assertEquals(string(a, "jolo_resetpwd_suc"), lastToast());
		assertTrue(account.passwordIs("reset123"));

		// The login screen l stays open under the reset screen, so the new password is typed into
		// it directly.
		typeAndLogIn(l, name, "reset123");
		awaitGame();
		assertEquals(name, toGame.get(0).getStringExtra(Jolo.USER_NAME));
		closeAdvert(l);
	}

	@Test
	public void verificationFromTheGameSetsTheUsersRealNameState() {
		String name = uniqueName("ta_ver");
		SignInEndpoints.Account account = SignInEndpoints.store().addUser(name, "secret12");
		account.bindphone = uniquePhone();
		logIn(account, "secret12");

		TordaRex.doVerified(game);
		Intent toVerify = shadowOf(game).getNextStartedActivityForResult().intent;
		final VerifiedActivity a = open(VerifiedActivity.class, toVerify);
		View root = a.getWindow().getDecorView();

		// a mainland ID card number that does not check out is refused by the server; the name,
		// typed after the number, enables the button
		type(root, "jolo_verified_card_number_tv", "110105194912310021");
		type(root, "jolo_verified_name_tv", "Test Person");
		assertTrue(view(root, "jolo_verified_btn").isEnabled());
		click(root, "jolo_verified_btn");
		waitFor("the refusal", new AccountTestSupport.Condition() {
			public boolean holds() {
				return lastToast() != null && lastToast().contains("身份证");
			}
		});
		// The screen stays open after the refusal, so the same screen takes the second attempt.
		assertFalse(a.isFinishing());

		// another certificate: submitted, to be checked
		click(root, "jolo_verified_card_type_ll");
		// The card types open in a popup window, whose content view is reached through the
		// application's shadow.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(popup, "jolo_verified_hk_and_macau_pass");
		assertEquals(string(a, "jolo_verified_hk_and_macau_pass"),
				((TextView) view(root, "jolo_verified_card_type_tv")).getText().toString());
		// The name typed above stays in its field, so only the number changes.
		type(root, "jolo_verified_card_number_tv", "H12345678");
		click(root, "jolo_verified_btn");
		awaitFinish(a);

		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result reports 0 for both the real-name type and the certificate type, while the
		// server records certificateType 2 for the pass; the local user also shows realnameType 0.
		assertEquals(0, result.getIntExtra(TordaRex.USER_REALNAME_TYPE, -1));
		assertEquals(0, result.getIntExtra(TordaRex.CERTIFICATE_TYPE, -1));
		assertEquals(2, account.certificateType);
		UserBean user = JoloAccoutUtil.getCurUser();
		assertEquals(0, user.realnameType);
		assertEquals(0, user.oversea);

		// now waiting for the check: the game's call only says so
		TordaRex.doVerified(game);
		// A null here means the second call started no screen and only showed a toast.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertEquals(string(game, "jolo_verified_submitted"), lastToast());
	}

	@Test
	public void userAuthPageReportsThroughItsScriptInterface() {
		String name = uniqueName("ta_auth");
		SignInEndpoints.Account account = boundVerifiedUser(name);
		logIn(account, "secret12");

		Intent intent = new Intent(game, UserAuthActivity.class);
		intent.putExtra(UserAuthActivity.AUTH_USERNAME_KEY, name);
		UserAuthActivity a = open(UserAuthActivity.class, intent);
		WebView web = view(a, "webview");
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("username=" + name));
		// The session travels to the page as the jl_sessionid header, not in the URL.
		assertEquals(JoloAccoutUtil.getSessionId(), shadowOf(web).getLastAdditionalHttpHeaders().get("jl_sessionid"));

		// what the page's script calls when the user is through
		((GetUserAuthValue) shadowOf(web).getJavascriptInterface("userAuthInterface")).setValue("1990-01-02", 1, 0);
		// The looper is run before the result is read, as setValue's effect reaches the activity
		// through it.
		AccountTestSupport.idle(100);
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The second argument, 1, comes back as USER_AUTH_TYPE and the first as USER_AUTH_BIRTH.
		assertEquals(1, result.getIntExtra(UserAuthActivity.USER_AUTH_TYPE, -1));
		assertEquals("1990-01-02", result.getStringExtra(UserAuthActivity.USER_AUTH_BIRTH));
	}

	@Test
	public void logoutCancelKeepsTheUserAndExitClearsIt() {
		String name = uniqueName("ta_out");
		logIn(boundVerifiedUser(name), "secret12");
		UserBean user = JoloAccoutUtil.getCurUser();

		TordaRex.logout(game);
		LogoutActivity a = open(LogoutActivity.class, shadowOf(game).getNextStartedActivityForResult().intent);
		// Closing by image_close leaves the very same UserBean object as the current user.
		click(a.getWindow().getDecorView(), "image_close");
		assertTrue(a.isFinishing());
		assertSame(user, JoloAccoutUtil.getCurUser());

		TordaRex.logout(game);
		a = open(LogoutActivity.class, shadowOf(game).getNextStartedActivityForResult().intent);
		clickText(a.getWindow().getDecorView(), "Log out");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertNull(JoloAccoutUtil.getCurUser());
		// Logging out also stops FloatBallService.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(FloatBallService.class.getName(), stopped.getComponent().getClassName());

		// switching account: the game's logoff forgets the user and opens the login screen
		logIn(SignInEndpoints.store().find(name), "secret12");
		TordaRex.logoff(game);
		assertNull(JoloAccoutUtil.getCurUser());
		// open fails unless the logoff started LoginActivity.
		open(LoginActivity.class, shadowOf(game).getNextStartedActivityForResult().intent);
	}
}
