/*
 * Runs the pay screen, the recharge screen, the QR and H5 pages and the card plugin under
 * Robolectric against StubServer. The server's PayEndpoints, TicketEndpoints and SignInEndpoints
 * hold the orders, coupons and accounts the tests set up and check. setUp signs a fresh user in
 * through LoginDataManager and keeps its user code and session, which order() writes into every
 * pay order. openPay and open start screens from the intents the game or other screens started,
 * and keep each controller in opened so tearDown can destroy it. Results come back by the pay
 * callback, recorded in payCodes and payData, and by activity results that the tests pass on by
 * hand with receiveResult.
 */
package com.pelterel.jolopay;

import static com.pelterel.account.AccountTestSupport.click;
import static com.pelterel.account.AccountTestSupport.lastToast;
import static com.pelterel.account.AccountTestSupport.string;
import static com.pelterel.account.AccountTestSupport.type;
import static com.pelterel.account.AccountTestSupport.uniqueName;
import static com.pelterel.account.AccountTestSupport.view;
import static com.pelterel.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.LoginDataManager;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.jolopay.units.JoloPayChannel;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.JoloPayJoloOrder;
import com.pelterel.jolopay.views.JoloPayChannelAdapter;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.HomeTestSupport;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.activity.TicketPayListDialogActivity;
import com.tordarex.home.activity.TicketPayWarnDialogActivity;
import com.tordarex.home.bean.CouponNumber;
import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.uppay.CardPluginJobsTest;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.PayActivityEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.PayEndpoints;
import stubs.server.SignInEndpoints;
import stubs.server.StubServer;
import stubs.server.TicketEndpoints;

/**
 * The pay screen as the game opens it (TordaRex.startPay), each channel to its end, paying
 * with a ticket, the G-bao recharge screen and the H5 page, against the stand-in pay server (every
 * order unpaid unless the test marks it paid).
 */
@RunWith(RobolectricTestRunner.class)
public class JoloPayJobsTest {
	/**
	 * Game id given to JoloAccoutUtil in setUp and written into every order.
	 */
	static final String GAME = "tp-game";
	/**
	 * Signature passed with each startPay call; no test checks its value.
	 */
	static final String SIGN = "game-server-signature";

	private Activity game;
	private SignInEndpoints.Account account;
	private String session;
	/**
	 * payCodes and payData are filled in call order by the pay callback from setUp; an empty
	 * payCodes means the game was never told of a result.
	 */
	private final List<Integer> payCodes = new ArrayList<Integer>();
	private final List<Intent> payData = new ArrayList<Intent>();
	/**
	 * Controllers of every screen built through open(), taken down in tearDown.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		// The server starts and pay state is reset before the sign-in, so orders and settings from
		// an earlier test are gone.
		StubServer.start();
		PayEndpoints.reset();
		// A bare Activity built with setup() plays the game that starts the pay screens.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		JoloAccoutUtil.initJoloAccountUtil(RuntimeEnvironment.getApplication(), GAME);
		// Only a pay callback is given; each call appends its code and intent.
		TordaRex.initCallBack(null, new JoloPay.onPayResult() {
			public void onPay(int resCode, Intent data) {
				payCodes.add(resCode);
				payData.add(data);
			}
		});
		// log in through the code's own sign-in path, as the login screen does
		String name = uniqueName("tp_pay");
		account = SignInEndpoints.store().addUser(name, "secret12");
		// The sign-in answer comes on a callback; collecting it in this list lets the wait below
		// see it.
		final List<Object> reply = new ArrayList<Object>();
		new LoginDataManager(new DataManagerCallBack() {
			public void onBack(int what, int arg1, int arg2, Object obj) {
				reply.add(obj);
			}
		}).doLogin(name, "secret12");
		waitFor("the login", new AccountTestSupport.Condition() {
			public boolean holds() {
				return !reply.isEmpty();
			}
		});
		LoginData login = (LoginData) reply.get(0);
		// Makes the signed-in user current, so the screens show and bill this account.
		JoloAccoutUtil.updateCurUserInfo(login.user, 0, name);
		session = login.user.sessionid;
	}

	@After
	public void tearDown() {
		// Each opened screen is paused, stopped and destroyed, in the order it was opened.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		JoloAccoutUtil.release();
	}

	// ------------------------------------------------------------------ helpers

	private String order(int fen) {
		// System.nanoTime keeps order ids apart within one test. The price is in fen, as a string;
		// 600 shows as ¥6.0. The user code and session tie the order to the account from setUp.
		return new JoloPayJoloOrder("TP game", GAME, "tp-" + System.nanoTime(), "gems", "100 gems", "A bag of gems",
				String.valueOf(fen), "http://www.publisher.example/notify", account.usercode, session).toJsonOrder();
	}

	/** TordaRex.startPay as the game calls it; the pay screen once goods and channels have loaded. */
	private JoloPayActivity openPay(int fen) {
		// startPay only starts the pay screen for a result on the game; the test reads that
		// request and builds the screen itself.
		TordaRex.startPay(game, order(fen), SIGN);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(TordaRex.PAY_REQUESTCODE, started.requestCode);
		// the started-activity queue is the whole app's: start the screen's own with it empty
		shadowOf(game).clearNextStartedActivities();
		final JoloPayActivity a = open(JoloPayActivity.class, started.intent);
		// Waits until the coupon area is visible, either the get-one entry or the coupon list, and
		// at least one channel row is loaded.
		waitFor("goods and channels", new AccountTestSupport.Condition() {
			public boolean holds() {
				return (view(a, "jolopay_get_ticket_rl").getVisibility() == View.VISIBLE
						|| view(a, "jolopay_ticket_list_rl").getVisibility() == View.VISIBLE)
						&& ((ListView) view(a, "pay_channel_lv")).getAdapter().getCount() > 0;
			}
		});
		return a;
	}

