/*
 * Robolectric tests of the personal centre and its screens for a logged-in user. They cover the
 * main page and its links, tabs and banner, claiming and copying a gift code, cancelling an unpaid
 * order, paging trade records, reading and deleting messages, asking questions and the help pages.
 * Each test logs in through HomeTestSupport.logIn and opens screens through start(), which records
 * every controller in open so tearDown can destroy them. Server work is asynchronous, so
 * assertions wait with waitFor or advance the clock with idle. Expected data is read back from
 * GameInfoEndpoints and TicketEndpoints.
 */
package com.tordarex.home.activity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.pelterel.account.activity.BindPhoneActivity;
import com.pelterel.account.activity.ModifyPwdActivity;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.jolopay.JoloRechargeActivity;
import com.tordarex.home.HomeTestSupport;
import com.tordarex.home.bean.req.GetGameQuestionReq;
import com.tordarex.home.bean.resp.GetGameQuestionResp;
import com.tordarex.home.fragment.AskQuestionFragment;
import com.tordarex.home.fragment.GiftListingFragment;
import com.tordarex.home.fragment.MyGiftFragment;
import com.tordarex.home.fragment.MyQuestionFragment;
import com.tordarex.home.fragment.PaidOrderFragment;
import com.tordarex.home.fragment.StrategyFragment;
import com.tordarex.home.fragment.UnpaidOrderFragment;
import com.tordarex.home.tab.TabDb;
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
import stubs.server.StubServer;
import stubs.server.TicketEndpoints;

