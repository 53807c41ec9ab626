package com.unionpay.uppay.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Base64 encode or decode
 */
public abstract class Base64Util {

	/**
	 * The char used to encode binary data
	 */
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * The method used to decode text encoded before
	 * 
	 * @param string
	 *            The text needed to decode
	 * @return Return the byte array decoded from encoded input
	 */
	public static byte[] decode(String string) {
		UpLog.logInfo("uppay", "Base64Util.decode() +++ \n");
		UpLog.logInfo("uppay", "===>string is:" + string + " length:" + string.length() + "\n");

		List<Integer> output = new ArrayList<Integer>();

		// Only the base64 alphabet followed by at most two '=' is accepted. Any other input
		// returns null.
		if (!string.toString().matches("^[A-Za-z0-9+/]*[=]{0,2}")) {
			return null;
		}

		String tmpString = string.toString();
		int padding = tmpString.length() - tmpString.replace("=", "").length();
		if (tmpString.indexOf("=") != -1) {
			// Padding '=' is decoded as 'A', which is value zero. The bytes it gives are then left
			// out below.
			tmpString = tmpString.replaceAll("=", "A");
		}

		char[] input = tmpString.toCharArray();

		UpLog.logInfo("uppay", "===>tmpString is:" + tmpString + " length:" + tmpString.length() + "\n");
		String alphabetString = String.valueOf(alphabet);
		for (int i = 0; i < input.length; i += 4) {
			// Transform into a real 3 byte number
			int num = (alphabetString.indexOf(input[i]) & 0x3F) << 18;
			num |= (alphabetString.indexOf(input[i + 1]) & 0x3F) << 12;
			num |= (alphabetString.indexOf(input[i + 2]) & 0x3F) << 6;
			num |= alphabetString.indexOf(input[i + 3]) & 0x3F;
			// Extract the real bytes after decoded
			int mask = 0xFF0000;
			// Splits the 24-bit group into three bytes from high to low; the mask shifts down by 8
			// bits each round.
			for (int shift = 16; shift >= 0; shift -= 8) {
				int val = (num & mask) >>> shift;
				// Values 128 to 255 are mapped to their signed negative form, for example 0xFF
				// becomes -1, before byteValue() is applied.
				if (Integer.highestOneBit(val) == 128) {
					int tmpb = ~val;
					val = -((tmpb << 24 >>> 24) + 1);
				}
				// Bytes that come from padding are skipped.
				if (output.size() < input.length / 4 * 3 - padding) {
					output.add(val);
				}
				mask /= 256;
			}
		}

		byte[] ret = new byte[output.size()];
		for (int i = 0; i < output.size(); i++) {
			ret[i] = output.get(i).byteValue();
		}

		UpLog.logInfo("uppay", "Base64Util.decode() --- \n");
		return ret;
	}
}
