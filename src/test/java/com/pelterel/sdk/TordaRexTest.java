/*
 * Drives the SDK the way the example game does: a Robolectric GameActivity is started, its buttons
 * are clicked, and each SDK screen it starts for a result is built from the exact intent and
 * handed back with receiveResult. Every test begins in setUp, which clears the static SDK state
 * and gives bindService the real DownloadService binder. Each test then calls startGame and waits
 * until the SDK's asynchronous start has filled the statics and preferences. Screens built by
 * press are kept in opened until backToGame or tearDown destroys them, so every controller is
 * destroyed once. The game's first TextView is the single place where callbacks and results are
 * read.
 */
package com.pelterel.sdk;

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
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LogoutActivity;
import com.pelterel.account.activity.VerifiedActivity;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.db.JlADBHelper;
import com.pelterel.account.ui.datamgr.GetAdInfoMgr;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.JLSDKParamsDataMgr;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.JoloPayActivity;
import com.tordarex.home.activity.BeforeLoginActivity;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.update.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.server.SignInEndpoints;
import stubs.server.StubServer;
import stubs.server.TicketEndpoints;

/**
 * TordaRex as the example game calls it (its buttons, its callbacks, its activity
 * results), against the stand-in server. The SDK screens themselves are tested in their areas.
 */
@RunWith(RobolectricTestRunner.class)
public class TordaRexTest {

	/**
	 * Held per test; the field is reassigned in setUp so preference reads go to this run's
	 * application.
	 */
	private Application app;
	/**
	 * Set to null by tests that destroy the game themselves, so tearDown does not destroy it a
	 * second time.
	 */
	private ActivityController<GameActivity> gameController;
	private GameActivity game;
	private IBinder downloadBinder;
	/**
	 * SDK screens built by press and not yet passed to backToGame; tearDown destroys whatever is
	 * left.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		// a new game process: nothing asked yet, no database open
		ReflectionHelpers.setStaticField(JLSDKAdvInfoDataMgr.class, "gameAdv", null);
		ReflectionHelpers.setStaticField(GetAdInfoMgr.class, "gameAdv", null);
		ReflectionHelpers.setStaticField(JLSDKParamsDataMgr.class, "gameQQ", null);
		JoloAccoutUtil.release();
		// the host binds services for real; Robolectric hands bindService the binder given here and,
		// as Android does, tells the connection nothing when it is unbound
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		// The service is created for real and asked for its binder, so a bindService for this
		// intent delivers a working binder rather than a null one.
		Intent download = new Intent(app, DownloadService.class);
		downloadBinder = Robolectric.buildService(DownloadService.class, download).create().get().onBind(download);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download,
				new ComponentName(app, DownloadService.class), downloadBinder);
	}

	@After
	public void tearDown() {
		// Screens are destroyed before the game, in pause, stop, destroy order, the same as a
		// normal lifecycle end.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		// Null when the test already destroyed the game, as the update and release tests do.
		if (gameController != null) {
			gameController.pause().stop().destroy();
		}
		// the game's process ends: nothing of it stays for the next test
		TordaRex.isUpdateState = false;
		// Undoes the newer version the update test sets on TicketEndpoints, which would otherwise
		// make every later start show the update dialog.
		TicketEndpoints.setUpdateVersion(0);
		JoloAccoutUtil.updateCurUserInfo(null, 0, null);
	}

	// ------------------------------------------------------------------ the game's part

	/** The game starts: its onCreate calls initTordaRex and initCallBack. */
	private void startGame() {
		// setup() runs create, start and resume, so the game's onCreate work has begun before the
		// wait below.
		gameController = Robolectric.buildActivity(GameActivity.class).setup();
		game = gameController.get();
		waitFor("the SDK's start", new AccountTestSupport.Condition() {
			public boolean holds() {
				// setUp nulled the ad and params statics, so this condition passes only after this
				// start has loaded them again. A bound connection and the saved time keys show
				// that the service bind and both config requests have also finished.
				return JLSDKAdvInfoDataMgr.getGameAdv() != null && !shadowOf(app).getBoundServiceConnections().isEmpty()
						&& prefs(JoloPay.SP_CP_CONTACT_CONFIG).contains(JoloPay.SP_CONTACT_KEY)
						&& prefs(JoloPay.SP_CP_FILE_NAME).contains(JoloPay.SP_CP_TIME_KEY)
						&& prefs("TordaRex").contains("gift_adv") && "10000000".equals(JLSDKParamsDataMgr.getGameQQ());
			}
		});
	}

