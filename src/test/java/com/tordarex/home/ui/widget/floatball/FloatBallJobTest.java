/*
 * Tests the float ball service that logging in starts, reading the ball's views from Robolectric's
 * window-manager shadow. startBall sets the overlay permission and logs a user in, then finds the
 * FloatBallService intent among the started services and drains the activities the login opened.
 * It runs the service through create and startCommand itself, since Robolectric records a started
 * service without running it. Drags are touch events sent to the icon; where the ball docks is
 * read from its WindowManager.LayoutParams and from PreferebceManager, which keeps the side and
 * height across restarts.
 */
package com.tordarex.home.ui.widget.floatball;

import static com.pelterel.account.AccountTestSupport.idle;
import static com.pelterel.account.AccountTestSupport.lastToast;
import static com.pelterel.account.AccountTestSupport.string;
import static com.pelterel.account.AccountTestSupport.uniqueName;
import static com.pelterel.account.AccountTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pelterel.account.activity.AccountScreenTestBase;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.activity.PersonalCentraMainActivity;
import com.tordarex.home.activity.TicketCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The float ball the login starts, for a logged-in user: shown once when overlays
 * are allowed, dragged to an edge, its menus, and stopping it.
 */
public class FloatBallJobTest extends AccountScreenTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The views the service adds through this window manager are what balls() lists.
	 */
	private final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

	/** The float ball service the login screen started, running as the system runs it. */
	private ServiceController<FloatBallService> startBall(boolean overlaysAllowed) {
		ShadowSettings.setCanDrawOverlays(overlaysAllowed);
		logIn(boundVerifiedUser(uniqueName("th2_ball")), "secret12");
		Intent start = null;
		// Walks all started services and keeps the last FloatBallService intent found.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (FloatBallService.class.getName().equals(i.getComponent().getClassName())) {
				start = i;
			}
		}
		assertTrue("the login starts the float ball", start != null);
		// Drains the activities the login opened, so later checks see only what the ball starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// what the login opened
		}
		// Flags 0 and start id 1, as a first start.
		return Robolectric.buildService(FloatBallService.class, start).create().startCommand(0, 1);
	}

	private List<FloatWindowSmallView> balls() {
		List<FloatWindowSmallView> found = new ArrayList<FloatWindowSmallView>();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof FloatWindowSmallView) {
				found.add((FloatWindowSmallView) v);
			}
		}
		return found;
	}

	@Test
	public void ballShowsOnceOnlyWhenOverlaysAreAllowedAndGoesWhenStopped() {
		ServiceController<FloatBallService> service = startBall(false);
		// With overlays refused, the service shows no ball.
		assertEquals(0, balls().size());
		service.destroy();

		ShadowSettings.setCanDrawOverlays(true);
		service = Robolectric.buildService(FloatBallService.class).create().startCommand(0, 1);
		// A second start command on the same running service still leaves exactly one ball.
		service.startCommand(0, 2);
		assertEquals(1, balls().size());
		service.destroy();
		// Destroying the service removes its ball from the window manager.
		assertEquals(0, balls().size());
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		ServiceController<FloatBallService> service = startBall(true);
		FloatWindowSmallView ball = balls().get(0);
		View icon = view(ball, "icon_iv");
		// a ball at the left edge opens the menu on its right
		icon.performClick();
		assertEquals(View.VISIBLE, view(ball, "ll_menu_right").getVisibility());
		assertEquals(0, opensCentreTab(ball, "ll_float_personalcenter_right"));
		assertEquals(1, opensCentreTab(ball, "ll_float_gift_right"));
		assertEquals(2, opensCentreTab(ball, "ll_float_strategies_right"));
		// The ticket item opens the coupon centre with jump_from_page set to jump_from_floatview.
		assertEquals("jump_from_floatview", opensCouponCentre(ball, "ll_float_ticket_right"));

		// dragged to the right edge, it opens the menu on its left
		drag(icon, 20, 20, 300, 200);
		icon.performClick();
		assertEquals(View.VISIBLE, view(ball, "ll_menu_left").getVisibility());
		assertEquals(0, opensCentreTab(ball, "ll_float_personalcenter"));
		assertEquals(1, opensCentreTab(ball, "ll_float_gift"));
		assertEquals(2, opensCentreTab(ball, "ll_float_strategies"));
		assertEquals("jump_from_floatview", opensCouponCentre(ball, "ll_float_ticket"));

		// logged off, the items open nothing and ask to log in first
		TordaRex.logoff(game);
		// Logging off starts the login screen for a result from the game; it is opened, then
		// everything it started is drained.
		open(LoginActivity.class, shadowOf(game).getNextStartedActivityForResult().intent);
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the login screen the logoff opened
		}
		view(ball, "ll_float_gift").performClick();
		// Logged off, the gift item starts nothing and toasts the not-logged-in string.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(string(app, "jolo_toast_floatball_not_login"), lastToast());

		// "help" stops the float ball (as the code has it)
		view(ball, "ll_float_help").performClick();
		// Pressing help records a stop request for FloatBallService.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(FloatBallService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
	}

	@Test
	public void releasedBallDocksAtTheNearerEdgeAndANewBallStartsLeftAtItsHeight() {
		ServiceController<FloatBallService> service = startBall(true);
		FloatWindowSmallView ball = balls().get(0);
		View icon = view(ball, "icon_iv");
		int width = app.getResources().getDisplayMetrics().widthPixels;
		PreferebceManager saved = PreferebceManager.getInstant(app);

		// released right of the centre of the portrait screen, it docks at its right edge
		drag(icon, 20, 20, width / 2 + 30, 200);
		assertEquals(width, params(ball).x);
		assertEquals(180, params(ball).y);
		assertTrue(saved.isDisplayRight());
		// Side and height are both saved, so a restarted ball can read them.
		assertEquals(180f, saved.getFloatY(), 0f);

		drag(icon, 20, 20, 40, 120);
		assertEquals(0, params(ball).x);
		// Released at x 40 it docks left, at 120 − 20 = 100.
		assertEquals(100, params(ball).y);
		assertTrue(!saved.isDisplayRight());

		// a restarted ball comes back at the left edge, at the height it was left at
		service.destroy();
		service = Robolectric.buildService(FloatBallService.class).create().startCommand(0, 1);
		// The restarted ball shows at the left edge, at the saved height of 100.
		assertEquals(0, params(balls().get(0)).x);
		assertEquals(100, params(balls().get(0)).y);
		service.destroy();
	}

	private static WindowManager.LayoutParams params(View ball) {
		return (WindowManager.LayoutParams) ball.getLayoutParams();
	}

	/** Touches the ball at (fromX, fromY), moves the finger to (toX, toY) and lets go. */
	private static void drag(View icon, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		// All three events share down time t, with event times 0, 50 and 100 ms after it.
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		// Lets the release's docking and saving finish before the caller reads the position.
		idle(200);
	}

	/** Clicks the menu item and returns the personal centre tab it opens. */
	private int opensCentreTab(View ball, String item) {
		view(ball, item).performClick();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(PersonalCentraMainActivity.class.getName(), i.getComponent().getClassName());
		// Returns -1 when the intent carries no tab.
		return i.getIntExtra("fragment_flag", -1);
	}

	private String opensCouponCentre(View ball, String item) {
		view(ball, item).performClick();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(TicketCenterActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("jump_from_page");
	}
}
