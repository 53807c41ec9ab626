/*
 * Sends each payment request to the server as a TLV-encoded bean in an HTTP POST and decodes the
 * reply into the matching response bean. Each public method copies the caller's OrderBean session
 * fields (user agent, user code, session id) and its own arguments into a request bean. It then
 * appends an endpoint name to Global.getJoloPushURL() and passes both to postMethod, which creates
 * the client, retries and decodes. The calls block on network I/O, and PayOrder and Recharge call
 * them from a new thread. A null result means no usable response, but what a non-200 response code
 * returns differs by method.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.SystemClock;

import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.pelterel.fd.codec.bean.tlv.encode.TLVEncodeContext;
import com.pelterel.fd.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.pelterel.fd.util.ByteUtils;
import com.pelterel.jolopay.bean.CheckOrderReq;
import com.pelterel.jolopay.bean.CheckOrderResp;
import com.pelterel.jolopay.bean.DirectPayReq;
import com.pelterel.jolopay.bean.DirectPayResp;
import com.pelterel.jolopay.bean.GetPayAccountReq;
import com.pelterel.jolopay.bean.GetPayAccountResp;
import com.pelterel.jolopay.bean.GetPayChannelsReq;
import com.pelterel.jolopay.bean.GetPayChannelsResp;
import com.pelterel.jolopay.bean.PayOrderReq;
import com.pelterel.jolopay.bean.PayOrderResp;
import com.pelterel.jolopay.bean.RechargeReq;
import com.pelterel.jolopay.bean.RechargeResp;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.SLog;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpConnect {

	private static String TAG = HttpConnect.class.getSimpleName();
	/**
	 * Total number of attempts postMethod makes when execute throws, not extra retries: with 3,
	 * the first two failures each sleep 1 s and the third ends the loop.
	 */
	private static int RETRY_TIME = 3;
	/**
	 * In milliseconds: CONNECTION_TIMEOUT limits opening the connection and SO_TIMEOUT limits
	 * waiting for data on an open socket; hitting either throws inside execute and counts as a
	 * failed attempt.
	 */
	private static final int TIMEOUT_CONNECTION = 20000;
	private static final int TIMEOUT_SOCKET = 15000;

	/**
	 * A new client is built for every request, and postMethod shuts down its connection manager
	 * when the exchange ends, so no client is reused between calls.
	 */
	private static HttpClient getHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		// 设置超时时间
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_CONNECTION);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				TIMEOUT_SOCKET);
		return httpClient;
	}

	/**
	 * Encodes request with the bean TLV encoder, posts it to uriString and decodes a 200 reply as
	 * resptype. Returns null when all attempts throw, when the HTTP status is not 200, or when
	 * decoding fails; the caller casts the result to the type it passed as resptype.
	 */
	private static Object postMethod(Object request, String uriString,
			Class<?> resptype) {

		Object resp = null;
		HttpPost httpRequest = new HttpPost(uriString);
		httpRequest.setHeader("content-type", "application/x-tar");
		BeanTLVEncoder beanEncoder = new BeanTLVEncoder();
		TLVEncodeContext encode = beanEncoder.getEncodeContextFactory()
				.createEncodeContext(request.getClass(), null);
		// ByteUtils.union turns the encoder's output into the single byte array sent as the
		// request body.
		byte[] data = ByteUtils.union(beanEncoder.encode(request, encode));
		httpRequest.setEntity(new ByteArrayEntity(data));
		HttpClient httpClient = getHttpClient();
		HttpResponse httpResponse = null;
		// status keeps -1 unless a response arrives, so after the last failed attempt the non-200
		// branch logs -1 and resp stays null.
		int status = -1;
		int time = 0;
		while (true) {
			try {
				httpResponse = httpClient.execute(httpRequest);
				status = httpResponse.getStatusLine().getStatusCode();
			} catch (Exception e) {
				time += 1;
				// Example: exceptions on attempts one and two set time to 1 and 2, and each sleeps
				// 1000 ms and tries again; the third sets time to 3, logs, and falls through with
				// no response.
				if (time < RETRY_TIME) {
					SystemClock.sleep(1000);
				} else {
					SLog.e(TAG, "get response status error time = " + time);
				}
				if (time < RETRY_TIME) {
					continue;
				}
			}
			// A response with a non-200 status is logged and not retried; only thrown exceptions
			// lead to another attempt.
			if (status == HttpStatus.SC_OK) {
				try {
					byte[] reslut = EntityUtils.toByteArray(httpResponse
							.getEntity());
					BeanTLVDecoder beanDecoder = new BeanTLVDecoder();
					resp = beanDecoder.decode(reslut.length, reslut,
							beanDecoder.getDecodeContextFactory()
									.createDecodeContext(resptype, null));
				} catch (Exception e) {
					SLog.e(TAG, "decode error = " + e);
				}
			} else {
				SLog.w(TAG, "Returns status is: " + status);
			}
			// Runs on every path out of the loop, including success, so the connection is released
			// before returning.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
			// The loop makes one pass unless the catch block continues, so at most RETRY_TIME
			// requests are sent.
			break;
		}
		return resp;
	}

	/**
	 * 取得渠道列表
	 * 
	 * @param order
	 *            订单信息（用户编码、会话 id 等）
	 */
	public static ArrayList<String> getPayChannels(OrderBean order) {
		// order must be non-null because its fields are read directly; the SDK version and type
		// are fixed values sent with every channel request.
		GetPayChannelsReq req = new GetPayChannelsReq();
		req.setPaySdkVerInt(2);
		req.setUserAgent(order.ua);
		req.setUsercode(order.usercode);
		req.setSessionid(order.sessionid);
		req.setPaySdkType(1);
		GetPayChannelsResp resp = (GetPayChannelsResp) postMethod(req,
				Global.getJoloPushURL() + "getPayChannels",
				GetPayChannelsResp.class);
		// The channel list is returned only for response code 200; any other code, a failed
		// request or a failed decode returns null.
		if (resp != null && (resp.getResponseCode() == 200)) {
			SLog.i(TAG, "getPayChannels-->resp.getPayChannel() = "
					+ resp.getPayChannel());
			ArrayList<String> channels = resp.getPayChannel();
			return channels;
		} else {
			if (resp != null) {
				SLog.i(TAG, "getPayChannels-->resp.getResponseMsg() = "
						+ resp.getResponseMsg());
				SLog.i(TAG, "getPayChannels-->resp.getResponseCode() = "
						+ resp.getResponseCode());
			}
		}
		SLog.i(TAG, "getPayChannels-->getPayChannels fail");
		return null;
	}

	/**
	 * Unlike getPayChannels, returns the decoded response even when its code is not 200, so
	 * callers must check getResponseCode; null means the request or the decode failed.
	 */
	public static CheckOrderResp checkPayOrder(OrderBean order,
			String joloOrderID) {

		CheckOrderReq req = new CheckOrderReq();
		req.setUserAgent(order.ua);
		req.setUsercode(order.usercode);
		req.setSessionid(order.sessionid);
		req.setJoloOrderId(joloOrderID);
		CheckOrderResp resp = (CheckOrderResp) postMethod(req,
				Global.getJoloPushURL() + "checkOrder", CheckOrderResp.class);
		if (resp != null && (resp.getResponseCode() == 200)) {
			SLog.i(TAG,
					"checkPayOrder-->resp getOrderResultString= "
							+ resp.getOrderString());
			SLog.i(TAG, "checkPayOrder-->resp.getSign() = " + resp.getSign());
			SLog.i(TAG,
					"checkPayOrder-->resp.getResponseMsg() = "
							+ resp.getResponseMsg());
			return resp;
		} else if (resp != null) {
			SLog.i(TAG,
					"getPayOrder-->resp.getResponseCode() = "
							+ resp.getResponseCode());
			SLog.i(TAG,
					"getPayOrder-->resp.getResponseMsg() = "
							+ resp.getResponseMsg());
		}
		return resp;

	}

	/**
	 * 获取账户余额
	 * 
	 * @param order
	 * @return
	 */
	public static GetPayAccountResp getAccount(OrderBean order) {
		GetPayAccountReq req = new GetPayAccountReq();
		req.setUserAgent(order.ua);
		req.setSessionid(order.sessionid);
		req.setUsercode(order.usercode);
		GetPayAccountResp resp = (GetPayAccountResp) postMethod(req,
				Global.getJoloPushURL() + "getPayAccount",
				GetPayAccountResp.class);
		// The balance is in getPayAccount(), which can itself be null even on a 200 response.
		if (resp != null && (resp.getResponseCode() == 200)) {
			SLog.i(TAG, "PayAccount = " + resp.getPayAccount());
			if (resp.getPayAccount() != null) {
				SLog.i(TAG, "gbao = " + resp.getPayAccount().getBalance());
			}

		} else {
			if (resp != null) {
				SLog.i(TAG, "ResponseMsg = " + resp.getResponseMsg());
				SLog.i(TAG, "ResponseCode = " + resp.getResponseCode());
			}
			// Clearing resp means that, to the caller, a rejected request looks the same as a
			// network failure.
			resp = null;
		}
		return resp;
	}

	/**
	 * 
	 * directpay 商品购买
	 * 
	 * @return
	 */

	public static DirectPayResp directPay(OrderBean order, String payChannel,
			String orderString, String sign, String cardNo, String cardPwd,
			int amount) {

		// Returns the response for any code, so the caller tells success from rejection by
		// getResponseCode. gamecode comes from order, but amount comes from the argument and not
		// from order.amount.
		DirectPayReq req = new DirectPayReq();
		req.setUserAgent(order.ua);
		req.setSessionid(order.sessionid);
		req.setUsercode(order.usercode);
		req.setPayChannel(payChannel);
		req.setOrderString(orderString);
		req.setSign(sign);
		req.setAmount(amount);
		req.setCardNo(cardNo);
		req.setCardPwd(cardPwd);
		req.setGameCode(order.gamecode);
		DirectPayResp resp = (DirectPayResp) postMethod(req,
				Global.getJoloPushURL() + "directpay", DirectPayResp.class);
		if (resp != null && (resp.getResponseCode() == 200)) {
			SLog.i(TAG, "JoloOrderId = " + resp.getJoloOrderId());
		} else {
			if (resp != null) {
				SLog.i(TAG, "ResponseMsg = " + resp.getResponseMsg());
				SLog.i(TAG, "ResponseCode = " + resp.getResponseCode());
			}
		}
		return resp;
	}

	/**
	 * 充值 recharge
	 * 
	 * @return
	 */
	public static RechargeResp recharge(OrderBean order, String payChannel,
			String orderString, String cardNo, String cardPwd, int amount) {
		// Works like directPay without a sign or game code; the response is returned for any code,
		// and Recharge checks it for 200.
		RechargeReq req = new RechargeReq();
		req.setUserAgent(order.ua);
		req.setSessionid(order.sessionid);
		req.setUsercode(order.usercode);
		req.setPayChannel(payChannel);
		req.setOrderString(orderString);
		req.setAmount(amount);
		req.setCardNo(cardNo);
		req.setCardPwd(cardPwd);
		RechargeResp resp = (RechargeResp) postMethod(req,
				Global.getJoloPushURL() + "recharge", RechargeResp.class);
		if (resp != null && (resp.getResponseCode() == 200)) {
			SLog.i(TAG, "JoloOrderId = " + resp.getJoloOrderId());
		} else {
			if (resp != null) {
				SLog.i(TAG, "ResponseMsg = " + resp.getResponseMsg());
				SLog.i(TAG, "ResponseCode = " + resp.getResponseCode());
			}
		}
		return resp;

	}

	/**
	 * 生成订单
	 * 
	 * @param order
	 * @param payChannel
	 * @param orderString
	 * @param sign
	 * @return
	 */
	public static PayOrderResp getPayOrder(OrderBean order, String payChannel,
			String orderString, String sign) {

		// Card number and password are sent as empty strings and the amount comes from
		// order.amount; only a code-200 response is returned, and anything else gives null.
		PayOrderReq req = new PayOrderReq();
		req.setUserAgent(order.ua);
		req.setUsercode(order.usercode);
		req.setSessionid(order.sessionid);
		req.setPayChannel(payChannel);
		req.setOrderString(orderString);
		req.setSign(sign);
		req.setCardNo("");
		req.setCardPwd("");
		req.setAmount(order.amount);
		PayOrderResp resp = (PayOrderResp) postMethod(req,
				Global.getJoloPushURL() + "payOrder", PayOrderResp.class);
		if (resp != null && (resp.getResponseCode() == 200)) {
			SLog.i(TAG,
					"getPayOrder-->resp orderid= " + resp.getJoloOrderId());
			SLog.i(TAG,
					"getPayOrder-->resp orderstring= " + resp.getOrderString());
			SLog.i(TAG,
					"getPayOrder-->resp.getResponseMsg() = "
							+ resp.getResponseMsg());
			return resp;
		} else {
			if (resp != null) {
				SLog.i(TAG,
						"getPayOrder-->resp.getResponseCode() = "
								+ resp.getResponseCode());
				SLog.i(TAG,
						"getPayOrder-->resp.getResponseMsg() = "
								+ resp.getResponseMsg());
			}
		}
		return null;
	}

}
