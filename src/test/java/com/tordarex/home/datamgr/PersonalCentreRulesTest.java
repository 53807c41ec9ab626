/*
 * Robolectric tests of the personal centre's rules that start screens directly with
 * ActivityController, log in through HomeTestSupport.logIn and shape the server's data through
 * GameInfoEndpoints before each screen opens. start() records every controller so tearDown can
 * take them down in reverse order. Lists are read through HomeTestSupport's count, row and text
 * and waited on with lambdas. The message store is driven directly through GetUserMsgMgr, with a
 * Replies callback collecting what the manager reports.
 */
package com.tordarex.home.datamgr;

import static com.pelterel.account.AccountTestSupport.click;
import static com.pelterel.account.AccountTestSupport.idle;
import static com.pelterel.account.AccountTestSupport.lastToast;
import static com.pelterel.account.AccountTestSupport.string;
import static com.pelterel.account.AccountTestSupport.view;
import static com.pelterel.account.AccountTestSupport.waitFor;
import static com.tordarex.home.HomeTestSupport.count;
import static com.tordarex.home.HomeTestSupport.fragment;
import static com.tordarex.home.HomeTestSupport.row;
import static com.tordarex.home.HomeTestSupport.text;
import static com.tordarex.home.HomeTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.pelterel.account.activity.BindPhoneActivity;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.util.DataStoreUtils;
import com.tordarex.home.activity.GiftDetailActivity;
import com.tordarex.home.activity.MessageActivity;
import com.tordarex.home.activity.MyOrderActivity;
import com.tordarex.home.activity.MyOrderDetailActivity;
import com.tordarex.home.activity.PersonalCentraMainActivity;
import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.fragment.GiftListingFragment;
import com.tordarex.home.fragment.MyQuestionFragment;
import com.tordarex.home.fragment.UnpaidOrderFragment;
import com.tordarex.home.ui.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.GameInfoEndpoints;
import stubs.server.SignInEndpoints;

