/*
 * One set of display strings, shared through the static current instance. Screens read their text
 * from current, so replacing current or assigning to a field changes the text of screens built
 * afterwards.
 */
package com.unionpay.mpay.languages;

/**
 * Texts of the newer card screens.
 */
public final class LanguageBundle {
	/**
	 * Public and not final, so another bundle can be put in its place.
	 */
	public static LanguageBundle current = new LanguageBundle();

	public String title = "Choose a card";
	public String supportTip = "Card payment";
	public String agreementTitle = "User agreement";
	public String agreementRead = "I have read and accept";
	public String agreementNotAccepted = "Please accept the user agreement first.";
	public String linkTitle = "Details";
	public String nextStep = "Next";
	public String queryStatus = "Query status";
	public String submittingData = "Submitting, please wait...";
	public String waitingText = "Loading, please wait...";
	public String loadError = "The page could not be loaded.";
	public String emptyPageHint = "Details";
	public String emptyCardHint = "Card payment";
	public String leftText = "Cancel";
	public String rightText = "Pay";
	public String moreCards = "More cards";
	public String ok = "OK";
	/**
	 * This and errorCode are format strings: this one takes one string through %s, and errorCode
	 * takes an int through %d, as BaseLayoutView.showError(int) passes it.
	 */
	public String invalidField = "Please check: %s";
	public String errorCode = "The payment could not be completed (error %d).";
	public String certType01 = "ID card";
	public String certType02 = "Military officer card";
	public String certType03 = "Passport";
	public String certType04 = "Home return permit";
	public String certType05 = "Taiwan compatriot permit";
	public String certType06 = "Police officer card";
	public String certType07 = "Soldier card";
	public String certType99 = "Other";
}
