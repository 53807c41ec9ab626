/*
 * Callback that passes a single string value to its implementer.
 */
package com.unionpay.mpay.views;

/**
 * Receives the text a ValueClickListener was made with.
 */
public interface ClickHandler {
	public abstract void onValueClick(String value);
}
