/*
 * Drives LoginActivity end to end through the helpers of AccountScreenTestBase. Each test opens
 * the screen, types or picks an account, then checks three things: what reaches the game in toGame
 * and in the activity result, the account state kept by JoloAccoutUtil, and the records in the
 * SignInEndpoints store. Every account gets a fresh uniqueName, so tests share the store and the
 * account DB without colliding. Server answers and DB writes come on other threads, so results are
 * polled with waitFor rather than read straight after a click. Steps that must show no effect wait
 * a fixed time with idle.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.Jolo;
import com.pelterel.account.JoloAccount;
import com.pelterel.account.db.JlAccountDAO;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.JoloFloatViewManagerDialog;
import com.pelterel.account.util.FileUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.activity.WapLinkActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SignInEndpoints;

/**
 * The login screen as the game opens it (TordaRex.login), against the stand-in.
 */
public class LoginActivityTest extends AccountScreenTestBase {

	@Test
	public void typedLoginReachesTheGameBothWaysThenTheAdvert() {
		String name = uniqueName("ta_login");
		// boundVerifiedUser gives an account that goes straight to the game after login, while a
		// plain addUser account is first stopped by the bind-phone and verification dialogs, as
		// the tests below show.
		SignInEndpoints.Account account = boundVerifiedUser(name);
		LoginActivity a = openLogin();

		typeAndLogIn(a, name, "secret12");
		awaitGame();

		Intent data = toGame.get(0);
		assertEquals(name, data.getStringExtra(Jolo.USER_NAME));
		assertEquals(account.usercode, data.getStringExtra(Jolo.USER_ID));
		String session = data.getStringExtra(Jolo.USER_SESSION);
		// The session handed to the game must resolve in the server store to the very account that
		// logged in.
		assertEquals(account, SignInEndpoints.store().bySession(session));
		// Only containment is checked: the signature string must carry the same session as a
		// session= pair.
		assertTrue(data.getStringExtra(Jolo.SIGNATURE_STRING).contains("session=" + session));
		assertNotNull(data.getStringExtra(Jolo.GAME_SIGNATURE));
		// A verified account reports realname type 1; skippingBothDialogsStillLogsIn gets 2 when
		// verification is skipped.
		assertEquals(1, data.getIntExtra(Jolo.REALNAME_TYPE, -1));
		assertEquals(0, data.getIntExtra(Jolo.CERTIFICATE_TYPE, -1));
		assertTrue(data.hasExtra(Jolo.USER_INFORMATION_BIRTH));
		// the same extras as the activity result
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result intent is read under TordaRex.USER_SESSION, the key on the game's side.
		assertEquals(session, shadowOf(a).getResultIntent().getStringExtra(TordaRex.USER_SESSION));
		assertEquals(name, JoloAccoutUtil.getCurUserName());

		// The advert dialog comes after the game already has its data; closeAdvert ends the flow.
		closeAdvert(a);
	}

