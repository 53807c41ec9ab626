/*
 * Receives a birth value, a real-name type and an oversea value passed on by GetUserAuthValue.
 */
package com.pelterel.account.activity;

public interface GetUserAuthBridge {

	public void setUserAuthValue(String birth, int realnameType, int oversea);

}
