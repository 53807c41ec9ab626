/*
 * Decodes the key, builds an RSA public key from it, and checks the Base64 signature over the
 * UTF-8 bytes of the content; every failure along the way becomes false.
 */
package com.pelterel.jolopay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies a server signature (SHA1withRSA, Base64) of an order string against a Base64 X.509 RSA
 * public key.
 */
public class RsaCheck {

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * @return true only if sign is a valid signature of content for the key; false for any
	 *         missing value, malformed key or signature
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		if (content == null || sign == null || publicKey == null) {
			return false;
		}
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			// Content is hashed as UTF-8, so the signer must have signed the same bytes.
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
