/*
 * Drives the registration screens under Robolectric, from the login screen's Register entry,
 * through the sign-in server and back. openOptions stores the login screen and the intent that
 * started the options screen in fields. laterThenBackToLogin relies on those fields, so
 * openOptions must run first in each test. Results are passed on by hand: a finished screen's
 * result is read from its shadow and delivered to its starter with receiveResult, in the order the
 * system would. Each flow ends by checking the current user in JoloAccoutUtil, the single intent
 * handed to the game, and usually a later login with the new credentials.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.Jolo;
import com.pelterel.account.JoloAccount;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.SaveAccountDlg;
import com.pelterel.account.util.JoloAccoutUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.SignInEndpoints;

/**
 * Registration from the login screen's "Register" (RegisterOptionActivity): fast,
 * by name and by phone; the new user becomes the current user and the result reaches the login
 * screen and the game; the protocol page.
 */
public class RegisterTest extends AccountScreenTestBase {

	/**
	 * Set by openOptions. laterThenBackToLogin checks that this screen finishes with the new
	 * user's name once the options screen's result has been delivered to it.
	 */
	private LoginActivity login;
	/**
	 * The intent the login screen used to start the options screen. It is reused as the request
	 * intent when handing results back, and to reopen the options screen later in a test.
	 */
	private Intent toOptions;

	private RegisterOptionActivity openOptions() {
		login = openLogin();
		clickText(login.getWindow().getDecorView(), "Register");
		toOptions = started(login, RegisterOptionActivity.class);
		return open(RegisterOptionActivity.class, toOptions);
	}

	/** The screen's result handed back to the one that started it, as the system does. */
	private static Intent handBack(Activity from, Activity to, Intent startedWith) {
		// Fails at once if the screen did not finish with RESULT_OK, so a missing result is never
		// delivered as if it were real.
		assertTrue(from.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
		Intent result = shadowOf(from).getResultIntent();
		// receiveResult pairs the result with the intent that started the screen, as
		// onActivityResult would see it.
		shadowOf(to).receiveResult(startedWith, Activity.RESULT_OK, result);
		return result;
	}

	/** The options screen's "Later" on its prompt closes it; its result then goes to the login screen. */
	private void laterThenBackToLogin(RegisterOptionActivity options, Dialog prompt, String name) {
		// Pressing dlg_ok_btn on the prompt finishes the options screen with the user name.
		// handBack then passes that result to the login screen, which must in turn finish with the
		// same name.
		click(prompt.getWindow().getDecorView(), "dlg_ok_btn");
		handBack(options, login, toOptions);
		assertTrue(login.isFinishing());
		assertEquals(name, shadowOf(login).getResultIntent().getStringExtra(Jolo.USER_NAME));
	}

	/**
	 * The check shared by every flow: the name is both the current user and the last login
	 * account, and exactly one intent carrying that name and a session reached the game. toGame
	 * must therefore be empty beforehand, which is why tests that log in again clear it first.
	 */
	private void assertNewCurrentUser(String name) {
		assertEquals(name, JoloAccoutUtil.getCurUserName());
		assertEquals(name, JoloAccoutUtil.getLastLoginAccount().getUser().userName);
		assertEquals(1, toGame.size());
		assertEquals(name, toGame.get(0).getStringExtra(Jolo.USER_NAME));
		assertNotNull(toGame.get(0).getStringExtra(Jolo.USER_SESSION));
	}

	@Test
	public void fastRegistrationSavesTheAccountAndItsPicture() {
		// Counts the saved pictures before registering, so the later wait looks for an increase
		// rather than an absolute number that files left by other tests could already meet.
		final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		final int before = pictures(pictures);
		RegisterOptionActivity options = openOptions();

		click(options.getWindow().getDecorView(), "register_fast_btn");
		// Fast registration finishes on a background reply, so the test polls for the
		// SaveAccountDlg instead of checking right after the click.
		waitFor("the new account's dialog", new AccountTestSupport.Condition() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof SaveAccountDlg;
			}
		});
		Dialog dlg = ShadowDialog.getLatestDialog();
		// The generated name is known only after registration, so it is read back from the current
		// user.
		String name = JoloAccoutUtil.getCurUserName();
		assertNotNull(SignInEndpoints.store().find(name));
		assertTrue(((TextView) view(dlg.getWindow().getDecorView(), "confirm_content_tv")).getText().toString().contains(name));
		assertNewCurrentUser(name);
		// A fast-registered account has FLAG_UNCHANGE_PWD among its flag bits. The test masks that
		// one bit, so other bits may be set as well.
		assertTrue((JoloAccoutUtil.getLastLoginAccount().getFlag() & JoloAccount.FLAG_UNCHANGE_PWD) != 0);
		// The picture is written separately from the dialog, so it gets its own wait.
		waitFor("the saved picture", new AccountTestSupport.Condition() {
			public boolean holds() {
				return pictures(pictures) > before;
			}
		});

