/*
 * The tests log in a fresh user, then drive the ticket screens under Robolectric: my tickets, the
 * coupon centre, the ticket store and the buy flow. They check list rows, toasts and dialogs, and
 * the data kept by TicketEndpoints and PayEndpoints. A screen started by another is opened from
 * the intent its shadow recorded, so each step hands on to the next. Lists fill asynchronously, so
 * every check first waits with awaitRows or waitFor. row() scrolls an item into view and idles the
 * looper before reading its child view.
 */
package com.tordarex.home.activity;

import static com.pelterel.account.AccountTestSupport.click;
import static com.pelterel.account.AccountTestSupport.lastToast;
import static com.pelterel.account.AccountTestSupport.string;
import static com.pelterel.account.AccountTestSupport.uniqueName;
import static com.pelterel.account.AccountTestSupport.view;
import static com.pelterel.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.account.AccountTestSupport;
import com.pelterel.account.activity.AccountScreenTestBase;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.views.JoloPayChannelAdapter;
import com.tordarex.home.fragment.TicketStoreFragment;
import com.tordarex.home.fragment.TicketUnusableFragment;
import com.tordarex.home.fragment.TicketUsableFragment;
import com.tordarex.home.ui.widget.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PayEndpoints;
import stubs.server.SignInEndpoints;
import stubs.server.TicketEndpoints;

/**
 * The coupon centre, "my tickets" and the ticket store, opened as the SDK
 * opens them, for a user logged in through the login screen, against the stand-in server.
 */
public class TicketJobsTest extends AccountScreenTestBase {

	/**
	 * Set by logInNewUser; its usercode keys the wallet in TicketEndpoints and is matched against
	 * the pay order.
	 */
	private SignInEndpoints.Account user;

	private void logInNewUser() {
		// Resetting before the account is made keeps coupon data from an earlier test out of this
		// one; uniqueName gives each test its own account.
		TicketEndpoints.reset();
		user = boundVerifiedUser(uniqueName("th2_tk"));
		logIn(user, "secret12");
	}

	// receive a coupon in the coupon centre, see it in my tickets' usable tab

	@Test
	public void receivedCouponShowsInMyTickets() {
		logInNewUser();
		MyTicketActivity mine = open(MyTicketActivity.class, new Intent(game, MyTicketActivity.class));
		final XListView usable = list(mine, TicketUsableFragment.class);
		// Waiting for the empty view means the 0 rows checked next come from a finished load, not
		// a tab that has not loaded yet.
		waitFor("the empty usable tab", new AccountTestSupport.Condition() {
			public boolean holds() {
				return usable.getEmptyView() != null;
			}
		});
		assertEquals(0, rows(usable));

		click(mine, "jolo_ticket_center_rl");
		// The centre is started for a result, so its intent is kept and reused below to deliver
		// that result back.
		Intent toCentre = shadowOf(mine).getNextStartedActivityForResult().intent;
		TicketCenterActivity centre = open(TicketCenterActivity.class, toCentre);
		ListView list = view(centre, "ticket_center_lv");
		awaitRows(list, 3);
		assertEquals("Save 5 on 50", text(row(list, 0), "jolo_ticket_title_tv"));
		// Row 0 is a coupon still on offer; its remaining count is compared again after receiving
		// it.
		assertEquals("剩余20张", text(row(list, 0), "jolo_ticket_last_count"));

		click(row(list, 0), "jolo_ticket_gettable_btn");
		waitFor("the coupon received", new AccountTestSupport.Condition() {
			public boolean holds() {
				return lastToast() != null && lastToast().contains("领取成功");
			}
		});
		// After a successful receive the list is reloaded, and the count in row 0 drops by one,
		// from 20 to 19.
		awaitRows(list, 3);
		assertEquals("已领取", text(row(list, 0), "jolo_ticket_gettable_btn"));
		assertEquals("剩余19张", text(row(list, 0), "jolo_ticket_last_count"));
		// RESULT_OK is what the receiveResult call below passes back, prompting my tickets to
		// reload.
		assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());

		// the games the coupons do not apply to
		click(centre, "jolo_ticket_center_check_tv");
		// Views of the dialog are looked up from the decor view of its window.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Star Farm、Dragon Quest Lite", text(dialog, "jolo_unavailable_game_content_tv"));
		click(dialog, "jolo_unavailable_game_sure_tv");

