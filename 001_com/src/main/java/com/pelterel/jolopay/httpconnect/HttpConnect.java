/*
 * Wraps each call to the payment server. Each public method copies the session fields of an
 * OrderBean (user agent, user code and session id) into a request bean, and adds the amounts, card
 * data or order strings that call needs. postMethod then TLV-encodes the bean, POSTs it to the
 * NetworkDef base URL with an endpoint name appended, and TLV-decodes the reply into the response
 * class it is given. postMethod returns null on any exception or on a non-200 HTTP status, so
 * every caller checks for null before reading the reply. Most callers log the outcome through
 * SLog, and some also turn a reply whose own response code is not 200 into null.
 */
package com.pelterel.jolopay.httpconnect;

import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.pelterel.fd.codec.bean.tlv.encode.TLVEncodeContext;
import com.pelterel.fd.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.pelterel.fd.util.ByteUtils;
import com.pelterel.jolopay.bean.CheckOrderReq;
import com.pelterel.jolopay.bean.CheckOrderResp;
import com.pelterel.jolopay.bean.DirectPayReq;
import com.pelterel.jolopay.bean.DirectPayResp;
import com.pelterel.jolopay.bean.GetOrderDetailsReq;
import com.pelterel.jolopay.bean.GetOrderDetailsResp;
import com.pelterel.jolopay.bean.GetPayAccountReq;
import com.pelterel.jolopay.bean.GetPayAccountResp;
import com.pelterel.jolopay.bean.GetPayChannelsReq;
import com.pelterel.jolopay.bean.GetPayChannelsResp;
import com.pelterel.jolopay.bean.PayChannel;
import com.pelterel.jolopay.bean.PayOrderReq;
import com.pelterel.jolopay.bean.PayOrderResp;
import com.pelterel.jolopay.bean.RechargeReq;
import com.pelterel.jolopay.bean.RechargeResp;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.SLog;
import com.tordarex.home.bean.req.BuyGameTicketReq;
import com.tordarex.home.bean.resp.BuyGameTicketResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Http connection工具类
 */
public class HttpConnect {

    private static String TAG = HttpConnect.class.getSimpleName();
    private static int RETRY_TIME = 3; //重试次数
    private static final int TIMEOUT_CONNECTION = 20000; //请求超时
    private static final int TIMEOUT_SOCKET = 15000; //读取超时
    /**
     * Sixty seconds (60 * 1000 = 60000 ms), used in postMethod for both the connect timeout and
     * the read timeout.
     */
    private static final int MAX_TIMEOUT_TIME = 60 * 1000;
    /**
     * Sent in Accept-Encoding, and compared ignoring case with the reply's Content-Encoding to
     * decide whether the body must be gunzipped.
     */
    private static final String GZIP_ENCODING = "gzip";

