/*
 * Robolectric test that starts StubServer, launches GameActivity, optionally presses a button
 * named by the example.click property, and draws the resulting screen into a 480x800 PNG. For
 * doVerified and startPay it first logs a new account in through LoginActivity and feeds the login
 * result back to the game. If the press starts an activity of this app, that activity is built
 * from the intent and drawn instead. settle runs between steps so server replies and delayed
 * looper work complete.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.update.DownloadService;

import stubs.server.SignInEndpoints;
import stubs.server.StubServer;

/**
 * The start: runs the example game under Robolectric (the host) with the stand-in server and saves
 * a PNG of the screen it shows. With -Dexample.click=LABEL it presses that button first and shows
 * the SDK screen the call opens. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGameStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		// The host binds services for real; Robolectric hands bindService the binder given here.
		Application app = RuntimeEnvironment.getApplication();
		Intent download = new Intent(app, DownloadService.class);
		// Registers the binder from a created DownloadService's onBind, which Robolectric then
		// returns when this intent is bound.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, new ComponentName(app, DownloadService.class),
				Robolectric.buildService(DownloadService.class, download).create().get().onBind(download));
		// setup() takes the activity through create, start, post-create, resume and visible.
		Activity shown = Robolectric.buildActivity(GameActivity.class).setup().get();
		settle();
		// Empty by default, meaning no button is pressed and GameActivity itself is drawn.
		String click = System.getProperty("example.click", "");
		// Only these two labels need a logged-in player first.
		if ("doVerified".equals(click) || "startPay".equals(click)) {
			logIn(shown);
		}
		if (!click.isEmpty()) {
			press(shown, click);
			settle();
			// Pops the next started intent; null when the press started nothing, leaving the game
			// screen to be drawn.
			Intent next = shadowOf(shown).getNextStartedActivity();
			// With a component, the class is loaded by name and built with that intent so its
			// extras reach it; an intent without one is only printed.
			if (next != null && next.getComponent() != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				shown = Robolectric.buildActivity(screen, next).setup().get();
				settle();
			} else if (next != null) {
				// another app's screen (e.g. the system's overlay-permission settings)
				System.out.println("example game: started " + next);
			}
		}
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// EXACTLY specs force a 480x800 layout whatever display size Robolectric reports, so the
		// PNG always has that size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("example.png", "target/example-game.png"));
		// getAbsoluteFile comes first, since a bare name such as x.png has no parent otherwise;
		// mkdirs does nothing when the directory exists.
		png.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// The quality value 100 is ignored for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("example game: " + shown.getClass().getName() + " saved to " + png.getAbsolutePath());
		StubServer.stop();
	}

	/**
	 * Clicks every touchable Button whose text equals the label exactly; several matches are all
	 * clicked, and no match does nothing and reports nothing.
	 */
	private static void press(Activity a, String label) {
		for (View view : a.getWindow().getDecorView().getTouchables()) {
			if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
				view.performClick();
			}
		}
	}

	/**
	 * These calls are for a logged-in player: one logs in first on the login screen (a stand-in
	 * account, phone bound, real name not yet verified), skips the real-name dialog and closes the
	 * advert; the game gets the result.
	 */
	private static void logIn(Activity game) throws InterruptedException {
		// A new account is added to the sign-in store, and its bound phone number is set before
		// login.
		SignInEndpoints.Account account = SignInEndpoints.store().addUser("example_player", "secret12");
		account.bindphone = "13800000000";
		press(game, "login");
		// The game must have started the login screen for a result; its intent carries the request
		// code that receiveResult uses.
		ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next.intent).setup();
		LoginActivity a = login.get();
		((TextView) a.findViewById(ResourceUtil.getIdResIDByName(a, "login_username_et"))).setText(account.username);
		((TextView) a.findViewById(ResourceUtil.getIdResIDByName(a, "login_pwd_et"))).setText("secret12");
		press(a, "Log in");
		settle();
		// Both dialogs must be showing after login, or findFragmentByTag returns null and the
		// click throws.
		for (String dialog : new String[] { "VerifiedDialogFragment", "AdvertDialogFragment" }) {
			String close = dialog.startsWith("Verified") ? "jolo_jump_verified_tv" : "jolo_advert_cancel_img";
			DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(dialog);
			f.getView().findViewById(ResourceUtil.getIdResIDByName(a, close)).performClick();
			settle();
		}
		// Delivers the login activity's result code and data to the game as its activity result.
		shadowOf(game).receiveResult(next.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		login.pause().stop().destroy();
		// Clears leftover started intents, so start() later reads only the one opened by the
		// pressed button.
		shadowOf(game).clearNextStartedActivities();
	}

	/** Lets the SDK's server calls come back and their 200 ms deliveries run. */
	private static void settle() throws InterruptedException {
		// Ten rounds of 100 ms real sleep, which lets server threads answer, each followed by 300
		// ms of main-looper time covering the 200 ms delayed posts; about 1 s real and 3 s looper
		// time in all.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		}
	}
}