/**
 * The rules the personal centre's jobs rest on: paging, the cancel path, gift states,
 * the message store's read and delete, and the centre's counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers started in this test, in start order, for tearDown.
	 */
	private final List<ActivityController<?>> open = new ArrayList<ActivityController<?>>();

	@After
	public void tearDown() {
		// Reverse order, so a later screen is destroyed before the screen that was open when it
		// started.
		for (int i = open.size() - 1; i >= 0; i--) {
			open.get(i).pause().stop().destroy();
		}
	}

	private <A extends Activity> ActivityController<A> start(Class<A> c, Intent intent) {
		// setup() runs the activity through create, start, resume and visible before the test
		// touches it.
		ActivityController<A> ctl = Robolectric.buildActivity(c, intent).setup();
		open.add(ctl);
		return ctl;
	}

	/**
	 * A downward drag from y 50 to 450 in steps of 50, one 400-pixel pull, which the test uses to
	 * fire the list's pull refresh; every event shares one timestamp.
	 */
	private static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 450; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	@Test
	public void cancelPathFromTheListAndItsRefusals() {
		SignInEndpoints.Account a = logIn("13900001111", 0);
		List<GameInfoEndpoints.Order> server = GameInfoEndpoints.orders(a.usercode);
		// the second order's payment time ran out
		server.get(1).date -= 31 * 60 * 1000L;
		MyOrderActivity orders = start(MyOrderActivity.class, new Intent(app, MyOrderActivity.class)).get();
		XListView unpaid = view(fragment(orders, UnpaidOrderFragment.class).getView(), "fargment_xlistview");
		waitFor("the unpaid orders", () -> count(unpaid) == 10);

		// Keeps the first row's view; clicking it again later asks the server to cancel the same
		// order a second time.
		View stale = row(unpaid, 0);
		click(stale, "jolo_unpaid_order_cancel_btn");
		waitFor("the cancel", () -> "订单取消成功".equals(lastToast()));
		assertTrue(server.get(0).cancelled);
		// The list reloads to a full page of 10, and the former second order is now the first row.
		waitFor("the list again", () -> count(unpaid) == 10
				&& server.get(1).productName.equals(text(row(unpaid, 0), "unpaid_order_name_tv")));

		// the same row again: the server's refusal is shown and the list stays
		click(stale, "jolo_unpaid_order_cancel_btn");
		waitFor("the refusal", () -> "订单不能取消".equals(lastToast()));
		assertEquals(10, count(unpaid));

		// an order past its close time shows as expired
		click(row(unpaid, 0), "my_order_record_rl");
		Activity detail = start(MyOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).get();
		assertEquals("订单已失效", text(detail.getWindow().getDecorView(), "jolo_my_order_pay_last_time_tv"));

		// a session the server no longer knows
		SignInEndpoints.store().clear();
		MyOrderActivity again = start(MyOrderActivity.class, new Intent(app, MyOrderActivity.class)).get();
		waitFor("the expired login", () -> "您的登录已过期，请重新登录后重试！".equals(lastToast()));
		XListView none = view(fragment(again, UnpaidOrderFragment.class).getView(), "fargment_xlistview");
		assertEquals(0, count(none));
	}

	@Test
	public void pagesStopAtTheTotalAndARefreshStartsOver() {
		SignInEndpoints.Account a = logIn("13900002222", 0);
		MyOrderActivity orders = start(MyOrderActivity.class, new Intent(app, MyOrderActivity.class)).get();
		XListView unpaid = view(fragment(orders, UnpaidOrderFragment.class).getView(), "fargment_xlistview");
		waitFor("page 1", () -> count(unpaid) == 10);
		unpaid.getFooterView().performClick();
		// The second page brings the count up to the server's total of unpaid orders.
		waitFor("page 2", () -> count(unpaid) == GameInfoEndpoints.ORDERS_UNPAID);
		unpaid.getFooterView().performClick();
		// A footer click past the total adds nothing; with no event to wait on, the test idles and
		// checks the count is unchanged.
		idle(1000);
		assertEquals(GameInfoEndpoints.ORDERS_UNPAID, count(unpaid));

		// my questions: pages of 10, then a pull reloads from page 1 instead of adding to the list
		List<GameQuestion> asked = GameInfoEndpoints.questions(a.usercode);
		// Adding each question at the front, with no earlier questions, leaves the list as
		// question 12 down to question 1.
		for (int i = 1; i <= 12; i++) {
			GameQuestion q = new GameQuestion();
			q.setQuestionContent("question " + i);
			q.setQuestionTime(System.currentTimeMillis());
			asked.add(0, q);
		}
		PersonalCentraMainActivity main = start(PersonalCentraMainActivity.class,
				new Intent(app, PersonalCentraMainActivity.class)).get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		idle(100);
		click(main.getWindow().getDecorView(), "ticket_usable_ll");
		XListView mine = view(fragment(main, MyQuestionFragment.class).getView(), "my_question_lv");
		waitFor("page 1", () -> count(mine) == 10);
		// The test idles 2.1 seconds before the footer click and again before the pull.
		idle(2100);
		mine.getFooterView().performClick();
		waitFor("page 2", () -> count(mine) == 12);
		// Moves the last question (question 1) to the front; only a reload from page 1 can show it
		// first, and a count of 10 rather than 12 shows the page replaced the list.
		asked.add(0, asked.remove(asked.size() - 1));
		idle(2100);
		pullDown(mine);
		waitFor("the reload", () -> count(mine) == 10 && "question 1".equals(text(row(mine, 0), "question_tv")));
	}

	@Test
	public void giftStatesTheAdvertRowAndARefusedClaim() {
		SignInEndpoints.Account a = logIn("13900003333", 0);
		// the gift advert (position 3) as the SDK's start stores it (it asks once per process)
		SdkAd giftAd = new SdkAd();
		// Position 3 marks the gift advert; valid set to 1 turns it on.
		giftAd.setSdkAdPosition((byte) 3);
		giftAd.setSdkAdValid((byte) 1);
		giftAd.setSdkAdImgUrl1("http://ads.example/sdkad3_land.png");
		giftAd.setSdkAdImgUrl2("http://ads.example/sdkad3_port.png");
		giftAd.setSdkAdDownloadUrl("http://ads.example/download3.html");
		// Stored as JSON under "gift_adv", where the gift list reads the advert.
		DataStoreUtils.saveLocalInfo(app, "gift_adv", giftAd.toJsonString());
		PersonalCentraMainActivity main = start(PersonalCentraMainActivity.class,
				new Intent(app, PersonalCentraMainActivity.class).putExtra("fragment_flag", 1)).get();
		ListView gifts = view(fragment(main, GiftListingFragment.class).getView(), "gift_list_lv");
		// Four rows: three gifts, then the advert's row.
		waitFor("the gifts", () -> count(gifts) == 4);
		// with the advert on: three gifts, then the advert's row
		assertEquals(string(main, "ticket_without"), text(row(gifts, 2), "take_out_tv"));
		// Clicking the advert row opens its download URL with a VIEW intent.
		gifts.performItemClick(row(gifts, 3), 3, 3);
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://ads.example/download3.html", ad.getDataString());

		// an ended gift: 0% left, and the server refuses the claim
		Activity detail = start(GiftDetailActivity.class,
				new Intent(app, GiftDetailActivity.class).putExtra(GiftListingFragment.GAME_GIFT_CODE, "G1004")).get();
		View d = detail.getWindow().getDecorView();
		waitFor("the detail", () -> "周年庆礼包".equals(text(d, "game_name_tv")));
		// G1004 has ended, so its detail shows 0% remaining.
		assertTrue(text(d, "gift_remain_tv").contains("0%"));
		click(d, "click_get_tv");
		waitFor("the refusal", () -> "礼包已结束".equals(lastToast()));
		assertNull(GameInfoEndpoints.claimedCode(a.usercode, "G1004"));
		// The refused claim leaves no code on the server and keeps the code field hidden.
		assertFalse(view(d, "gift_cdk_tv").getVisibility() == View.VISIBLE);
	}

	/** What the store hands back: the manager's callback codes, and the last full list. */
	private static final class Replies implements com.pelterel.account.ui.datamgr.DataManagerCallBack {
		/**
		 * One entry per store-success callback, so its size counts how many fetches stored
		 * messages.
		 */
		final List<Integer> stored = new ArrayList<Integer>();
		/**
		 * Volatile because waitFor polls it from the test thread while onBack sets it.
		 */
		volatile List<UserMsg> all;

		@Override
		@SuppressWarnings("unchecked")
		public synchronized void onBack(int what, int arg1, int arg2, Object obj) {
			if (what == GetUserMsgMgr.WHAT_ADD_MESSAGE_SUCCESS) {
				stored.add(what);
			} else if (what == GetUserMsgMgr.WHAT_GET_ALL_MESSAGE_SUCCESS) {
				all = (List<UserMsg>) obj;
			}
		}

		List<UserMsg> all(GetUserMsgMgr mgr) {
			// Cleared first so the wait ends on the reply to this request, not on a list left from
			// an earlier one.
			all = null;
			mgr.getUserMsg();
			waitFor("the stored messages", () -> all != null);
			return all;
		}
	}

	@Test
	public void messageStoreKeepsReadAndDeletedAndFetchesOnlyNewer() {
		logIn("13900004444", 0);
		Replies replies = new Replies();
		GetUserMsgMgr mgr = new GetUserMsgMgr(replies, app);
		// The first fetch stores three messages, all unread.
		mgr.getLatestMsg(GetUserMsgMgr.DEFAULT_REQ);
		waitFor("the messages stored", () -> replies.stored.size() == 1);
		assertEquals(3, mgr.getNewMsgCount());
		List<UserMsg> msgs = replies.all(mgr);
		assertEquals("新服开启", msgs.get(0).getMsgTitle());

		mgr.readMsg(msgs.get(0));
		mgr.deleteMsg(msgs.get(1));
		// One read and one deleted leave one unread: 3 − 1 − 1 = 1.
		assertEquals(1, mgr.getNewMsgCount());
		List<UserMsg> left = replies.all(mgr);
		assertEquals(2, left.size());
		assertTrue(left.get(0).isRead());
		// The deleted message was msgs[1], so what is left is msgs[0], now read, then msgs[2].
		assertEquals(msgs.get(2).getMsgId(), left.get(1).getMsgId());

		// the next fetch brings only the new message; the deleted one stays deleted
		long id = GameInfoEndpoints.addMessage("Double points", "<p>x2</p>");
		mgr.getLatestMsg(GetUserMsgMgr.DEFAULT_REQ);
		waitFor("the new message stored", () -> replies.stored.size() == 2);
		left = replies.all(mgr);
		// Three stored: the two kept plus the new one listed first; the deleted message is not
		// fetched again.
		assertEquals(3, left.size());
		assertEquals(id, left.get(0).getMsgId().longValue());
		// A new manager reads the unread count from what is stored: the new message plus msgs[2]
		// gives 2.
		assertEquals(2, new GetUserMsgMgr(replies, app).getNewMsgCount());
	}

	@Test
	public void centreWithoutPhoneOffersBindingAndCountsWhatIsUnread() {
		// Logs in a user with no phone number, so the centre offers binding.
		logIn(null, 0);
		ActivityController<PersonalCentraMainActivity> ctl = start(PersonalCentraMainActivity.class,
				new Intent(app, PersonalCentraMainActivity.class));
		PersonalCentraMainActivity main = ctl.get();
		View root = main.getWindow().getDecorView();
		assertEquals(string(main, "please_bind_phone"), text(root, "bind_phone_num"));
		click(root, "bind_phone_tv");
		assertEquals(BindPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		waitFor("the unread count", () -> "3".equals(text(root, "message_balance_count_tv")));

		// reading one message in the message screen lowers the count on return
		click(root, "message_ll");
		Intent toMessages = shadowOf(main).getNextStartedActivity();
		// The centre is paused while the message screen runs and resumed after it finishes, and
		// the resume refreshes the count from 3 to 2.
		ctl.pause();
		MessageActivity messages = start(MessageActivity.class, toMessages).get();
		ListView list = view(messages, "message_xlv");
		waitFor("the messages", () -> count(list) == 3);
		click(row(list, 0), "message_ck_ll");
		messages.finish();
		ctl.resume();
		assertEquals("2", text(root, "message_balance_count_tv"));
	}
}