		// back in my tickets, the usable tab reloads with the new coupon
		centre.finish();
		// receiveResult hands the centre's result code and data to my tickets, as the system would
		// after the centre finishes.
		shadowOf(mine).receiveResult(toCentre, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
		awaitRows(usable, 1);
		assertEquals("Save 5 on 50", text(row(usable, 0), "jolo_ticket_title_tv"));
		assertEquals("满50元使用", text(row(usable, 0), "jolo_ticket_boundary_tv"));
		// the reload's waiting dialog is gone once the list is back
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// the coupon centre's button follows the coupon's state; the server's refusal is shown

	@Test
	public void couponCentreOnlyReceivesCouponsStillOnOffer() {
		logInNewUser();
		TicketCenterActivity centre = open(TicketCenterActivity.class, new Intent(game, TicketCenterActivity.class));
		final ListView list = view(centre, "ticket_center_lv");
		awaitRows(list, 3);
		// none left: the server is not asked
		assertEquals("已领完", text(row(list, 2), "jolo_ticket_gettable_btn"));
		click(row(list, 2), "jolo_ticket_gettable_btn");
		assertEquals("很抱歉，代金券已经领光了", lastToast());
		// The wallet still holds the three coupons it had after login, so no receive request went
		// out.
		assertEquals(3, TicketEndpoints.wallet(user.usercode).size());

		// received elsewhere since the list was shown: the server refuses, the list is reloaded
		TicketEndpoints.giveUsable(user.usercode, 1);
		click(row(list, 0), "jolo_ticket_gettable_btn");
		waitFor("the refusal", new AccountTestSupport.Condition() {
			public boolean holds() {
				return "You already have this coupon".equals(lastToast());
			}
		});
		awaitRows(list, 3);
		assertEquals("已领取", text(row(list, 0), "jolo_ticket_gettable_btn"));
		// With the button now showing received, the second click is answered on the screen and the
		// wallet stays at four.
		click(row(list, 0), "jolo_ticket_gettable_btn");
		assertEquals("您已经领取过了哦", lastToast());
		assertEquals(4, TicketEndpoints.wallet(user.usercode).size());
		// Nothing was received here, so the result code stays 0, which is
		// Activity.RESULT_CANCELED.
		assertEquals(0, shadowOf(centre).getResultCode());
	}

	// opened offline, the coupon centre shows the network error; back online, reload lists them

	@Test
	public void couponCentreOpenedOfflineListsTheCouponsOnReload() {
		logInNewUser();
		ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network makes the screen see no connection; the earlier network info is
		// kept to restore it before reloading.
		shadowOf(network).setActiveNetworkInfo(null);
		TicketCenterActivity centre = open(TicketCenterActivity.class, new Intent(game, TicketCenterActivity.class));
		assertEquals(View.VISIBLE, view(centre, "net_error_rl").getVisibility());
		// the request sent while offline still reaches the stand-in here: its answer lands first
		ListView coupons = view(centre, "ticket_center_lv");
		awaitRows(coupons, 3);

		shadowOf(network).setActiveNetworkInfo(online);
		// The reload shows the loading view; its return to GONE marks the request as finished.
		click(centre, "reload_btn");
		final View loading = view(centre, "loading_view_pb");
		waitFor("the reload", new AccountTestSupport.Condition() {
			public boolean holds() {
				return loading.getVisibility() == View.GONE;
			}
		});
		awaitRows(coupons, 3);
		assertEquals(View.GONE, view(centre, "net_error_rl").getVisibility());
	}

	// my tickets, usable and unusable tabs, paged; a coupon's state shows as its badge

	@Test
	public void myTicketsTabsArePagedAndShowEachCouponsState() {
		logInNewUser();
		// Twelve usable coupons give two pages: the first load shows 10, and one footer click
		// loads the other 2.
		TicketEndpoints.giveUsable(user.usercode, 12);
		MyTicketActivity mine = open(MyTicketActivity.class, new Intent(game, MyTicketActivity.class));
		XListView usable = list(mine, TicketUsableFragment.class);
		awaitRows(usable, 10);
		usable.getFooterView().performClick();
		awaitRows(usable, 12);
		// A third footer click with nothing left must not add rows; the idle gives any stray load
		// time to show up.
		usable.getFooterView().performClick();
		AccountTestSupport.idle(500);
		assertEquals(12, rows(usable));
		// Usable rows hide the state badge, so badge() cannot be used on them.
		assertEquals(View.GONE, row(usable, 11).findViewById(id("jolo_ticket_state_img")).getVisibility());

		click(mine, "ticket_unusable_ll");
		XListView unusable = list(mine, TicketUnusableFragment.class);
		awaitRows(unusable, 3);
		assertEquals("Expired 3 off", text(row(unusable, 0), "jolo_ticket_title_tv"));
		// Each unusable row carries a different badge, read back as the drawable's resource name.
		assertEquals("jolo_ticket_state_overusable", badge(row(unusable, 0)));
		assertEquals("jolo_ticket_state_usable", badge(row(unusable, 1)));
		assertEquals("jolo_ticket_state_unusable", badge(row(unusable, 2)));
	}

	// ticket store, detail, buy check and dialog, the buy screen's pay channel ends unpaid

	@Test
	public void boughtTicketGoesThroughCheckDialogAndPayChannelAndStaysUnpaid() {
		logInNewUser();
		PayEndpoints.reset();
		TicketActivity tickets = open(TicketActivity.class, new Intent(game, TicketActivity.class));
		XListView store = list(tickets, TicketStoreFragment.class);
		awaitRows(store, 4);
		View first = row(store, 0);
		assertEquals("10 yuan ticket for 8", text(first, "ticket_name_desc"));
		assertEquals("Buy now", text(first, "buy_tv"));
		// A sold-out ticket shows the ticket_without string in place of the buy label.
		assertEquals(string(tickets, "ticket_without"), text(row(store, 2), "buy_tv"));

		// The position is offset by the header count, because XListView places header rows before
		// the items.
		store.performItemClick(first, store.getHeaderViewsCount(), 0);
		TicketDetailActivity detail = open(TicketDetailActivity.class, started(tickets, TicketDetailActivity.class));
		assertEquals("8.0 yuan", text(detail.getWindow().getDecorView(), "ticket_sale_amount_tv"));
		assertEquals("2 times per user", text(detail.getWindow().getDecorView(), "detail_buynumber_title_content"));
		click(detail, "buy_overdue_tv");
		// The dialog is started only after the buy check answers, so the test waits for its intent
		// before opening it.
		waitForStart(detail, TicketBuyDialogActivity.class);
		TicketBuyDialogActivity dialog = open(TicketBuyDialogActivity.class, started(detail, TicketBuyDialogActivity.class));
		View d = dialog.getWindow().getDecorView();
		assertEquals(user.username, text(d, "dialog_activity_current_account_tv"));
		assertEquals("8.0 yuan", text(d, "pay_monty_tv"));
		click(d, "ok_tv");
		// Pressing ok finishes the dialog; the buy screen is opened from the intent the dialog
		// started.
		assertTrue(dialog.isFinishing());

		final TicketBuyActivity buy = open(TicketBuyActivity.class, started(dialog, TicketBuyActivity.class));
		assertEquals("10 yuan ticket for 8", text(buy.getWindow().getDecorView(), "ticketname_tv"));
		final ListView channels = view(buy, "pay_channel_lv");
		waitFor("the pay channels", new AccountTestSupport.Condition() {
			public boolean holds() {
				return channel(channels, "2_ALIPAY") >= 0;
			}
		});
		int alipay = channel(channels, "2_ALIPAY");
		// performItemClick needs a row view, so one is built from the adapter with no view to
		// reuse.
		channels.performItemClick(channels.getAdapter().getView(alipay, null, channels), alipay, alipay);
		waitFor("the ticket order", new AccountTestSupport.Condition() {
			public boolean holds() {
				return !PayEndpoints.orders().isEmpty();
			}
		});
		// The extra idle lets the pay flow settle, so the checks below see its final state, not a
		// passing one.
		AccountTestSupport.idle(2000);
		PayEndpoints.Order order = PayEndpoints.orders().get(0);
		assertEquals(user.usercode, order.usercode);
		assertEquals("2_ALIPAY", order.channel);
		// The screens showed 8.0 yuan and the order holds 800, so amounts are kept in hundredths.
		assertEquals(800, order.amount);
		assertTrue(!order.paid);
		// the payment was not made: the buy screen stays, no ticket list is opened
		assertTrue(!buy.isFinishing());
		// Every queued start is drained, and none may open TicketActivity while the payment stays
		// unpaid.
		for (Intent i = shadowOf(buy).getNextStartedActivity(); i != null; i = shadowOf(buy).getNextStartedActivity()) {
			assertTrue(i.toString(), !TicketActivity.class.getName().equals(i.getComponent().getClassName()));
		}

		// opened again, the list first comes from the saved channels: already without G-bao
		ActivityController<TicketBuyActivity> again = Robolectric.buildActivity(TicketBuyActivity.class, buy.getIntent()).create();
		ListView saved = view(again.get(), "pay_channel_lv");
		assertTrue(saved.getAdapter().getCount() > 1);
		assertEquals(-1, channel(saved, "0_GB"));
		assertEquals(string(buy, "jolopay_select_others3"),
				((JoloPayChannelAdapter.ViewItem) saved.getAdapter().getItem(0)).title);
		// Destroying the controller releases the second buy screen built only for this check.
		again.destroy();
	}

	// helpers

	private static int channel(ListView channels, String name) {
		// Linear scan comparing each item's channel field; -1 when absent, used both for waiting
		// (>= 0) and for proving absence.
		for (int i = 0; i < channels.getAdapter().getCount(); i++) {
			if (name.equals(((JoloPayChannelAdapter.ViewItem) channels.getAdapter().getItem(i)).channel)) {
				return i;
			}
		}
		return -1;
	}

	private static void waitForStart(final Activity from, final Class<? extends Activity> screen) {
		waitFor(screen.getSimpleName(), new AccountTestSupport.Condition() {
			public boolean holds() {
				// peek leaves the intent in the queue, so a later call that reads started intents
				// still finds it.
				Intent i = shadowOf(from).peekNextStartedActivity();
				return i != null && screen.getName().equals(i.getComponent().getClassName());
			}
		});
	}

	private static int id(String name) {
		// Ids are looked up by name through the application's resources.
		return ResourceUtil.getIdResIDByName(RuntimeEnvironment.getApplication(), name);
	}

	/** The name of the drawable a "my tickets" row shows as its state. */
	private static String badge(View row) {
		ImageView img = (ImageView) row.findViewById(id("jolo_ticket_state_img"));
		// Checking visibility first makes a hidden badge fail here, not return the name of a
		// drawable nobody sees.
		assertEquals(View.VISIBLE, img.getVisibility());
		// getCreatedFromResId gives the resource the drawable was loaded from, e.g. the one named
		// jolo_ticket_state_usable.
		int res = shadowOf(img.getDrawable()).getCreatedFromResId();
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res);
	}

