/*
 * Hands out the platform's digits-only key listener for input fields that take numbers.
 */
package com.tordarex.home.utils;

import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;

/**
 * Key listeners for the input fields.
 */
public class KeyListenerInstanceFactory {

	/** Accepts the digits 0 to 9 only (phone numbers, SMS codes). */
	public static NumberKeyListener getNumberKeyListener() {
		return DigitsKeyListener.getInstance();
	}
}
