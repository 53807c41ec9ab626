/*
 * Both methods hash UTF-8 bytes and return 64 lowercase hex characters. The salted form hashes the
 * hex text of the first digest with the salt appended: for example,
 * sha_password_text_by_salt("pw", "s1") equals sha256Hex(sha256Hex("pw") + "s1").
 */
package com.pelterel.account.util;

import java.security.MessageDigest;

/**
 * 密码的SHA-256摘要（十六进制小写）
 * sha_password_once: sha256(password)
 * sha_password_text_by_salt: sha256(sha_password_once(password) + salt)，服务端可用登录时传来的一次摘要加盐校验
 */
public class SHA256Util {

	public static String sha_password_once(String password) {
		return sha256Hex(password);
	}

	public static String sha_password_text_by_salt(String password, String salt) {
		return sha256Hex(sha_password_once(password) + salt);
	}

	private static String sha256Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff maps the signed byte to 0..255, so a byte of -1 prints as "ff" and
				// every byte takes exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
