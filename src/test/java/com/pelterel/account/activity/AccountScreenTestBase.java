/*
 * Base class for the Robolectric tests of the account screens. setUp starts the server, deletes
 * the account files left on disk, builds a bare host activity, hands bindService a real
 * DownloadService binder, starts the SDK and waits for its advert data; the account callback
 * records every result in toGame. Tests then reach screens through open, openLogin and logIn, and
 * tearDown destroys every screen opened, runs the looper past the SMS count-down and releases the
 * SDK.
 */
package com.pelterel.account.activity;

import static com.pelterel.account.AccountTestSupport.click;
import static com.pelterel.account.AccountTestSupport.clickText;
import static com.pelterel.account.AccountTestSupport.lastToast;
import static com.pelterel.account.AccountTestSupport.string;
import static com.pelterel.account.AccountTestSupport.type;
import static com.pelterel.account.AccountTestSupport.uniquePhone;
import static com.pelterel.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.Jolo;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.util.FileUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.update.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.SignInEndpoints;
import stubs.server.StubServer;

/**
 * The account screens' tests start as a game does: a host activity calls TordaRex.initTordaRex
 * and initCallBack (the stand-in server answers), and the screens are opened from the game's
 * calls. Each test ends as the game does, with releaseTordaRex.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountScreenTestBase {

	/** A valid mainland ID card number (check character X), born 1949-12-31. */
	static final String ID_CARD = "11010519491231002X";

	/**
	 * The bare activity handed to the SDK as the game; the screens the SDK starts from it are read
	 * back through shadowOf(game).
	 */
	protected Activity game;
	/**
	 * Filled by the account callback on the main looper; awaitGame waits for it to be non-empty,
	 * and logIn clears it so a test's own assertions see only later results.
	 */
	protected final List<Intent> toGame = new ArrayList<Intent>();
	/**
	 * At most one login screen lives at a time: openLogin destroys the previous one before
	 * building a new one.
	 */
	private ActivityController<LoginActivity> login;

	@Before
	public void setUp() {
		StubServer.start();
		JoloAccoutUtil.release();
		// a fresh install: the account DB lives on the "SD card" and its backup in the data
		// directory, which every test in this JVM shares, while the stand-in's users (and so their
		// user codes) may be new to this test
		deleteAccountDatabase();
		new File(FileUtils.BACKUP_PATH + FileUtils.BACKUP_FILENAME).delete();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// the host binds services for real; Robolectric hands bindService the binder given here
		Application app = RuntimeEnvironment.getApplication();
		Intent download = new Intent(app, DownloadService.class);
		// Registered before initTordaRex so any bindService for DownloadService finds this binder;
		// it comes from a DownloadService that has really been created.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download,
				new ComponentName(app, DownloadService.class),
				Robolectric.buildService(DownloadService.class, download).create().get().onBind(download));
		TordaRex.initTordaRex(game, "ta-game");
		TordaRex.initCallBack(new Jolo.onAccountResult() {
			public void onAccount(int resultCode, Intent data) {
				// Any other result code fails the test from inside the callback.
				assertEquals(Activity.RESULT_OK, resultCode);
				toGame.add(data);
			}
		}, null);
		// the advert shown after login comes with the SDK's start
		waitFor("the SDK advert", new AccountTestSupport.Condition() {
			public boolean holds() {
				return JLSDKAdvInfoDataMgr.getGameAdv() != null;
			}
		});
	}

	/** Deletes the account DB from the "SD card", as a lost card would. */
	protected static void deleteAccountDatabase() {
		// The journal, WAL and shared-memory files go too, so SQLite finds no leftover log of an
		// earlier test to apply to a new database.
		for (String f : new String[] { "jladb.db", "jladb.db-journal", "jladb.db-wal", "jladb.db-shm" }) {
			new File(FileUtils.CFG_PATH_SDCARD_DATABASE_DIR, f).delete();
		}
	}

	/**
	 * Every screen built by open, kept so tearDown can take each through pause, stop and destroy
	 * in that order.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void tearDown() {
		// The login screen is closed first, then the other screens, and only after that does the
		// looper run on.
		closeLogin();
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		// the SMS code button counts 60 s down on the main looper, in a static count that outlives
		// the test: let it reach 0 before Robolectric drops the looper's messages
		AccountTestSupport.idle(61000);
		// Released last, once no screen of the SDK is left alive.
		TordaRex.releaseTordaRex();
	}

	/** Opens the screen as the system would for this intent; closed at the end of the test. */
	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails when the intent targets another class, so a test cannot open a screen the code
		// never asked for.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The intent that started this screen, from the app's list of started activities. */
	protected static Intent started(Activity from, Class<? extends Activity> screen) {
		// getNextStartedActivity consumes each entry, so intents passed over before the match are
		// gone and asking twice for the same screen fails the second time.
		for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
			if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError(screen.getSimpleName() + " was not started");
	}

	/** Clicks the SMS code button and returns the code the stand-in sent to the phone. */
	protected static String fetchCode(View root, String buttonId, final String phone, final int type) {
		click(root, buttonId);
		waitFor("the SMS code", new AccountTestSupport.Condition() {
			public boolean holds() {
				// Polls until the server holds a code for this phone and code type; the phone must
				// already be typed, since the button click sends the request.
				return SignInEndpoints.store().authCode(phone, type) != null;
			}
		});
		return SignInEndpoints.store().authCode(phone, type);
	}

	/**
	 * Logs the account in through the login screen, skipping the phone and real-name dialogs where
	 * they come; it becomes the current user.
	 */
	protected void logIn(SignInEndpoints.Account a, String pwd) {
		// An account with no bound phone gets the binding dialog; realnameType 2 or 3 with
		// authenRequired 1 gets the real-name dialog; any other account gets neither.
		boolean bind = a.bindphone == null;
		boolean verify = (a.realnameType == 2 || a.realnameType == 3) && a.authenRequired == 1;
		LoginActivity l = openLogin();
		typeAndLogIn(l, a.username, pwd);
		if (bind) {
			// The binding dialog comes before the real-name one; dialog waits for each to appear,
			// so the order of these two steps matters.
			click(dialog(l, "BindPhoneDialogFragment").getView(), "jolo_jump_bindphone_tv");
		}
		if (verify) {
			click(dialog(l, "VerifiedDialogFragment").getView(), "jolo_jump_verified_tv");
		}
		// Waits for the game callback first; closeAdvert then checks the screen is finishing and
		// the success toast was shown.
		awaitGame();
		closeAdvert(l);
		closeLogin();
		toGame.clear();
	}

	protected LoginActivity openLogin() {
		closeLogin();
		TordaRex.login(game);
		// Consumes the next start for a result from the game, which must be the login screen the
		// SDK opened.
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		return login.get();
	}

	protected void closeLogin() {
		if (login != null) {
			login.pause().stop().destroy();
			login = null;
		}
	}

	/** An account whose login needs no phone binding nor real-name step. */
	protected SignInEndpoints.Account boundVerifiedUser(String name) {
		// "secret12" is the password the logIn callers pass for this account.
		SignInEndpoints.Account a = SignInEndpoints.store().addUser(name, "secret12");
		a.bindphone = uniquePhone();
		// With a phone set and realnameType 1, logIn's checks see neither the binding nor the
		// real-name dialog.
		a.realnameType = 1;
		return a;
	}

	protected static DialogFragment dialog(final Activity a, final String tag) {
		waitFor(tag, new AccountTestSupport.Condition() {
			public boolean holds() {
				DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
				// Waits for the view as well as the fragment, since a shown fragment's getView
				// stays null until its view is created.
				return f != null && f.getView() != null;
			}
		});
		return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
	}

	protected void typeAndLogIn(LoginActivity a, String name, String pwd) {
		View root = a.getWindow().getDecorView();
		type(root, "login_username_et", name);
		type(root, "login_pwd_et", pwd);
		// The login button has no id, so it is found by its text.
		clickText(root, "Log in");
	}

	/** Closes the advert shown at the end of a login, if the SDK has one; the screen then finishes. */
	protected void closeAdvert(final LoginActivity a) {
		// setUp's wait makes getGameAdv non-null here; only the presence of a web advert decides
		// whether the dialog must be closed.
		if (JLSDKAdvInfoDataMgr.getGameAdv().getWebGameAd() != null) {
			click(dialog(a, "AdvertDialogFragment").getView(), "jolo_advert_cancel_img");
		}
		assertTrue(a.isFinishing());
		assertEquals(string(a, "jolo_login_toast_success"), lastToast());
	}

	protected void awaitGame() {
		waitFor("the login result", new AccountTestSupport.Condition() {
			public boolean holds() {
				return !toGame.isEmpty();
			}
		});
	}
}
