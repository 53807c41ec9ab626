/*
 * Static strings for the partner and seller identifiers, the RSA key text and the plugin APK file
 * name.
 */
package com.pelterel.joloalipay;

public class PartnerConfig {
	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";
	public static final String RSA_ALIPAY_PUBLIC = "";
	
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
	
}
