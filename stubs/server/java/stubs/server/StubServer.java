package stubs.server;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.pelterel.fd.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.pelterel.fd.util.ByteUtils;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in (test side, not shipped): the servers the SDK talks to, for tests and the start.
 *
 * One small HTTP/1.1 server on port 80 and HTTPS server on port 443 of
 * {@code stub.server.address} (default 127.0.0.1); stubs/hosts maps every host the code names
 * there, and the HTTPS side uses the build's self-signed stubs.jks (the same file the JVM trusts).
 * It reads requests off plain sockets itself (the JDK's com.sun.net.httpserver rejects a path
 * that starts with "//", which one caller sends). Every call is a POST of a
 * TLV-encoded request bean; the route (by path, "//" collapsed to "/", optionally per host)
 * decodes it with the project's own codec, hands it to its handler, and answers the handler's
 * bean TLV-encoded (Content-Type application/x-tar). GET on a path ending in .png/.jpg/.gif
 * answers a small placeholder image; any other GET a short text page.
 *
 * Endpoints live one class per area (SignInEndpoints, and those in {@link #AREAS}); each has a
 * {@code public static void register()} that calls {@link #register}, and may have a
 * {@code public static void reset()} that {@link #reset()} calls. An area class that does not
 * exist yet is skipped, so adding one is adding its file.
 *
 * {@link #start()} and {@link #stop()} are idempotent. Under Robolectric each sandbox has its own
 * copy of this class: a start() from another sandbox stops the server the earlier one started and
 * starts its own, so the state a test reads is always the running server's.
 */
public final class StubServer {

	/** Area classes whose static register() is called on start; missing ones are skipped. */
	static final String[] AREAS = {
			"stubs.server.SignInEndpoints",
			"stubs.server.GameInfoEndpoints",
			"stubs.server.TicketEndpoints",
			"stubs.server.PayEndpoints",
	};

	/** Answers one decoded request with a bean (normally a BaseResp subclass) to send back. */
	public interface Handler<Q> {
		Object handle(Q request, Call call) throws Exception;
	}

	/** What a handler may want to know about the call besides its bean. */
	public static final class Call {
		public final String host;
		public final String path;
		public final boolean https;

		Call(String host, String path, boolean https) {
			this.host = host;
			this.path = path;
			this.https = https;
		}
	}

	private static final class Route<Q> {
		final Class<Q> requestClass;
		final Handler<? super Q> handler;

		Route(Class<Q> requestClass, Handler<? super Q> handler) {
			this.requestClass = requestClass;
			this.handler = handler;
		}
	}

	/** Key in System.getProperties() (shared by every class loader) of the running server's stopper. */
	private static final String RUNNING_KEY = "stubs.server.running";

	private static final Map<String, Route<?>> routes = new ConcurrentHashMap<String, Route<?>>();
	private static Running running;
	private static byte[] placeholderImage;

	private StubServer() {
	}

	// ------------------------------------------------------------------ routes

	/** Routes POSTs to {@code path} on any host. */
	public static <Q> void register(String path, Class<Q> requestClass, Handler<? super Q> handler) {
		routes.put(normalize(path), new Route<Q>(requestClass, handler));
	}

	/** Routes POSTs to {@code path} on {@code host} only; wins over a route for any host. */
	public static <Q> void register(String host, String path, Class<Q> requestClass, Handler<? super Q> handler) {
		routes.put(host.toLowerCase(Locale.ROOT) + normalize(path), new Route<Q>(requestClass, handler));
	}

	static String normalize(String path) {
		String p = path == null || path.isEmpty() ? "/" : path;
		if (!p.startsWith("/")) {
			p = "/" + p;
		}
		return p.replaceAll("/{2,}", "/");
	}

	// ------------------------------------------------------------------ replies

	/** Sets code and message on resp and returns it. */
	public static <R extends BaseResp> R reply(R resp, int code, String msg) {
		resp.setResponseCode(code);
		resp.setResponseMsg(msg);
		return resp;
	}

	/** resp with code 200. */
	public static <R extends BaseResp> R ok(R resp) {
		return reply(resp, 200, "OK");
	}

	public static void log(String message) {
		System.out.println("[stub-server] " + message);
	}

	// ------------------------------------------------------------------ life cycle

	public static String address() {
		return System.getProperty("stub.server.address", "127.0.0.1");
	}

	public static synchronized boolean isRunning() {
		return running != null && System.getProperties().get(RUNNING_KEY) == running;
	}

	/** Starts the server (ports 80 and 443) unless this copy of the class already runs it. */
	public static synchronized void start() {
		if (isRunning()) {
			return;
		}
		running = null;
		Object other = System.getProperties().get(RUNNING_KEY);
		if (other instanceof Runnable) {
			// a server started from another class loader (another Robolectric sandbox)
			((Runnable) other).run();
		}
		routes.clear();
		for (String area : AREAS) {
			Class<?> c;
			try {
				c = Class.forName(area, true, StubServer.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				continue;
			}
			invokeStatic(c, "register");
		}
		try {
			running = new Running();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server could not start on " + address(), e);
		}
		System.getProperties().put(RUNNING_KEY, running);
		log("listening on " + address() + ":80 and :443 (" + routes.size() + " routes)");
	}

	public static synchronized void stop() {
		if (running != null) {
			running.run();
			running = null;
		}
	}

	/** Calls every area's static reset(): back to the state right after start. */
	public static synchronized void reset() {
		for (String area : AREAS) {
			try {
				Class<?> c = Class.forName(area, true, StubServer.class.getClassLoader());
				if (hasStatic(c, "reset")) {
					invokeStatic(c, "reset");
				}
			} catch (ClassNotFoundException e) {
				// area not written yet
			}
		}
	}

	private static boolean hasStatic(Class<?> c, String name) {
		try {
			c.getMethod(name);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private static void invokeStatic(Class<?> c, String name) {
		try {
			Method m = c.getMethod(name);
			m.invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(c.getName() + "." + name + "()", e);
		}
	}

	/** Runs until the process is killed (for a manual run outside the tests). */
	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/** The two listening sockets and their connections; run() stops them. */
	private static final class Running implements Runnable {
		private final ServerSocket http;
		private final ServerSocket https;
		private final ExecutorService executor;
		private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
		private volatile boolean stopped;

		Running() throws Exception {
			InetAddress bind = InetAddress.getByAddress(parseIPv4(address()));
			executor = Executors.newCachedThreadPool(new ThreadFactory() {
				private int n;

				@Override
				public synchronized Thread newThread(Runnable r) {
					Thread t = new Thread(r, "stub-server-" + (++n));
					t.setDaemon(true);
					return t;
				}
			});
			SSLContext ssl = sslContext();
			http = new ServerSocket();
			https = ssl.getServerSocketFactory().createServerSocket();
			try {
				http.setReuseAddress(true);
				https.setReuseAddress(true);
				http.bind(new InetSocketAddress(bind, 80), 50);
				https.bind(new InetSocketAddress(bind, 443), 50);
			} catch (IOException e) {
				run();
				throw e;
			}
			accept(http, false);
			accept(https, true);
		}

		private void accept(final ServerSocket server, final boolean secure) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					while (!stopped) {
						final Socket socket;
						try {
							socket = server.accept();
						} catch (IOException e) {
							if (!stopped) {
								log("accept failed: " + e);
							}
							return;
						}
						open.add(socket);
						executor.execute(new Runnable() {
							@Override
							public void run() {
								try {
									serve(socket, secure);
								} finally {
									open.remove(socket);
									closeQuietly(socket);
								}
							}
						});
					}
				}
			});
		}

		@Override
		public void run() {
			stopped = true;
			synchronized (System.getProperties()) {
				if (System.getProperties().get(RUNNING_KEY) == this) {
					System.getProperties().remove(RUNNING_KEY);
				}
			}
			closeQuietly(http);
			closeQuietly(https);
			synchronized (open) {
				for (Socket s : open) {
					closeQuietly(s);
				}
				open.clear();
			}
			executor.shutdownNow();
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	/** The address is given as a dotted IPv4 literal, so no name lookup is needed to bind. */
	private static byte[] parseIPv4(String address) {
		String[] parts = address.split("\\.");
		if (parts.length != 4) {
			throw new IllegalArgumentException("stub.server.address must be an IPv4 address: " + address);
		}
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) Integer.parseInt(parts[i]);
		}
		return b;
	}

	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("stub.server.keystore", System.getProperty("javax.net.ssl.trustStore", "target/stubs.jks"));
		String password = System.getProperty("stub.server.keystorePassword", System.getProperty("javax.net.ssl.trustStorePassword", "stubpass"));
		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(path);
		try {
			ks.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	// ------------------------------------------------------------------ HTTP

	/** One request as read off the wire. */
	private static final class Request {
		String method;
		String target;
		String version;
		final Map<String, String> headers = new HashMap<String, String>();
		byte[] body = new byte[0];

		String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
		}
	}

	/** Serves requests on one connection until the client closes it or asks to. */
	private static void serve(Socket socket, boolean secure) {
		try {
			socket.setSoTimeout(60000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			while (true) {
				Request req = read(in);
				if (req == null) {
					return;
				}
				boolean keepAlive = !"close".equalsIgnoreCase(req.header("Connection"))
						&& !"HTTP/1.0".equals(req.version);
				respond(req, secure, out, keepAlive);
				out.flush();
				if (!keepAlive) {
					return;
				}
			}
		} catch (SocketException e) {
			// client went away, or the server was stopped
		} catch (java.net.SocketTimeoutException e) {
			// idle keep-alive connection
		} catch (IOException e) {
			if (!(e instanceof EOFException)) {
				log("connection error: " + e);
			}
		}
	}

	/** The next request, or null at the end of the stream. */
	private static Request read(InputStream in) throws IOException {
		String line = readLine(in);
		while (line != null && line.isEmpty()) {
			line = readLine(in);
		}
		if (line == null) {
			return null;
		}
		String[] parts = line.split(" ");
		if (parts.length != 3) {
			throw new IOException("bad request line: " + line);
		}
		Request req = new Request();
		req.method = parts[0];
		req.target = parts[1];
		req.version = parts[2];
		for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
			int colon = h.indexOf(':');
			if (colon > 0) {
				req.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(req.header("Transfer-Encoding"))) {
			while (true) {
				String size = readLine(in);
				if (size == null) {
					throw new EOFException();
				}
				int semi = size.indexOf(';');
				int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
				if (n == 0) {
					for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
						// trailers ignored
					}
					break;
				}
				copy(in, body, n);
				readLine(in);
			}
		} else if (req.header("Content-Length") != null) {
			copy(in, body, Integer.parseInt(req.header("Content-Length")));
		}
		req.body = body.toByteArray();
		if ("gzip".equalsIgnoreCase(req.header("Content-Encoding"))) {
			GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(req.body));
			ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = gz.read(buf)) != -1) {
				unzipped.write(buf, 0, n);
			}
			req.body = unzipped.toByteArray();
		}
		return req;
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				int len = sb.length();
				if (len > 0 && sb.charAt(len - 1) == '\r') {
					sb.setLength(len - 1);
				}
				return sb.toString();
			}
			sb.append((char) c);
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
		byte[] buf = new byte[4096];
		while (n > 0) {
			int r = in.read(buf, 0, Math.min(buf.length, n));
			if (r == -1) {
				throw new EOFException();
			}
			out.write(buf, 0, r);
			n -= r;
		}
	}

	/** The path of a request target ("//x" collapsed, an absolute URI's scheme and host dropped). */
	static String pathOf(String target) {
		String t = target;
		int scheme = t.indexOf("://");
		if (scheme > 0 && scheme < 6) {
			int slash = t.indexOf('/', scheme + 3);
			t = slash < 0 ? "/" : t.substring(slash);
		}
		int q = t.indexOf('?');
		if (q >= 0) {
			t = t.substring(0, q);
		}
		int hash = t.indexOf('#');
		if (hash >= 0) {
			t = t.substring(0, hash);
		}
		return normalize(t);
	}

	private static void respond(Request req, boolean secure, OutputStream out, boolean keepAlive) throws IOException {
		String host = req.header("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		String path = pathOf(req.target);
		String where = (secure ? "https://" : "http://") + host + path;
		try {
			if ("GET".equals(req.method) || "HEAD".equals(req.method)) {
				String p = path.toLowerCase(Locale.ROOT);
				if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
					send(out, req, 200, "image/png", placeholderImage(), keepAlive);
				} else {
					send(out, req, 200, "text/html; charset=utf-8",
							"<html><body>stand-in page</body></html>".getBytes("UTF-8"), keepAlive);
				}
				return;
			}
			Route<?> route = routes.get(host + path);
			if (route == null) {
				route = routes.get(path);
			}
			if (route == null) {
				log("no route for " + req.method + " " + where);
				send(out, req, 404, "text/plain", ("no stand-in for " + path).getBytes("UTF-8"), keepAlive);
				return;
			}
			Object resp = call(route, req.body, new Call(host, path, secure));
			BeanTLVEncoder encoder = new BeanTLVEncoder();
			byte[] body = ByteUtils.union(encoder.encode(resp,
					encoder.getEncodeContextFactory().createEncodeContext(resp.getClass(), null)));
			String code = resp instanceof BaseResp ? String.valueOf(((BaseResp) resp).getResponseCode()) : "-";
			log(req.method + " " + where + " -> " + code);
			send(out, req, 200, "application/x-tar", body, keepAlive);
		} catch (Exception e) {
			log("error on " + where + ": " + e);
			e.printStackTrace(System.out);
			send(out, req, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"), keepAlive);
		}
	}

	private static <Q> Object call(Route<Q> route, byte[] body, Call call) throws Exception {
		BeanTLVDecoder decoder = new BeanTLVDecoder();
		Q req = route.requestClass.cast(decoder.decode(body.length, body,
				decoder.getDecodeContextFactory().createDecodeContext(route.requestClass, null)));
		Object resp = route.handler.handle(req, call);
		if (resp == null) {
			throw new IllegalStateException("handler for " + call.path + " answered null");
		}
		return resp;
	}

	private static void send(OutputStream out, Request req, int status, String type, byte[] body, boolean keepAlive)
			throws IOException {
		String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : "Internal Server Error";
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(status).append(' ').append(reason).append("\r\n");
		head.append("Content-Type: ").append(type).append("\r\n");
		head.append("Content-Length: ").append(body.length).append("\r\n");
		head.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
		out.write(head.toString().getBytes("ISO-8859-1"));
		if (!"HEAD".equals(req.method)) {
			out.write(body);
		}
	}

	/** A 64x64 grey PNG, made once (written by hand: no java.awt in the test JVM). */
	static synchronized byte[] placeholderImage() throws IOException {
		if (placeholderImage == null) {
			int w = 64, h = 64;
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0); // filter: none
				for (int x = 0; x < w * 3; x++) {
					raw.write(0xB0);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13);
			ihdr.putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
			chunk(png, "IHDR", ihdr.array());
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			java.util.zip.DeflaterOutputStream dos = new java.util.zip.DeflaterOutputStream(z);
			dos.write(raw.toByteArray());
			dos.close();
			chunk(png, "IDAT", z.toByteArray());
			chunk(png, "IEND", new byte[0]);
			placeholderImage = png.toByteArray();
		}
		return placeholderImage;
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(t);
		crc.update(data);
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(12 + data.length);
		b.putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
		png.write(b.array());
	}
}
