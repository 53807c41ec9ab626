/*
 * Holds one shared HTTPS server endpoint URL as a constant.
 */
package com.pelterel.joloalipay;

public class Constant {
	public static final String server_url = 
		"https://msp.alipay.com/x.htm";
		
}
