/*
 * Receives each message a data manager handles, passing its what, arg1, arg2 and obj in that
 * order.
 */
package com.pelterel.account.ui.datamgr;

public interface DataManagerCallBack {
	
	public void onBack(int status, int statusCode, int subStatusCode, Object data);
	
}
