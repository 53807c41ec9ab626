/*
 * Keeps accounts, sessions and SMS codes in one static Store, and answers the sign-in routes that
 * register() hands to StubServer; each handler turns a request bean into a response bean through
 * StubServer.reply or StubServer.ok. Store indexes each account by lower-cased user name and by
 * usercode, and maps each issued session id to its account. It keeps one outstanding SMS code per
 * "phone/type" key, so a second /getauthcode for the same pair replaces the first, and it finds a
 * bound phone by scanning every account. A successful /login, /regist, /registPhone or /htclogin
 * opens a new session and returns the user, the session id, a signature info string and that
 * string's SHA-256. Every instance method of Store is synchronized on the Store, and several
 * handlers take the same lock while they change an account's fields. reset() empties the store and
 * restores the default adverts, and setWebGameAd or setSdkAds replace what the advert routes
 * answer.
 */
package stubs.server;

import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.beans.UserAuthen;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.beans.WebGameEmbedAd;
import com.pelterel.account.net.beans.req.BindPhoneReq;
import com.pelterel.account.net.beans.req.BindPhoneResp;
import com.pelterel.account.net.beans.req.GetAuthCodeReq;
import com.pelterel.account.net.beans.req.GetAuthCodeResp;
import com.pelterel.account.net.beans.req.GetSdkAdReq;
import com.pelterel.account.net.beans.req.GetSdkAdResp;
import com.pelterel.account.net.beans.req.GetWebGameAdReq;
import com.pelterel.account.net.beans.req.GetWebGameAdResp;
import com.pelterel.account.net.beans.req.GetWebGameBasicReq;
import com.pelterel.account.net.beans.req.GetWebGameBasicResp;
import com.pelterel.account.net.beans.req.HtcLoginReq;
import com.pelterel.account.net.beans.req.HtcLoginResp;
import com.pelterel.account.net.beans.req.LoginReq;
import com.pelterel.account.net.beans.req.LoginResp;
import com.pelterel.account.net.beans.req.ModifyPasswordReq;
import com.pelterel.account.net.beans.req.ModifyPasswordResp;
import com.pelterel.account.net.beans.req.RegistPhoneReq;
import com.pelterel.account.net.beans.req.RegistPhoneResp;
import com.pelterel.account.net.beans.req.RegistReq;
import com.pelterel.account.net.beans.req.RegistResp;
import com.pelterel.account.net.beans.req.ResetPwdSdkReq;
import com.pelterel.account.net.beans.req.ResetPwdSdkResp;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.net.beans.req.SubmitRealnameCertificationReq;
import com.pelterel.account.net.beans.req.SubmitRealnameCertificationResp;
import com.pelterel.account.util.SHA256Util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in (test side, not shipped): the sign-in servers (pps.gameportal, pps.account,
 * pps.gamehub, gis.gamehub, login.example) with a real in-memory user store.
 *
 * Passwords: the client registers SHA256Util.sha_password_text_by_salt(pwd, salt) plus the salt
 * (= sha256(sha256(pwd) + salt)); the store keeps that hash and salt. A typed login (type 2)
 * sends sha256(pwd), checked as sha256(sent + salt) == stored; a remembered or auto login (3, 1)
 * sends back the stored hash it got in User.password, checked for equality. The AES copy
 * (password_text) is not needed for the check and is ignored.
 * SMS codes: /getauthcode issues a 6-digit code per (phone, type), prints it to the log and keeps
 * it ({@link Store#lastAuthCode()}); a code is used up by the call that accepts it.
 * Codes: 200 ok; 90030002 no such user; 90030003 name taken; 90030004 wrong password;
 * 90030111 phone taken; 90030000 not logged in (no known session); and the stand-in's own
 * 90030001 bad request, 90030112 wrong SMS code, 90030120 bad certificate number.
 * New accounts: realnameType 2 (not verified) and authenRequired 1 (verification applies), no
 * bound phone, balance 0; tests change any of that through {@link #store()}.
 */
public final class SignInEndpoints {

	public static final int OK = 200;
	public static final int NOT_LOGGED_IN = 90030000;
	public static final int BAD_REQUEST = 90030001;
	public static final int NO_SUCH_USER = 90030002;
	public static final int NAME_TAKEN = 90030003;
	public static final int WRONG_PASSWORD = 90030004;
	public static final int PHONE_TAKEN = 90030111;
	public static final int WRONG_AUTH_CODE = 90030112;
	public static final int BAD_CERTIFICATE = 90030120;

	public static final int CODE_REGISTER = 1;
	public static final int CODE_BIND = 2;
	public static final int CODE_RESET = 3;

	/** One account on the stand-in server. Public fields: tests read and set them. */
	public static final class Account {
		public String usercode;
		public String username;
		/** sha256(sha256(password) + salt), hex */
		public String passwordHash;
		public String salt;
		public String bindphone;
		public long currency;
		public short realnameType;
		public short authenRequired;
		public short oversea;
		public String birthday;
		public String realname;
		public String cardno;
		public short certificateType;
		/** set for an account made by /htclogin */
		public String htcAccountId;

		/** The User bean the server sends for this account. */
		public User toUser() {
			User u = new User();
			u.setUsercode(usercode);
			u.setUsername(username);
			u.setNickname(username);
			u.setPassword(passwordHash);
			u.setSalt(salt);
			u.setBindphone(bindphone);
			u.setCurrency(currency);
			u.setHonor(0L);
			u.setViplevel((short) 0);
			u.setRealnameType(realnameType);
			u.setAuthenRequired(authenRequired);
			u.setOversea(oversea);
			u.setBirthday(birthday);
			return u;
		}

		public boolean passwordIs(String plain) {
			return passwordHash != null && passwordHash.equals(SHA256Util.sha_password_text_by_salt(plain, salt));
		}
	}

	/** The user store, sessions and issued SMS codes. */
	public static final class Store {
		/** realnameType and authenRequired that new accounts get */
		public volatile short defaultRealnameType = 2;
		public volatile short defaultAuthenRequired = 1;

		private final Map<String, Account> byName = new HashMap<String, Account>();
		private final Map<String, Account> byCode = new HashMap<String, Account>();
		private final Map<String, Account> bySession = new HashMap<String, Account>();
		private final Map<String, String> codes = new HashMap<String, String>();
		private String lastAuthCode;
		private String lastAuthCodePhone;
		private int nextUsercode = 10000001;
		private final SecureRandom random = new SecureRandom();

		/** Adds an account with a plain password (for tests); null if the name is taken. */
		public synchronized Account addUser(String username, String password) {
			String salt = UUID.randomUUID().toString();
			return add(username, SHA256Util.sha_password_text_by_salt(password, salt), salt);
		}

		synchronized Account add(String username, String passwordHash, String salt) {
			if (byName.containsKey(key(username))) {
				return null;
			}
			Account a = new Account();
			a.usercode = String.valueOf(nextUsercode++);
			a.username = username;
			a.passwordHash = passwordHash;
			a.salt = salt;
			a.realnameType = defaultRealnameType;
			a.authenRequired = defaultAuthenRequired;
			a.birthday = "";
			byName.put(key(username), a);
			byCode.put(a.usercode, a);
			return a;
		}

		/** By user name, or by bound phone. */
		public synchronized Account find(String nameOrPhone) {
			if (nameOrPhone == null) {
				return null;
			}
			Account a = byName.get(key(nameOrPhone));
			return a != null ? a : byPhone(nameOrPhone);
		}

		public synchronized Account byPhone(String phone) {
			if (phone == null) {
				return null;
			}
			for (Account a : byName.values()) {
				if (phone.equals(a.bindphone)) {
					return a;
				}
			}
			return null;
		}

		public synchronized Account byUsercode(String usercode) {
			return usercode == null ? null : byCode.get(usercode);
		}

		public synchronized Account bySession(String sessionid) {
			return sessionid == null ? null : bySession.get(sessionid);
		}

		synchronized Account byHtcId(String accountId) {
			for (Account a : byName.values()) {
				if (accountId.equals(a.htcAccountId)) {
					return a;
				}
			}
			return null;
		}

		public synchronized List<Account> accounts() {
			return new ArrayList<Account>(byName.values());
		}

		/** A new session for the account. */
		public synchronized String newSession(Account a) {
			String s = UUID.randomUUID().toString().replace("-", "");
			bySession.put(s, a);
			return s;
		}

		/** The last SMS code issued, to any phone. */
		public synchronized String lastAuthCode() {
			return lastAuthCode;
		}

		/** The phone the last SMS code went to. */
		public synchronized String lastAuthCodePhone() {
			return lastAuthCodePhone;
		}

		/** The code outstanding for this phone and type, or null. */
		public synchronized String authCode(String phone, int type) {
			return codes.get(phone + "/" + type);
		}

		synchronized String issueCode(String phone, int type) {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone + "/" + type, code);
			lastAuthCode = code;
			lastAuthCodePhone = phone;
			return code;
		}

		/** True, and the code used up, if it is the one outstanding for the phone and type. */
		synchronized boolean useCode(String phone, int type, String code) {
			String k = phone + "/" + type;
			if (code != null && code.equals(codes.get(k))) {
				codes.remove(k);
				return true;
			}
			return false;
		}

		/** A free generated name: "jl" and 8 digits. */
		synchronized String newName() {
			String n;
			do {
				n = String.format("jl%08d", random.nextInt(100000000));
			} while (byName.containsKey(key(n)));
			return n;
		}

		public synchronized void clear() {
			byName.clear();
			byCode.clear();
			bySession.clear();
			codes.clear();
			lastAuthCode = null;
			lastAuthCodePhone = null;
			defaultRealnameType = 2;
			defaultAuthenRequired = 1;
		}

		private static String key(String name) {
			return name.toLowerCase(java.util.Locale.ROOT);
		}
	}

	private static final Store STORE = new Store();

	private static volatile WebGameAd webGameAd = defaultWebGameAd();
	private static volatile ArrayList<SdkAd> sdkAds = defaultSdkAds();

	private SignInEndpoints() {
	}

	public static Store store() {
		return STORE;
	}

	/** The advert /getwebgamead answers (shown after login); null for none. */
	public static void setWebGameAd(WebGameAd ad) {
		webGameAd = ad;
	}

	/** The adverts /getsdkad answers (positions 1 login, 2 logout, 3 gift); null for none. */
	public static void setSdkAds(ArrayList<SdkAd> ads) {
		sdkAds = ads;
	}

	/** Empty store, default adverts. */
	public static void reset() {
		STORE.clear();
		webGameAd = defaultWebGameAd();
		sdkAds = defaultSdkAds();
	}

	public static void register() {
		StubServer.register("/login", LoginReq.class, new StubServer.Handler<LoginReq>() {
			@Override
			public Object handle(LoginReq req, StubServer.Call call) {
				return login(req);
			}
		});
		StubServer.register("/regist", RegistReq.class, new StubServer.Handler<RegistReq>() {
			@Override
			public Object handle(RegistReq req, StubServer.Call call) {
				return regist(req);
			}
		});
		StubServer.register("/registPhone", RegistPhoneReq.class, new StubServer.Handler<RegistPhoneReq>() {
			@Override
			public Object handle(RegistPhoneReq req, StubServer.Call call) {
				return registPhone(req);
			}
		});
		StubServer.register("/getauthcode", GetAuthCodeReq.class, new StubServer.Handler<GetAuthCodeReq>() {
			@Override
			public Object handle(GetAuthCodeReq req, StubServer.Call call) {
				return getAuthCode(req);
			}
		});
		StubServer.register("/bindPhone", BindPhoneReq.class, new StubServer.Handler<BindPhoneReq>() {
			@Override
			public Object handle(BindPhoneReq req, StubServer.Call call) {
				return bindPhone(req);
			}
		});
		StubServer.register("/modifyPassword", ModifyPasswordReq.class, new StubServer.Handler<ModifyPasswordReq>() {
			@Override
			public Object handle(ModifyPasswordReq req, StubServer.Call call) {
				return modifyPassword(req);
			}
		});
		StubServer.register("/resetpwdsdk", ResetPwdSdkReq.class, new StubServer.Handler<ResetPwdSdkReq>() {
			@Override
			public Object handle(ResetPwdSdkReq req, StubServer.Call call) {
				return resetPwd(req);
			}
		});
		StubServer.register("/submitrealnamecertification", SubmitRealnameCertificationReq.class,
				new StubServer.Handler<SubmitRealnameCertificationReq>() {
					@Override
					public Object handle(SubmitRealnameCertificationReq req, StubServer.Call call) {
						return realname(req);
					}
				});
		StubServer.register("/htclogin", HtcLoginReq.class, new StubServer.Handler<HtcLoginReq>() {
			@Override
			public Object handle(HtcLoginReq req, StubServer.Call call) {
				return htcLogin(req);
			}
		});
		StubServer.register("/getwebgamead", GetWebGameAdReq.class, new StubServer.Handler<GetWebGameAdReq>() {
			@Override
			public Object handle(GetWebGameAdReq req, StubServer.Call call) {
				GetWebGameAdResp resp = StubServer.ok(new GetWebGameAdResp());
				resp.setWebGameAd(webGameAd);
				WebGameEmbedAd banner = new WebGameEmbedAd();
				banner.setAdId("banner-1");
				banner.setAdTitle("Weekend event");
				banner.setAdImgSmall("http://ads.example/banner.png");
				banner.setAdContent("http://ads.example/event.html");
				resp.setWebGameEmbedAd(banner);
				return resp;
			}
		});
		StubServer.register("/getwebgamebasic", GetWebGameBasicReq.class, new StubServer.Handler<GetWebGameBasicReq>() {
			@Override
			public Object handle(GetWebGameBasicReq req, StubServer.Call call) {
				GetWebGameBasicResp resp = StubServer.ok(new GetWebGameBasicResp());
				resp.setPhone("400-000-0000");
				resp.setQqGroup("10000000");
				return resp;
			}
		});
		StubServer.register("/getsdkad", GetSdkAdReq.class, new StubServer.Handler<GetSdkAdReq>() {
			@Override
			public Object handle(GetSdkAdReq req, StubServer.Call call) {
				GetSdkAdResp resp = StubServer.ok(new GetSdkAdResp());
				resp.setSdkAdList(sdkAds);
				return resp;
			}
		});
	}

	// ------------------------------------------------------------------ handlers

	static LoginResp login(LoginReq req) {
		LoginResp resp = new LoginResp();
		Account a = STORE.find(req.getUsername());
		if (a == null) {
			return StubServer.reply(resp, NO_SUCH_USER, "用户不存在");
		}
		String sent = req.getPassword();
		boolean good;
		if (req.getLoginType() == 1 || req.getLoginType() == 3) {
			// auto / remembered: the stored hash the client was given
			good = sent != null && sent.equals(a.passwordHash);
		} else {
			// typed: sha256(password)
			good = sent != null && a.passwordHash != null
					&& a.passwordHash.equals(SHA256Util.sha_password_once(sent + a.salt));
		}
		if (!good) {
			return StubServer.reply(resp, WRONG_PASSWORD, "密码错误");
		}
		String session = STORE.newSession(a);
		StubServer.ok(resp);
		resp.setUser(a.toUser());
		resp.setSessionid(session);
		resp.setGameSignatureInfo(signatureInfo(a, session, req.getGameCode()));
		resp.setGameSignature(signature(resp.getGameSignatureInfo()));
		return resp;
	}

	static RegistResp regist(RegistReq req) {
		RegistResp resp = new RegistResp();
		Account a;
		if (req.getRegistType() == 1) {
			// fast: the server makes the name, and the password is the name
			String name = STORE.newName();
			String salt = UUID.randomUUID().toString();
			a = STORE.add(name, SHA256Util.sha_password_text_by_salt(name, salt), salt);
			resp.setPassword(name);
		} else {
			User u = req.getUser();
			if (u == null || !validName(u.getUsername()) || u.getPassword() == null || u.getSalt() == null) {
				return StubServer.reply(resp, BAD_REQUEST, "用户名或密码不合法");
			}
			a = STORE.add(u.getUsername(), u.getPassword(), u.getSalt());
			if (a == null) {
				return StubServer.reply(resp, NAME_TAKEN, "用户名已存在");
			}
		}
		String session = STORE.newSession(a);
		StubServer.ok(resp);
		resp.setUser(a.toUser());
		resp.setSessionid(session);
		resp.setGameSignatureInfo(signatureInfo(a, session, req.getGameCode()));
		resp.setGameSignature(signature(resp.getGameSignatureInfo()));
		return resp;
	}

	static RegistPhoneResp registPhone(RegistPhoneReq req) {
		RegistPhoneResp resp = new RegistPhoneResp();
		User u = req.getUser();
		String phone = u == null ? null : u.getBindphone();
		if (!validPhone(phone) || u.getPassword() == null || u.getSalt() == null) {
			return StubServer.reply(resp, BAD_REQUEST, "手机号或密码不合法");
		}
		if (STORE.byPhone(phone) != null) {
			return StubServer.reply(resp, PHONE_TAKEN, "手机号已注册");
		}
		if (!STORE.useCode(phone, CODE_REGISTER, req.getAuthCode())) {
			return StubServer.reply(resp, WRONG_AUTH_CODE, "验证码错误");
		}
		Account a = STORE.add(STORE.newName(), u.getPassword(), u.getSalt());
		a.bindphone = phone;
		String session = STORE.newSession(a);
		StubServer.ok(resp);
		resp.setUser(a.toUser());
		resp.setSessionid(session);
		resp.setGameSignatureInfo(signatureInfo(a, session, req.getGameCode()));
		resp.setGameSignature(signature(resp.getGameSignatureInfo()));
		return resp;
	}

	static GetAuthCodeResp getAuthCode(GetAuthCodeReq req) {
		GetAuthCodeResp resp = new GetAuthCodeResp();
		String phone = req.getBindphone();
		int type = req.getAuthCodeType();
		if (!validPhone(phone) || type < CODE_REGISTER || type > CODE_RESET) {
			return StubServer.reply(resp, BAD_REQUEST, "手机号不合法");
		}
		if ((type == CODE_REGISTER || type == CODE_BIND) && STORE.byPhone(phone) != null) {
			return StubServer.reply(resp, PHONE_TAKEN, "手机号已被使用");
		}
		if (type == CODE_RESET && STORE.byPhone(phone) == null) {
			return StubServer.reply(resp, NO_SUCH_USER, "该手机号未绑定账号");
		}
		String code = STORE.issueCode(phone, type);
		StubServer.log("SMS to " + phone + ": auth code " + code + " (type " + type + ")");
		return StubServer.ok(resp);
	}

	static BindPhoneResp bindPhone(BindPhoneReq req) {
		BindPhoneResp resp = new BindPhoneResp();
		Account a = STORE.byUsercode(req.getUsercode());
		if (a == null) {
			return StubServer.reply(resp, NO_SUCH_USER, "用户不存在");
		}
		String phone = req.getBindphone();
		if (!validPhone(phone)) {
			return StubServer.reply(resp, BAD_REQUEST, "手机号不合法");
		}
		Account holder = STORE.byPhone(phone);
		if (holder != null && holder != a) {
			return StubServer.reply(resp, PHONE_TAKEN, "手机号已被使用");
		}
		if (!STORE.useCode(phone, CODE_BIND, req.getAuthCode())) {
			return StubServer.reply(resp, WRONG_AUTH_CODE, "验证码错误");
		}
		synchronized (STORE) {
			a.bindphone = phone;
		}
		return StubServer.ok(resp);
	}

	static ModifyPasswordResp modifyPassword(ModifyPasswordReq req) {
		ModifyPasswordResp resp = new ModifyPasswordResp();
		Account a = STORE.find(req.getUsername());
		if (a == null) {
			return StubServer.reply(resp, NO_SUCH_USER, "用户不存在");
		}
		if (req.getPassword() == null || a.passwordHash == null
				|| !a.passwordHash.equals(SHA256Util.sha_password_once(req.getPassword() + a.salt))) {
			return StubServer.reply(resp, WRONG_PASSWORD, "原密码错误");
		}
		if (req.getNewPassword() == null || req.getSalt() == null) {
			return StubServer.reply(resp, BAD_REQUEST, "新密码不合法");
		}
		synchronized (STORE) {
			a.passwordHash = req.getNewPassword();
			a.salt = req.getSalt();
		}
		StubServer.ok(resp);
		resp.setPassword(a.passwordHash);
		return resp;
	}

	static ResetPwdSdkResp resetPwd(ResetPwdSdkReq req) {
		ResetPwdSdkResp resp = new ResetPwdSdkResp();
		Account a = STORE.byPhone(req.getBindphone());
		if (a == null) {
			return StubServer.reply(resp, NO_SUCH_USER, "该手机号未绑定账号");
		}
		if (req.getPassword() == null || req.getSalt() == null) {
			return StubServer.reply(resp, BAD_REQUEST, "新密码不合法");
		}
		if (!STORE.useCode(req.getBindphone(), CODE_RESET, req.getAuthCode())) {
			return StubServer.reply(resp, WRONG_AUTH_CODE, "验证码错误");
		}
		synchronized (STORE) {
			a.passwordHash = req.getPassword();
			a.salt = req.getSalt();
		}
		return StubServer.ok(resp);
	}

	static SubmitRealnameCertificationResp realname(SubmitRealnameCertificationReq req) {
		SubmitRealnameCertificationResp resp = new SubmitRealnameCertificationResp();
		Account a = STORE.bySession(req.getSessionid());
		if (a == null) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		if (req.getUsername() != null && !req.getUsername().equalsIgnoreCase(a.username)) {
			return StubServer.reply(resp, NOT_LOGGED_IN, "请先登录");
		}
		String name = req.getRealname() == null ? "" : req.getRealname().trim();
		short type = req.getCertificateType() == null ? 1 : req.getCertificateType();
		if (name.isEmpty() || type < 1 || type > 4) {
			return StubServer.reply(resp, BAD_REQUEST, "请填写真实姓名");
		}
		String cardno = req.getCardno() == null ? "" : req.getCardno().trim().toUpperCase(java.util.Locale.ROOT);
		short status;
		short oversea = 0;
		String birthday = "";
		String msg;
		if (type == 1) {
			// mainland ID card: checked now
			if (!validIdCard(cardno)) {
				return StubServer.reply(resp, BAD_CERTIFICATE, "身份证号码无效");
			}
			birthday = cardno.substring(6, 10) + "-" + cardno.substring(10, 12) + "-" + cardno.substring(12, 14);
			status = 1;
			msg = "实名认证成功";
		} else {
			// other certificates: submitted, waiting for review
			if (type != 4 && cardno.length() < 5) {
				return StubServer.reply(resp, BAD_CERTIFICATE, "证件号码无效");
			}
			oversea = (short) (type == 4 ? 1 : 0);
			status = 0;
			msg = "实名信息已提交，等待审核";
		}
		synchronized (STORE) {
			a.realname = name;
			a.cardno = cardno;
			a.certificateType = type;
			a.realnameType = status;
			a.oversea = oversea;
			a.birthday = birthday;
		}
		StubServer.reply(resp, OK, msg);
		UserAuthen ua = new UserAuthen();
		ua.setBirthday(birthday);
		ua.setOversea(oversea);
		resp.setUserAuthen(ua);
		resp.setAuthenStatus(status);
		return resp;
	}

	static HtcLoginResp htcLogin(HtcLoginReq req) {
		HtcLoginResp resp = new HtcLoginResp();
		String id = req.getAccountId();
		if (id == null || id.isEmpty()) {
			return StubServer.reply(resp, NO_SUCH_USER, "账号不存在");
		}
		if (req.getAppToken() == null || req.getAppToken().isEmpty()) {
			return StubServer.reply(resp, WRONG_PASSWORD, "登录凭证无效");
		}
		Account a;
		synchronized (STORE) {
			a = STORE.byHtcId(id);
			if (a == null) {
				String name = req.getAccountName();
				if (!validName(name) || STORE.find(name) != null) {
					name = "htc_" + id;
				}
				a = STORE.add(name, null, null);
				if (a == null) {
					a = STORE.add(STORE.newName(), null, null);
				}
				a.htcAccountId = id;
			}
		}
		String session = STORE.newSession(a);
		StubServer.ok(resp);
		resp.setUser(a.toUser());
		resp.setSessionid(session);
		resp.setGameSignatureInfo(signatureInfo(a, session, req.getGameCode()));
		resp.setGameSignature(signature(resp.getGameSignatureInfo()));
		return resp;
	}

	// ------------------------------------------------------------------ helpers

	static boolean validName(String name) {
		return name != null && name.matches("[A-Za-z0-9_]{6,20}");
	}

	static boolean validPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 18 characters, the first 17 digits, the last the ISO 7064 MOD 11-2 check character. */
	static boolean validIdCard(String id) {
		if (id == null || !id.matches("\\d{17}[0-9X]")) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/** What the game gets as signature_string: the login facts it may check. */
	static String signatureInfo(Account a, String session, String gameCode) {
		return "game_code=" + (gameCode == null ? "" : gameCode) + "&user_code=" + a.usercode + "&user_name="
				+ a.username + "&session=" + session;
	}

	/** Stand-in signature of the info: its SHA-256, hex (no real key here). */
	static String signature(String info) {
		return SHA256Util.sha_password_once(info);
	}

	static WebGameAd defaultWebGameAd() {
		WebGameAd ad = new WebGameAd();
		ad.setAdId("1");
		ad.setAdTitle("新服开启");
		ad.setAdContent("新服今日开启，登录即送礼包");
		ad.setAdType((short) 1);
		ad.setAdLinkType((short) 3);
		ad.setAdLinkUrl("http://ads.example/newserver.html");
		return ad;
	}

	static ArrayList<SdkAd> defaultSdkAds() {
		ArrayList<SdkAd> list = new ArrayList<SdkAd>();
		for (int position = 1; position <= 3; position++) {
			SdkAd ad = new SdkAd();
			ad.setSdkAdPosition((byte) position);
			ad.setSdkAdValid((byte) 1);
			ad.setSdkAdImgUrl1("http://ads.example/sdkad" + position + "_land.png");
			ad.setSdkAdImgUrl2("http://ads.example/sdkad" + position + "_port.png");
			ad.setSdkAdDownloadUrl("http://ads.example/download" + position + ".html");
			list.add(ad);
		}
		return list;
	}
}
