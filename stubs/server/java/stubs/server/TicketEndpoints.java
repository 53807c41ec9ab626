package stubs.server;

import com.pelterel.fd.codec.bean.BaseReq;
import com.tordarex.home.bean.Coupon;
import com.tordarex.home.bean.CouponNumber;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.bean.req.BuyGameTicketReq;
import com.tordarex.home.bean.req.GetCouponGameReq;
import com.tordarex.home.bean.req.GetCouponReq;
import com.tordarex.home.bean.req.GetGameTicketSaleReq;
import com.tordarex.home.bean.req.GetMyCouponReq;
import com.tordarex.home.bean.req.GetSdkConfigReq;
import com.tordarex.home.bean.req.GetSdkForceUpdateConfigReq;
import com.tordarex.home.bean.req.ReceiveCouponReq;
import com.tordarex.home.bean.resp.BuyGameTicketResp;
import com.tordarex.home.bean.resp.GetCouponGameResp;
import com.tordarex.home.bean.resp.GetCouponResp;
import com.tordarex.home.bean.resp.GetGameTicketSaleResp;
import com.tordarex.home.bean.resp.GetMyCouponResp;
import com.tordarex.home.bean.resp.GetSdkConfigResp;
import com.tordarex.home.bean.resp.GetSdkForceUpdateConfigResp;
import com.tordarex.home.bean.resp.ReceiveCouponResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in (test side, not shipped): the coupon, game-ticket, SDK-config and game-update servers
 * (api.example, gis.prinorio.com.cn, gis.service.example) with a small catalogue and the state
 * changes the jobs make.
 *
 * Coupons: a catalogue of coupons for the game asking; /getcouponlist shows each with its
 * receiveType for the caller (1 can receive, 2 received, 3 none left); /receivecoupon takes one
 * (remaining count down by one) and puts it in the caller's "my tickets" as usable.
 * /getmycouponlist answers couponUsedType 1 with the usable ones (couponStatus 1) and 2 with the
 * rest; every account starts with one expired (2), one used (3) and one invalid (-1) coupon.
 * Lists are paged by the request's Page (1-based index, its page size; pageItemCount = total).
 * Tickets: /getgameticketsale lists a bought ticket, a free one and a sold-out one;
 * /buygameticket on api.example is the buy check only (200 = may buy; nothing is bought: paying
 * goes through the pay server, which answers unpaid).
 * /getsdkconfig answers the CP name, logo URL and contact; /getsdkforceupdateconfig answers
 * version 0 (never newer than the game) unless a test sets another with {@link #setUpdateVersion};
 * its download URL is a small file the server serves to any GET ({@link #UPDATE_URL}).
 * Codes: 200 ok; 90030000 not logged in (no known session); and the stand-in's own 90120001 no
 * such coupon or ticket, 90120002 already received, 90120003 none left.
 */
public final class TicketEndpoints {

	public static final int NO_SUCH_ITEM = 90120001;
	public static final int ALREADY_RECEIVED = 90120002;
	public static final int NONE_LEFT = 90120003;

	public static final short STATUS_INVALID = -1;
	public static final short STATUS_USABLE = 1;
	public static final short STATUS_EXPIRED = 2;
	public static final short STATUS_USED = 3;

	/** The file the update config points at (any GET there answers a short page). */
	public static final String UPDATE_URL = "http://gis.service.example/update/game-update.apk";
	public static final String LOGO_URL = "http://gis.service.example/cp/logo.png";

	private static final long DAY = 24L * 3600 * 1000;

	/** One coupon of the catalogue and how many are left. */
	private static final class CouponDef {
		final long code;
		final String title;
		final short type;
		final int full;
		final int deduction;
		int remain;

		CouponDef(long code, String title, short type, int full, int deduction, int remain) {
			this.code = code;
			this.title = title;
			this.type = type;
			this.full = full;
			this.deduction = deduction;
			this.remain = remain;
		}
	}

	private static final Map<Long, CouponDef> coupons = new LinkedHashMap<Long, CouponDef>();
	private static final Map<String, List<CouponNumber>> wallets = new HashMap<String, List<CouponNumber>>();
	private static final List<String> unavailableGames = new ArrayList<String>();
	private static int nextNumber;
	private static volatile Integer updateVersion;
	private static final AtomicInteger updateChecks = new AtomicInteger();

	static {
		reset();
	}

	private TicketEndpoints() {
	}

	/** The catalogue and every account's coupons back to the start; update version 0. */
	public static synchronized void reset() {
		coupons.clear();
		add(new CouponDef(1001, "Save 5 on 50", (short) 1, 5000, 500, 20));
		add(new CouponDef(1002, "2 off, no minimum", (short) 2, 0, 200, 5));
		add(new CouponDef(1003, "Save 30 on 100", (short) 1, 10000, 3000, 0));
		wallets.clear();
		unavailableGames.clear();
		unavailableGames.addAll(Arrays.asList("Star Farm", "Dragon Quest Lite"));
		nextNumber = 1;
		updateVersion = 0;
	}

	private static void add(CouponDef c) {
		coupons.put(c.code, c);
	}

	/**
	 * The version /getsdkforceupdateconfig answers (compared with the game's versionCode); null
	 * makes it answer without an update config.
	 */
	public static void setUpdateVersion(Integer version) {
		updateVersion = version;
	}

	/** How many update checks the server has answered since it started. */
	public static int updateChecks() {
		return updateChecks.get();
	}

	/** Adds n usable coupons to the account's "my tickets" (as if received earlier). */
	public static synchronized void giveUsable(String usercode, int n) {
		CouponDef def = coupons.get(1001L);
		for (int i = 0; i < n; i++) {
			wallet(usercode).add(number(def, "", STATUS_USABLE));
		}
	}

	/** A usable coupon in the account's "my tickets", for orders from full fen, deducting deduction fen. */
	public static synchronized CouponNumber giveUsable(String usercode, String title, int full, int deduction) {
		CouponNumber n = number(new CouponDef(0, title, (short) 1, full, deduction, 0), "", STATUS_USABLE);
		wallet(usercode).add(n);
		return n;
	}

	/** The account's coupons, in the order received. */
	public static synchronized List<CouponNumber> wallet(String usercode) {
		List<CouponNumber> w = wallets.get(usercode);
		if (w == null) {
			w = new ArrayList<CouponNumber>();
			w.add(number(new CouponDef(901, "Expired 3 off", (short) 2, 0, 300, 0), "", STATUS_EXPIRED));
			w.add(number(new CouponDef(902, "Used 1 off", (short) 2, 0, 100, 0), "", STATUS_USED));
			w.add(number(new CouponDef(903, "Withdrawn 8 off", (short) 1, 8000, 800, 0), "", STATUS_INVALID));
			wallets.put(usercode, w);
		}
		return w;
	}

	public static void register() {
		StubServer.register("/getcouponlist", GetCouponReq.class, new StubServer.Handler<GetCouponReq>() {
			@Override
			public Object handle(GetCouponReq req, StubServer.Call call) {
				return couponList(req);
			}
		});
		StubServer.register("/receivecoupon", ReceiveCouponReq.class, new StubServer.Handler<ReceiveCouponReq>() {
			@Override
			public Object handle(ReceiveCouponReq req, StubServer.Call call) {
				return receive(req);
			}
		});
		StubServer.register("/getmycouponlist", GetMyCouponReq.class, new StubServer.Handler<GetMyCouponReq>() {
			@Override
			public Object handle(GetMyCouponReq req, StubServer.Call call) {
				return myCoupons(req);
			}
		});
		StubServer.register("/getcoupongameconfig", GetCouponGameReq.class, new StubServer.Handler<GetCouponGameReq>() {
			@Override
			public Object handle(GetCouponGameReq req, StubServer.Call call) {
				GetCouponGameResp resp = StubServer.ok(new GetCouponGameResp());
				synchronized (TicketEndpoints.class) {
					resp.setUnavailableGamesList(new ArrayList<String>(unavailableGames));
				}
				return resp;
			}
		});
		StubServer.register("/getgameticketsale", GetGameTicketSaleReq.class, new StubServer.Handler<GetGameTicketSaleReq>() {
			@Override
			public Object handle(GetGameTicketSaleReq req, StubServer.Call call) {
				GetGameTicketSaleResp resp = StubServer.ok(new GetGameTicketSaleResp());
				List<GameTicket> all = tickets(req.getGameCode());
				resp.setPage(page(req.getPage(), all.size()));
				resp.setGameTicketList(slice(all, resp.getPage()));
				return resp;
			}
		});
		// pay-server.example has its own /buygameticket (the pay area's): this is api.example's
		StubServer.register("api.example", "/buygameticket", BuyGameTicketReq.class, new StubServer.Handler<BuyGameTicketReq>() {
			@Override
			public Object handle(BuyGameTicketReq req, StubServer.Call call) {
				return buyCheck(req);
			}
		});
		StubServer.register("/getsdkconfig", GetSdkConfigReq.class, new StubServer.Handler<GetSdkConfigReq>() {
			@Override
			public Object handle(GetSdkConfigReq req, StubServer.Call call) {
				GetSdkConfigResp resp = StubServer.ok(new GetSdkConfigResp());
				SdkConfig c = new SdkConfig();
				c.setSdkConfigVer(1);
				c.setMarkName("Example Games");
				c.setMarkImgUrl(LOGO_URL);
				c.setUseProtocolUrl("http://protocol.example/protocol.html");
				c.setQuestionUrl("http://service.example/question.html");
				c.setQq("10000000");
				c.setPhone("400-000-0000");
				c.setApkDownloadValid((byte) 1);
				resp.setSdkConfig(c);
				return resp;
			}
		});
		StubServer.register("/getsdkforceupdateconfig", GetSdkForceUpdateConfigReq.class,
				new StubServer.Handler<GetSdkForceUpdateConfigReq>() {
					@Override
					public Object handle(GetSdkForceUpdateConfigReq req, StubServer.Call call) {
						GetSdkForceUpdateConfigResp resp = StubServer.ok(new GetSdkForceUpdateConfigResp());
						Integer version = updateVersion;
						if (version != null) {
							SdkForceUpdateConfig c = new SdkForceUpdateConfig();
							c.setGameVersion("1." + version);
							c.setGameVersionInt(version);
							c.setTooltip("Version 1." + version + ": new levels and fixes.");
							c.setDownloadUrl(UPDATE_URL);
							c.setGameSize("1 KB");
							c.setGameName("Example Game");
							c.setNotificationMessage("A new version is ready.");
							resp.setSdkForceUpdateConfig(c);
						}
						updateChecks.incrementAndGet();
						return resp;
					}
				});
	}

	// ------------------------------------------------------------------ handlers

	/** The caller's account, by session (or user code); null if not logged in. */
	private static SignInEndpoints.Account caller(BaseReq req) {
		SignInEndpoints.Account a = SignInEndpoints.store().bySession(req.getSessionid());
		return a != null ? a : SignInEndpoints.store().byUsercode(req.getUsercode());
	}

	static synchronized GetCouponResp couponList(GetCouponReq req) {
		GetCouponResp resp = StubServer.ok(new GetCouponResp());
		SignInEndpoints.Account a = caller(req);
		List<Coupon> all = new ArrayList<Coupon>();
		long now = System.currentTimeMillis();
		for (CouponDef d : coupons.values()) {
			Coupon c = new Coupon();
			c.setCouponCode(d.code);
			c.setCouponTitle(d.title);
			c.setCoupontInstructions("For purchases in " + req.getGameCode());
			c.setCouponType(d.type);
			c.setWithDiscount((short) 0);
			c.setCouponShowStartTime(now - DAY);
			c.setCouponShowEndTime(now + 30 * DAY);
			c.setValidType((short) 1);
			c.setCouponValidStartTime(now - DAY);
			c.setCouponValidEndTime(now + 30 * DAY);
			c.setCouponQuotaNum(20);
			c.setCouponRemainNum(d.remain);
			c.setGameCode(req.getGameCode());
			c.setFullAmount(d.full);
			c.setDeductionAmount(d.deduction);
			boolean received = a != null && holds(a.usercode, d.code);
			c.setUserChanceNum(received ? 0 : 1);
			c.setReceiveType((short) (received ? 2 : d.remain > 0 ? 1 : 3));
			c.setUnavailableGamesList(new ArrayList<String>(unavailableGames));
			all.add(c);
		}
		resp.setPage(page(req.getPage(), all.size()));
		resp.setCouponList(slice(all, resp.getPage()));
		return resp;
	}

	private static boolean holds(String usercode, long code) {
		for (CouponNumber n : wallet(usercode)) {
			if (n.getCouponCode() == code) {
				return true;
			}
		}
		return false;
	}

	static synchronized ReceiveCouponResp receive(ReceiveCouponReq req) {
		ReceiveCouponResp resp = new ReceiveCouponResp();
		SignInEndpoints.Account a = caller(req);
		if (a == null) {
			return StubServer.reply(resp, SignInEndpoints.NOT_LOGGED_IN, "Please log in");
		}
		CouponDef d = req.getCouponCode() == null ? null : coupons.get(req.getCouponCode());
		if (d == null) {
			return StubServer.reply(resp, NO_SUCH_ITEM, "No such coupon");
		}
		if (holds(a.usercode, d.code)) {
			return StubServer.reply(resp, ALREADY_RECEIVED, "You already have this coupon");
		}
		if (d.remain <= 0) {
			return StubServer.reply(resp, NONE_LEFT, "None left");
		}
		d.remain--;
		wallet(a.usercode).add(number(d, req.getGameCode(), STATUS_USABLE));
		return StubServer.ok(resp);
	}

	static synchronized GetMyCouponResp myCoupons(GetMyCouponReq req) {
		GetMyCouponResp resp = new GetMyCouponResp();
		SignInEndpoints.Account a = caller(req);
		if (a == null) {
			return StubServer.reply(resp, SignInEndpoints.NOT_LOGGED_IN, "Please log in");
		}
		boolean usable = req.getCouponUsedType() == null || req.getCouponUsedType() == 1;
		List<CouponNumber> picked = new ArrayList<CouponNumber>();
		for (CouponNumber n : wallet(a.usercode)) {
			if ((n.getCouponStatus() == STATUS_USABLE) == usable) {
				picked.add(n);
			}
		}
		StubServer.ok(resp);
		resp.setPage(page(req.getPage(), picked.size()));
		resp.setUserCouponList(slice(picked, resp.getPage()));
		return resp;
	}

	static synchronized BuyGameTicketResp buyCheck(BuyGameTicketReq req) {
		BuyGameTicketResp resp = new BuyGameTicketResp();
		SignInEndpoints.Account a = caller(req);
		if (a == null) {
			return StubServer.reply(resp, SignInEndpoints.NOT_LOGGED_IN, "Please log in");
		}
		GameTicket t = null;
		for (GameTicket g : tickets(req.getGameCode())) {
			if (g.getTicketCode().equals(req.getTicketCode())) {
				t = g;
			}
		}
		if (t == null) {
			return StubServer.reply(resp, NO_SUCH_ITEM, "No such ticket");
		}
		if (t.getTicketNumRemain() <= 0) {
			return StubServer.reply(resp, NONE_LEFT, "Sold out");
		}
		return StubServer.reply(resp, 200, "You may buy this ticket");
	}

	/** The tickets on sale for the game: bought, free, sold out, and one for every game. */
	private static List<GameTicket> tickets(String gameCode) {
		List<GameTicket> all = new ArrayList<GameTicket>();
		long end = System.currentTimeMillis() + 7 * DAY;
		all.add(ticket("T100", "10 yuan ticket for 8", (byte) 3, 800, 1000, 100, 40, 2, gameCode, end));
		all.add(ticket("T200", "5 yuan welcome ticket", (byte) 1, 0, 500, 50, 50, null, gameCode, end));
		all.add(ticket("T300", "50 yuan ticket for 40", (byte) 3, 4000, 5000, 10, 0, 1, gameCode, end));
		all.add(ticket("T400", "20 yuan ticket, all games", (byte) 3, 1800, 2000, 30, 30, null, "all-games", end));
		return all;
	}

	private static GameTicket ticket(String code, String name, byte type, int sale, int real, int num, int remain,
			Integer chances, String gameCode, long end) {
		GameTicket t = new GameTicket();
		t.setTicketCode(code);
		t.setTicketName(name);
		t.setTicketType(type);
		t.setSaleAmount(sale);
		t.setRealAmount(real);
		t.setTicketNum(num);
		t.setTicketNumRemain(remain);
		t.setUserChanceNum(chances);
		t.setGameCode(gameCode);
		t.setGameName("Example Game");
		t.setTicketEndTime(end);
		t.setTicketEndTimeDesc("Valid for 7 days");
		return t;
	}

	private static CouponNumber number(CouponDef d, String gameCode, short status) {
		long now = System.currentTimeMillis();
		CouponNumber n = new CouponNumber();
		n.setCouponCode(d.code);
		n.setCouponNumber(String.format("CN%06d", nextNumber++));
		n.setCouponTitle(d.title);
		n.setCoupontInstructions("Use when paying in the game");
		n.setCouponType(d.type);
		n.setWithDiscount((short) 0);
		n.setValidType((short) 1);
		n.setCouponValidStartTime(now - DAY);
		n.setCouponValidEndTime(status == STATUS_EXPIRED ? now - 1 : now + 30 * DAY);
		n.setGameCode(gameCode);
		n.setFullAmount(d.full);
		n.setDeductionAmount(d.deduction);
		n.setSourceType((short) 1);
		n.setCouponStatus(status);
		n.setCouponRecivedTime(now);
		if (status == STATUS_USED) {
			n.setCouponUsedTime(now);
		}
		return n;
	}

	/** The page the request asks for (index from 1, its size or 10), with the total. */
	private static Page page(Page asked, int total) {
		Page p = new Page();
		p.setPageIndex(asked == null || asked.getPageIndex() < 1 ? 1 : asked.getPageIndex());
		p.setPageSize(asked == null || asked.getPageSize() < 1 ? 10 : asked.getPageSize());
		p.setPageItemCount(total);
		return p;
	}

	private static <T> ArrayList<T> slice(List<T> all, Page p) {
		int from = Math.min(all.size(), (p.getPageIndex() - 1) * p.getPageSize());
		int to = Math.min(all.size(), from + p.getPageSize());
		return new ArrayList<T>(all.subList(from, to));
	}
}