    /**
     * 通过Post方法发送TLV编码的请求报文，并将响应解码为resptype类型的对象
     *
     * @return 解码后的响应对象，失败时返回null
     */
    private static Object postMethod(Object request, String url, Class<?> resptype) {
        // Stays null unless a 200 reply is fully read and decoded, so both the normal return and
        // the catch block hand back null for any failure.
        Object resp = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream baos = null;
        InputStream inStrm = null;
        HttpURLConnection conn = null;
        BeanTLVEncoder beanEncoder = new BeanTLVEncoder();
        // The encode context is built from the request's runtime class, so request must not be
        // null; this runs outside the try, so an exception here reaches the caller instead of
        // becoming a null result.
        TLVEncodeContext encode = beanEncoder.getEncodeContextFactory().createEncodeContext(request.getClass(), null);
        // ByteUtils.union turns the encoder output into the single byte array that is written as
        // the body and whose length is sent as Content-Length.
        final byte[] data = ByteUtils.union(beanEncoder.encode(request, encode));
        try {

            //请求的URL
            URL connURL = new URL(url);
            //得到HttpURLConnection对象
			/*URL队象用于构造HttpURLConnection，
			HttpURLConnection的面向对象封装更加完善，更容易控制连接过程，比如add头域等*/
            conn = (HttpURLConnection) connURL.openConnection();

            conn.setReadTimeout(MAX_TIMEOUT_TIME);
            conn.setConnectTimeout(MAX_TIMEOUT_TIME);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream is called, or HttpURLConnection
            // refuses to open a stream for the request body.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-tar");
            conn.setRequestProperty("Content-Length", String
                    .valueOf(data.length));
            conn.setRequestProperty("Accept-Encoding", GZIP_ENCODING);
            conn.setRequestProperty("Connection", "Keep-Alive");
            //设定数据的编码规则
            conn.setRequestProperty("Charset", "UTF-8");

			
			/*
			 * 将请求报文写入OutputStream
			 */
            OutputStream outStream = conn.getOutputStream();
            // All request properties must be set before this point, because HttpURLConnection
            // rejects header changes once the connection is open.
            outStream.write(data);
            outStream.flush();
			/*
			 * 发送请求报文完毕
			 */
            outStream.close();
			
			/*
			 * 得到返回状态和返回报文接收状态返回码
			 */
            int status = -1;
            //得到返回状态码
            inStrm = conn.getInputStream();
            // getInputStream has already read the status line; for 4xx and 5xx codes
            // HttpURLConnection throws there and control lands in the catch, while other non-200
            // codes such as 204 fail this test and leave resp null.
            status = conn.getResponseCode();
            if (status == 200) {
            String contentEncoding = conn.getContentEncoding();
            boolean isGzipEncoding = false;
            // A missing header means an uncompressed body; because the match ignores case, "GZIP"
            // also selects the gunzip path.
            if (contentEncoding != null
                    && contentEncoding.equalsIgnoreCase(GZIP_ENCODING)) {

                isGzipEncoding = true;
            }
            if (isGzipEncoding) {
                // The GZIPInputStream constructor reads the gzip header at once, so a body marked
                // gzip but not in gzip format throws here and the call returns null.
                gzipInputStream = new GZIPInputStream(inStrm);
                baos = new ByteArrayOutputStream();
                byte[] readBuffer = new byte[1024];
                int len = 0;
                // Copies the body in reads of up to 1024 bytes until -1 marks the end; for
                // example, a 2500-byte inflated body could arrive as reads of 1024, 1024 and 452
                // bytes.
                while ((len = gzipInputStream.read(readBuffer)) != -1) {

                    baos.write(readBuffer, 0, len);
                }
                BeanTLVDecoder beanDecoder = new BeanTLVDecoder();
                // The decoder gets the byte count, the bytes and a decode context built from
                // resptype; each public caller casts the result to the same class it passed as
                // resptype.
                resp = beanDecoder.decode(baos.toByteArray().length, baos.toByteArray(), beanDecoder.getDecodeContextFactory().createDecodeContext(resptype, null));

            }
            else {
                // Same copy loop as the gzip branch, read straight from the connection stream, and
                // it ends in the same TLV decode.
                baos = new ByteArrayOutputStream();
                int len = 0;
                byte[] readBuffer = new byte[1024];
                while ((len = inStrm.read(readBuffer)) != -1) {

                    baos.write(readBuffer, 0, len);
                }
                BeanTLVDecoder beanDecoder = new BeanTLVDecoder();
                resp = beanDecoder.decode(baos.toByteArray().length, baos.toByteArray(), beanDecoder.getDecodeContextFactory().createDecodeContext(resptype, null));
            }
            }
            return resp;
        }
        catch (Exception e) {
            // Any failure inside the try (bad URL, network error, timeout, gunzip or decode error)
            // is printed and swallowed, so callers only ever see null.
            System.err.println("异常" + e.toString());
            e.printStackTrace();
            return resp;
        }

    }

    /**
     * @param order       订单信息
     */
    public static ArrayList<PayChannel> getPayChannels(OrderBean order,
                                                       Integer sdktype) {

        GetPayChannelsReq req = new GetPayChannelsReq();
        // The SDK version is always sent as the fixed number 11; sdktype is forwarded as given.
        req.setPaySdkVerInt(11);
        req.setUserAgent(order.ua);
        req.setUsercode(order.usercode);
        req.setSessionid(order.sessionid);
        req.setPaySdkType(sdktype);

        // The endpoint is the NetworkDef base URL with "getPayChannels" appended, and the cast
        // matches the class passed for decoding.
        GetPayChannelsResp resp = (GetPayChannelsResp) HttpConnect.postMethod(req, NetworkDef.getJoloPushURL()
                + "getPayChannels", GetPayChannelsResp.class);

        // Success needs a decoded reply whose own response code is 200; a successful reply with no
        // channel list yields an empty list, so a null return always means failure.
        if (resp != null && resp.getResponseCode() == 200) {
            ArrayList<PayChannel> channels = resp.getPayChannelList();
            if (channels == null) {
                channels = new ArrayList<PayChannel>();
            }
            SLog.i(TAG, "getPayChannels channels= " + channels);
            return channels;
        } else {
            if (resp != null) {
                SLog.i(TAG, "getPayChannels-->" + "resp.getResponseMsg() = "
                        + resp.getResponseMsg());
                SLog.i(TAG, "getPayChannels-->" + "resp.getResponseCode() = "
                        + resp.getResponseCode());
            }
            SLog.i(TAG, "getPayChannels-->getPayChannels fail");
            return null;
        }
    }