	private <T extends Activity> T open(Class<T> c, Intent intent) {
		// Fails fast if the intent targets a class other than the one about to be built.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume, so its loading has begun when
		// open returns.
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	private static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/**
	 * Returns the first row whose item names the channel, or -1 when none does, which tests assert
	 * for rows that must be absent.
	 */
	private static int row(ListView lv, String channel) {
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (channel.equals(((JoloPayChannelAdapter.ViewItem) ad.getItem(i)).channel)) {
				return i;
			}
		}
		return -1;
	}

	private static void choose(Activity a, String channel) {
		ListView lv = view(a, "pay_channel_lv");
		int i = row(lv, channel);
		assertTrue("no row for " + channel, i >= 0);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	private static void pick(ListView lv, int position) {
		// The position also serves as the item id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static void awaitToast(final String text) {
		waitFor("toast " + text, new AccountTestSupport.Condition() {
			public boolean holds() {
				return text.equals(lastToast());
			}
		});
	}

	/**
	 * count is 1-based: awaitOrder(1) waits for one order and returns orders().get(0). A
	 * PayEndpoints.reset empties the list, so the numbering starts over.
	 */
	private static PayEndpoints.Order awaitOrder(final int count) {
		waitFor("order " + count, new AccountTestSupport.Condition() {
			public boolean holds() {
				return PayEndpoints.orders().size() >= count;
			}
		});
		return PayEndpoints.orders().get(count - 1);
	}

	/** Waits until the "creating the order" dialog is gone: the server's answer has been handled. */
	private static void awaitOrderDialogGone() {
		waitFor("the order's answer", new AccountTestSupport.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Only the latest dialog is checked, so no dialog at all passes at once.
				return d == null || !d.isShowing();
			}
		});
	}

	/** Picks a card value from the denomination dialog the value field opens. */
	private static void cardValue(Activity a, int index) {
		// The value field opens a list dialog and clickOnItem picks by index: index 0 shows "10
		// yuan", index 1 gives a 2000-fen order and index 3 a 5000-fen one in the tests below.
		click(a.getWindow().getDecorView(), "jolopay_card_price_tv");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(index);
	}

	// ------------------------------------------------------------------ pay

	@Test
	public void payScreenShowsGoodsDiscountCouponsAndBalance_alipayIsCancelled_backCancels() {
		PayEndpoints.setDiscount(100);
		// Three coupons. Read from the totals asserted below, the numbers are minimum and value in
		// fen: 200 off from 500, 50 off from 300, and 300 off from 1000.
		TicketEndpoints.giveUsable(account.usercode, "2 off", 500, 200);
		CouponNumber small = TicketEndpoints.giveUsable(account.usercode, "0.5 off", 300, 50);
		TicketEndpoints.giveUsable(account.usercode, "3 off", 1000, 300);
		JoloPayActivity a = openPay(600);

		assertEquals("100 gems", text(a, "jolopay_pay_goods_tv"));
		assertEquals("¥6.0", text(a, "jolopay_pay_price_tv"));
		assertEquals(JoloAccoutUtil.getCurUserName(), text(a, "jolopay_gbao_account"));
		assertEquals(View.VISIBLE, view(a, "jolopay_discount_price_ll").getVisibility());
		assertEquals("¥1.0", text(a, "jolopay_pay_discount_price_tv"));
		// two of the three coupons reach 6 yuan; the server's default is the best of them
		assertEquals("2张可用", text(a, "jolopay_ticket_number_tv"));
		assertEquals("-¥2.0", text(a, "jolopay_ticket_vaule_tv"));
		// 600 less the 100 discount and the 200 coupon leaves 300 fen, shown as ¥3.0.
		assertEquals("¥3.0", text(a, "jolopay_pay_amount_tv"));
		// the G-bao row shows the balance (0 for a new account)
		ListView channels = view(a, "pay_channel_lv");
		// The G-bao row's view is built from the adapter to read its balance text.
		View gbaoRow = channels.getAdapter().getView(row(channels, "0_GB"), null, channels);
		assertEquals("Balance: 0 G-bao", ((TextView) view(gbaoRow, "pay_gbao_tv")).getText().toString());

		// choosing coupons: a usable one, one below its minimum (ignored), then none
		click(a.getWindow().getDecorView(), "jolopay_ticket_list_rl");
		// The rows run in this order, as the totals show: 0 the 200 off, 1 the 50 off, 2 the 300
		// off with the 1000 minimum, and 3 no coupon.
		ListView coupons = view(a, "jolopay_ticket_lv");
		assertEquals(View.VISIBLE, coupons.getVisibility());
		pick(coupons, 1);
		assertEquals("-¥0.5", text(a, "jolopay_ticket_vaule_tv"));
		// 600 - 100 - 50 = 450, shown as ¥4.5.
		assertEquals("¥4.5", text(a, "jolopay_pay_amount_tv"));
		pick(coupons, 2);
		// Row 2's minimum is above the price, so the pick is ignored and ¥4.5 stays.
		assertEquals("¥4.5", text(a, "jolopay_pay_amount_tv"));
		pick(coupons, 3);
		assertEquals("-¥0.0", text(a, "jolopay_ticket_vaule_tv"));
		// With no coupon, 600 - 100 = 500, shown as ¥5.0.
		assertEquals("¥5.0", text(a, "jolopay_pay_amount_tv"));
		// Back to the 50-off coupon so the order below carries it.
		pick(coupons, 1);

		// Alipay: the order goes out with the chosen coupon; the Alipay stand-in answers cancelled
		choose(a, "2_ALIPAY");
		PayEndpoints.Order o = awaitOrder(1);
		awaitOrderDialogGone();
		assertEquals("2_ALIPAY", o.channel);
		// The order holds the full 600-fen price plus the coupon number; neither the discount nor
		// the coupon is taken off the amount sent.
		assertEquals(600, o.amount);
		assertEquals(small.getCouponNumber(), o.couponNumber);
		// Half a second with no callback: a cancelled channel answer alone neither tells the game
		// nor closes the screen.
		AccountTestSupport.idle(500);
		assertTrue(payCodes.isEmpty());
		assertFalse(a.isFinishing());

		// back from the channel list: the game gets "cancelled" both ways
		a.onBackPressed();
		// The back press reports RESULT_CANCELED to the pay callback and as the activity result.
		assertEquals(Integer.valueOf(Activity.RESULT_CANCELED), payCodes.get(0));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	/** The pay screen's "get one" entry: a coupon received in the coupon centre is listed on return. */
	@Test
	public void couponFromTheCouponCentreIsListedAndChosenOnReturn() {
		JoloPayActivity a = openPay(600);
		// The pay screen is the first one opened in this test, so its controller is opened.get(0).
		ActivityController<?> pay = opened.get(0);
		assertEquals("¥6.0", text(a, "jolopay_pay_amount_tv"));
		click(a.getWindow().getDecorView(), "jolopay_get_ticket_rl");
		ShadowActivity.IntentForResult toCentre = shadowOf(a).getNextStartedActivityForResult();
		// The pay screen is paused while the coupon centre is in front.
		pay.pause();
		TicketCenterActivity centre = open(TicketCenterActivity.class, toCentre.intent);
		final ListView offers = view(centre, "ticket_center_lv");
		waitFor("the coupon centre", new AccountTestSupport.Condition() {
			public boolean holds() {
				// Waits until the centre has loaded all three offers.
				return HomeTestSupport.count(offers) == 3;
			}
		});
		assertEquals("2 off, no minimum", HomeTestSupport.text(HomeTestSupport.row(offers, 1), "jolo_ticket_title_tv"));
		click(HomeTestSupport.row(offers, 1), "jolo_ticket_gettable_btn");
		awaitToast("恭喜您，代金券领取成功，快去我的代金券看看吧！");
		centre.finish();
		// The centre's result is handed to the pay screen by hand before the pay screen resumes.
		shadowOf(a).receiveResult(toCentre.intent, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
		pay.resume();
		// The dialog wait lets the pay screen finish answering the return before its coupon rows
		// are read.
		awaitOrderDialogGone();
		assertEquals(View.VISIBLE, view(a, "jolopay_ticket_list_rl").getVisibility());
		assertEquals("1张可用", text(a, "jolopay_ticket_number_tv"));
		// No discount here, so 600 - 200 = 400 gives ¥4.0, with the new coupon chosen by default.
		assertEquals("¥4.0", text(a, "jolopay_pay_amount_tv"));
		ListView coupons = view(a, "jolopay_ticket_lv");
		// With a single coupon, row 1 is the no-coupon row, giving back the full ¥6.0; row 0 picks
		// the coupon again.
		pick(coupons, 1);
		assertEquals("¥6.0", text(a, "jolopay_pay_amount_tv"));
		pick(coupons, 0);
		assertEquals("-¥2.0", text(a, "jolopay_ticket_vaule_tv"));
		assertEquals("¥4.0", text(a, "jolopay_pay_amount_tv"));
	}

	@Test
	public void channelsAreCachedForTheNextPayScreen() {
		// The server's channel list is cut to two, so both rows below come from it.
		PayEndpoints.setChannels("2_ALIPAY", "0_GB");
		openPay(600);
		// With the server down the next pay screen shows the net error toast, yet both rows
		// appear, kept from the first screen's load.
		StubServer.stop();
		try {
			TordaRex.startPay(game, order(600), SIGN);
			JoloPayActivity offline = open(JoloPayActivity.class, shadowOf(game).getNextStartedActivityForResult().intent);
			awaitToast(string(offline, "jolopay_toast_net_error"));
			ListView lv = view(offline, "pay_channel_lv");
			assertTrue(row(lv, "2_ALIPAY") > 0);
			assertTrue(row(lv, "0_GB") > 0);
		} finally {
			// Restarted in finally so a failed assertion does not leave the server stopped.
			StubServer.start();
		}
	}

	@Test
	public void weChatNeedsTheApp_appIsCancelled_h5SignatureIsRefused_qrCodesAreShown() {
		JoloPayActivity a = openPay(600);
		choose(a, "5_WEIXIN");
		// Until a package named com.tencent.mm is installed, choosing 5_WEIXIN only shows the
		// install tip and sends no order.
		assertEquals(string(a, "jolopay_install_wechat_tip"), lastToast());
		assertTrue(PayEndpoints.orders().isEmpty());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Registering the package with the shadow package manager is enough for that check to
		// pass.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		choose(a, "5_WEIXIN");
		awaitToast("交易状态:支付取消");
		// This is the first order of the test, since the earlier choice sent none.
		assertEquals("5_WEIXIN", awaitOrder(1).channel);

		// H5: the stand-in cannot sign for the key the code holds, so no page opens
		choose(a, "7_WEIXINH5");
		assertEquals("7_WEIXINH5", awaitOrder(2).channel);
		awaitOrderDialogGone();
		assertNull(shadowOf(a).getNextStartedActivity());

		for (String qr : new String[] { "10_ALIPAYQR", "11_WEIXINQR" }) {
			choose(a, qr);
			// The two QR choices make orders 3 and 4, after the two above.
			final PayEndpoints.Order o = awaitOrder(qr.startsWith("10") ? 3 : 4);
			final Activity pay = a;
			final Intent[] shown = new Intent[1];
			waitFor("the QR screen", new AccountTestSupport.Condition() {
				public boolean holds() {
					// The intent is kept by assigning it inside the condition, once the screen
					// starts it.
					return (shown[0] = shadowOf(pay).getNextStartedActivity()) != null;
				}
			});
			// The QR screen's orderString ends with the order's jolo id.
			assertTrue(shown[0].getStringExtra("orderString").endsWith(o.joloOrderId));
			JoloQRcodeActivity q = open(JoloQRcodeActivity.class, shown[0]);
			assertEquals(string(q, qr.startsWith("10") ? "jolopay_qrcode_alipay_title" : "jolopay_qrcode_weixin_title"),
					text(q, "jolopay_qrcode_title_tv"));
			// The image view holds a BitmapDrawable once the code has been drawn.
			assertTrue(((ImageView) view(q, "jolopay_qrcode_iv")).getDrawable() instanceof BitmapDrawable);
		}
		// None of these choices reports a result to the game.
		assertTrue(payCodes.isEmpty());
	}

	@Test
	public void phoneCardNeedsValueNumberAndPassword_thenIsUnpaid() {
		JoloPayActivity a = openPay(1500);
		choose(a, "1_SZX");
		View root = a.getWindow().getDecorView();
		// Submit checks in order: value, number, password, then whether the value covers the
		// price. Each miss gives its own toast and sends nothing.
		click(root, "jolopay_pay_submit_ok");
		assertEquals(string(a, "jolopay_toast_card_empty"), lastToast());
		cardValue(a, 0);
		assertEquals("10 yuan", text(a, "jolopay_card_price_tv"));
		click(root, "jolopay_pay_submit_ok");
		assertEquals(string(a, "jolopay_toast_no_empty"), lastToast());
		type(root, "jolopay_edittext_no", "1234567890123456");
		// The field shows the digits in groups of four, while the order below carries them without
		// spaces.
		assertEquals("1234 5678 9012 3456", text(a, "jolopay_edittext_no"));
		click(root, "jolopay_pay_submit_ok");
		assertEquals(string(a, "jolopay_toast_pwd_empty"), lastToast());
		type(root, "jolopay_edittext_sn", "9876");
		click(root, "jolopay_pay_submit_ok");
		// 10 yuan does not cover 15
		assertEquals(string(a, "jolopay_toast_pay_notenough"), lastToast());
		assertTrue(PayEndpoints.orders().isEmpty());

		// Index 1 is a 2000-fen card, enough for 1500; the order carries the card's value, not the
		// price.
		cardValue(a, 1);
		click(root, "jolopay_pay_submit_ok");
		awaitToast(string(a, "jolopay_toast_payfail"));
		PayEndpoints.Order o = PayEndpoints.orders().get(0);
		assertEquals("1_SZX", o.channel);
		assertEquals(2000, o.amount);
		assertEquals("1234567890123456", o.cardNo);
		// The order stays unpaid, so the answer is the pay-fail toast and the game hears nothing.
		assertTrue(payCodes.isEmpty());
	}

	/** The card plugin is started with the order's tn; its pay_result drives checkOrder's three outcomes. */
	@Test
	public void cardPluginResultIsCheckedUnpaidNotFoundOrPaid() {
		JoloPayActivity a = openPay(600);
		final String[] ids = new String[3];
		// Three rounds on one screen: the order is unpaid, then gone from the server, then paid.
		for (int round = 0; round < 3; round++) {
			choose(a, "3_DNA");
			// Round 1 resets PayEndpoints, emptying the order list, so the third round's order is
			// number 1 again.
			final PayEndpoints.Order o = awaitOrder(round == 2 ? 1 : round + 1);
			final Activity pay = a;
			final ShadowActivity.IntentForResult[] plugin = new ShadowActivity.IntentForResult[1];
			waitFor("the card plugin", new AccountTestSupport.Condition() {
				public boolean holds() {
					return (plugin[0] = shadowOf(pay).getNextStartedActivityForResult()) != null;
				}
			});
			assertEquals(PayActivity.class.getName(), plugin[0].intent.getComponent().getClassName());
			// The plugin's paydata is the jolo order id without its first two characters.
			assertEquals(o.joloOrderId.substring(2), plugin[0].intent.getStringExtra("paydata"));
			ids[round] = o.joloOrderId;
			if (round == 0) {
				// A "success" from the plugin makes the screen check the order with the server; an
				// unpaid order gives the pay-fail toast.
				shadowOf(a).receiveResult(plugin[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
				awaitToast(string(a, "jolopay_toast_payfail"));
			} else if (round == 1) {
				// the server no longer holds the order
				PayEndpoints.reset();
				shadowOf(a).receiveResult(plugin[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
				awaitToast(string(a, "jolopay_toast_error1"));
			} else {
				PayEndpoints.markPaid(o.joloOrderId);
				shadowOf(a).receiveResult(plugin[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
				awaitToast(string(a, "jolopay_toast_paysuccess"));
			}
		}
		// Only the paid round reaches the game, with RESULT_OK and the order string of
		// orders().get(0); after the reset that is the third round's order.
		assertEquals(Integer.valueOf(Activity.RESULT_OK), payCodes.get(0));
		assertEquals(PayEndpoints.orders().get(0).orderString, payData.get(0).getStringExtra(JoloPay.PAY_RESP_ORDER));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	/**
	 * The bank-card channel as the pay screen starts the card plugin: the bound card, its entry
	 * fields, the agreement and the bind link; choosing the card, filling the fields and Next reach
	 * the engine's declined answers, and "fail" leaves the pay screen open.
	 */
	@Test
	public void bankCardOnTheBoundCardPathIsDeclined() {
		final JoloPayActivity a = openPay(600);
		choose(a, "3_DNA");
		final ShadowActivity.IntentForResult[] toPlugin = new ShadowActivity.IntentForResult[1];
		waitFor("the card plugin", new AccountTestSupport.Condition() {
			public boolean holds() {
				return (toPlugin[0] = shadowOf(a).getNextStartedActivityForResult()) != null;
			}
		});
		// The pay screen starts PayActivity, which in turn starts PayActivityEx; each is built
		// from the intent it was started with.
		PayActivity plugin = open(PayActivity.class, toPlugin[0].intent);
		Intent toEx = shadowOf(plugin).getNextStartedActivityForResult().intent;
		PayActivityEx ex = open(PayActivityEx.class, toEx);
		// Idle lets the card screen finish building before its views are searched.
		CardPluginJobsTest.idle();
		View screen = CardPluginJobsTest.content(ex);
		assertNotNull(CardPluginJobsTest.find(screen, "User agreement"));
		assertNotNull(CardPluginJobsTest.find(screen, "Bind another card"));
		EditText[] fields = CardPluginJobsTest.editTexts(screen);
		// Two entry fields: index 0 takes the card number and index 1 the phone number, as typed
		// below.
		assertEquals(2, fields.length);
		View next = CardPluginJobsTest.find(screen, LanguageBundle.current.nextStep);
		assertFalse(next.isEnabled());

		// the header opens the card list; choosing the card is declined and the header shows it again
		CardPluginJobsTest.click((View) CardPluginJobsTest.find(screen, "Debit card 0128").getParent());
		// Clicks go to the text's parent, the clickable row. The first click opened the list; this
		// second one chooses the card, and the answer carries error code 2.
		CardPluginJobsTest.click((View) CardPluginJobsTest.find(screen, "Debit card 0128").getParent());
		assertNotNull(CardPluginJobsTest.find(screen, "Debit card 0128"));
		assertTrue(CardPluginJobsTest.latestDialogShows(String.format(LanguageBundle.current.errorCode, 2)));
		// Each dialog is dismissed so the next latestDialogShows reads the new one.
		okOnDialog();

		// an empty card number keeps Next disabled; a wrong one is named; the agreement must be kept
		fields[1].setText("13800138000");
		assertFalse(next.isEnabled());
		fields[0].setText("1234");
		CardPluginJobsTest.click(next);
		assertTrue(CardPluginJobsTest.latestDialogShows(String.format(LanguageBundle.current.invalidField, "Card number")));
		okOnDialog();
		fields[0].setText("6222021234567890128");
		// The agreement box starts ticked: one click unticks it, so Next is refused with
		// agreementNotAccepted; the second click ticks it again.
		View agreement = CardPluginJobsTest.first(screen, CheckBox.class);
		CardPluginJobsTest.click(agreement);
		CardPluginJobsTest.click(next);
		assertTrue(CardPluginJobsTest.latestDialogShows(LanguageBundle.current.agreementNotAccepted));
		okOnDialog();
		CardPluginJobsTest.click(agreement);
		CardPluginJobsTest.click(next);
		assertTrue(CardPluginJobsTest.latestDialogShows("declined"));
		okOnDialog();

		// After the decline the card screen has finished by itself. Its result is passed up by
		// hand, from PayActivityEx to PayActivity to the pay screen.
		assertTrue(ex.isFinishing());
		shadowOf(plugin).receiveResult(toEx, shadowOf(ex).getResultCode(), shadowOf(ex).getResultIntent());
		assertEquals("fail", shadowOf(plugin).getResultIntent().getStringExtra("pay_result"));
		shadowOf(a).receiveResult(toPlugin[0].intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		// A pay_result of "fail" leaves the pay screen open, with no callback.
		assertFalse(a.isFinishing());
		assertTrue(payCodes.isEmpty());
	}

	private static void okOnDialog() {
		// Finds OK by the current language bundle's text in the latest dialog.
		CardPluginJobsTest.click(CardPluginJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				LanguageBundle.current.ok));
	}

	@Test
	public void gbaoTipOnlyWithDiscount_tooLowBalanceLeadsToRecharge() {
		ActivityController<?> screen;
		JoloPayActivity a = openPay(600);
		// The last controller in opened is this pay screen, kept to pause and resume it.
		screen = opened.get(opened.size() - 1);
		// no coupon and no discount: straight to the G-bao view, no tip
		choose(a, "0_GB");
		// With neither coupon nor discount, choosing 0_GB shows the G-bao view and its warning at
		// once, with no tip dialog.
		assertEquals(View.VISIBLE, view(a, "jolopay_gbao_warning_tv").getVisibility());
		a.onBackPressed();

		// with a discount the tip comes first
		PayEndpoints.setDiscount(100);
		// After a pause and resume the discount row appears, which the wait below checks before
		// choosing again.
		screen.pause().resume();
		final Activity pay = a;
		waitFor("the discount", new AccountTestSupport.Condition() {
			public boolean holds() {
				return view(pay, "jolopay_discount_price_ll").getVisibility() == View.VISIBLE;
			}
		});
		choose(a, "0_GB");
		// With a discount the tip dialog comes before the G-bao view.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof com.pelterel.jolopay.views.GbaoPayTipDialog);
		assertTrue(((TextView) view(tip.getWindow().getDecorView(), "jolopay_gbao_tip_tv")).getText().toString()
				.contains("折扣"));
		click(tip.getWindow().getDecorView(), "dlg_ok_btn");

		assertEquals("0 G-bao", text(a, "jolopay_gbao_price_tv"));
		// The price is 6 G-bao for the 600-fen price even with the 100-fen discount set; with a
		// balance of 0 the whole 6 is short.
		assertEquals("6 G-bao", text(a, "jolopay_gbao_pay_tv"));
		assertEquals("Balance short by 6 G-bao. Recharge first.", text(a, "jolopay_gbao_warning_tv"));
		assertEquals(string(a, "jolopay_input_recharge"), text(a, "jolopay_pay_submit_ok"));
		// The submit button now reads as recharge and starts JoloRechargeActivity for request 1234
		// with the 600-fen amount, sending no order.
		click(a.getWindow().getDecorView(), "jolopay_pay_submit_ok");
		ShadowActivity.IntentForResult recharge = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(JoloRechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
		assertEquals(1234, recharge.requestCode);
		assertEquals(600, recharge.intent.getIntExtra(JoloPay.RECHARGE_REQ_AMOUNT, 0));
		assertTrue(PayEndpoints.orders().isEmpty());
	}

	// ------------------------------------------------------------------ ticket

	@Test
	public void payWithATicket_noTicketHint_exactAndLargerTicket() {
		JoloPayActivity a = openPay(600);
		// With no game tickets, choosing 6_TICKET shows a ConfirmDlg hint, which is cancelled
		// here.
		choose(a, "6_TICKET");
		waitFor("the no-ticket hint", new AccountTestSupport.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof com.pelterel.account.ui.dialog.ConfirmDlg && d.isShowing();
			}
		});
		assertEquals(string(a, "ticket_no_ticket_dialog_content"), ((TextView) view(
				ShadowDialog.getLatestDialog().getWindow().getDecorView(), "confirm_content_tv")).getText().toString());
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dlg_cancel_btn");

		// Two tickets: one at the 600-fen price and one above it.
		String exact = PayEndpoints.addGameTicket(account.usercode, "6 yuan ticket", 600).getTicketNumber();
		String larger = PayEndpoints.addGameTicket(account.usercode, "10 yuan ticket", 1000).getTicketNumber();
		for (int round = 0; round < 2; round++) {
			if (round == 1) {
				// the pay screen went to the background and came back: still one order a choice
				opened.get(0).pause().stop().restart().start().resume();
			}
			choose(a, "6_TICKET");
			final Activity pay = a;
			final Intent[] list = new Intent[1];
			waitFor("the ticket list", new AccountTestSupport.Condition() {
				public boolean holds() {
					// The ticket list is started as a plain activity, not for a result.
					return (list[0] = shadowOf(pay).getNextStartedActivity()) != null;
				}
			});
			TicketPayListDialogActivity l = open(TicketPayListDialogActivity.class, list[0]);
			ListView tickets = view(l, "ticket_pay_dialog_listview");
			assertEquals(2, tickets.getAdapter().getCount());
			if (round == 0) {
				// the ticket of the exact price is chosen already
				click(l.getWindow().getDecorView(), "list_ok_tv");
			} else {
				// Row 1 is the 1000-fen ticket; a ticket above the price brings up the warn
				// screen, which must be confirmed.
				pick(tickets, 1);
				AccountTestSupport.idle(500);
				Intent warn = shadowOf(l).getNextStartedActivity();
				TicketPayWarnDialogActivity w = open(TicketPayWarnDialogActivity.class, warn);
				click(w.getWindow().getDecorView(), "warn_ok_tv");
			}
			PayEndpoints.Order o = awaitOrder(round + 1);
			assertEquals("6_TICKET", o.channel);
			assertEquals(round == 0 ? exact : larger, o.ticketNumber);
			// The order amount is the ticket's value, 600 or 1000, not the price.
			assertEquals(round == 0 ? 600 : 1000, o.amount);
			awaitToast(string(a, "jolopay_toast_payfail"));
			// Half a second more, then the order count shows that the choice sent exactly one
			// order.
			AccountTestSupport.idle(500);
			assertEquals(round + 1, PayEndpoints.orders().size());
		}
		assertTrue(payCodes.isEmpty());
	}

	// ------------------------------------------------------------------ recharge

	@Test
	public void rechargeByGridOrTypedAmountThenPhoneCardIsUnpaid() {
		// Recharge starts from a 0-fen order with request code 7; the amount is set on the screen.
		JoloPay.startRecharge(game, order(0), 0, 7);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(7, started.requestCode);
		final JoloRechargeActivity r = open(JoloRechargeActivity.class, started.intent);
		waitFor("the channels", new AccountTestSupport.Condition() {
			public boolean holds() {
				return ((ListView) view(r, "pay_channel_lv")).getAdapter().getCount() > 0;
			}
		});
		assertEquals("0", text(r, "gbao_balance_tv"));
		assertEquals(JoloAccoutUtil.getCurUserName(), text(r, "gbao_current_account_tv"));
		ListView channels = view(r, "pay_channel_lv");
		// no ticket row when recharging, and one row for the three phone cards
		assertEquals(-1, row(channels, "6_TICKET"));
		// The phone cards share the single 1_SZX row.
		assertEquals(-1, row(channels, "1_UNICOM"));

		// no amount yet
		choose(r, "2_ALIPAY");
		// Choosing a channel before any amount is refused with the error5 toast.
		assertEquals(string(r, "jolopay_toast_error5"), lastToast());
		// an amount from the grid, then a typed one
		android.widget.GridView grid = view(r, "gbao_recharge_gridview");
		// Grid item 0 fills in "10", which is 1000 fen in mOrder; typing 25 makes it 2500, so the
		// field is read in yuan.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("10", text(r, "jolopay_recharge_input_et"));
		assertEquals(1000, r.mOrder.amount);
		type(r.getWindow().getDecorView(), "jolopay_recharge_input_et", "25");
		assertEquals(2500, r.mOrder.amount);

		// Phone-card path: index 3 of the value dialog is a 5000-fen card.
		choose(r, "1_SZX");
		View root = r.getWindow().getDecorView();
		cardValue(r, 3);
		type(root, "jolopay_edittext_no", "1111222233334444");
		type(root, "jolopay_edittext_sn", "5555");
		click(root, "jolopay_pay_submit_ok");
		awaitToast(string(r, "jolopay_toast_payfail"));
		PayEndpoints.Order o = PayEndpoints.orders().get(0);
		assertEquals("recharge", o.kind);
		assertEquals(5000, o.amount);
		// The order amount is the card's 5000 fen, while its order string keeps the 2500 asked
		// for.
		assertTrue(o.orderString.contains("\"amount\":\"2500\""));

		r.onBackPressed();
		r.onBackPressed();
		// Two back presses end the screen with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
		assertTrue(r.isFinishing());
	}

	// ------------------------------------------------------------------ H5 page

	@Test
	public void wxH5PayActivityLoadsItsPageWithTheReferer() {
		String url = "https://" + PayEndpoints.PAY_HOST + "/h5pay?order=JO1";
		// WXH5Pay.pay starts WXH5PayActivity as a plain activity carrying the URL.
		WXH5Pay.pay(game, url);
		WXH5PayActivity<?> h5 = open(WXH5PayActivity.class, shadowOf(game).getNextStartedActivity());
		WebView web = view(h5, "webview");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The page is loaded with a fixed referer header and with JavaScript on.
		assertEquals("http://www.h5pay.example", shadowOf(web).getLastAdditionalHttpHeaders().get("referer"));
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// the payment page has loaded: the screen stays for the user to pay
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// Reaching onPageFinished does not close the screen.
		assertFalse(h5.isFinishing());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void channelKindsAndAmountRules() {
		// isMobileCard accepts the 1_ channels, lower-case "1_szx" included, and rejects 4_SZX.
		assertTrue(JoloPayChannel.isMobileCard("1_szx") && JoloPayChannel.isMobileCard("1_UNICOM")
				&& JoloPayChannel.isMobileCard("1_TELECOM"));
		assertFalse(JoloPayChannel.isMobileCard("4_SZX"));
		assertTrue(JoloPayChannel.isWeiXinH5("7_WEIXINH5") && JoloPayChannel.isWeiXinH5Second("8_WEIXINH5_PINGAN")
				&& JoloPayChannel.isWeiXinH5Second("9_WEIXINH5_ZHANGLING"));
		// Near ids are told apart: 7_WEIXINH5 is not isWeiXin, 10_ALIPAYQR is not isAlipay, and
		// null gives false.
		assertFalse(JoloPayChannel.isWeiXin("7_WEIXINH5") || JoloPayChannel.isAlipay("10_ALIPAYQR") || JoloPayChannel.isAlipay(null));
		// convertToYuan divides fen by 100 and drops a zero fraction: 1050 gives "10.5" and 3000
		// gives "30".
		assertEquals("10.5", AndroidUtils.convertToYuan(1050));
		assertEquals("30", AndroidUtils.convertToYuan(3000));

		// discount and coupon above the price: the total stays at 1 fen
		PayEndpoints.setDiscount(500);
		// A 500-fen discount and a 200-fen coupon with no minimum: 600 - 500 - 200 = -100, so the
		// total is held at ¥0.01.
		TicketEndpoints.giveUsable(account.usercode, "2 off", 0, 200);
		JoloPayActivity a = openPay(600);
		assertEquals("¥0.01", text(a, "jolopay_pay_amount_tv"));
		pick((ListView) view(a, "jolopay_ticket_lv"), 1);
		// Without the coupon (row 1), 600 - 500 = 100 gives ¥1.0; row 0 brings back the floor.
		assertEquals("¥1.0", text(a, "jolopay_pay_amount_tv"));
		pick((ListView) view(a, "jolopay_ticket_lv"), 0);
		assertEquals("¥0.01", text(a, "jolopay_pay_amount_tv"));
	}
}
