/*
 * Helpers shared by the personal-centre tests. logIn resets StubServer and GameInfoEndpoints,
 * stores a new account and sends it through the real login path, so JoloAccoutUtil holds a current
 * user before any screen is built. The list helpers unwrap the header/footer adapter so that
 * counts and positions refer to data rows only. fragment searches the activity's fragment tree
 * depth-first and fails with a named assertion when the page is absent. Tests call logIn before
 * opening any screen that reads the current user.
 */
package com.tordarex.home;

import static com.pelterel.account.AccountTestSupport.uniqueName;
import static com.pelterel.account.AccountTestSupport.view;
import static com.pelterel.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.LoginDataManager;
import com.pelterel.account.util.JoloAccoutUtil;

import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import stubs.server.GameInfoEndpoints;
import stubs.server.SignInEndpoints;
import stubs.server.StubServer;

/** What the personal-centre tests share: a logged-in user, and the rows of a list. */
public final class HomeTestSupport {

	/**
	 * Game code handed to initJoloAccountUtil; PersonalCentreJobsTest also builds the strategy
	 * page address from it, so a change here changes that expectation.
	 */
	public static final String GAME = "th1-game";

	private HomeTestSupport() {
	}

	/**
	 * Starts the stand-in with its catalogue as new, and logs a new user in the way the login
	 * screen does (LoginDataManager, then JoloAccoutUtil.updateCurUserInfo with the reply).
	 */
	public static SignInEndpoints.Account logIn(String phone, long currency) {
		// The server is started and the catalogue reset before any request, so claims, orders and
		// questions from an earlier test cannot show up in this one.
		StubServer.start();
		GameInfoEndpoints.reset();
		// Initialised before LoginDataManager runs and before updateCurUserInfo stores the user.
		JoloAccoutUtil.initJoloAccountUtil(RuntimeEnvironment.getApplication(), GAME);
		// Each call adds a user with a new th1_ name, so repeated calls never hit an existing
		// account.
		String name = uniqueName("th1_");
		SignInEndpoints.Account a = SignInEndpoints.store().addUser(name, "secret12");
		// These fields are set on the stored record before the login, so the reply and later
		// centre requests carry them; for example, currency 1500 appears as "15" on the centre.
		a.bindphone = phone;
		a.currency = currency;
		a.realnameType = 1;
		// A one-element array lets the lambda hand the reply out, because a captured local must be
		// effectively final.
		final LoginData[] reply = new LoginData[1];
		// Only obj is read; what, arg1 and arg2 are ignored and obj is cast to LoginData.
		DataManagerCallBack callBack = (what, arg1, arg2, obj) -> reply[0] = (LoginData) obj;
		new LoginDataManager(callBack).doLogin(name, "secret12");
		// The login reply arrives asynchronously, so this polls until the callback has filled the
		// slot.
		waitFor("the login", () -> reply[0] != null);
		// Any code other than 200 stops the test here, before a half-logged-in state reaches
		// JoloAccoutUtil.
		assertEquals(200, reply[0].reponseCode);
		JoloAccoutUtil.updateCurUserInfo(reply[0].user, 1, name);
		// The stored account is returned so that tests can read its usercode and username or
		// change its fields.
		return a;
	}

	/** The list's own adapter (inside the header/footer wrapper of an XListView). */
	public static ListAdapter items(ListView list) {
		// When an XListView adds its header and footer, getAdapter returns a
		// HeaderViewListAdapter; unwrapping it makes position 0 the first data row, so 10 orders
		// count as 10 and not 12.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** How many items the list shows (without an XListView's header and footer). */
	public static int count(ListView list) {
		return items(list).getCount();
	}

	/** Row pos of the list's own adapter, bound as the list would bind it. */
	public static View row(ListView list, int pos) {
		// A null convertView makes the adapter inflate a new row on every call, so a row taken
		// before the data changes keeps its old values and must be fetched again.
		return items(list).getView(pos, null, list);
	}

	public static String text(View root, String id) {
		// The view found by id name is cast to TextView, so a wrong id that names some other kind
		// of view fails with ClassCastException.
		return ((TextView) view(root, id)).getText().toString();
	}

	/** The page fragment of this class that the activity holds. */
	public static <F extends Fragment> F fragment(FragmentActivity a, Class<F> c) {
		// A missing page becomes an AssertionError naming the class, rather than a null that fails
		// later.
		F found = fragment(a.getSupportFragmentManager(), c);
		if (found == null) {
			throw new AssertionError("no " + c.getSimpleName());
		}
		return found;
	}

	/** Searches the manager's fragments and, below each added one, its child fragments. */
	private static <F extends Fragment> F fragment(FragmentManager m, Class<F> c) {
		List<Fragment> fragments = m.getFragments();
		// A null fragment list is treated as empty.
		for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
			// Each fragment is matched before its children are searched, and the first match in
			// list order wins.
			if (c.isInstance(f)) {
				return c.cast(f);
			}
			// Null entries are skipped, and only fragments that are added are searched below.
			F child = f != null && f.isAdded() ? fragment(f.getChildFragmentManager(), c) : null;
			if (child != null) {
				return child;
			}
		}
		// Reached only when neither this manager nor any descendant holds a match.
		return null;
	}
}
