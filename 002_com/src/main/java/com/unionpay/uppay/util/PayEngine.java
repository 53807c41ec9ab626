/*
 * Java side of a native payment engine: almost every card, key, transaction and result call is a
 * native method implemented outside Java through JNI. The class itself keeps only an int handle
 * and one GBK decoding helper. Transaction methods such as remotePurchase and balanceEnquiry take
 * a ResponseInfo argument with their inputs and return a boolean. The getters return strings,
 * arrays or bytes with no checks on the Java side.
 */
package com.unionpay.uppay.util;

import android.app.Activity;

import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PurchaseInfo;
import com.unionpay.uppay.model.ResponseInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PayEngine {

	/**
	 * Opaque handle; the Java code here only stores it through the setter and returns it through
	 * the getter.
	 */
	private int nativePayEngine;

	public void setNativePayEngine(int pEngine) {
		nativePayEngine = pEngine;
	}

	public int getNativePayEngine() {
		return nativePayEngine;
	}

	public native void initJNIEnv(Activity activity, boolean formatDebug,
			boolean tlvDebug);

	public native void freeNativeData();

	public native int init(PAAInfo paAInfo, String SerinoSignKey,
			String remoteIP, String remotePort, int Debug);

	public native String encryptPwdOnce(int index, int masterKeyID);

	public native String decryptPwd(int keyLen, String pin);

	public native boolean powerOn();

	public native boolean powerDown();

	public native boolean getBankCardList(String bank_card_file,
			List public_bank_card_list,
			ResponseInfo obj_response_info);

	public native boolean remotePreAuth(PAAInfo pPAAInfo, int encrypPwdLen,
			String encrypPwdBuf, String pNewEncrypPwdBuf,
			ResponseInfo obj_response_info);

	public native boolean remotePurchase(PAAInfo pPAAInfo, int encrypPwdLen,
			String encrypPwdBuf, String pNewEncrypPwdBuf,
			ResponseInfo obj_response_info);

	public native boolean balanceEnquiry(String field, int keyLen, String pin,
			String pNewEncrypPwdBuf, ResponseInfo obj_response_info);

	public native int requestCardInfo(String pCardNumber, String pPhoneNumber,
			String verify_code_obj);

	public native int purchase(int pPurchaseFlag, PurchaseInfo pPurchaseInfo);

	public native int sendMobileVerifyCode(String phoneNumber);

	public native int verifySmsCode(String code, String pNewEncrypPwdBuf);

	public native int requestSupportBankList();

	public native byte[] getBankLogo();

	public native String getBankName();

	public native String getCardType();

	public native String getCardNumber();

	public native String getResponseCode();

	/**
	 * resultError is a caller-owned array, so native code can write a value back into it besides
	 * the returned string.
	 */
	public native String getResponseMsg(int[] resultError);

	public native String getPayType();

	public native String getLimitedAmout();

	public native String getMerchantLimitedAmount();

	public native String getMerchantRemainingAmount();

	public native String getPhoneNumber();

	public native String getAccountUniqueID();

	public native String getAccountUniqueIDState();

	public native String getTransSerialNumber();

	public native String getBillAmount();

	public native String getBillcurrency();

	public native String getBillconvertRate();

	public native String getSettleDate();

	public native String getUpgradeURL();

	public native String[] getCreditCardBankList();

	public native String[] getDebitCardBankList();

	public native String[] getPrepaidCardBankList();

	/**
	 * Returns null only if the runtime lacks the GBK charset; a null array makes the String
	 * constructor throw NullPointerException.
	 */
	public String createStringFromGbk(byte[] bytes) {
		String gbkString = null;
		try {
			gbkString = new String(bytes, "GBK");
		} catch (UnsupportedEncodingException e) {
			gbkString = null;
		}
		return gbkString;
	}
}