    /**
     * Returns the decoded reply even when its response code is not 200, so callers must check that
     * code themselves; null means the request itself failed.
     */
    public static GetOrderDetailsResp getGoodsInfo(OrderBean order) {
        GetOrderDetailsReq req = new GetOrderDetailsReq();
        req.setGameCode(order.gamecode);
        req.setUserAgent(order.ua);
        req.setUsercode(order.usercode);
        req.setSessionid(order.sessionid);
        req.setAmount(order.amount);

        GetOrderDetailsResp resp = (GetOrderDetailsResp) HttpConnect.postMethod(req, NetworkDef.getJoloPushURL()
                + "getOrderDetail", GetOrderDetailsResp.class);
        if (resp != null && resp.getResponseCode() == 200) {
            SLog.i(TAG, "getGoodsInfo-->resp.getOrderDetails()"
                    + resp.getOrderDetails());
        } else {
            if (resp != null) {
                SLog.i(TAG, "getGoodsInfo-->" + "resp.getResponseMsg() = "
                        + resp.getResponseMsg());
                SLog.i(TAG, "getGoodsInfo-->" + "resp.getResponseCode() = "
                        + resp.getResponseCode());
            }
            SLog.i(TAG, "getGoodsInfo-->getPayChannels fail");
        }
        return resp;
    }

    /**
     * Asks the server about the order joloOrderID and returns the reply whatever its response
     * code; the order string, sign and message are logged only on a 200 reply.
     */
    public static CheckOrderResp checkPayOrder(OrderBean order, String joloOrderID) {
        CheckOrderResp resp = null;
        CheckOrderReq req = new CheckOrderReq();
        req.setUserAgent(order.ua);
        req.setUsercode(order.usercode);
        req.setSessionid(order.sessionid);
        req.setJoloOrderId(joloOrderID);

        resp = (CheckOrderResp) HttpConnect.postMethod(req, NetworkDef.getJoloPushURL()
                + "checkOrder", CheckOrderResp.class);
        if (resp != null && resp.getResponseCode() == 200) {
            SLog.i(TAG, "checkPayOrder-->resp getOrderResultString= "
                    + resp.getOrderString());
            SLog.i(TAG, "checkPayOrder-->" + "resp.getSign() = "
                    + resp.getSign());
            SLog.i(TAG, "checkPayOrder-->" + "resp.getResponseMsg() = "
                    + resp.getResponseMsg());

        } else {
            if (resp != null) {
                SLog.i(TAG, "checkPayOrder-->" + "resp.getResponseCode() = "
                        + resp.getResponseCode());
                SLog.i(TAG, "checkPayOrder-->" + "resp.getResponseMsg() = "
                        + resp.getResponseMsg());

            }
        }
        return resp;
    }

    /**
     * Checks that the response code is present before comparing it, and replaces every other reply
     * with null, so a non-null result always carries code 200.
     */
    public static GetPayAccountResp getAccount(OrderBean order) {
        GetPayAccountResp resp = null;
        GetPayAccountReq req = new GetPayAccountReq();
        req.setUserAgent(order.ua);
        req.setSessionid(order.sessionid);
        req.setUsercode(order.usercode);

        resp = (GetPayAccountResp) HttpConnect.postMethod(req, NetworkDef.getJoloPushURL()
                + "getPayAccount", GetPayAccountResp.class);
        if (resp != null && resp.getResponseCode()!= null && resp.getResponseCode() == 200) {
            SLog.i(TAG, "PayAccount = " + resp.getPayAccount());
            // The balance is logged only when the reply holds an account object.
            if (null != resp.getPayAccount())
            SLog.i(TAG, "gbao = " + resp.getPayAccount().getBalance());
        } else {
            if (resp != null) {
                SLog.i(TAG, "ResponseMsg = " + resp.getResponseMsg());
                SLog.i(TAG, "ResponseCode = " + resp.getResponseCode());
            }
            resp = null;
        }
        return resp;
    }