	/** What the game shows of its callbacks and activity results. */
	private String shown() {
		// Expects the content view's first child to be a ViewGroup whose first child is the game's
		// TextView, which holds lines such as "account: ok" or "result 102: ok".
		ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) layout.getChildAt(0)).getText().toString();
	}

	private SharedPreferences prefs(String file) {
		return app.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/** A day has passed since the time saved under this key (a test cannot wait a day). */
	private void dayOld(String file, String key) {
		long saved = prefs(file).getLong(key, 0L);
		// A stored value of 0 means the default was returned and nothing was saved, which would
		// make the shift meaningless.
		assertTrue(key, saved > 0);
		// Moves the time back by 86,400,000 ms plus 1, so a day has strictly passed. For example,
		// 100,000,000 becomes 13,599,999. commit writes before returning, so the next read sees
		// it.
		prefs(file).edit().putLong(key, saved - 24 * 60 * 60 * 1000L - 1).commit();
	}

	/** Presses the game's button; the SDK screen it starts for a result, opened as the system would. */
	private <T extends Activity> ActivityController<T> press(String button, Class<T> screen, int requestCode) {
		// Emptying the queue first means the check below sees only what this click started.
		shadowOf(game).clearNextStartedActivities();
		clickText(game.getWindow().getDecorView(), button);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertNotNull(button + " started nothing", started);
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		// Built from the intent the game sent, so any extras it put in reach the screen.
		ActivityController<T> c = Robolectric.buildActivity(screen, started.intent).setup();
		opened.add(c);
		return c;
	}

	/** The screen has finished: the system hands its result to the game. */
	private void backToGame(ActivityController<? extends Activity> c, int requestCode) {
		Activity a = c.get();
		// The screen must have called finish itself; a result from a screen still open would not
		// be what the system delivers.
		assertTrue(a.getClass().getSimpleName() + " still open", a.isFinishing());
		c.pause().stop().destroy();
		// Removed so tearDown does not destroy the same controller again.
		opened.remove(c);
		// The request intent is matched to the pending request by its component, and the screen's
		// own result code and data are passed to the game's onActivityResult.
		shadowOf(game).receiveResult(new Intent(a, a.getClass()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertTrue(shown().startsWith("result " + requestCode));
	}

	/** An account on the stand-in server, its phone bound. */
	private static SignInEndpoints.Account account(int realnameType, int authenRequired) {
		// A unique name and phone keep accounts from different tests apart in the shared store.
		// The password is the one logIn types.
		SignInEndpoints.Account a = SignInEndpoints.store().addUser(uniqueName("tx_"), "secret12");
		a.bindphone = uniquePhone();
		a.realnameType = (short) realnameType;
		a.authenRequired = (short) authenRequired;
		return a;
	}

	/** The view of the dialog fragment with this tag, once it shows. */
	private static View dialog(final Activity a, final String tag) {
		waitFor(tag, new AccountTestSupport.Condition() {
			public boolean holds() {
				// The dialog counts as shown only once it is attached and has created its view;
				// before that there is nothing to click.
				DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
				return f != null && f.getView() != null;
			}
		});
		return ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getView();
	}

	/**
	 * Logs the account in on the login screen the button opens (skipping the real-name dialog an
	 * unverified account gets, and closing the advert); the game gets the callback, then the result.
	 */
	private void logIn(String button, SignInEndpoints.Account account) {
		ActivityController<LoginActivity> c = press(button, LoginActivity.class, TordaRex.ACCOUNT_REQUESTCODE);
		View login = c.get().getWindow().getDecorView();
		type(login, "login_username_et", account.username);
		type(login, "login_pwd_et", "secret12");
		clickText(login, "Log in");
		// Mirrors when the real-name dialog appears in this flow: realnameType 2 or more and
		// authenRequired 1. account(2, 1) gets it; account(1, 1) and account(2, 0) do not.
		if (account.realnameType >= 2 && account.authenRequired == 1) {
			click(dialog(c.get(), "VerifiedDialogFragment"), "jolo_jump_verified_tv");
		}
		View advert = dialog(c.get(), "AdvertDialogFragment");
		// The login callback reaches the game while the advert is still up, before the screen
		// finishes.
		assertTrue(shown().startsWith("account: ok"));
		assertTrue(shown().contains("user_name = " + account.username));
		click(advert, "jolo_advert_cancel_img");
		backToGame(c, TordaRex.ACCOUNT_REQUESTCODE);
		// The user id is checked only after the result arrives, after the callback line has been
		// replaced.
		assertTrue(shown().contains("user_id = " + account.usercode));
		assertEquals(account.username, JoloAccoutUtil.getCurUserName());
	}

	// ------------------------------------------------------------------ init

	@Test
	public void initLeavesClientInfoDatabaseAdsConfigsAndTheBoundDownloadService() {
		startGame();
		assertEquals("com.example.game", ClientInfo.packageName);
		assertEquals(ClientInfo.apkVerName, JoloPay.sdkversion);
		assertEquals(ClientInfo.apkVerCode, JoloPay.sdkversioncode);
		assertEquals("example-game", JoloAccoutUtil.getGameCode());
		// The database must already be open after init; getDatabase then returns that file,
		// jladb.db.
		SQLiteDatabase db = JlADBHelper.getDatabase(app);
		assertTrue(db.isOpen());
		assertTrue(db.getPath().endsWith("jladb.db"));
		// the SDK ad, the SDK params and the ad list
		assertNotNull(JLSDKAdvInfoDataMgr.getGameAdv().getWebGameAd());
		assertEquals("400-000-0000", JLSDKParamsDataMgr.getGamePhone());
		for (String ad : new String[] { "login_adv", "logout_adv", "gift_adv" }) {
			assertTrue(ad, prefs("TordaRex").getString(ad, "").contains("ads.example"));
		}
		// the update check found nothing newer
		assertFalse(TordaRex.isUpdateState);
		// Holds whether no dialog was ever made or one exists but is hidden.
		assertFalse(TordaRex.updateDialog != null && TordaRex.updateDialog.isShowing());
		// contact and SDK config
		assertEquals("400-000-0000", prefs(JoloPay.SP_CP_CONTACT_CONFIG).getString("SP_CP_PHONE_KEY", null));
		assertEquals("game_service", prefs(JoloPay.SP_CP_CONTACT_CONFIG).getString(JoloPay.SP_CP_WECHAT_KEY, null));
		assertEquals(1, prefs(JoloPay.SP_CP_CONTACT_CONFIG).getInt(JoloPay.SP_CP_CONTACT_TYPE_KEY, 0));
		assertEquals("Example Games", prefs(JoloPay.SP_CP_FILE_NAME).getString(JoloPay.SP_CP_NAME_KEY, null));
		assertEquals(TicketEndpoints.LOGO_URL, prefs(JoloPay.SP_CP_FILE_NAME).getString(JoloPay.SP_CP_LOGO_URL_KEY, null));
		// the download service: started, bound, its binder kept
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertSame(downloadBinder, TordaRex.downloadBinder);
		// the update file provider is declared: no warning
		assertNull(lastToast());
	}

	@Test
	public void contactAndSdkConfigAreAskedForOnceADay() {
		startGame();
		// what the server gave is kept for a day: a second start asks for neither
		prefs(JoloPay.SP_CP_CONTACT_CONFIG).edit().putString("SP_CP_PHONE_KEY", "kept").commit();
		prefs(JoloPay.SP_CP_FILE_NAME).edit().putString(JoloPay.SP_CP_NAME_KEY, "kept").commit();
		TordaRex.initTordaRex(game, GameActivity.GAME_CODE);
		// The absence of a request cannot be waited for, so the test idles for a fixed time before
		// checking that nothing was overwritten.
		AccountTestSupport.idle(3000);
		assertEquals("kept", prefs(JoloPay.SP_CP_CONTACT_CONFIG).getString("SP_CP_PHONE_KEY", null));
		assertEquals("kept", prefs(JoloPay.SP_CP_FILE_NAME).getString(JoloPay.SP_CP_NAME_KEY, null));
		// a day later both are asked for again
		dayOld(JoloPay.SP_CP_CONTACT_CONFIG, JoloPay.SP_CONTACT_KEY);
		dayOld(JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CP_TIME_KEY);
		// With both times over a day old, the same call must fetch again and put the server's
		// values back over "kept".
		TordaRex.initTordaRex(game, GameActivity.GAME_CODE);
		waitFor("the configs again", new AccountTestSupport.Condition() {
			public boolean holds() {
				return "400-000-0000".equals(prefs(JoloPay.SP_CP_CONTACT_CONFIG).getString("SP_CP_PHONE_KEY", null))
						&& "Example Games".equals(prefs(JoloPay.SP_CP_FILE_NAME).getString(JoloPay.SP_CP_NAME_KEY, null));
			}
		});
	}

	@Test
	public void aNewerGameShowsTheUpdateDialogHoldsBackAutoLoginAndReleaseClosesIt() {
		// One above the game's version code, so the update check sees a newer build.
		TicketEndpoints.setUpdateVersion(ClientInfo.gameVerCode + 1);
		startGame();
		waitFor("the update dialog", new AccountTestSupport.Condition() {
			public boolean holds() {
				return TordaRex.updateDialog != null && TordaRex.updateDialog.isShowing();
			}
		});
		assertTrue(TordaRex.isUpdateState);
		shadowOf(game).clearNextStartedActivities();
		clickText(game.getWindow().getDecorView(), "loginAuto");
		// While the update state holds, auto-login starts no screen at all.
		assertNull(shadowOf(game).getNextStartedActivity());
		gameController.pause().stop().destroy();
		gameController = null;
		// Destroying the game's activity also closes its update dialog.
		assertFalse(TordaRex.updateDialog.isShowing());
	}

	// ------------------------------------------------------------------ accounts

	@Test
	public void loginThenSwitchAccountReachTheGame() {
		startGame();
		// realnameType 1 is below 2, so neither login meets the real-name dialog.
		SignInEndpoints.Account first = account(1, 1);
		logIn("login", first);
		SignInEndpoints.Account second = account(1, 1);
		// logoff: the current user is gone and the login screen opens for the next one
		logIn("logoff", second);
		assertEquals(second.usercode, JoloAccoutUtil.getUserCode());
	}

	@Test
	public void autoLoginWithTheRememberedAccountThenLogout() {
		startGame();
		SignInEndpoints.Account a = account(1, 1);
		logIn("login", a);
		// After a login, the remembered account makes loginAuto open BeforeLoginActivity instead
		// of the login form.
		ActivityController<BeforeLoginActivity> c = press("loginAuto", BeforeLoginActivity.class, TordaRex.ACCOUNT_REQUESTCODE);
		// pressed again while it is open: no second auto-login screen
		shadowOf(game).clearNextStartedActivities();
		clickText(game.getWindow().getDecorView(), "loginAuto");
		// A second press while the first auto-login screen is open must not queue another.
		assertNull(shadowOf(game).getNextStartedActivity());
		View advert = dialog(c.get(), "AdvertDialogFragment");
		assertTrue(shown().startsWith("account: ok"));
		assertTrue(shown().contains("user_id = " + a.usercode));
		click(advert, "jolo_advert_cancel_img");
		clickText(c.get().getWindow().getDecorView(), "Enter game");
		backToGame(c, TordaRex.ACCOUNT_REQUESTCODE);
		// 102 is ACCOUNT_REQUESTCODE, as backToGame's prefix check confirms.
		assertTrue(shown().startsWith("result 102: ok"));

		ActivityController<LogoutActivity> out = press("logout", LogoutActivity.class, TordaRex.LOGOUT_REQUESTCODE);
		click(out.get().getWindow().getDecorView(), "exit_btn");
		backToGame(out, TordaRex.LOGOUT_REQUESTCODE);
		// 109 is LOGOUT_REQUESTCODE. After exit the current user is null and the float ball
		// service has been stopped.
		assertTrue(shown().startsWith("result 109: ok"));
		assertNull(JoloAccoutUtil.getCurUser());
		assertEquals(FloatBallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ doVerified

	@Test
	public void doVerifiedEachBranch() {
		startGame();
		// verification not required for this game's account
		logIn("login", account(2, 0));
		clickText(game.getWindow().getDecorView(), "doVerified");
		assertEquals("实名认证功能权限未允许", lastToast());
		// submitted, being checked
		logIn("logoff", account(0, 1));
		clickText(game.getWindow().getDecorView(), "doVerified");
		assertEquals(string(game, "jolo_verified_submitted"), lastToast());
		// not verified: the verification screen, its result to the game, then verified
		logIn("logoff", account(2, 1));
		// account(2, 1) is unverified and required, so doVerified starts the verification screen
		// with VERIFIED_REQUESTCODE.
		ActivityController<VerifiedActivity> c = press("doVerified", VerifiedActivity.class, TordaRex.VERIFIED_REQUESTCODE);
		final VerifiedActivity v = c.get();
		type(v.getWindow().getDecorView(), "jolo_verified_name_tv", "Zhang San");
		type(v.getWindow().getDecorView(), "jolo_verified_card_number_tv", "11010519491231002X");
		click(v.getWindow().getDecorView(), "jolo_verified_btn");
		// Submitting is asynchronous; the screen finishes only once the server has answered.
		waitFor("the verification", new AccountTestSupport.Condition() {
			public boolean holds() {
				return v.isFinishing();
			}
		});
		backToGame(c, TordaRex.VERIFIED_REQUESTCODE);
		assertTrue(shown().startsWith("result 110: ok"));
		// The result carries realname_type 1, and from then on doVerified gives the passed toast
		// and starts nothing.
		assertTrue(shown().contains("realname_type = 1"));
		shadowOf(game).clearNextStartedActivities();
		clickText(game.getWindow().getDecorView(), "doVerified");
		assertEquals(string(game, "jolo_verified_passed"), lastToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ startPay

	@Test
	public void startPayReachesThePayScreenAndTheUnpaidResultReachesTheGame() {
		startGame();
		// account(1, 1) logs in without the real-name dialog, so the pay test goes straight to
		// paying.
		logIn("login", account(1, 1));
		ActivityController<JoloPayActivity> c = press("startPay", JoloPayActivity.class, TordaRex.PAY_REQUESTCODE);
		final JoloPayActivity pay = c.get();
		// The channel list is filled asynchronously; the goods name is checked only once channels
		// have loaded.
		waitFor("the channels", new AccountTestSupport.Condition() {
			public boolean holds() {
				return ((ListView) view(pay, "pay_channel_lv")).getAdapter().getCount() > 0;
			}
		});
		assertEquals("100 gems", ((TextView) view(pay, "jolopay_pay_goods_tv")).getText().toString());
		click(pay.getWindow().getDecorView(), "jolopay_back_iv");
		// The cancel callback reaches the game before the result; the result then carries 103,
		// PAY_REQUESTCODE, with "cancelled".
		assertTrue(shown().startsWith("pay: cancelled"));
		backToGame(c, TordaRex.PAY_REQUESTCODE);
		assertTrue(shown().startsWith("result 103: cancelled"));
	}

	// ------------------------------------------------------------------ overlay permission, release

	@Test
	public void overlayPermissionScreenAtMostOnceADay() {
		startGame();
		clickText(game.getWindow().getDecorView(), "initFloatPermission");
		// While overlays are not allowed, the first press opens the system overlay setting for the
		// game's own package.
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals("package:com.example.game", settings.getDataString());
		clickText(game.getWindow().getDecorView(), "initFloatPermission");
		// A second press the same day opens nothing, because the last request time was saved under
		// SP_ISFLOAT_LASTTIME_KEY.
		assertNull(shadowOf(app).getNextStartedActivity());
		dayOld(JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY);
		clickText(game.getWindow().getDecorView(), "initFloatPermission");
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
		// once granted, never
		ShadowSettings.setCanDrawOverlays(true);
		dayOld(JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY);
		clickText(game.getWindow().getDecorView(), "initFloatPermission");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void releaseClosesTheDatabaseStopsTheFloatBallAndUnbindsEachTime() {
		// Two starts and releases in a row check that the second release does its work again and
		// not only the first.
		for (int start = 1; start <= 2; start++) {
			// the game's activity made again (e.g. turned): a second start and release
			startGame();
			SQLiteDatabase db = JlADBHelper.getDatabase(app);
			gameController.pause().stop().destroy();
			gameController = null;
			// The database obtained during this round must be closed by the game's destroy.
			assertFalse(db.isOpen());
			assertEquals(FloatBallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			// Each round must unbind exactly one connection and leave none bound.
			assertEquals("start " + start, 1, shadowOf(app).getUnboundServiceConnections().size());
			assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		}
	}
}
