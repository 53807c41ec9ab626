/*
 * Checks that beans survive the TLV codec. encode turns a bean into byte chunks and joins them
 * into one array; decode reads those bytes back into a new instance of the given class. Each test
 * builds a bean, round-trips it and compares fields, covering nested beans, lists of beans, absent
 * fields, an unknown item and a field in a request subclass.
 */
package com.pelterel.fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Test;

import com.pelterel.account.net.beans.req.GetTerminalIdReq;
import com.pelterel.account.net.beans.req.LoginReq;
import com.pelterel.fd.codec.bean.UserAgent;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.pelterel.fd.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.pelterel.fd.util.ByteUtils;
import com.pelterel.jolopay.bean.GetPayChannelsResp;
import com.pelterel.jolopay.bean.PayChannel;

public class BeanCodecTest {

	private static byte[] encode(Object bean) {
		BeanTLVEncoder encoder = new BeanTLVEncoder();
		// The encoder returns the encoding as separate byte arrays, and ByteUtils.union
		// concatenates them so that decode receives one buffer. The context is created for the
		// bean's runtime class.
		return ByteUtils.union(encoder.encode(bean, encoder.getEncodeContextFactory().createEncodeContext(bean.getClass(), null)));
	}

	private static Object decode(byte[] data, Class<?> type) throws Exception {
		BeanTLVDecoder decoder = new BeanTLVDecoder();
		// decode is given the number of bytes to read, which here is the whole array.
		return decoder.decode(data.length, data, decoder.getDecodeContextFactory().createDecodeContext(type, null));
	}

	@Test
	public void requestWithUserAgentRoundTrips() throws Exception {
		LoginReq req = new LoginReq();
		req.setUsername("player1");
		req.setPassword("hash");
		req.setLoginType((byte) 1);
		req.setGameCode("game");
		req.setSessionid("s1");
		UserAgent ua = new UserAgent();
		ua.setApkverInt(6300001);
		ua.setImei("imei");
		req.setUserAgent(ua);

		LoginReq back = (LoginReq) decode(encode(req), LoginReq.class);

		assertEquals("player1", back.getUsername());
		assertEquals(1, back.getLoginType());
		assertEquals("game", back.getGameCode());
		assertEquals("s1", back.getSessionid());
		assertTrue(back.getUserAgent() != null);
		// The nested agent is compared by the length of its re-encoding rather than field by
		// field.
		assertEquals(encode(ua).length, encode(back.getUserAgent()).length);
		// The request set password but never password_text, so that field decodes as null.
		assertNull("an absent field stays null", back.getPassword_text());
	}

	@Test
	public void listsOfNestedBeansRoundTrip() throws Exception {
		GetPayChannelsResp resp = new GetPayChannelsResp();
		resp.setResponseCode(200);
		resp.setPayChannel(new ArrayList<String>());
		ArrayList<PayChannel> channels = new ArrayList<PayChannel>();
		for (int code : new int[] { 2, 5 }) {
			PayChannel channel = new PayChannel();
			channel.setPayChannelCode(code);
			channel.setPayChannelName("c" + code);
			channels.add(channel);
		}
		resp.setPayChannelList(channels);

		GetPayChannelsResp back = (GetPayChannelsResp) decode(encode(resp), GetPayChannelsResp.class);

		assertEquals(Integer.valueOf(200), back.getResponseCode());
		assertNull(back.getResponseMsg());
		// An empty list comes back as an empty list, not as null.
		assertEquals(0, back.getPayChannel().size());
		assertEquals(2, back.getPayChannelList().size());
		assertEquals(5, back.getPayChannelList().get(1).getPayChannelCode());
		assertEquals("c5", back.getPayChannelList().get(1).getPayChannelName());
		assertNull(back.getPayChannelList().get(0).getDiscount());
	}

	@Test
	public void unknownTagIsSkipped() throws Exception {
		LoginReq req = new LoginReq();
		req.setUsername("player1");
		byte[] known = encode(req);
		// A hand-built item placed before the known fields: a 4-byte tag, a 4-byte length of 3,
		// then three value bytes, 11 bytes in all. The decoder has to step over it using its
		// length and still read the username that follows.
		byte[] unknown = ByteBuffer.allocate(8 + 3).putInt(77777777).putInt(3).put(new byte[] { 1, 2, 3 }).array();
		ArrayList<byte[]> body = new ArrayList<byte[]>();
		body.add(unknown);
		body.add(known);

		LoginReq back = (LoginReq) decode(ByteUtils.union(body), LoginReq.class);

		assertEquals("player1", back.getUsername());
	}

	@Test
	public void subclassFieldTakesTheSharedTag() throws Exception {
		GetTerminalIdReq req = new GetTerminalIdReq();
		req.setUserAgent(new UserAgent());

		GetTerminalIdReq back = (GetTerminalIdReq) decode(encode(req), GetTerminalIdReq.class);

		assertTrue(back.getUserAgent() != null);
	}
}
