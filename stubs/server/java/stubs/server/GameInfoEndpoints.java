package stubs.server;

import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.GameGift;
import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.bean.OrderRecord;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.bean.req.CancelOrderReq;
import com.tordarex.home.bean.req.GetContactConfigReq;
import com.tordarex.home.bean.req.GetGameGiftDetailReq;
import com.tordarex.home.bean.req.GetGameGiftGoodsReq;
import com.tordarex.home.bean.req.GetGameGiftListReq;
import com.tordarex.home.bean.req.GetGameQuestionReq;
import com.tordarex.home.bean.req.GetMyGameGiftListReq;
import com.tordarex.home.bean.req.GetOrderRecordReq;
import com.tordarex.home.bean.req.GetTradeRecordReq;
import com.tordarex.home.bean.req.GetUserMsgReq;
import com.tordarex.home.bean.req.SubmitGameQuestionReq;
import com.tordarex.home.bean.resp.CancelOrderResp;
import com.tordarex.home.bean.resp.GetContactConfigResp;
import com.tordarex.home.bean.resp.GetGameGiftDetailResp;
import com.tordarex.home.bean.resp.GetGameGiftGoodsResp;
import com.tordarex.home.bean.resp.GetGameGiftListResp;
import com.tordarex.home.bean.resp.GetGameQuestionResp;
import com.tordarex.home.bean.resp.GetMyGameGiftListResp;
import com.tordarex.home.bean.resp.GetOrderRecordResp;
import com.tordarex.home.bean.resp.GetTradeRecordResp;
import com.tordarex.home.bean.resp.GetUserMsgResp;
import com.tordarex.home.bean.resp.SubmitGameQuestionResp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in (test side, not shipped): the game-info and personal-centre endpoints (gis.service,
 * api.example, pay.example) with a small catalogue and the changes the screens make.
 *
 * The user is the one whose session the request carries (SignInEndpoints' store), else the one
 * of its usercode; calls that need a user answer 90030000 without one.
 * Gifts: one shared catalogue (claimable, claimable, none left, ended); /getgamegiftgoods hands
 * the user a code of its own once (a second claim gives the same code) and takes one off the
 * remaining count; the user's claimed gifts are "my gifts", newest first, status 2.
 * Orders: each user gets ORDERS_UNPAID unpaid orders (closing 30 minutes after they were made)
 * and ORDERS_PAID paid ones on first use, newest first; payResultType 2 lists unpaid, 1 paid;
 * /cancelOrder closes an unpaid order, which then leaves both lists.
 * Trade records: TRADE_RECORDS per user, newest first, TRADE_PAGE a reply from offset
 * lastItemId; isLast 1 on the reply that reaches the end.
 * Messages: one list for every user; /getusermsg answers those with an id above msgId.
 * Questions: per user, newest first; an empty question is refused.
 * Pages: page index from 1, the request's page size (10 if none), pageItemCount = list total.
 * Codes: 200 ok; 90030000 not logged in; 90030001 bad request; 90110001 no such order;
 * 90110003 order not cancellable; and the stand-in's own 90040001 no such gift, 90040002 gift
 * ended, 90040003 none left.
 */
public final class GameInfoEndpoints {

	public static final int NOT_LOGGED_IN = 90030000;
	public static final int BAD_REQUEST = 90030001;
	public static final int NO_SUCH_ORDER = 90110001;
	public static final int ORDER_NOT_CANCELLABLE = 90110003;
	public static final int NO_SUCH_GIFT = 90040001;
	public static final int GIFT_ENDED = 90040002;
	public static final int GIFT_NONE_LEFT = 90040003;

	public static final int ORDERS_UNPAID = 12;
	public static final int ORDERS_PAID = 3;
	public static final int TRADE_RECORDS = 12;
	public static final int TRADE_PAGE = 10;
	static final int DEFAULT_PAGE_SIZE = 10;
	static final long MINUTE = 60 * 1000L;
	static final long DAY = 24 * 60 * MINUTE;

	/** One gift of the catalogue. Public fields: tests read and set them. */
	public static final class Gift {
		public String code;
		public String name;
		public String desc;
		public long endTime;
		public int total;
		public int remain;
	}

	/** One order of a user. */
	public static final class Order {
		public String id;
		public String productName;
		public long date;
		public int amount;
		public int deduction;
		public boolean paid;
		public boolean cancelled;
	}

	private static final List<Gift> GIFTS = new ArrayList<Gift>();
	/** usercode → gift code → the code the user got, in claim order */
	private static final Map<String, LinkedHashMap<String, String>> CLAIMS = new HashMap<String, LinkedHashMap<String, String>>();
	private static final Map<String, List<Order>> ORDERS = new HashMap<String, List<Order>>();
	private static final Map<String, List<TradeRecord>> TRADES = new HashMap<String, List<TradeRecord>>();
	private static final Map<String, List<GameQuestion>> QUESTIONS = new HashMap<String, List<GameQuestion>>();
	private static final List<UserMsg> MESSAGES = new ArrayList<UserMsg>();
	private static long nextMsgId;
	private static final SecureRandom RANDOM = new SecureRandom();

	static {
		reset();
	}

	private GameInfoEndpoints() {
	}

	/** The catalogue as after start: four gifts, three messages, no per-user state. */
	public static synchronized void reset() {
		GIFTS.clear();
		long now = System.currentTimeMillis();
		GIFTS.add(gift("G1001", "新手礼包", "<p>钻石x100，金币x5000</p>", now + 30 * DAY, 100, 80));
		GIFTS.add(gift("G1002", "每日登录礼包", "<p>体力x50</p>", now + 7 * DAY, 50, 50));
		GIFTS.add(gift("G1003", "充值回馈礼包", "<p>钻石x500</p>", now + 30 * DAY, 20, 0));
		GIFTS.add(gift("G1004", "周年庆礼包", "<p>限定头像框</p>", now - DAY, 30, 10));
		CLAIMS.clear();
		ORDERS.clear();
		TRADES.clear();
		QUESTIONS.clear();
		MESSAGES.clear();
		nextMsgId = 1001;
		addMessage("欢迎来到游戏", "<p>感谢您的支持，祝您游戏愉快！</p>");
		addMessage("维护公告", "<p>本周四 2:00-6:00 停服维护。</p>");
		addMessage("新服开启", "<p>新服今日开启，<b>登录即送礼包</b>。</p>");
	}

	/** Adds a message for every user (the newest), returning its id. */
	public static synchronized long addMessage(String title, String content) {
		UserMsg m = new UserMsg();
		m.setMsgId(nextMsgId++);
		m.setMsgTitle(title);
		m.setMsgCntent(content);
		m.setMsgTimeNick("刚刚");
		MESSAGES.add(m);
		return m.getMsgId();
	}

	public static synchronized Gift gift(String code) {
		for (Gift g : GIFTS) {
			if (g.code.equals(code)) {
				return g;
			}
		}
		return null;
	}

	/** The code the user got for the gift, or null. */
	public static synchronized String claimedCode(String usercode, String giftCode) {
		LinkedHashMap<String, String> claims = CLAIMS.get(usercode);
		return claims == null ? null : claims.get(giftCode);
	}

	/** The user's orders, newest first (made on first use). */
	public static synchronized List<Order> orders(String usercode) {
		List<Order> list = ORDERS.get(usercode);
		if (list == null) {
			list = new ArrayList<Order>();
			long now = System.currentTimeMillis();
			for (int i = 0; i < ORDERS_UNPAID + ORDERS_PAID; i++) {
				Order o = new Order();
				o.id = "JO" + usercode + String.format(Locale.ROOT, "%03d", i + 1);
				o.productName = (i + 1) * 10 + "钻石";
				o.date = now - (i + 1) * MINUTE;
				o.amount = (i + 1) * 100;
				o.deduction = i % 3 == 0 ? 50 : 0;
				o.paid = i >= ORDERS_UNPAID;
				list.add(o);
			}
			ORDERS.put(usercode, list);
		}
		return list;
	}

	/** The user's questions, newest first. */
	public static synchronized List<GameQuestion> questions(String usercode) {
		List<GameQuestion> list = QUESTIONS.get(usercode);
		if (list == null) {
			list = new ArrayList<GameQuestion>();
			QUESTIONS.put(usercode, list);
		}
		return list;
	}

	public static void register() {
		StubServer.register("/getgamegiftlist", GetGameGiftListReq.class, new StubServer.Handler<GetGameGiftListReq>() {
			@Override
			public Object handle(GetGameGiftListReq req, StubServer.Call call) {
				return giftList(req);
			}
		});
		StubServer.register("/getgamegiftdetail", GetGameGiftDetailReq.class, new StubServer.Handler<GetGameGiftDetailReq>() {
			@Override
			public Object handle(GetGameGiftDetailReq req, StubServer.Call call) {
				return giftDetail(req);
			}
		});
		StubServer.register("/getgamegiftgoods", GetGameGiftGoodsReq.class, new StubServer.Handler<GetGameGiftGoodsReq>() {
			@Override
			public Object handle(GetGameGiftGoodsReq req, StubServer.Call call) {
				return claimGift(req);
			}
		});
		StubServer.register("/getmygamegiftlist", GetMyGameGiftListReq.class, new StubServer.Handler<GetMyGameGiftListReq>() {
			@Override
			public Object handle(GetMyGameGiftListReq req, StubServer.Call call) {
				return myGifts(req);
			}
		});
		StubServer.register("/getOrderRecord", GetOrderRecordReq.class, new StubServer.Handler<GetOrderRecordReq>() {
			@Override
			public Object handle(GetOrderRecordReq req, StubServer.Call call) {
				return orderRecords(req);
			}
		});
		StubServer.register("/cancelOrder", CancelOrderReq.class, new StubServer.Handler<CancelOrderReq>() {
			@Override
			public Object handle(CancelOrderReq req, StubServer.Call call) {
				return cancelOrder(req);
			}
		});
		StubServer.register("/getTradeRecord", GetTradeRecordReq.class, new StubServer.Handler<GetTradeRecordReq>() {
			@Override
			public Object handle(GetTradeRecordReq req, StubServer.Call call) {
				return tradeRecords(req);
			}
		});
		StubServer.register("/getusermsg", GetUserMsgReq.class, new StubServer.Handler<GetUserMsgReq>() {
			@Override
			public Object handle(GetUserMsgReq req, StubServer.Call call) {
				return userMsgs(req);
			}
		});
		StubServer.register("/submitgamequestion", SubmitGameQuestionReq.class, new StubServer.Handler<SubmitGameQuestionReq>() {
			@Override
			public Object handle(SubmitGameQuestionReq req, StubServer.Call call) {
				return submitQuestion(req);
			}
		});
		StubServer.register("/getgamequestion", GetGameQuestionReq.class, new StubServer.Handler<GetGameQuestionReq>() {
			@Override
			public Object handle(GetGameQuestionReq req, StubServer.Call call) {
				return myQuestions(req);
			}
		});
		StubServer.register("/getcontactconfig", GetContactConfigReq.class, new StubServer.Handler<GetContactConfigReq>() {
			@Override
			public Object handle(GetContactConfigReq req, StubServer.Call call) {
				GetContactConfigResp resp = StubServer.ok(new GetContactConfigResp());
				ContactConfig c = new ContactConfig();
				c.setSdkConfigVer(1);
				c.setPhone("400-000-0000");
				c.setQq("10000000");
				c.setWechat("game_service");
				c.setContactType((short) 1);
				resp.setContactConfig(c);
				return resp;
			}
		});
	}

	// ------------------------------------------------------------------ handlers

	static synchronized GetGameGiftListResp giftList(GetGameGiftListReq req) {
		GetGameGiftListResp resp = StubServer.ok(new GetGameGiftListResp());
		SignInEndpoints.Account a = user(req.getSessionid(), req.getUsercode());
		ArrayList<GameGift> all = new ArrayList<GameGift>();
		for (Gift g : GIFTS) {
			all.add(toBean(g, a));
		}
		resp.setPage(page(req.getPage(), all));
		resp.setGameGiftList(slice(req.getPage(), all));
		return resp;
	}

	static synchronized GetGameGiftDetailResp giftDetail(GetGameGiftDetailReq req) {
		GetGameGiftDetailResp resp = new GetGameGiftDetailResp();
		Gift g = gift(req.getGameGiftCode());
		if (g == null) {
			return StubServer.reply(resp, NO_SUCH_GIFT, "礼包不存在");
		}
		StubServer.ok(resp);
		resp.setGameGift(toBean(g, user(req.getSessionid(), req.getUsercode())));
		return resp;
	}

	static synchronized GetGameGiftGoodsResp claimGift(GetGameGiftGoodsReq req) {
		GetGameGiftGoodsResp resp = new GetGameGiftGoodsResp();
		SignInEndpoints.Account a = user(req.getSessionid(), req.getUsercode());
		if (a == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		Gift g = gift(req.getGameGiftCode());
		if (g == null) {
			return StubServer.reply(resp, NO_SUCH_GIFT, "礼包不存在");
		}
		if (claimedCode(a.usercode, g.code) == null) {
			if (g.endTime < System.currentTimeMillis()) {
				return StubServer.reply(resp, GIFT_ENDED, "礼包已结束");
			}
			if (g.remain <= 0) {
				return StubServer.reply(resp, GIFT_NONE_LEFT, "礼包已领完");
			}
			g.remain--;
			LinkedHashMap<String, String> claims = CLAIMS.get(a.usercode);
			if (claims == null) {
				claims = new LinkedHashMap<String, String>();
				CLAIMS.put(a.usercode, claims);
			}
			claims.put(g.code, g.code + "-" + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36).toUpperCase(Locale.ROOT));
		}
		StubServer.reply(resp, 200, "领取成功");
		resp.setGameGift(toBean(g, a));
		return resp;
	}

	static synchronized GetMyGameGiftListResp myGifts(GetMyGameGiftListReq req) {
		GetMyGameGiftListResp resp = new GetMyGameGiftListResp();
		SignInEndpoints.Account a = user(req.getSessionid(), req.getUsercode());
		if (a == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		ArrayList<GameGift> mine = new ArrayList<GameGift>();
		LinkedHashMap<String, String> claims = CLAIMS.get(a.usercode);
		if (claims != null) {
			for (String code : claims.keySet()) {
				mine.add(0, toBean(gift(code), a));
			}
		}
		StubServer.ok(resp);
		resp.setPage(page(req.getPage(), mine));
		resp.setGameGiftList(slice(req.getPage(), mine));
		return resp;
	}

	static synchronized GetOrderRecordResp orderRecords(GetOrderRecordReq req) {
		GetOrderRecordResp resp = new GetOrderRecordResp();
		SignInEndpoints.Account a = user(req.getSessionid(), req.getUsercode());
		if (a == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		boolean paid = req.getPayResultType() != null && req.getPayResultType() == 1;
		ArrayList<OrderRecord> list = new ArrayList<OrderRecord>();
		for (Order o : orders(a.usercode)) {
			if (!o.cancelled && o.paid == paid) {
				list.add(toRecord(o));
			}
		}
		StubServer.ok(resp);
		resp.setPage(page(req.getPage(), list));
		resp.setDirectOrderRecord(slice(req.getPage(), list));
		return resp;
	}

	static synchronized CancelOrderResp cancelOrder(CancelOrderReq req) {
		CancelOrderResp resp = new CancelOrderResp();
		SignInEndpoints.Account a = user(req.getSessionid(), req.getUsercode());
		if (a == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		for (Order o : orders(a.usercode)) {
			if (o.id.equals(req.getJoloOrderId())) {
				if (o.paid || o.cancelled) {
					return StubServer.reply(resp, ORDER_NOT_CANCELLABLE, "订单不能取消");
				}
				o.cancelled = true;
				return StubServer.ok(resp);
			}
		}
		return StubServer.reply(resp, NO_SUCH_ORDER, "订单不存在");
	}

	static synchronized GetTradeRecordResp tradeRecords(GetTradeRecordReq req) {
		GetTradeRecordResp resp = new GetTradeRecordResp();
		SignInEndpoints.Account a = user(req.getSessionid(), req.getUsercode());
		if (a == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		List<TradeRecord> all = TRADES.get(a.usercode);
		if (all == null) {
			all = new ArrayList<TradeRecord>();
			long now = System.currentTimeMillis();
			String[] channels = { "支付宝", "G宝充值", "G宝兑换", "点券" };
			for (int i = 0; i < TRADE_RECORDS; i++) {
				TradeRecord t = new TradeRecord();
				t.setJoloOrderId("TR" + a.usercode + String.format(Locale.ROOT, "%03d", i + 1));
				t.setRecordType((byte) (i % 4 + 1));
				t.setPayChannelName(channels[i % 4]);
				t.setGameCode("game");
				t.setGameName("交易" + (i + 1));
				t.setOrderDate(now - (i + 1) * DAY);
				t.setAmount((i + 1) * 100);
				t.setRealAmount((i + 1) * 100);
				t.setOrderStatus((byte) 1);
				t.setPayResult((byte) 1);
				all.add(t);
			}
			TRADES.put(a.usercode, all);
		}
		int from = Math.max(0, Math.min(req.getLastItemId(), all.size()));
		int to = Math.min(all.size(), from + TRADE_PAGE);
		StubServer.ok(resp);
		resp.setTradeRecord(new ArrayList<TradeRecord>(all.subList(from, to)));
		resp.setIsLast((short) (to >= all.size() ? 1 : 0));
		return resp;
	}

	static synchronized GetUserMsgResp userMsgs(GetUserMsgReq req) {
		GetUserMsgResp resp = new GetUserMsgResp();
		if (user(req.getSessionid(), req.getUsercode()) == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		long after = req.getMsgId() == null ? 0 : req.getMsgId();
		ArrayList<UserMsg> list = new ArrayList<UserMsg>();
		for (UserMsg m : MESSAGES) {
			if (m.getMsgId() > after) {
				list.add(m);
			}
		}
		StubServer.ok(resp);
		resp.setUserMsgList(list);
		return resp;
	}

	static synchronized SubmitGameQuestionResp submitQuestion(SubmitGameQuestionReq req) {
		SubmitGameQuestionResp resp = new SubmitGameQuestionResp();
		SignInEndpoints.Account a = user(req.getSessionid(), req.getUsercode());
		if (a == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		if (req.getQuestionContent() == null || req.getQuestionContent().trim().isEmpty()) {
			return StubServer.reply(resp, BAD_REQUEST, "请填写问题描述");
		}
		GameQuestion q = new GameQuestion();
		q.setGameCode(req.getGameCode());
		q.setUserContact(req.getUserContact());
		q.setQuestionContent(req.getQuestionContent());
		q.setQuestionImgs(req.getQuestionImgs());
		q.setQuestionTime(System.currentTimeMillis());
		questions(a.usercode).add(0, q);
		return StubServer.ok(resp);
	}

	static synchronized GetGameQuestionResp myQuestions(GetGameQuestionReq req) {
		GetGameQuestionResp resp = new GetGameQuestionResp();
		SignInEndpoints.Account a = user(req.getSessionid(), req.getUsercode());
		if (a == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		ArrayList<GameQuestion> list = new ArrayList<GameQuestion>(questions(a.usercode));
		StubServer.ok(resp);
		resp.setPage(page(req.getPage(), list));
		resp.setGameQuestionList(slice(req.getPage(), list));
		return resp;
	}

	// ------------------------------------------------------------------ helpers

	static SignInEndpoints.Account user(String sessionid, String usercode) {
		SignInEndpoints.Account a = SignInEndpoints.store().bySession(sessionid);
		return a != null ? a : SignInEndpoints.store().byUsercode(usercode);
	}

	static Gift gift(String code, String name, String desc, long endTime, int total, int remain) {
		Gift g = new Gift();
		g.code = code;
		g.name = name;
		g.desc = desc;
		g.endTime = endTime;
		g.total = total;
		g.remain = remain;
		return g;
	}

	/** The gift as this user sees it (a null user: as nobody's). */
	static GameGift toBean(Gift g, SignInEndpoints.Account a) {
		GameGift b = new GameGift();
		b.setGameGiftCode(g.code);
		b.setGameGiftName(g.name);
		b.setGameGiftIconUrl("http://gis.service.example/img/gift/" + g.code + ".png");
		b.setGameGiftDesc(g.desc);
		b.setGameGiftEndTime(g.endTime);
		b.setGameGiftGoodsTotalNum(g.total);
		b.setGameGiftGoodsRemainNum(g.remain);
		b.setGameGiftWapUrl("http://gis.service.example/gift/" + g.code + ".html");
		String mine = a == null ? null : claimedCode(a.usercode, g.code);
		byte status;
		if (mine != null) {
			status = 2;
		} else if (g.endTime < System.currentTimeMillis()) {
			status = 3;
		} else if (g.remain <= 0) {
			status = 4;
		} else {
			status = 1;
		}
		b.setGameGiftGoodsCode(mine);
		b.setGameGiftStatus(status);
		return b;
	}

	static OrderRecord toRecord(Order o) {
		OrderRecord r = new OrderRecord();
		r.setJoloOrderId(o.id);
		r.setGameCode("game");
		r.setGameName("游戏");
		r.setProductName(o.productName);
		r.setRecordDetails(o.deduction > 0 ? "点券抵扣" : "");
		r.setOrderDate(o.date);
		r.setAmount(o.amount);
		r.setDiscountAmount(0);
		r.setDeductionAmount(o.deduction);
		r.setRealAmount(o.amount - o.deduction);
		r.setPayChannelName(o.paid ? "支付宝" : "");
		r.setPayResult((byte) (o.paid ? 1 : 0));
		r.setPayCloseDate(o.date + 30 * MINUTE);
		return r;
	}

	static int pageSize(Page p) {
		return p == null || p.getPageSize() <= 0 ? DEFAULT_PAGE_SIZE : p.getPageSize();
	}

	static int pageIndex(Page p) {
		return p == null || p.getPageIndex() <= 0 ? 1 : p.getPageIndex();
	}

	static Page page(Page req, List<?> all) {
		Page p = new Page();
		p.setPageIndex(pageIndex(req));
		p.setPageSize(pageSize(req));
		p.setPageItemCount(all.size());
		return p;
	}

	static <T> ArrayList<T> slice(Page req, List<T> all) {
		int from = Math.min(all.size(), (pageIndex(req) - 1) * pageSize(req));
		int to = Math.min(all.size(), from + pageSize(req));
		return new ArrayList<T>(all.subList(from, to));
	}
}