	@Test
	public void advertLinkOpensItsPageThenTheLoginEnds() {
		String name = uniqueName("ta_adv");
		boundVerifiedUser(name);
		LoginActivity a = openLogin();
		typeAndLogIn(a, name, "secret12");
		awaitGame();

		// Clicking the advert text starts WapLinkActivity with the link from the same
		// JLSDKAdvInfoDataMgr data the dialog uses.
		click(dialog(a, "AdvertDialogFragment").getView(), "jolo_advert_content_tv");
		Intent toPage = started(a, WapLinkActivity.class);
		assertEquals(JLSDKAdvInfoDataMgr.getGameAdv().getWebGameAd().getAdLinkUrl(), toPage.getStringExtra("wapUrl"));
		// The login screen stays open while the page is shown and only finishes once the page's
		// result comes back.
		assertFalse(a.isFinishing());
		shadowOf(a).receiveResult(toPage, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
		// The page's own result code does not change the login's: a cancelled page still leaves
		// RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void overlayPromptComesOnceADay() {
		LoginActivity a = openLogin();
		// The overlay prompt is the first dialog a fresh screen shows, before any login.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof JoloFloatViewManagerDialog);
		assertTrue(prompt.isShowing());
		click(prompt.getWindow().getDecorView(), "dialog_sure_tv");
		assertFalse(prompt.isShowing());
		// Confirming starts the system overlay-permission settings for a result, aimed at this app
		// by a package: data URI.
		Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals("package:" + a.getPackageName(), settings.getDataString());

		openLogin();
		// The second open creates no new dialog: the latest dialog is still the first prompt
		// object.
		assertSame(prompt, ShadowDialog.getLatestDialog());
	}

	@Test
	public void newUserIsAskedToBindAPhoneThenToVerify() {
		String name = uniqueName("ta_new");
		// addUser alone leaves the account with no bound phone and no real-name check, which
		// brings up both dialogs.
		SignInEndpoints.Account account = SignInEndpoints.store().addUser(name, "secret12");
		String phone = uniquePhone();
		LoginActivity a = openLogin();

		typeAndLogIn(a, name, "secret12");
		View bind = dialog(a, "BindPhoneDialogFragment").getView();
		assertTrue(toGame.isEmpty());
		assertEquals(name, ((android.widget.TextView) view(bind, "jolo_username_tv")).getText().toString());
		type(bind, "jolo_bindphone_et", phone);
		// The code for this phone under CODE_BIND comes from fetchCode and is typed into the code
		// field before binding.
		type(bind, "auth_code_et", fetchCode(bind, "fetch_code_btn", phone, SignInEndpoints.CODE_BIND));
		click(bind, "jolo_bindphone_btn");

		View verify = dialog(a, "VerifiedDialogFragment").getView();
		// Binding updates three places: the server account, the current user and the saved
		// last-login account.
		assertEquals(phone, account.bindphone);
		assertEquals(phone, JoloAccoutUtil.getCurUser().bindphone);
		assertTrue(JoloAccoutUtil.getLastLoginAccount().hasBindPhone());
		assertTrue(toGame.isEmpty());

		type(verify, "jolo_verified_name_tv", "Test Person");
		type(verify, "jolo_verified_card_number_tv", ID_CARD);
		click(verify, "jolo_verified_btn");
		awaitGame();

		// Verification sets the server account to realname type 1, and the game then gets that
		// type and a birth date.
		assertEquals(1, account.realnameType);
		Intent data = toGame.get(0);
		assertEquals(1, data.getIntExtra(Jolo.REALNAME_TYPE, -1));
		assertEquals("1949-12-31", data.getStringExtra(Jolo.USER_INFORMATION_BIRTH));
		assertEquals(1, JoloAccoutUtil.getCurUser().realnameType);
		closeAdvert(a);
	}

	@Test
	public void verificationAnsweredAfterTheLoginScreenIsGoneIsDropped() {
		String name = uniqueName("ta_gone");
		final SignInEndpoints.Account account = SignInEndpoints.store().addUser(name, "secret12");
		LoginActivity a = openLogin();

		typeAndLogIn(a, name, "secret12");
		// The bind step is skipped so the verification dialog comes at once.
		click(dialog(a, "BindPhoneDialogFragment").getView(), "jolo_jump_bindphone_tv");
		View verify = dialog(a, "VerifiedDialogFragment").getView();
		type(verify, "jolo_verified_name_tv", "Test Person");
		type(verify, "jolo_verified_card_number_tv", ID_CARD);
		click(verify, "jolo_verified_btn");
		// the screen is destroyed before the answer comes
		closeLogin();
		// The server recording the verification proves the request was answered after closeLogin.
		waitFor("the verification", new AccountTestSupport.Condition() {
			public boolean holds() {
				return account.realnameType == 1;
			}
		});
		// A further second of idle gives any late callback time to run; the game must still have
		// received nothing.
		AccountTestSupport.idle(1000);
		assertTrue(toGame.isEmpty());
	}

	@Test
	public void skippingBothDialogsStillLogsIn() {
		String name = uniqueName("ta_skip");
		SignInEndpoints.store().addUser(name, "secret12");
		LoginActivity a = openLogin();

		typeAndLogIn(a, name, "secret12");
		click(dialog(a, "BindPhoneDialogFragment").getView(), "jolo_jump_bindphone_tv");
		click(dialog(a, "VerifiedDialogFragment").getView(), "jolo_jump_verified_tv");
		awaitGame();

		assertEquals(name, toGame.get(0).getStringExtra(Jolo.USER_NAME));
		// Skipping verification reports realname type 2 instead of a verified account's 1.
		assertEquals(2, toGame.get(0).getIntExtra(Jolo.REALNAME_TYPE, -1));
		closeAdvert(a);
	}

	@Test
	public void savedAccountIsOfferedPickedAndDeleted() {
		// another saved account, so the list never runs empty (an empty list is read again from
		// the DB, which the DB thread may not have updated yet)
		logIn(boundVerifiedUser(uniqueName("ta_other")), "secret12");
		final String name = uniqueName("ta_saved");
		boundVerifiedUser(name);
		LoginActivity a = openLogin();
		typeAndLogIn(a, name, "secret12");
		awaitGame();
		closeAdvert(a);
		// The account just used becomes the last login account, which the next open fills in.
		assertEquals(name, JoloAccoutUtil.getLastLoginAccount().getLoginStr());

		// next time: the last account is filled in, its password remembered
		a = openLogin();
		View root = a.getWindow().getDecorView();
		EditText nameEt = view(root, "login_username_et");
		EditText pwdEt = view(root, "login_pwd_et");
		assertEquals(name, nameEt.getText().toString());
		// Only non-emptiness is checked: the typed password is not compared with what is filled
		// in.
		assertFalse(pwdEt.getText().toString().isEmpty());
		assertTrue(((CheckBox) view(root, "savepwd_cb")).isChecked());

		// typing the start of the name lists it; picking it fills the fields
		nameEt.setText(name.substring(0, name.length() - 1));
		// Dropping the last character leaves a prefix of the name, which shows the dropdown of
		// matching saved accounts.
		ListView list = view(root, "accout_lv");
		assertEquals(View.VISIBLE, list.getVisibility());
		int pos = position(list, name);
		// The adapter's own row view stands for the tapped row; the position doubles as the id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		assertEquals(name, nameEt.getText().toString());
		// Clears the first login's intents so get(0) below is this second login's.
		toGame.clear();
		// The button is found by its visible text.
		clickText(root, "Log in");
		awaitGame();
		assertEquals(name, toGame.get(0).getStringExtra(Jolo.USER_NAME));
		closeAdvert(a);

		// deleting it from the list forgets it and clears the fields
		a = openLogin();
		root = a.getWindow().getDecorView();
		nameEt = view(root, "login_username_et");
		nameEt.setText(name.substring(0, name.length() - 1));
		list = view(root, "accout_lv");
		pos = position(list, name);
		// The same row view is chosen and then its close icon clicked, so the delete acts on the
		// row just picked.
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, pos);
		click(row, "jolo_close_iv");
		// The fields and the in-memory account list are cleared at once; the DB row goes later on
		// the DB thread, hence the wait below.
		assertEquals("", nameEt.getText().toString());
		assertEquals("", ((EditText) view(root, "login_pwd_et")).getText().toString());
		for (JoloAccount acc : JoloAccoutUtil.getAccounts()) {
			assertFalse(name.equals(acc.getLoginStr()));
		}
		waitFor("the row deleted", new AccountTestSupport.Condition() {
			public boolean holds() {
				for (JoloAccount acc : JlAccountDAO.initJoloAccounts()) {
					if (name.equals(acc.getUser().userName)) {
						return false;
					}
				}
				return true;
			}
		});
	}