		laterThenBackToLogin(options, dlg, name);

		// another one so soon is refused
		options = open(RegisterOptionActivity.class, toOptions);
		click(options.getWindow().getDecorView(), "register_fast_btn");
		// The refusal is checked right after the click, with no wait.
		assertEquals(string(options, "jolo_fast_reg_too_more"), lastToast());
	}

	private static int pictures(File dir) {
		File[] files = dir.listFiles();
		int n = 0;
		// listFiles returns null when the directory cannot be listed; that case counts as no
		// pictures.
		for (File f : files == null ? new File[0] : files) {
			// Only non-empty files with the jolo_account_ prefix count, so a zero-length file does
			// not satisfy the wait.
			if (f.getName().startsWith("jolo_account_") && f.length() > 0) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void registrationByNameThenLogin() {
		final String name = uniqueName("ta_reg");
		RegisterOptionActivity options = openOptions();
		click(options.getWindow().getDecorView(), "register_n_btn");
		Intent toForm = started(options, NormalRegisterActivity.class);
		final NormalRegisterActivity form = open(NormalRegisterActivity.class, toForm);
		View root = form.getWindow().getDecorView();

		type(root, "register_name_et", name);
		type(root, "register_pwd_et", "pass1234");
		// The confirmation differs from the password only in its last character, so the first
		// press fails on the mismatch while the name is still valid.
		type(root, "register_check_pwd_et", "pass1235");
		clickText(root, "Register");
		assertEquals(string(form, "jolo_diff_pwd"), lastToast());
		// Next comes an all-digit name with matching passwords. Both refusals appear as toasts
		// straight after the press.
		type(root, "register_name_et", "12345678");
		type(root, "register_check_pwd_et", "pass1234");
		clickText(root, "Register");
		assertEquals(string(form, "jolo_reg_toast_is_digits"), lastToast());

		// Only the name changes here; the passwords typed earlier stay in their fields.
		type(root, "register_name_et", name);
		clickText(root, "Register");
		waitFor("the registration", new AccountTestSupport.Condition() {
			public boolean holds() {
				return form.isFinishing();
			}
		});
		assertNewCurrentUser(name);
		// The form's result carries the name under USERNAME_KEY to the options screen. The options
		// screen then shows a ConfirmDlg prompt.
		assertEquals(name, handBack(form, options, toForm).getStringExtra(RegisterOptionActivity.USERNAME_KEY));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDlg);
		laterThenBackToLogin(options, ShadowDialog.getLatestDialog(), name);

		// the name is taken now
		final NormalRegisterActivity again = open(NormalRegisterActivity.class, toForm);
		root = again.getWindow().getDecorView();
		type(root, "register_name_et", name);
		type(root, "register_pwd_et", "pass1234");
		type(root, "register_check_pwd_et", "pass1234");
		clickText(root, "Register");
		final String taken = string(again, "jolo_register_toast_uname_exist");
		// The form is reopened with the same intent. The duplicate name is refused by the server,
		// so the toast arrives later and is polled for.
		waitFor("the name taken message", new AccountTestSupport.Condition() {
			public boolean holds() {
				return taken.equals(lastToast());
			}
		});

		// and it logs in
		SignInEndpoints.Account account = SignInEndpoints.store().find(name);
		// These fields are set directly on the server's stored record, not through any screen,
		// before the login starts.
		account.bindphone = uniquePhone();
		account.realnameType = 1;
		// Cleared so that index 0 below is the login's intent and not the registration's.
		toGame.clear();
		LoginActivity l = openLogin();
		typeAndLogIn(l, name, "pass1234");
		awaitGame();
		assertEquals(account.usercode, toGame.get(0).getStringExtra(Jolo.USER_ID));
		closeAdvert(l);
	}

	@Test
	public void registrationByPhoneWithTheSmsCodeThenLoginByPhone() {
		String phone = uniquePhone();
		RegisterOptionActivity options = openOptions();
		click(options.getWindow().getDecorView(), "register_phone_btn");
		Intent toForm = started(options, RegisterPhoneActivity.class);
		// The options screen opens the phone form in register mode.
		assertEquals(RegisterPhoneActivity.AUTH_TYPE_REGISTER, toForm.getIntExtra(RegisterPhoneActivity.AUTH_TYPE, 0));
		final RegisterPhoneActivity form = open(RegisterPhoneActivity.class, toForm);
		View root = form.getWindow().getDecorView();

		type(root, "reginputphone_et", phone);
		// fetchCode returns the issued code. The test then feeds that code back through the Inbox
		// provider to check that the screen fills it in by itself.
		String code = fetchCode(root, "fetch_code_btn", phone, SignInEndpoints.CODE_REGISTER);
		// the SMS arrives: the login screen's inbox observer has the code read into the field
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Inbox.body = "Your code is " + code + ", valid for 10 minutes.";
		// The change notification wakes the observer, which then queries the Inbox provider for
		// the body set above.
		form.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		// idle lets the observer's work run before the field is read.
		AccountTestSupport.idle(100);
		assertEquals(code, ((TextView) view(root, "reginput_code_et")).getText().toString());
		type(root, "reginput_pwd_et", "phone123");
		type(root, "reginput2_pwd_et", "phone123");
		click(root, "regok_btn");
		waitFor("the registration", new AccountTestSupport.Condition() {
			public boolean holds() {
				return form.isFinishing();
			}
		});
		// Phone registration generates its own user name, so the account is looked up by phone.
		SignInEndpoints.Account account = SignInEndpoints.store().byPhone(phone);
		assertNewCurrentUser(account.username);
		assertEquals(phone, JoloAccoutUtil.getCurUser().bindphone);
		// The form's result goes to the options screen, which then shows its prompt.
		handBack(form, options, toForm);
		// "Verify now" opens the real-name page for the new user
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dlg_cancel_btn");
		assertEquals(account.username, started(options, UserAuthActivity.class).getStringExtra(UserAuthActivity.AUTH_USERNAME_KEY));
		// Unlike Later, this button leaves the options screen open.
		assertFalse(options.isFinishing());

		// the phone and password log in
		account.realnameType = 1;
		toGame.clear();
		LoginActivity l = openLogin();
		typeAndLogIn(l, phone, "phone123");
		awaitGame();
		assertEquals(account.usercode, toGame.get(0).getStringExtra(Jolo.USER_ID));
		closeAdvert(l);
	}

	/** Stands for the phone's SMS inbox: its latest message. */
	public static class Inbox extends ContentProvider {
		/**
		 * Static so that the test and the provider instance Robolectric creates share one value.
		 * It must be set before notifyChange.
		 */
		static String body;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query returns one row with only a body column, whatever URI, projection or
			// selection is asked for, so a reader always sees this single message.
			MatrixCursor c = new MatrixCursor(new String[] { "body" });
			c.addRow(new Object[] { body });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded; there is nothing to set up.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining operations do nothing and report no rows affected.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void agreementMustBeAcceptedAndItsPageOpens() {
		RegisterOptionActivity options = openOptions();
		View root = options.getWindow().getDecorView();
		((CheckBox) view(root, "register_agree_checkbox")).setChecked(false);
		// The agreement box was just unticked, so this option refuses with a toast instead of
		// starting the form.
		click(root, "register_n_btn");
		assertEquals(string(options, "jolo_register_user_rule"), lastToast());

		clickText(root, "user agreement");
		ProtocolActivity page = open(ProtocolActivity.class, started(options, ProtocolActivity.class));
		assertEquals(string(page, "jolo_protocol_title"),
				((TextView) view(page, "title_tv")).getText().toString());
		WebView web = view(page, "normal_question_wb");
		// the agreement's address comes with the SDK's config, or is the default one
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://protocol.example/"));
		clickText(page.getWindow().getDecorView(), "< Back");
		// The page's own back control finishes the page.
		assertTrue(page.isFinishing());
	}
}