/** The personal centre's screens for a logged-in user, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {

	/**
	 * Application context used to build intents and to reach the clipboard and the package
	 * manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers of every activity a test opens, whether through start() or built directly, so
	 * tearDown can close them all.
	 */
	private final List<ActivityController<?>> open = new ArrayList<ActivityController<?>>();

	@After
	public void tearDown() {
		// Walks backwards so screens opened later, such as detail pages, are destroyed before the
		// screens that launched them.
		for (int i = open.size() - 1; i >= 0; i--) {
			open.get(i).pause().stop().destroy();
		}
	}

	private <A extends Activity> A start(Class<A> c, Intent intent) {
		// setup() drives the activity through create, start and resume, so the returned activity
		// is visible and can be clicked.
		ActivityController<A> ctl = Robolectric.buildActivity(c, intent).setup();
		open.add(ctl);
		return ctl.get();
	}

	/** The centre as the float ball opens it, on the given tab. */
	private PersonalCentraMainActivity centre(int tab) {
		// The "fragment_flag" extra picks the first tab: 0 shows the player page, 1 the gift
		// listing.
		return start(PersonalCentraMainActivity.class,
				new Intent(app, PersonalCentraMainActivity.class).putExtra("fragment_flag", tab));
	}

	/** The screen the activity just started, checked against the manifest. */
	private Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity consumes the queue, so each call checks the next screen started
		// in order.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		// resolveActivity returns null for an activity not declared in the manifest, which fails
		// the test with this message.
		assertNotNull(expected.getSimpleName() + " is not in the manifest", app.getPackageManager().resolveActivity(i, 0));
		return i;
	}

	private String clip() {
		// Reads the text of the first item of the primary clip, which the copy actions set.
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static String rowText(ListView list, int pos, String id) {
		return text(row(list, pos), id);
	}

	@Test
	public void centreShowsTheUserAndOpensEachScreen() {
		// The test expects the 1500 passed here to show as "15" in the G-bao balance.
		SignInEndpoints.Account a = logIn("13800001234", 1500);
		// Two usable tickets for this user, expected later as the ticket count "2".
		TicketEndpoints.giveUsable(a.usercode, 2);
		// the banner comes with the SDK's adverts, fetched when the SDK starts
		JLSDKAdvInfoDataMgr.initJLSDKAdv(app);
		// The banner needs the game advert, so the test waits for it before opening the centre.
		waitFor("the SDK's adverts", () -> JLSDKAdvInfoDataMgr.getGameAdv() != null);
		PersonalCentraMainActivity main = centre(0);
		View root = main.getWindow().getDecorView();
		// the unread count comes from the server's three messages, stored on the device
		waitFor("the unread count", () -> "3".equals(text(root, "message_balance_count_tv")));
		waitFor("the usable-ticket count", () -> "2".equals(text(root, "volume_balance_count_tv")));
		// the trade-record count is the first page of the records the stand-in holds for every user
		waitFor("the trade-record count", () -> String.valueOf(GameInfoEndpoints.TRADE_PAGE).equals(text(root, "business_balance_count_tv")));

		assertEquals(a.username, text(root, "player_name_tv"));
		// The phone 13800001234 is expected masked to its first three and last four digits.
		assertTrue(text(root, "bind_phone_num").endsWith("138****1234"));
		assertEquals("15", text(root, "gb_balance_count_tv"));

		click(root, "bind_phone_tv");
		// With a phone already bound, tapping bind shows a toast instead of opening another
		// screen.
		assertEquals(string(main, "cur_phone_has_bind"), lastToast());
		// Pairs a clickable view id with the activity its tap must start; next() consumes each
		// started intent, so every click is checked on its own.
		Object[][] links = { { "recharge_tv", JoloRechargeActivity.class }, { "forget_pwd_tv", ModifyPwdActivity.class },
				{ "gb_ll", JoloRechargeActivity.class }, { "gb_explain_tv", GBaoExplainActivity.class },
				{ "ticket_center_ll", TicketCenterActivity.class }, { "volume_ll", MyTicketActivity.class },
				{ "volume_explain_tv", TicketExplainActivity.class }, { "business_ll", BusinessRecordActivity.class },
				{ "my_order_ll", MyOrderActivity.class }, { "message_ll", MessageActivity.class } };
		for (Object[] link : links) {
			click(root, (String) link[0]);
			Intent i = next(main, (Class<?>) link[1]);
			// The two explain screens are also opened to check the start of their first paragraph.
			if (link[1] == GBaoExplainActivity.class) {
				assertTrue(text(start(GBaoExplainActivity.class, i).getWindow().getDecorView(), "gbao_explain_content1_tv").startsWith("G-bao"));
			} else if (link[1] == TicketExplainActivity.class) {
				assertTrue(text(start(TicketExplainActivity.class, i).getWindow().getDecorView(), "ticket_explain_content1_tv").startsWith("Tickets"));
			}
		}

		// the four tabs (Robolectric's TabHost keeps the tab specs, not their indicator views)
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		String[] pageViews = { "player_name_tv", "myvolume_pager1", "strategy_webview", "help_pager" };
		// Goes from the last tab to the first. Each tab's spec must exist under its TabDb label,
		// and selecting it must produce the page's view, looked up by view().
		for (int i = 3; i >= 0; i--) {
			assertNotNull(shadowOf(tabs).getSpecByTag(TabDb.getTabsTxt()[i]));
			tabs.setCurrentTab(i);
			// Advancing the clock lets the tab's fragment attach before its view is looked up.
			idle(100);
			view(main, pageViews[i]);
		}

		// the banner and its page
		tabs.setCurrentTab(0);
		idle(100);
		assertEquals(View.VISIBLE, view(main, "banner_ll").getVisibility());
		// The title comes from the SDK adverts loaded at the start of the test.
		assertEquals("Weekend event", text(root, "activity_title_tv"));
		click(root, "banner_iv");
		AdvBannerActivity banner = start(AdvBannerActivity.class, next(main, AdvBannerActivity.class));
		assertEquals("Weekend event", text(banner.getWindow().getDecorView(), "title_tv"));
		assertEquals("http://ads.example/event.html",
				shadowOf((WebView) view(banner, "banner_content_wb")).getLastLoadedUrl());
		// WapLinkActivity is opened directly with a WAP_URL extra and must load that address in
		// its WebView.
		WapLinkActivity wap = start(WapLinkActivity.class,
				new Intent(app, WapLinkActivity.class).putExtra(WapLinkActivity.WAP_URL, "http://ads.example/link.html"));
		assertEquals("http://ads.example/link.html", shadowOf((WebView) view(wap, "banner_content_wb")).getLastLoadedUrl());
	}

	@Test
	public void giftIsClaimedWithItsCodeAndListedInMyGifts() {
		SignInEndpoints.Account a = logIn("13800002345", 0);
		// Tab 1 opens the gift listing fragment.
		PersonalCentraMainActivity main = centre(1);
		View listing = fragment(main, GiftListingFragment.class).getView();
		ListView gifts = view(listing, "gift_list_lv");
		// More than one row means the list has loaded.
		waitFor("the gift list", () -> count(gifts) > 1);
		assertEquals("新手礼包", rowText(gifts, 0, "game_name_tv"));
		assertEquals(string(main, "ticket_getatable"), rowText(gifts, 0, "take_out_tv"));

		// Clicks row 0 as an adapter item, with position 0 and id 0.
		gifts.performItemClick(row(gifts, 0), 0, 0);
		GiftDetailActivity detail = start(GiftDetailActivity.class, next(main, GiftDetailActivity.class));
		View d = detail.getWindow().getDecorView();
		waitFor("the gift detail", () -> "新手礼包".equals(text(d, "game_name_tv")));
		assertTrue(text(d, "gift_remain_tv").contains("80%"));

		// The first tap claims the gift. On success the same button becomes "copy", and a second
		// tap puts the code on the clipboard.
		click(d, "click_get_tv");
		waitFor("the claim", () -> string(detail, "get_success").equals(lastToast()));
		// The code the server recorded for this user's claim of gift G1001, which the screen must
		// show.
		String code = GameInfoEndpoints.claimedCode(a.usercode, "G1001");
		assertNotNull(code);
		assertEquals(code, text(d, "gift_cdk_tv"));
		assertEquals(View.VISIBLE, view(d, "gift_cdk_tv").getVisibility());
		assertEquals(string(detail, "copy"), text(d, "click_get_tv"));
		click(d, "click_get_tv");
		assertEquals(code, clip());
		assertEquals(string(detail, "copy_right"), lastToast());

		// "my gifts": its first page came before the claim; a tap on the empty view reloads it
		click(main.getWindow().getDecorView(), "ticket_usable_ll");
		View mine = fragment(main, MyGiftFragment.class).getView();
		waitFor("the empty view", () -> view(mine, "no_more_gift_tv").getVisibility() == View.VISIBLE);
		idle(2100);
		click(mine, "no_more_gift_tv");
		ListView myGifts = view(mine, "my_gift_lv");
		waitFor("my gifts", () -> count(myGifts) == 1);
		assertEquals("新手礼包", rowText(myGifts, 0, "gift_name_tv"));
		assertEquals(code, rowText(myGifts, 0, "activate_code_tv"));
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
		click(row(myGifts, 0), "copy_btn");
		assertEquals(code, clip());
	}

	@Test
	public void unpaidOrderIsCancelledFromItsDetailAndLeavesTheList() {
		SignInEndpoints.Account a = logIn("13800003456", 0);
		MyOrderActivity orders = start(MyOrderActivity.class, new Intent(app, MyOrderActivity.class));
		UnpaidOrderFragment unpaidPage = fragment(orders, UnpaidOrderFragment.class);
		XListView unpaid = view(unpaidPage.getView(), "fargment_xlistview");
		// The first page holds 10 unpaid orders, and row 0 matches the server's first order.
		waitFor("the unpaid orders", () -> count(unpaid) == 10);
		GameInfoEndpoints.Order first = GameInfoEndpoints.orders(a.usercode).get(0);
		assertEquals(first.productName, rowText(unpaid, 0, "unpaid_order_name_tv"));

		// more pages: the footer loads page 2
		unpaid.getFooterView().performClick();
		waitFor("page 2", () -> count(unpaid) == GameInfoEndpoints.ORDERS_UNPAID);

		click(row(unpaid, 0), "my_order_record_rl");
		Intent open = next(orders, MyOrderDetailActivity.class);
		MyOrderDetailActivity detail = start(MyOrderDetailActivity.class, open);
		View d = detail.getWindow().getDecorView();
		assertEquals(first.productName, text(d, "jolo_my_order_product_name_tv"));
		String left = text(d, "jolo_my_order_pay_last_time_tv");
		// The time left is expected as zero-padded 00:mm:ss with minutes from 00 to 29. With fixed
		// widths, string order equals time order, so "00:29:58" sorts below "00:29:59" once a
		// second has passed.
		assertTrue(left, left.matches("00:[0-2]\\d:\\d\\d"));
		idle(1000);
		assertTrue(text(d, "jolo_my_order_pay_last_time_tv").compareTo(left) < 0);

		click(d, "jolo_unpaid_order_detail_cancel_btn");
		// The cancel finishes the detail, and the server's order is marked cancelled.
		waitFor("the cancel", detail::isFinishing);
		assertTrue(first.cancelled);
		// Robolectric does not pass the finished detail's result back on its own, so it is handed
		// to the order list, which then reloads.
		shadowOf(orders).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// After the reload the list is full again and no row may show the cancelled product.
		waitFor("the unpaid list again", () -> count(unpaid) == 10);
		for (int i = 0; i < count(unpaid); i++) {
			assertTrue(!first.productName.equals(rowText(unpaid, i, "unpaid_order_name_tv")));
		}

		// Switches to the paid tab, which must list all ORDERS_PAID orders.
		click(orders.getWindow().getDecorView(), "paid_order_ll");
		XListView paid = view(fragment(orders, PaidOrderFragment.class).getView(), "fargment_xlistview");
		waitFor("the paid orders", () -> count(paid) == GameInfoEndpoints.ORDERS_PAID);
	}

	@Test
	public void tradeRecordsComeInPages() {
		logIn("13800004567", 0);
		BusinessRecordActivity records = start(BusinessRecordActivity.class, new Intent(app, BusinessRecordActivity.class));
		XListView list = view(records, "business_record_lv");
		// The first page holds TRADE_PAGE records.
		waitFor("the first page", () -> count(list) == GameInfoEndpoints.TRADE_PAGE);
		assertEquals("交易1", rowText(list, 0, "game_name_tv"));
		// Row 0 is an outgoing yuan amount and row 1 an incoming G-bao amount, each with its own
		// sign and unit.
		assertEquals("-1" + string(records, "records_yuan"), rowText(list, 0, "g_bao_tv"));
		assertEquals("+2" + string(records, "G_bao"), rowText(list, 1, "g_bao_tv"));

		idle(2100);
		// The second page brings the list to TRADE_RECORDS; a further footer tap must add nothing.
		list.getFooterView().performClick();
		waitFor("the last page", () -> count(list) == GameInfoEndpoints.TRADE_RECORDS);
		idle(2100);
		list.getFooterView().performClick();
		idle(1000);
		assertEquals(GameInfoEndpoints.TRADE_RECORDS, count(list));
	}

	@Test
	public void messagesAreListedReadAndDeleted() {
		logIn("13800005678", 0);
		// Built directly instead of through start() so the test keeps the controller to pause and
		// resume the list.
		ActivityController<MessageActivity> ctl = Robolectric.buildActivity(MessageActivity.class,
				new Intent(app, MessageActivity.class)).setup();
		open.add(ctl);
		MessageActivity messages = ctl.get();
		ListView list = view(messages, "message_xlv");
		waitFor("the messages", () -> count(list) == 3);
		assertEquals("新服开启", rowText(list, 0, "my_message_tv1"));
		assertEquals(View.VISIBLE, view(row(list, 0), "is_new_msg_iv").getVisibility());

		click(row(list, 0), "message_ck_ll");
		Intent i = next(messages, MessageDetailActivity.class);
		// The list is paused while the detail is open and resumed after it finishes. The resume is
		// when the test expects row 0's new marker to clear.
		ctl.pause();
		MessageDetailActivity detail = start(MessageDetailActivity.class, i);
		View d = detail.getWindow().getDecorView();
		assertEquals("新服开启", text(d, "content1_tv"));
		waitFor("the content", () -> text(d, "content2_tv").contains("登录即送礼包"));
		detail.finish();
		ctl.resume();
		waitFor("the message read", () -> view(row(list, 0), "is_new_msg_iv").getVisibility() == View.GONE);
		// Only the opened message is marked read; the second stays new.
		assertEquals(View.VISIBLE, view(row(list, 1), "is_new_msg_iv").getVisibility());

		// select the second message and delete it
		click(messages.getWindow().getDecorView(), "select_tv");
		assertEquals(View.VISIBLE, view(row(list, 0), "message_ck").getVisibility());
		click(row(list, 1), "message_ck_ll");
		click(messages.getWindow().getDecorView(), "btn_delete_tv");
		assertEquals(2, count(list));
		assertEquals("新服开启", rowText(list, 0, "my_message_tv1"));
		assertEquals("欢迎来到游戏", rowText(list, 1, "my_message_tv1"));
	}

	@Test
	public void questionIsAskedListedAndHelpPagesOpen() {
		SignInEndpoints.Account a = logIn("13800006789", 0);
		PersonalCentraMainActivity main = centre(0);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		idle(100);
		View ask = fragment(main, AskQuestionFragment.class).getView();

		// An empty description is refused on the device with a toast.
		click(ask, "confirm_commit_bt");
		assertEquals(string(main, "commit_with_inputed"), lastToast());
		// only blanks: the server refuses it, and its message shows with the text kept
		((EditText) view(ask, "question_detail_et")).setText("   ");
		click(ask, "confirm_commit_bt");
		waitFor("the refusal", () -> "请填写问题描述".equals(lastToast()));
		assertEquals("   ", text(ask, "question_detail_et"));
		((EditText) view(ask, "question_detail_et")).setText("The shop does not open");
		((EditText) view(ask, "submit_link_et")).setText(" qq 12345 ");
		click(ask, "confirm_commit_bt");
		waitFor("the question sent", () -> string(main, "submit_success").equals(lastToast()));
		// A successful submit clears the description and stores one question for the user.
		assertEquals("", text(ask, "question_detail_et"));
		assertEquals(1, GameInfoEndpoints.questions(a.usercode).size());
		assertEquals("qq 12345", GameInfoEndpoints.questions(a.usercode).get(0).getUserContact());

		// On the help page this id switches to the user's questions, which must list the question
		// just sent.
		click(main.getWindow().getDecorView(), "ticket_usable_ll");
		ListView mine = view(fragment(main, MyQuestionFragment.class).getView(), "my_question_lv");
		waitFor("my questions", () -> count(mine) == 1);
		assertEquals("The shop does not open", rowText(mine, 0, "question_tv"));

		click(ask, "look_for_normal_question_bt");
		NormalQuestionActivity faq = start(NormalQuestionActivity.class, next(main, NormalQuestionActivity.class));
		assertEquals("http://service.example/page?id=sdk_questions",
				shadowOf((WebView) view(faq, "normal_question_wb")).getLastLoadedUrl());

		// the strategy tab and its share
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		idle(100);
		View strategy = fragment(main, StrategyFragment.class).getView();
		// The strategy page's address carries the game code from HomeTestSupport.GAME.
		String page = "http://wis.gamesdk.example/bible.htm?m=index&gamecode=" + HomeTestSupport.GAME;
		assertEquals(page, shadowOf((WebView) view(strategy, "strategy_webview")).getLastLoadedUrl());
		click(strategy, "share_tv");
		// Sharing opens a chooser that wraps an ACTION_SEND intent whose text ends with the
		// strategy page's address.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(page));
	}

	@Test
	public void myQuestionsRefusedByTheServerEndTheSpinner() {
		logIn("13800006790", 0);
		// Replaces the question-list handler with one that replies with error code 90000001 and
		// message "busy". The finally block registers the default handlers again so later tests
		// see normal replies.
		StubServer.register("/getgamequestion", GetGameQuestionReq.class,
				(req, call) -> StubServer.reply(new GetGameQuestionResp(), 90000001, "busy"));
		try {
			PersonalCentraMainActivity main = centre(0);
			((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
			idle(100);
			click(main.getWindow().getDecorView(), "ticket_usable_ll");
			waitFor("the refusal", () -> "busy".equals(lastToast()));
			// After the refusal the loading spinner must be hidden, not left running.
			assertEquals(View.GONE, view(fragment(main, MyQuestionFragment.class).getView(), "loading_view_pb").getVisibility());
		} finally {
			GameInfoEndpoints.register();
		}
	}
}