    /**
     * Sends the signed order string together with card data, amount, ticket and coupon numbers;
     * the game code comes from the order, and the reply is returned whatever its code.
     */
    public static DirectPayResp directPay(OrderBean order, String payChannel, String orderString, String sign,
                                          String cardNo, String cardPwd, int amount, String selectTicketNum, String couponNumber) {
        DirectPayResp resp = null;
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
        req.setTicketNumber(selectTicketNum);
        req.setCouponNumber(couponNumber);
        resp = (DirectPayResp) HttpConnect.postMethod(req, NetworkDef.getJoloPushURL()
                + "directpay", DirectPayResp.class);
        if (resp != null && resp.getResponseCode() == 200) {
            SLog.i(TAG, "JoloOrderId = " + resp.getJoloOrderId());
        } else {
            if (resp != null) {
                SLog.i(TAG, "ResponseMsg = " + resp.getResponseMsg());
                SLog.i(TAG, "ResponseCode = " + resp.getResponseCode());
            }
        }
        return resp;
    }

    private static Byte TICKETRE_CHARGETYPE = 2;

    /**
     * @param isTicket 是否是游戏蓝券
     */
    public static RechargeResp recharge(OrderBean order, String payChannel, String orderString,
                                        String cardNo, String cardPwd, int amount,boolean isTicket) {
        RechargeResp resp = null;
        RechargeReq req = new RechargeReq();
        req.setUserAgent(order.ua);
        req.setSessionid(order.sessionid);
        req.setUsercode(order.usercode);
        req.setPayChannel(payChannel);
        req.setOrderString(orderString);
        req.setAmount(amount);
        req.setCardNo(cardNo);
        req.setCardPwd(cardPwd);
        // Only ticket recharges set the recharge type, to TICKETRE_CHARGETYPE; for other recharges
        // the field is left as RechargeReq creates it.
        if (isTicket){
            req.setRechargeType(TICKETRE_CHARGETYPE);
        }
        resp = (RechargeResp) HttpConnect.postMethod(req, NetworkDef.getJoloPushURL()
                + "recharge", RechargeResp.class);
        if (resp != null && resp.getResponseCode() == 200) {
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
     * 用于购买游戏蓝券的网络蓝券充值
     */
    public static BuyGameTicketResp TicketRecharge(OrderBean order, String payChannel, String orderString,
                                                   String cardNo, String cardPwd, int amount,String ticketCode) {

        // The game code comes from JoloAccoutUtil rather than from the order, and the ticket code
        // is passed through unchanged.
        BuyGameTicketReq req = new BuyGameTicketReq();
        req.setUserAgent(order.ua);
        req.setSessionid(order.sessionid);
        req.setUsercode(order.usercode);
        req.setPayChannel(payChannel);
        req.setOrderString(orderString);
        req.setAmount(amount);
        req.setCardNo(cardNo);
        req.setCardPwd(cardPwd);
        req.setGameCode(JoloAccoutUtil.getGameCode());
        req.setTicketCode(ticketCode);
        BuyGameTicketResp resp = (BuyGameTicketResp) HttpConnect.postMethod(req, NetworkDef.getJoloPushURL()
                + "buygameticket", BuyGameTicketResp.class);
        // No SLog logging and no 200 check: the code is printed to standard error, and the reply
        // is returned exactly as decoded.
        if (resp != null) {
            System.err.println("响应吗"+ resp.getResponseCode());
        }
        return resp;
    }

    /**
     * 对支付的订单在商户服务端进行存根
     */
    public static PayOrderResp getPayOrder(OrderBean order, String payChannel,
                                           String orderString, String sign) {
        PayOrderResp resp = null;
        PayOrderReq req = new PayOrderReq();
        req.setUserAgent(order.ua);
        req.setUsercode(order.usercode);
        req.setSessionid(order.sessionid);
        req.setPayChannel(payChannel);
        req.setOrderString(orderString);
        req.setSign(sign);
        // Card number and password are sent as empty strings, and the amount comes from the order
        // instead of a parameter.
        req.setCardNo("");
        req.setCardPwd("");
        req.setAmount(order.amount);

        resp = (PayOrderResp) HttpConnect.postMethod(req, NetworkDef.getJoloPushURL()
                + "payOrder", PayOrderResp.class);
        if (resp != null && resp.getResponseCode() == 200) {
            SLog.i(TAG, "getPayOrder-->resp orderid= "
                    + resp.getJoloOrderId());
            SLog.i(TAG, "getPayOrder-->resp orderstring= "
                    + resp.getOrderString());
            SLog.i(TAG, "getPayOrder-->" + "resp.getResponseMsg() = "
                    + resp.getResponseMsg());
        } else {
            if (resp != null) {
                SLog.i(TAG, "getPayOrder-->" + "resp.getResponseCode() = "
                        + resp.getResponseCode());
                SLog.i(TAG, "getPayOrder-->" + "resp.getResponseMsg() = "
                        + resp.getResponseMsg());
            }
            // A reply with a non-200 code is discarded, so PayOrder sees either null or a reply
            // with code 200.
            resp = null;
        }

        return resp;
    }
}
