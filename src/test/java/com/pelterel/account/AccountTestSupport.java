/*
 * Helpers shared by the account tests. waitFor drives Robolectric's main looper clock forward in
 * steps, so delayed replies and the server threads' posts get delivered, until a condition holds
 * or real time runs out. The view helpers look views up by resource id name through ResourceUtil
 * and fail the test when nothing matches, while clickText searches the tree for a clickable text.
 * uniqueName and uniquePhone give each test user data that no other test in the same JVM has.
 */
package com.pelterel.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** What the account tests share: waiting for the stand-in's replies, and names no other test uses. */
public final class AccountTestSupport {

	/**
	 * Shared by every test in the JVM; its value ends each unique name, so two names differ even
	 * if their random parts match. For example "ta_login", 8 hex characters and "12" make 18
	 * characters, inside the 20 allowed.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	/**
	 * holds is called after every looper step, possibly many times before it returns true.
	 */
	public interface Condition {
		boolean holds();
	}

	private AccountTestSupport() {
	}

	/**
	 * Runs the main looper in 250 ms steps of its clock (the data managers deliver replies 200 ms
	 * late) until the condition holds; the server's worker threads run meanwhile. At most 20 s.
	 */
	public static void waitFor(String what, Condition c) {
		// The limit is wall-clock time, not looper time: each pass moves the looper clock 250 ms
		// and then sleeps 20 ms of real time, so a condition that never holds fails after about 20
		// s of real time.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// The looper is idled before the first check, so even a condition already true on
			// entry costs one 250 ms step of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			if (c.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop here.
				fail("timed out waiting for " + what);
			}
			try {
				// The real pause gives the server's worker threads time to post their replies
				// before the next looper step.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main looper's clock run on, e.g. past the SMS code button's 60 s count-down. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The view with this id name under root. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(View root, String idName) {
		// The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
		// the caller's assignment, not here.
		T v = (T) root.findViewById(ResourceUtil.getIdResIDByName(root.getContext(), idName));
		if (v == null) {
			fail("no view " + idName);
		}
		return v;
	}

	public static <T extends View> T view(Activity a, String idName) {
		return view(a.getWindow().getDecorView(), idName);
	}

	/** Types into the text field with this id name. */
	public static void type(View root, String idName, String text) {
		TextView t = view(root, idName);
		t.setText(text);
	}

	/** Clicks the clickable view under root that shows this text (the buttons that have no id). */
	public static void clickText(View root, String text) {
		View v = findText(root, text);
		if (v == null) {
			fail("nothing shows " + text);
		}
		v.performClick();
	}

	private static View findText(View v, String text) {
		// A view is tested before its children, and the first match in depth-first order wins, so
		// of two clickable views with the same text the earlier one in the tree is always clicked.
		if (v instanceof TextView && v.isClickable() && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void click(View root, String idName) {
		view(root, idName).performClick();
	}

	public static void click(Activity a, String idName) {
		view(a, idName).performClick();
	}

	/** The app's string of this name. */
	public static String string(Context c, String name) {
		return c.getString(ResourceUtil.getStringResIDByName(c, name));
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A user name (6 to 20 letters, digits and _) no other test in this JVM uses. */
	public static String uniqueName(String prefix) {
		// UUID: Robolectric's clocks start alike in every test, so they cannot tell tests apart
		return prefix + UUID.randomUUID().toString().substring(0, 8) + SEQ.incrementAndGet();
	}

	/** A mobile number (138 and 8 digits) no other test in this JVM uses. */
	public static String uniquePhone() {
		// Masking with Long.MAX_VALUE clears the sign bit so the remainder is never negative; it
		// lies between 0 and 99999999, and %08d pads it, e.g. 42 gives "13800000042".
		long n = (UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE) % 100000000L;
		return String.format("138%08d", n);
	}
}
