/*
 * Plain holder of public fields with no methods; each field starts at Java's default of 0, false
 * or null and keeps whatever its writers last assigned. Nothing here checks that the codes stay
 * within the values their comments list, so readers get the raw numbers and flags.
 */
package com.unionpay.uppay.util;

/**
 * State of one payment session: how the plugin was started and which steps the current order
 * takes. PayActivity resets it in onCreate, IntentParser fills the launch fields, the tasks the
 * rest.
 */
public final class DeviceSession {
	/** reqOriginalId: 0 apk, 1 browser uri, 2 jar, 3 tencent. */
	public int reqId;
	/** SwitcherTag: 1 when started through the browser switcher. */
	public int callerType;
	/** ResultURL the result code is appended to (reqId 1). */
	public String resultPrefix;
	/** Broadcast action of the result intent (reqId 1). */
	public String resultAction;
	public boolean invokedByPlugin;
	/** A smart card was found: pay with it. */
	public boolean sdCardPay;
	/** No bound card: the card number is entered on the bind form. */
	public boolean noBindingCard;
	/** The amount needs the phone and SMS code step. */
	public boolean requiresPhoneVerify;
	/** The amount is over the engine's limit: the bind form asks for an SMS code. */
	public boolean isBindCard;
	/** 0 Purchase, 1 PurchaseAdvice, 2 Repayment, 3 PreAuth. */
	public int transType;
	public int sessionId;
	public boolean jniOption;
	public boolean accountMode;
	public boolean bindCardEnabled;
	public boolean bindCardChecked;
	public boolean upCardPay;
	public boolean omitPluginVersion;
}
