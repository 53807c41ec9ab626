/*
 * Supplies TLS sockets for Apache HttpClient's https scheme. Each instance lazily creates one TLS
 * SSLContext that trusts through DefaultTrustManager and reuses it for every socket. Both
 * connectSocket and the layered createSocket complete the handshake and check the host name
 * against the certificate before returning the socket. equals and hashCode make all instances of
 * this exact class compare equal.
 */
package com.unionpay.uppay.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory{

	/**
	 * Created by the first socket request and cached per instance.
	 */
	private SSLContext sslContext = null;

	public TlsSocketFactory() {
		super();
	}

	private static SSLContext createSslContext() throws IOException {
		try {
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null, new TrustManager[] {new DefaultTrustManager()}, null);
			return sslcontext;
		} catch (Exception e) {
			// Any setup failure, including a DefaultTrustManager constructor error, surfaces as an
			// IOException carrying only the message.
			throw new IOException(e.getMessage());
		}
	}

	private SSLContext getSslContext() throws IOException {
		if (this.sslContext == null) {
			this.sslContext = createSslContext();
		}
		return this.sslContext;
	}

	private static void verifyHostname(final SSLSocket sslSocket, final String host) throws IOException {
		// The explicit handshake makes the peer certificates available in the session before the
		// default verifier checks them. A mismatch closes the socket and throws.
		sslSocket.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
			sslSocket.close();
			throw new SSLPeerUnverifiedException("Host name '" + host + "' does not match the certificate");
		}
	}
	
	@Override
	public Socket connectSocket(final Socket socket, final String host, final int port,
			final InetAddress localAddress, int localPort, final HttpParams params) throws IOException {

		final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		final int soTimeout = HttpConnectionParams.getSoTimeout(params);

		final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);

		// A socket passed in must be an SSLSocket, such as one from createSocket().
		final SSLSocket sslSocket = (SSLSocket)((socket != null) ? socket : createSocket());

		// Binds locally only when an address or port is given. A negative port becomes 0, an
		// ephemeral port.
		if ((localAddress != null) || (localPort > 0)) {
			if (localPort < 0)
				localPort = 0;
			final InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslSocket.bind(isa);
		}

		// The connection timeout applies to connecting and the read timeout to later I/O, both
		// taken from the client's params.
		sslSocket.connect(remoteAddress, connTimeout);
		sslSocket.setSoTimeout(soTimeout);
		verifyHostname(sslSocket, host);

		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		final SSLSocketFactory socketFactory = getSslContext().getSocketFactory();
		return socketFactory.createSocket();
	}

	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		return true;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		final SSLSocketFactory socketFactory = getSslContext().getSocketFactory();
		// Layers TLS over an already connected socket, as HttpClient does for a tunnel through a
		// proxy.
		final SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket, host, port, autoClose);
		verifyHostname(sslSocket, host);
		return sslSocket;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality is by exact class, so a subclass instance is never equal to this one.
		if (obj != null && obj.getClass().equals(TlsSocketFactory.class))
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}
}
