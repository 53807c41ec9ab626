/*
 * The same password always yields the same output, because the key is a class constant and ECB
 * uses no IV. Any failure, including a null password, surfaces as IllegalStateException.
 */
package com.pelterel.account.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码的AES加密副本（AES/ECB/PKCS5Padding，Base64输出）
 */
public class EncryptAes {

	private static final String KEY = "TordaRexAccount!";

	public static String encryptPassword(String password) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
