/*
 * Base for one network call. Subclasses give the request, the URL, the response class and a
 * parser. doRequest adds the shared user agent and the current user code to the request, then runs
 * a NetSourceTask on DataSourceThreadPool. The task replies through onSucess or onFailed, which
 * decode the TLV bytes, parse them into data and report to the listener with sendMessage. The
 * listener gets 100 with the parsed data, 110 with the server message, or 90030000 for either of
 * the two session codes. Without a listener set, a reply is dropped.
 */
package com.pelterel.account.net;

import android.text.TextUtils;

import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.threads.DataSourceThreadPool;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.UserAgent;
import com.pelterel.fd.codec.bean.tlv.decode.TLVDecodeContext;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;

public abstract class AbstractNetSource<T extends AbstractNetData, V extends BaseReq, Q extends BaseResp> implements
		NetSourceTask.OnReslutListener {

	/**
	 * The decoder builds the response as this class and the result is then cast to Q, so it must
	 * match Q.
	 */
	protected abstract Class<? extends BaseResp> getRespClass();

	protected T data = null;

	protected Q resp = null;

	public AbstractNetSource() {

	}

	protected abstract T parseResp(Q resp);

	public abstract String getUrl();

	protected abstract V getRequest();

	@Override
	public final void onSucess(byte[] msg) {

		if (listener != null) {

			BeanTLVDecoder decoder = new BeanTLVDecoder();
			TLVDecodeContext context = decoder.getDecodeContextFactory().createDecodeContext(getRespClass(), null);
			Q baseResp = null;
			try {

				baseResp = (Q) decoder.decode(msg.length, msg, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A decode that threw or returned nothing is reported as a failure with a null
			// message.
			if (baseResp == null) {
				onFailed(baseResp);
				return;
			}

			// A missing response code counts as 0. That matches neither session code, so the reply
			// goes on to be parsed.
			int value = 0;
			if (baseResp.getResponseCode() != null) {
				value = baseResp.getResponseCode();
			}
			//session过期
			if (90030000 == value || 90030007 == value) {
				// Sends the data field as it stood before this reply, because parseResp has not
				// run for it.
				listener.sendMessage(90030000, data);
				return;
			}

			// If parseResp returns null or throws, failure is reported with the server's message.
			try {
				data = parseResp(baseResp);
				if (data == null) {
					onFailed(baseResp);
					return;
				}
				// Copies the code and message onto the parsed data so the listener gets them
				// together with the fields.
				data.reponseCode = baseResp.getResponseCode();
				data.responseMsg = baseResp.getResponseMsg();
			} catch (Exception e) {
				onFailed(baseResp);
				return;
			}

			if (listener != null) {
				listener.sendMessage(100, data);
			}
		}
	}

	@Override
	public final void onFailed(BaseResp baseResp) {
		if (listener != null) {

			String msg = null;
			if (baseResp != null) {
				msg = baseResp.getResponseMsg();
			}
			listener.sendMessage(110, msg);
		}
	}

	private NetSourceListener<T> listener = null;

	public void setListener(NetSourceListener<T> listener) {
		this.listener = listener;
	}

	private static DataSourceThreadPool mMessageManager;

	/**
	 * 请求数据
	 */
	public final void doRequest() {
		// Each call builds a fresh request and task. The static pool reference is fetched again
		// here, so a request can still be made after onStop cleared it.
		mMessageManager = DataSourceThreadPool.getInstance();
		V req = getRequest();
		req.setUserAgent(getUA());
		String usercode = JoloAccoutUtil.getUserCode();
		if (!TextUtils.isEmpty(usercode)) {
			req.setUsercode(usercode);
		}
		NetSourceTask<V, Q> task = new NetSourceTask<V, Q>(getUrl(), this, req);
		mMessageManager.execute(task);
	}

	public final T getData() {
		return data;
	}

	private static UserAgent ua = null;

	/**
	 * Built once per process from ClientInfo and kept in a static field. Later calls refresh only
	 * the network type, read from the static ClientInfo.networkType.
	 */
	private final UserAgent getUA() {
		if (ua == null) {
			ua = new UserAgent();
			ClientInfo info = JoloAccoutUtil.getClentInfo();
			ua.setAndroidSystemVer(info.androidVer);
			ua.setApkVer(info.apkVerName);
			ua.setApkverInt(info.apkVerCode);
			ua.setCpu(info.cpu);
			ua.setHsman(info.hsman);
			ua.setHstype(info.hstype);
			ua.setImei(info.imei);
			ua.setImsi(info.imsi);
			ua.setNetworkType(ClientInfo.networkType);
			ua.setPackegeName(info.packageName);
			ua.setProvider(info.provider);
			ua.setChannelCode(info.channelCode);
			ua.setRamSize(info.ramSize);
			ua.setRomSize(info.romSize);
			ua.setScreenSize(info.screenSize);
			ua.setDpi(info.dpi);
			ua.setMac(info.mac);
		} else {
			ua.setNetworkType(ClientInfo.networkType);
		}
		return ua;
	}

	/**
	 * Stops the pool shared by all sources. The next doRequest calls getInstance again.
	 */
	public static void onStop() {
		if (mMessageManager != null) {
			mMessageManager.stop();
			mMessageManager = null;
		}
	}

}
