/*
 * Exercises login and registration requests over the network layer, with the test server started
 * before each test and JoloAccoutUtil set up for a game code. Each request is made through a data
 * manager whose callback is a Replies collector. The first callback's what-code distinguishes a
 * server reply (100) from a network failure (110), and its object is the decoded LoginData or
 * RegisterData. Users are created in the server's store or by registering, so user codes, hashes
 * and sessions can be compared with what the server holds.
 */
package com.pelterel.account.net.datasource.login;

import static com.pelterel.account.AccountTestSupport.uniqueName;
import static com.pelterel.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.LoginDataManager;
import com.pelterel.account.ui.datamgr.RegisterDataManager;
import com.pelterel.account.util.JoloAccoutUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.SignInEndpoints;
import stubs.server.StubServer;

/**
 * The network path: the screens' data managers, through LoginNetSource / RegisterNetSource,
 * the transport and the codec, to the stand-in sign-in server over https and back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginNetSourceTest {

	/** What a screen's callback receives: the what-code and the object. */
	static final class Replies implements DataManagerCallBack {
		/**
		 * Filled in callback order, one entry per onBack call, so index 0 is always the first
		 * reply.
		 */
		final List<Integer> whats = new ArrayList<Integer>();
		final List<Object> objs = new ArrayList<Object>();

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			whats.add(what);
			objs.add(obj);
		}

		/**
		 * Waits for the first callback and returns its object. Later callbacks are still recorded
		 * but are not returned.
		 */
		Object await() {
			waitFor("a reply", new AccountTestSupport.Condition() {
				public boolean holds() {
					return !whats.isEmpty();
				}
			});
			return objs.get(0);
		}
	}

	@Before
	public void setUp() {
		StubServer.start();
		JoloAccoutUtil.initJoloAccountUtil(RuntimeEnvironment.getApplication(), "ta-game");
	}

	private LoginData login(String name, String pwd) {
		Replies replies = new Replies();
		new LoginDataManager(replies).doLogin(name, pwd);
		Object obj = replies.await();
		// Any other what-code fails here, before the cast, so a network error shows up as this
		// message rather than as a ClassCastException.
		assertEquals("a server reply (100), not a net error", Integer.valueOf(100), replies.whats.get(0));
		return (LoginData) obj;
	}

	@Test
	public void typedLoginComesBackWithUserAndSession() {
		String name = uniqueName("ta_net");
		SignInEndpoints.Account account = SignInEndpoints.store().addUser(name, "secret12");

		LoginData data = login(name, "secret12");

		assertEquals(200, data.reponseCode);
		assertEquals(name, data.user.userName);
		assertEquals(account.usercode, data.user.userCode);
		assertNotNull(data.user.sessionid);
		// the session is the one the server issued for this account
		assertSame(account, SignInEndpoints.store().bySession(data.user.sessionid));
		// what the game gets to check the login with
		assertTrue(data.gameSignatureInfo.contains("user_code=" + account.usercode));
		assertNotNull(data.gameSignature);
		// the stored hash comes back, for a remembered login later
		assertEquals(account.passwordHash, data.user.password);
	}

	@Test
	public void wrongPasswordAndUnknownNameComeBackAsTheirCodes() {
		String name = uniqueName("ta_net");
		SignInEndpoints.store().addUser(name, "secret12");

		LoginData wrong = login(name, "secret13");
		// A failed login still produces LoginData, carrying only the response code and no user.
		assertEquals(LoginData.RESPONSE_CODE_PWD_ERROR, wrong.reponseCode);
		assertNull(wrong.user);

		LoginData unknown = login(uniqueName("ta_none"), "secret12");
		assertEquals(LoginData.RESPONSE_CODE_UNAME_NOT_EXIST, unknown.reponseCode);
		assertNull(unknown.user);
	}

	@Test
	public void registeredNameCanLogInTypedAndRemembered() {
		String name = uniqueName("ta_reg");
		Replies replies = new Replies();
		new RegisterDataManager(replies).doRegisterForName(name, "pass1234");
		RegisterData reg = (RegisterData) replies.await();
		assertEquals(200, reg.reponseCode);
		assertEquals(name, reg.user.userName);

		// the same name again is refused
		Replies again = new Replies();
		new RegisterDataManager(again).doRegisterForName(name, "pass1234");
		// The duplicate comes back as a server reply with its own response code, not as an error.
		assertEquals(RegisterData.RESPONSE_CODE_UNAME_EXIST, ((RegisterData) again.await()).reponseCode);

		LoginData typed = login(name, "pass1234");
		assertEquals(200, typed.reponseCode);
		assertEquals(reg.user.userCode, typed.user.userCode);

		// a saved account logs in with the hash it was given, not the typed password
		Replies remembered = new Replies();
		new LoginDataManager(remembered).doRememberPwdLogin(name, typed.user.password);
		assertEquals(200, ((LoginData) remembered.await()).reponseCode);
	}

	@Test
	public void noServerIsANetError() {
		// With the server stopped the request cannot connect. The finally block restarts it so
		// later tests find it running even if an assertion fails.
		StubServer.stop();
		try {
			Replies replies = new Replies();
			new LoginDataManager(replies).doLogin(uniqueName("ta_net"), "secret12");
			replies.await();
			// The network error reaches the same callback as a server reply, but with what-code
			// 110.
			assertEquals(Integer.valueOf(110), replies.whats.get(0));
		} finally {
			StubServer.start();
		}
	}
}
