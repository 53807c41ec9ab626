/*
 * Stand-in for the Alipay client SDK's ResultChecker (the outside Alipay client SDK cannot be had).
 * It reads the result string the secure-pay client posts: a payment is OK only when resultStatus
 * is 9000 and the result's sign verifies against Alipay's public key in PartnerConfig. That key is
 * empty here, so no result is ever OK.
 */
package com.pelterel.joloalipay;

import com.pelterel.jolopay.RsaCheck;

public class ResultChecker {
	private final String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	public boolean isPayOk() {
		if (!"9000".equals(field("resultStatus={", "}"))) {
			return false;
		}
		String result = field("result={", "}");
		if (result == null) {
			return false;
		}
		int signIndex = result.indexOf("&sign_type=");
		String sign = field(result, "sign=\"", "\"");
		if (signIndex < 0 || sign == null) {
			return false;
		}
		return RsaCheck.doCheck(result.substring(0, signIndex), sign, PartnerConfig.RSA_ALIPAY_PUBLIC);
	}

	private String field(String start, String end) {
		return field(mContent, start, end);
	}

	private static String field(String text, String start, String end) {
		if (text == null) {
			return null;
		}
		int s = text.indexOf(start);
		if (s < 0) {
			return null;
		}
		s += start.length();
		int e = text.indexOf(end, s);
		return e < 0 ? null : text.substring(s, e);
	}
}
