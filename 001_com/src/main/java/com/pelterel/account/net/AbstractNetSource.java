/*
 * Runs one request and reply for a subclass. doRequest builds the subclass request, adds a shared
 * user agent and the stored user code, and passes a NetSourceTask to a shared thread pool. The
 * task reports back through onSucess or onFailed. onSucess decodes the bytes into getRespClass(),
 * sends session-expiry codes as WHAT_NOT_LOGIN, and otherwise calls parseResp, copies the code and
 * message into the result, and sends WHAT_SUCCESS. The pool and user agent are static, so every
 * subclass shares them.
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

/**
 * 网络数据源
 */
public abstract class AbstractNetSource<T extends AbstractNetData, V extends BaseReq, Q extends BaseResp> implements
		NetSourceTask.OnReslutListener {
	/**
	 * doRequest sets this and onStop clears it, so onStop stops the pool for every source.
	 */
	private static DataSourceThreadPool mMessageManager;
	/**
	 * Built on the first request; later requests refresh only the network type.
	 */
	private static UserAgent ua = null;

	protected abstract V getRequest();

	protected T data = null;
	protected Q resp = null;

	public abstract String getUrl();

	protected abstract T parseResp(Q respData);

	protected abstract Class<? extends BaseResp> getRespClass();

	@Override
	public final void onSucess(byte[] dataBytes) {
		if (listener != null) {
			BeanTLVDecoder decoder = new BeanTLVDecoder();
			// The context is built for getRespClass(), so that class decides what type decode
			// produces.
			TLVDecodeContext context = new BeanTLVDecoder().getDecodeContextFactory()
					.createDecodeContext(getRespClass(), null);
			Q respData = null;
			try {
				respData = (Q) decoder.decode(dataBytes.length, dataBytes,
						context);
				System.err.println("原始response响应码：" + respData.getResponseCode());
				System.err.println("原始responseMsg：" + respData.getResponseMsg());
				System.err.println("原始responseClass：" + respData.getClass());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A decode exception leaves respData null, which is reported as WHAT_NETERR with a
			// null message.
			if (respData == null) {
				onFailed(respData);
				return;
			}
			// A null code counts as 0, matches neither expiry code, and goes on to parsing.
			int responseCode = 0;
			if (respData.getResponseCode() != null) {
				responseCode = respData.getResponseCode();
			}
			// Either 90030000 or 90030007 sends WHAT_NOT_LOGIN with the server message and skips
			// parseResp.
			if (AbstractNetData.RESPONSE_CODE_ERROR_SESSION_OUT_DATE == responseCode
					|| NetSourceListener.WHAT_SESSION_OUT_DATE == responseCode) {
				System.err.println("NetSourceListener" + listener.getClass());
				String resMsg = null;
				if (respData != null) {
					resMsg = respData.getResponseMsg();
				}
				listener.sendMessage(NetSourceListener.WHAT_NOT_LOGIN, resMsg);
			} else {
				try {
					data = parseResp(respData);
					// If parseResp returns null or throws, the result is reported through
					// onFailed.
					if (data == null) {
						onFailed(respData);
						return;
					}
					// A null response code throws on unboxing here, is caught, and goes to
					// onFailed.
					data.reponseCode = respData.getResponseCode();
					data.responseMsg = respData.getResponseMsg();
				} catch (Exception e) {
					onFailed(respData);
					return;
				}// 解析错误
				if (null != listener) {
					listener.sendMessage(NetSourceListener.WHAT_SUCCESS, data);
				}
			}
		}
	}

	@Override
	public final void onFailed(BaseResp respData) {
		if (listener != null) {
			String respMsg = null;
			if (respData != null) {
				respMsg = respData.getResponseMsg();
			}
			listener.sendMessage(NetSourceListener.WHAT_NETERR, respMsg);
		}
	}

	/**
	 * With no listener set, both callbacks do nothing and data is never filled.
	 */
	private NetSourceListener<T> listener = null;

	public void setListener(NetSourceListener<T> l) {
		listener = l;
	}

	/**
	 * 网络请求
	 */
	public final void doRequest() {
		mMessageManager = DataSourceThreadPool.getInstance();
		V task = getRequest();
		task.setUserAgent(getUA());

		// This replaces any user code the subclass set in getRequest, but only when the stored one
		// is non-empty.
		String usercode = JoloAccoutUtil.getUserCode();
		if (!TextUtils.isEmpty(usercode)) {
			task.setUsercode(usercode);
		}

		NetSourceTask<V, Q> connect = new NetSourceTask<V, Q>(getUrl(), this, task);
		mMessageManager.execute(connect);
	}

	/**
	 * Null until a reply has been parsed successfully.
	 */
	public final T getData() {
		return data;
	}

	private final UserAgent getUA() {
		ClientInfo clentInfo;
		if (ua == null) {

			ua = new UserAgent();
			clentInfo = JoloAccoutUtil.getClentInfo();
			// Without client info, the empty agent is still cached, and later calls only set the
			// network type.
			if (null != clentInfo) {
				ua.setAndroidSystemVer(ClientInfo.androidVer);
				ua.setApkVer(ClientInfo.apkVerName);
				ua.setApkverInt(ClientInfo.apkVerCode);
				ua.setCpu(clentInfo.cpu);
				ua.setHsman(clentInfo.hsman);
				ua.setHstype(clentInfo.hstype);
				ua.setImei(ClientInfo.imei);
				ua.setImsi(ClientInfo.imsi);
				ua.setNetworkType(ClientInfo.networkType);
				ua.setPackegeName(ClientInfo.packageName);
				ua.setProvider(clentInfo.provider);
				ua.setChannelCode(ClientInfo.channelCode);
				ua.setRamSize(clentInfo.ramSize);
				ua.setRomSize(clentInfo.romSize);
				ua.setScreenSize(clentInfo.screenSize);
				ua.setDpi(clentInfo.dpi);
				ua.setMac(ClientInfo.mac);
			}
		} else {
			ua.setNetworkType(ClientInfo.networkType);
		}

		return ua;
	}

	public static void onStop() {
		if (mMessageManager != null) {
			mMessageManager.stop();
			mMessageManager = null;
		}
	}
}
