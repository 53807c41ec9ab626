/*
 * Runs one blocking request on whichever thread executes it, such as a DataSourceThreadPool
 * worker. run calls post, which encodes, sends and reads, and then reports exactly once to the
 * listener. Exceptions never escape run, and every failure path ends in onFailed(null), so the
 * listener cannot tell a network error from a non-200 status.
 */
package com.pelterel.account.net;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.encode.TLVEncodeContext;
import com.pelterel.fd.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.pelterel.fd.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * One server call: TLV-encodes the request bean, POSTs it to the url (Content-Type
 * application/x-tar, as jolopay's HttpConnect does) and hands the raw response body to the
 * listener. HTTP 200 goes to onSucess with the (gunzipped) body; any other status, or any
 * exception, goes to onFailed(null). Decoding the body is left to the listener.
 */
public class NetSourceTask<V extends BaseReq, Q extends BaseResp> implements Runnable {

	public interface OnReslutListener {
		void onSucess(byte[] data);

		void onFailed(BaseResp resp);
	}

	/**
	 * Sixty seconds, used both for connecting and for each read.
	 */
	private static final int TIMEOUT = 60 * 1000;
	private static final String GZIP_ENCODING = "gzip";

	private final String url;
	private final OnReslutListener listener;
	private final V req;

	public NetSourceTask(String url, OnReslutListener listener, V req) {
		this.url = url;
		this.listener = listener;
		this.req = req;
	}

	@Override
	public void run() {
		byte[] body;
		try {
			// Any exception from encoding, connecting or reading is logged and becomes a null
			// body, exactly like a non-200 status.
			body = post();
		} catch (Exception e) {
			System.err.println("NetSourceTask " + url + ": " + e);
			body = null;
		}
		// The request has already been sent when there is no listener; only the report is skipped.
		if (listener == null) {
			return;
		}
		if (body != null) {
			// A 200 with an empty body still counts as success and delivers a zero-length array.
			listener.onSucess(body);
		} else {
			listener.onFailed(null);
		}
	}

	/** The response body on HTTP 200, else null. */
	private byte[] post() throws Exception {
		BeanTLVEncoder beanEncoder = new BeanTLVEncoder();
		// The encode context is built from the request's runtime class, so the fields of the
		// concrete subclass are the ones encoded.
		TLVEncodeContext encode = beanEncoder.getEncodeContextFactory().createEncodeContext(req.getClass(), null);
		// ByteUtils.union turns the encoder's output into the single array sent as the body; its
		// length also fills Content-Length.
		byte[] data = ByteUtils.union(beanEncoder.encode(req, encode));

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setReadTimeout(TIMEOUT);
			conn.setConnectTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-tar");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			conn.setRequestProperty("Accept-Encoding", GZIP_ENCODING);
			conn.setRequestProperty("Charset", "UTF-8");

			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			// The body is written and the stream closed before getResponseCode, which sends the
			// request and waits for the answer.
			out.close();

			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				System.err.println("NetSourceTask " + url + ": HTTP " + status);
				return null;
			}
			InputStream in = conn.getInputStream();
			String contentEncoding = conn.getContentEncoding();
			// Only a Content-Encoding of gzip, in any letter case, is unzipped; any other body is
			// passed on exactly as received.
			if (contentEncoding != null && contentEncoding.equalsIgnoreCase(GZIP_ENCODING)) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			in.close();
			return baos.toByteArray();
		} finally {
			// disconnect runs on every path, including the non-200 return and thrown exceptions.
			conn.disconnect();
		}
	}
}