	private static XListView list(FragmentActivity a, Class<? extends Fragment> tab) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only a fragment of the given type whose view exists counts; otherwise the tab is
			// reported as not shown.
			if (tab.isInstance(f) && f.getView() != null) {
				return view(f.getView(), "fargment_xlistview");
			}
		}
		throw new AssertionError(tab.getSimpleName() + " is not shown");
	}


	private static int rows(ListView list) {
		// Counts items only: with getCount 12, one header and one footer, rows() gives 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void awaitRows(final ListView list, final int n) {
		waitFor(n + " rows", new AccountTestSupport.Condition() {
			public boolean holds() {
				// Requiring children as well as the count ensures the list has been laid out, so
				// row() can find views.
				return rows(list) == n && list.getChildCount() > 0;
			}
		});
	}

	/** The row view the list shows for item i (the list is laid out by the looper). */
	private static View row(ListView list, int i) {
		// setSelection scrolls the item into view, and the idle lets layout run. The child index
		// is then position minus the first visible position; with one header, item 11 is position
		// 12, and if the first visible is 5 it is child 7.
		int position = i + list.getHeaderViewsCount();
		list.setSelection(position);
		AccountTestSupport.idle(100);
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		if (v == null) {
			throw new AssertionError("row " + i + " is not shown");
		}
		return v;
	}

	private static String text(View root, String id) {
		// The view found must be a TextView, or the cast fails.
		return ((TextView) view(root, id)).getText().toString();
	}
}