	private static int position(ListView list, String name) {
		// Scans the rows in order for the first account whose login string equals the name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((JoloAccount) list.getAdapter().getItem(i)).getLoginStr())) {
				return i;
			}
		}
		// Fails with the name rather than handing back an index that is not a row.
		throw new AssertionError(name + " is not listed");
	}

	/** The account's row in the account DB once the DB thread has written it as wanted. */
	private static JoloAccount savedRow(final String name, final boolean withPassword) {
		// A one-element array lets the anonymous Condition hand the found row back out.
		final JoloAccount[] row = new JoloAccount[1];
		waitFor("the saved row of " + name, new AccountTestSupport.Condition() {
			public boolean holds() {
				for (JoloAccount acc : JlAccountDAO.initJoloAccounts()) {
					// Matches on whether a password is stored too: with false it waits until the
					// row is rewritten with its password cleared, not just for any row of that
					// name.
					if (name.equals(acc.getUser().userName) && (acc.getUser().password != null) == withPassword) {
						row[0] = acc;
						return true;
					}
				}
				return false;
			}
		});
		return row[0];
	}

	@Test
	public void lostAccountDatabaseIsRestoredAtInit() {
		final String name = uniqueName("ta_lost");
		logIn(boundVerifiedUser(name), "secret12");
		// The account must be saved with its password before the backup is taken.
		savedRow(name, true);
		// the game starts again with the account saved: init backs the DB up
		final File db = new File(FileUtils.CFG_PATH_SDCARD_DATABASE_DIR, "jladb.db");
		final File backup = new File(FileUtils.BACKUP_PATH + FileUtils.BACKUP_FILENAME);
		// Release, delete the old backup, then init: the wait below can then pass only on a backup
		// written by this init.
		TordaRex.releaseTordaRex();
		backup.delete();
		TordaRex.initTordaRex(game, "ta-game");
		waitFor("the backup", new AccountTestSupport.Condition() {
			public boolean holds() {
				// File.length is 0 for a missing file, so the sizes match only once a full-size
				// backup exists.
				return backup.length() == db.length();
			}
		});
		// the SD card's DB is lost; the next start restores it
		TordaRex.releaseTordaRex();
		deleteAccountDatabase();
		TordaRex.initTordaRex(game, "ta-game");
		// The restored DB must yield the same last login account before the screen is opened.
		waitFor("the restored account", new AccountTestSupport.Condition() {
			public boolean holds() {
				return JoloAccoutUtil.getLastLoginAccount() != null
						&& name.equals(JoloAccoutUtil.getLastLoginAccount().getLoginStr());
			}
		});
		LoginActivity a = openLogin();
		assertEquals(name, ((EditText) view(a, "login_username_et")).getText().toString());
	}

	@Test
	public void rememberedPasswordIsSavedAndDroppedWhenUnticked() {
		String name = uniqueName("ta_keep");
		SignInEndpoints.Account account = boundVerifiedUser(name);
		LoginActivity a = openLogin();
		typeAndLogIn(a, name, "secret12");
		awaitGame();
		closeAdvert(a);
		// The saved row holds the server's password hash, not the typed text, with the user code
		// and the remember-password bit in its flags.
		JoloAccount row = savedRow(name, true);
		assertEquals(account.passwordHash, row.getUser().password);
		assertEquals(account.usercode, row.getUser().userCode);
		assertTrue((row.getFlag() & JoloAccount.FLAG_REMEMBER_PWD) != 0);

		// Unticking the remember box before logging in again makes the next save drop the
		// password.
		a = openLogin();
		((CheckBox) view(a, "savepwd_cb")).setChecked(false);
		typeAndLogIn(a, name, "secret12");
		awaitGame();
		closeAdvert(a);
		// savedRow with false waits for the rewrite without a password; the null check then
		// confirms it.
		assertNull(savedRow(name, false).getUser().password);
		assertFalse(JoloAccoutUtil.getLastLoginAccount().isRememberPWD());
	}

	@Test
	public void wrongInputShowsTheCodesMessages() {
		String name = uniqueName("ta_bad");
		SignInEndpoints.store().addUser(name, "secret12");
		LoginActivity a = openLogin();

		// An empty name and a too-short password fail on the device: the toasts are read at once,
		// with no wait, so they come before any request.
		typeAndLogIn(a, "", "secret12");
		assertEquals(string(a, "jolo_login_toast_uname_input_error"), lastToast());
		typeAndLogIn(a, name, "123");
		assertEquals(string(a, "jolo_login_toast_pwd_input_error"), lastToast());

		// A known name with a wrong password goes to the server, and the waiting dialog shows
		// until the answer.
		typeAndLogIn(a, name, "secret99");
		// a waiting dialog while the server answers
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof CustomWaitingDialog);
		assertTrue(waiting.isShowing());
		final String wrongPwd = string(a, "jolo_login_toast_pwd_error");
		waitFor("the wrong password message", new AccountTestSupport.Condition() {
			public boolean holds() {
				return wrongPwd.equals(lastToast());
			}
		});
		// A fresh uniqueName is not in the store, which gives the no-such-user answer.
		typeAndLogIn(a, uniqueName("ta_none"), "secret12");
		final String noUser = string(a, "jolo_login_toast_uname_error");
		waitFor("the no such user message", new AccountTestSupport.Condition() {
			public boolean holds() {
				return noUser.equals(lastToast());
			}
		});
		// After both failures the waiting dialog is hidden, the screen stays open and nothing has
		// reached the game.
		assertFalse(waiting.isShowing());
		assertFalse(a.isFinishing());
		assertTrue(toGame.isEmpty());
	}
}
