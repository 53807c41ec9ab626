/*
 * Counts down with a Runnable that reposts itself on the view every second, decrementing
 * remainSeconds after each display.
 */
package com.tordarex.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts down: startTime(seconds) shows the time left as HH:mm:ss and updates it
 * every second until it reaches 00:00:00.
 */
public class TimeRunTextView extends TextView {
	private long remainSeconds;

	/**
	 * Shows first, then decrements: starting from 3 it shows 00:00:03, :02, :01 and :00, then
	 * stops posting. A start of 0 or less shows once and stops.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			showRemain();
			if (remainSeconds > 0) {
				remainSeconds--;
				postDelayed(this, 1000);
			}
		}
	};

	public TimeRunTextView(Context context) {
		super(context);
	}

	public TimeRunTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeRunTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Starts (or restarts) the countdown from the given number of seconds. */
	public void startTime(long seconds) {
		// Removing a pending tick first keeps a restart from running two countdowns at once.
		removeCallbacks(tick);
		remainSeconds = seconds;
		tick.run();
	}

	private void showRemain() {
		// Hours are not wrapped, so 90000 seconds shows 25:00:00.
		setText(String.format(Locale.US, "%02d:%02d:%02d", remainSeconds / 3600, remainSeconds / 60 % 60, remainSeconds % 60));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching stops the countdown, and nothing restarts it on reattach; startTime must be
		// called again.
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
