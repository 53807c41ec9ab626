package stubs.server;

import com.pelterel.jolopay.bean.CheckOrderReq;
import com.pelterel.jolopay.bean.CheckOrderResp;
import com.pelterel.jolopay.bean.CouponNumber;
import com.pelterel.jolopay.bean.DirectPayReq;
import com.pelterel.jolopay.bean.DirectPayResp;
import com.pelterel.jolopay.bean.GetOrderDetailsReq;
import com.pelterel.jolopay.bean.GetOrderDetailsResp;
import com.pelterel.jolopay.bean.GetPayAccountReq;
import com.pelterel.jolopay.bean.GetPayAccountResp;
import com.pelterel.jolopay.bean.GetPayChannelsReq;
import com.pelterel.jolopay.bean.GetPayChannelsResp;
import com.pelterel.jolopay.bean.OrderDetails;
import com.pelterel.jolopay.bean.PayAccount;
import com.pelterel.jolopay.bean.PayChannel;
import com.pelterel.jolopay.bean.PayOrderReq;
import com.pelterel.jolopay.bean.PayOrderResp;
import com.pelterel.jolopay.bean.RechargeReq;
import com.pelterel.jolopay.bean.RechargeResp;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.req.BuyGameTicketReq;
import com.tordarex.home.bean.req.GetMyGameTicketReq;
import com.tordarex.home.bean.resp.BuyGameTicketResp;
import com.tordarex.home.bean.resp.GetMyGameTicketResp;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in (test side, not shipped): a billing stand-in in which every order stays unpaid. It
 * answers the pay server (pay-server.example: /getPayChannels, /getPayAccount, /directpay,
 * /recharge, /buygameticket, /payOrder, /checkOrder, /getOrderDetail), the order-detail service
 * (pas.service.example //getOrderDetail: goods, discount and the user's coupons) and the user's
 * game tickets (api.example /getmygameticket).
 *
 * Every call needs a session the sign-in store issued (else 90030000). /directpay, /recharge,
 * /buygameticket and /payOrder create an order with a new joloOrderId; nothing is charged and no
 * payment is taken. /checkOrder answers 90110003 (failed: not paid) for the caller's unpaid order
 * and 90110001 for an order it does not hold; only a test's own {@link #markPaid} makes it answer
 * 200 (a paid G-bao recharge then adds its amount to the account's balance). Balances are the
 * sign-in store's Account.currency in fen (0 for a new account).
 * The H5 channels' order string is a URL whose "sign" is a SHA-256 digest, not a signature: the
 * stand-in holds no signing key, so the client's RSA check refuses it. The QR channels' order
 * string is the URL to encode; 3_DNA and 5_WEIXIN get a trade number (tn) for their plugins.
 * The order detail's coupons are the usable ones in the user's wallet, which TicketEndpoints keeps
 * (received in the coupon centre, or given by a test), in the pay server's bean. The discount and
 * game tickets are what tests put in ({@link #setDiscount}, {@link #addGameTicket}); the default
 * is none.
 */
public final class PayEndpoints {

	public static final String PAY_HOST = "pay-server.example";
	public static final String DETAIL_HOST = "pas.service.example";
	public static final String API_HOST = "api.example";

	public static final int OK = 200;
	public static final int NOT_LOGGED_IN = 90030000;
	public static final int BAD_CHANNEL = 90130001;
	public static final int BAD_AMOUNT = 90130003;
	public static final int BAD_SIGN = 90130010;
	public static final int ORDER_NOT_EXIST = 90110001;
	public static final int ORDER_FAIL = 90110003;

	/** The channels /getPayChannels lists unless a test sets others. */
	public static final List<String> DEFAULT_CHANNELS = Arrays.asList("0_GB", "1_SZX", "1_UNICOM", "1_TELECOM",
			"2_ALIPAY", "3_DNA", "5_WEIXIN", "6_TICKET", "7_WEIXINH5", "10_ALIPAYQR", "11_WEIXINQR");

	/** One order as the server made it. */
	public static final class Order {
		public String joloOrderId;
		/** "directpay", "recharge", "buygameticket" or "payOrder" */
		public String kind;
		public String usercode;
		public String channel;
		public String orderString;
		public int amount;
		public String cardNo;
		public String ticketNumber;
		public String couponNumber;
		public Byte rechargeType;
		public volatile boolean paid;
	}

	private static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
	private static final Map<String, List<GameTicketNumber>> TICKETS = new LinkedHashMap<String, List<GameTicketNumber>>();
	private static final AtomicLong SEQ = new AtomicLong(1);
	private static volatile List<String> channels = DEFAULT_CHANNELS;
	private static volatile int discount;

	private PayEndpoints() {
	}

	// ------------------------------------------------------------------ what tests set and read

	/** No orders, tickets nor discount; the default channels. */
	public static synchronized void reset() {
		ORDERS.clear();
		TICKETS.clear();
		channels = DEFAULT_CHANNELS;
		discount = 0;
	}

	public static void setChannels(String... names) {
		channels = Arrays.asList(names);
	}

	/** The discount in fen that the order detail grants on every order. */
	public static void setDiscount(int fen) {
		discount = fen;
	}

	/** A game ticket the user holds, worth realAmount fen. */
	public static synchronized GameTicketNumber addGameTicket(String usercode, String name, int realAmount) {
		GameTicketNumber t = new GameTicketNumber();
		long n = SEQ.getAndIncrement();
		t.setTicketCode("TKC" + n);
		t.setTicketNumber("TKN" + n);
		t.setTicketName(name);
		t.setRealAmount(realAmount);
		t.setTicketType((byte) 1);
		t.setTicketStatus((byte) 1);
		t.setTicketEndTime(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
		list(TICKETS, usercode).add(t);
		return t;
	}

	/** The orders made so far, oldest first. */
	public static synchronized List<Order> orders() {
		return new ArrayList<Order>(ORDERS.values());
	}

	/** The only way an order gets paid: a test's own call. */
	public static synchronized void markPaid(String joloOrderId) {
		Order o = ORDERS.get(joloOrderId);
		if (o == null) {
			throw new IllegalArgumentException("no order " + joloOrderId);
		}
		if (!o.paid && "recharge".equals(o.kind) && o.rechargeType == null) {
			SignInEndpoints.Account a = SignInEndpoints.store().byUsercode(o.usercode);
			if (a != null) {
				a.currency += o.amount;
			}
		}
		o.paid = true;
	}

	// ------------------------------------------------------------------ routes

	public static void register() {
		StubServer.register(PAY_HOST, "/getPayChannels", GetPayChannelsReq.class, new StubServer.Handler<GetPayChannelsReq>() {
			@Override
			public Object handle(GetPayChannelsReq req, StubServer.Call call) {
				GetPayChannelsResp resp = new GetPayChannelsResp();
				if (user(req) == null) {
					return notLoggedIn(resp);
				}
				ArrayList<PayChannel> list = new ArrayList<PayChannel>();
				ArrayList<String> names = new ArrayList<String>();
				int code = 1;
				for (String name : channels) {
					PayChannel c = new PayChannel();
					c.setPayChannelCode(code++);
					c.setPayChannelName(name);
					c.setDiscount(0);
					list.add(c);
					names.add(name);
				}
				resp.setPayChannelList(list);
				resp.setPayChannel(names);
				return StubServer.ok(resp);
			}
		});
		StubServer.register(PAY_HOST, "/getPayAccount", GetPayAccountReq.class, new StubServer.Handler<GetPayAccountReq>() {
			@Override
			public Object handle(GetPayAccountReq req, StubServer.Call call) {
				GetPayAccountResp resp = new GetPayAccountResp();
				SignInEndpoints.Account a = user(req);
				if (a == null) {
					return notLoggedIn(resp);
				}
				PayAccount account = new PayAccount();
				account.setUsercode(a.usercode);
				account.setBalance((int) a.currency);
				resp.setPayAccount(account);
				return StubServer.ok(resp);
			}
		});
		StubServer.register(PAY_HOST, "/directpay", DirectPayReq.class, new StubServer.Handler<DirectPayReq>() {
			@Override
			public Object handle(DirectPayReq req, StubServer.Call call) throws Exception {
				DirectPayResp resp = new DirectPayResp();
				SignInEndpoints.Account a = user(req);
				if (a == null) {
					return notLoggedIn(resp);
				}
				if (isEmpty(req.getOrderString()) || isEmpty(req.getSign())) {
					return StubServer.reply(resp, BAD_SIGN, "order not signed");
				}
				Integer refused = check(req.getPayChannel(), req.getAmount());
				if (refused != null) {
					return StubServer.reply(resp, refused, "refused");
				}
				Order o = newOrder("directpay", a, req.getPayChannel(), req.getOrderString(), req.getAmount());
				o.cardNo = req.getCardNo();
				o.ticketNumber = req.getTicketNumber();
				o.couponNumber = req.getCouponNumber();
				resp.setJoloOrderId(o.joloOrderId);
				resp.setOrderString(channelOrderString(o));
				resp.setSign(channelSign(o));
				resp.setChannelTradeNumber(tradeNumber(o));
				return StubServer.ok(resp);
			}
		});
		StubServer.register(PAY_HOST, "/recharge", RechargeReq.class, new StubServer.Handler<RechargeReq>() {
			@Override
			public Object handle(RechargeReq req, StubServer.Call call) throws Exception {
				RechargeResp resp = new RechargeResp();
				SignInEndpoints.Account a = user(req);
				if (a == null) {
					return notLoggedIn(resp);
				}
				Integer refused = check(req.getPayChannel(), req.getAmount());
				if (refused != null) {
					return StubServer.reply(resp, refused, "refused");
				}
				Order o = newOrder("recharge", a, req.getPayChannel(), req.getOrderString(), req.getAmount());
				o.cardNo = req.getCardNo();
				o.rechargeType = req.getRechargeType();
				resp.setJoloOrderId(o.joloOrderId);
				resp.setOrderString(channelOrderString(o));
				resp.setSign(channelSign(o));
				resp.setChannelTradeNumber(tradeNumber(o));
				return StubServer.ok(resp);
			}
		});
		StubServer.register(PAY_HOST, "/buygameticket", BuyGameTicketReq.class, new StubServer.Handler<BuyGameTicketReq>() {
			@Override
			public Object handle(BuyGameTicketReq req, StubServer.Call call) throws Exception {
				BuyGameTicketResp resp = new BuyGameTicketResp();
				SignInEndpoints.Account a = user(req);
				if (a == null) {
					return notLoggedIn(resp);
				}
				Integer refused = check(req.getPayChannel(), req.getAmount());
				if (refused != null) {
					return StubServer.reply(resp, refused, "refused");
				}
				Order o = newOrder("buygameticket", a, req.getPayChannel(), req.getOrderString(), req.getAmount());
				o.ticketNumber = req.getTicketCode();
				resp.setJoloOrderId(o.joloOrderId);
				resp.setOrderString(channelOrderString(o));
				resp.setSign(channelSign(o));
				resp.setChannelTradeNumber(tradeNumber(o));
				return StubServer.ok(resp);
			}
		});
		StubServer.register(PAY_HOST, "/payOrder", PayOrderReq.class, new StubServer.Handler<PayOrderReq>() {
			@Override
			public Object handle(PayOrderReq req, StubServer.Call call) {
				PayOrderResp resp = new PayOrderResp();
				SignInEndpoints.Account a = user(req);
				if (a == null) {
					return notLoggedIn(resp);
				}
				// the request bean has no getters: the order is kept as made, without its details
				Order o = newOrder("payOrder", a, null, null, 0);
				resp.setJoloOrderId(o.joloOrderId);
				resp.setBalance((int) a.currency);
				return StubServer.ok(resp);
			}
		});
		StubServer.register(PAY_HOST, "/checkOrder", CheckOrderReq.class, new StubServer.Handler<CheckOrderReq>() {
			@Override
			public Object handle(CheckOrderReq req, StubServer.Call call) {
				CheckOrderResp resp = new CheckOrderResp();
				SignInEndpoints.Account a = user(req);
				if (a == null) {
					return notLoggedIn(resp);
				}
				Order o;
				synchronized (PayEndpoints.class) {
					o = ORDERS.get(req.getJoloOrderId());
				}
				if (o == null || !a.usercode.equals(o.usercode)) {
					resp.setResponseCode(ORDER_NOT_EXIST);
				} else if (!o.paid) {
					// no message: the client shows its own
					resp.setResponseCode(ORDER_FAIL);
				} else {
					resp.setResponseCode(OK);
					resp.setOrderString(o.orderString);
					resp.setBalance((int) a.currency);
				}
				return resp;
			}
		});
		StubServer.Handler<GetOrderDetailsReq> detail = new StubServer.Handler<GetOrderDetailsReq>() {
			@Override
			public Object handle(GetOrderDetailsReq req, StubServer.Call call) {
				return orderDetail(req);
			}
		};
		StubServer.register(PAY_HOST, "/getOrderDetail", GetOrderDetailsReq.class, detail);
		StubServer.register(DETAIL_HOST, "/getOrderDetail", GetOrderDetailsReq.class, detail);
		StubServer.register(API_HOST, "/getmygameticket", GetMyGameTicketReq.class, new StubServer.Handler<GetMyGameTicketReq>() {
			@Override
			public Object handle(GetMyGameTicketReq req, StubServer.Call call) {
				return myGameTickets(req);
			}
		});
	}

	// ------------------------------------------------------------------ handlers

	static GetOrderDetailsResp orderDetail(GetOrderDetailsReq req) {
		GetOrderDetailsResp resp = new GetOrderDetailsResp();
		SignInEndpoints.Account a = user(req);
		if (a == null) {
			return notLoggedIn(resp);
		}
		int amount = req.getAmount();
		int off = Math.min(discount, amount);
		ArrayList<CouponNumber> coupons = new ArrayList<CouponNumber>();
		CouponNumber best = null;
		int usable = 0;
		synchronized (TicketEndpoints.class) {
			for (com.tordarex.home.bean.CouponNumber held : TicketEndpoints.wallet(a.usercode)) {
				if (held.getCouponStatus().shortValue() != TicketEndpoints.STATUS_USABLE) {
					continue;
				}
				CouponNumber c = payCoupon(held);
				boolean ok = c.getFullAmount() <= amount;
				c.setCouponStatus((short) 1);
				// 5: the order does not reach the coupon's minimum
				c.setCouponStatusDes((short) (ok ? 1 : 5));
				if (ok) {
					usable++;
					if (best == null || c.getDeductionAmount() > best.getDeductionAmount()) {
						best = c;
					}
				}
				coupons.add(c);
			}
		}
		int couponOff = best == null ? 0 : best.getDeductionAmount();
		OrderDetails details = new OrderDetails();
		details.setAmount(amount);
		details.setDiscountAmount(off);
		details.setRealAmount(Math.max(1, amount - off - couponOff));
		details.setDctGame(req.getGameCode());
		resp.setOrderDetails(details);
		resp.setUserCouponList(coupons);
		resp.setCouponNumber(best == null ? null : best.getCouponNumber());
		resp.setDefaultCouponAmount(couponOff);
		resp.setUsableCouponQuantity(usable);
		// 1: coupons can be had in the coupon centre
		resp.setCouponsAvailable((short) 1);
		return StubServer.ok(resp);
	}

	/** A coupon of the user's wallet in the pay server's bean. */
	private static CouponNumber payCoupon(com.tordarex.home.bean.CouponNumber held) {
		CouponNumber c = new CouponNumber();
		c.setCouponCode(held.getCouponCode());
		c.setCouponNumber(held.getCouponNumber());
		c.setCouponTitle(held.getCouponTitle());
		c.setCoupontInstructions(held.getCoupontInstructions());
		c.setCouponType(held.getCouponType());
		c.setValidType(held.getValidType());
		c.setCouponValidStartTime(held.getCouponValidStartTime());
		c.setCouponValidEndTime(held.getCouponValidEndTime());
		c.setGameCode(held.getGameCode());
		c.setFullAmount(held.getFullAmount());
		c.setDeductionAmount(held.getDeductionAmount());
		c.setCouponRecivedTime(held.getCouponRecivedTime());
		return c;
	}

	static GetMyGameTicketResp myGameTickets(GetMyGameTicketReq req) {
		GetMyGameTicketResp resp = new GetMyGameTicketResp();
		SignInEndpoints.Account a = user(req);
		if (a == null) {
			return notLoggedIn(resp);
		}
		ArrayList<GameTicketNumber> tickets;
		synchronized (PayEndpoints.class) {
			tickets = new ArrayList<GameTicketNumber>(list(TICKETS, a.usercode));
		}
		Page page = new Page();
		Page asked = req.getPage();
		page.setPageIndex(asked == null ? 1 : asked.getPageIndex());
		page.setPageSize(Math.max(tickets.size(), 1));
		page.setPageItemCount(tickets.size());
		resp.setPage(page);
		resp.setGameTicketNumberList(tickets);
		return StubServer.ok(resp);
	}

	// ------------------------------------------------------------------ helpers

	private static SignInEndpoints.Account user(BaseReq req) {
		return SignInEndpoints.store().bySession(req.getSessionid());
	}

	private static <R extends BaseResp> R notLoggedIn(R resp) {
		return StubServer.reply(resp, NOT_LOGGED_IN, "not logged in");
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** null when the server takes the channel and amount, else the code it refuses with. */
	private static Integer check(String channel, int amount) {
		if (isEmpty(channel) || !channels.contains(channel)) {
			return BAD_CHANNEL;
		}
		if (amount <= 0) {
			return BAD_AMOUNT;
		}
		return null;
	}

	private static synchronized Order newOrder(String kind, SignInEndpoints.Account a, String channel,
			String orderString, int amount) {
		Order o = new Order();
		o.joloOrderId = String.format("JO%012d", SEQ.getAndIncrement());
		o.kind = kind;
		o.usercode = a.usercode;
		o.channel = channel;
		o.orderString = orderString;
		o.amount = amount;
		ORDERS.put(o.joloOrderId, o);
		StubServer.log(kind + " order " + o.joloOrderId + " (" + channel + ", " + amount + " fen): unpaid");
		return o;
	}

	private static boolean isH5(String channel) {
		return "7_WEIXINH5".equalsIgnoreCase(channel) || "8_WEIXINH5_PINGAN".equalsIgnoreCase(channel)
				|| "9_WEIXINH5_ZHANGLING".equalsIgnoreCase(channel);
	}

	/** What the channel's client takes: an Alipay order, an H5 page or a QR code's URL. */
	private static String channelOrderString(Order o) {
		if (isH5(o.channel)) {
			return "https://" + PAY_HOST + "/h5pay?order=" + o.joloOrderId;
		}
		if ("10_ALIPAYQR".equalsIgnoreCase(o.channel) || "11_WEIXINQR".equalsIgnoreCase(o.channel)) {
			return "https://" + PAY_HOST + "/qr/" + o.joloOrderId;
		}
		if ("2_ALIPAY".equalsIgnoreCase(o.channel)) {
			return "out_trade_no=\"" + o.joloOrderId + "\"&total_fee=\"" + o.amount / 100.0 + "\"";
		}
		return null;
	}

	/** A digest of the H5 URL, not a signature: the stand-in holds no key to sign with. */
	private static String channelSign(Order o) throws Exception {
		if (!isH5(o.channel)) {
			return null;
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(channelOrderString(o).getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(digest);
	}

	/** The trade number the card plugin (3_DNA) and the WeChat plugin (5_WEIXIN) are started with. */
	private static String tradeNumber(Order o) {
		if ("3_DNA".equalsIgnoreCase(o.channel) || "5_WEIXIN".equalsIgnoreCase(o.channel)) {
			return o.joloOrderId.substring(2);
		}
		return null;
	}

	private static <T> List<T> list(Map<String, List<T>> map, String usercode) {
		List<T> l = map.get(usercode);
		if (l == null) {
			l = new ArrayList<T>();
			map.put(usercode, l);
		}
		return l;
	}
}
