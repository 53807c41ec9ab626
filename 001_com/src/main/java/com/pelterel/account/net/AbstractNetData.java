/*
 * Holds the response code and message that the base source copies from each decoded reply.
 */
package com.pelterel.account.net;

public class AbstractNetData {
	public static final int RESPONSE_CODE_SUCCESS = 200;
	public static final int RESPONSE_CODE_ERROR_SESSION_OUT_DATE = 90030000;
	public int reponseCode;
	public String responseMsg;
}
