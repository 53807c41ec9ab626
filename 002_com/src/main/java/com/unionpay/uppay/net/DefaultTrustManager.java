/*
 * Wraps the platform's default X.509 trust manager and forwards every client check, server check
 * and accepted-issuers query to it unchanged.
 */
package com.unionpay.uppay.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class DefaultTrustManager implements X509TrustManager {
	private X509TrustManager defaultTrustManager = null;

	public DefaultTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
		final String algo = TrustManagerFactory.getDefaultAlgorithm();
		final TrustManagerFactory factory = TrustManagerFactory.getInstance(algo);
		// A null KeyStore makes the factory fall back to the platform's default trust store.
		factory.init((KeyStore) null);

		final TrustManager[] trustManagers = factory.getTrustManagers();
		// An empty result is reported as a checked NoSuchAlgorithmException, which
		// TlsSocketFactory turns into an IOException.
		if (trustManagers.length == 0) throw new NoSuchAlgorithmException("no trust manager found");
		// Only the first manager is used. If it were not an X509TrustManager, this cast would
		// throw ClassCastException.
		this.defaultTrustManager = (X509TrustManager) trustManagers[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.defaultTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return this.defaultTrustManager.getAcceptedIssuers();
	}

}
