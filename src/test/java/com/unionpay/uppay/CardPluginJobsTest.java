package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.CountdownButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The card plugin's jobs, each started the way the pay screens start it
 * (UPPayAssistEx.startPayByJAR), with the stand-in engines answering declined.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPluginJobsTest {

	static final String ORDER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><transaction type=\"Purchase.Req\">"
			+ "<submitTime>20240102030405</submitTime><order id=\"ORD001\">game coins</order>"
			+ "<transAmount currency=\"156\">1234</transAmount><terminal id=\"T01\"/>"
			+ "<merchant country=\"156\" id=\"M01\" name=\"Game shop\"/></transaction>"
			+ "<senderSignature>c2ln</senderSignature></upomp>";
	static final String CARD = "6222021234567890128";

	// a tn, PayActivity -> PayActivityEx's card screen (its bound-card path is in
	// JoloPayJobsTest); back leaves it with "cancel", which PayActivity passes on

	@Test
	public void tnBackIsCancel() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		UPPayAssistEx.startPayByJAR(caller, PayActivity.class, null, null, "201901010000001", "00");
		ShadowActivity.IntentForResult toPlugin = shadowOf(caller).getNextStartedActivityForResult();
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, toPlugin.intent).setup().get();
		ShadowActivity.IntentForResult toEx = shadowOf(plugin).getNextStartedActivityForResult();
		assertEquals(PayActivityEx.class.getName(), toEx.intent.getComponent().getClassName());

		ActivityController<PayActivityEx> ex = Robolectric.buildActivity(PayActivityEx.class, toEx.intent).setup();
		idle();
		ex.get().onBackPressed();
		assertTrue(ex.get().isFinishing());
		shadowOf(plugin).receiveResult(toEx.intent, shadowOf(ex.get()).getResultCode(), shadowOf(ex.get()).getResultIntent());
		assertTrue(plugin.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(plugin).getResultCode());
		assertEquals("cancel", shadowOf(plugin).getResultIntent().getStringExtra("pay_result"));
	}

	// an XML order through the older card flow

	@Test
	public void xmlOrderIsDeclinedAsFail() {
		PayActivity plugin = startOrder();
		View form = openCardForm(plugin);
		EditText[] fields = editTexts(form);
		fields[0].setText(CARD);
		fields[1].setText("13800138000");
		click((View) find(form, UiResources.str_btn_sms_code_sent).getParent());
		waitFor(new Condition() {
			public boolean holds() {
				return latestDialogShows("13800138000");
			}
		});
		click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), UiResources.str_btn_ok));
		fields[2].setText("123456");
		click(agreementBox(form));
		click(find(form, UiResources.str_btn_next_step));

		// the password keypad: six digits
		View password = waitForContent(plugin, UiResources.str_btn_confirm_payment);
		editTexts(password)[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (int i = 0; i < 6; i++)
			click(keypad.getContentView().findViewById(i));
		assertEquals("******", editTexts(password)[0].getText().toString());
		click(find(password, UiResources.str_btn_confirm_payment));

		// the purchase is declined; OK ends the payment with "fail"
		waitFor(new Condition() {
			public boolean holds() {
				return latestDialogShows("The payment was declined.");
			}
		});
		click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), UiResources.str_btn_ok));
		assertTrue(plugin.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(plugin).getResultCode());
		assertEquals("fail", shadowOf(plugin).getResultIntent().getStringExtra("pay_result"));
	}

	// the card form's error dialog, bank list page and agreement page

	@Test
	public void cardFormOpensErrorBankListAndAgreement() {
		PayActivity plugin = startOrder();
		View form = openCardForm(plugin);
		EditText card = editTexts(form)[0];

		// a number that fails the check digit gets the code's message; OK goes back to the field
		card.setText("6222021234567890121");
		click(find(form, UiResources.str_btn_next_step));
		Dialog error = ShadowDialog.getLatestDialog();
		assertNotNull(find(error.getWindow().getDecorView(), UiResources.str_msg_error_card_number));
		click(find(error.getWindow().getDecorView(), UiResources.str_btn_ok));
		assertFalse(error.isShowing());
		assertTrue(card.isFocused());

		// the card row's button opens the supported banks; back returns to the form
		click(first(form, CountdownButton.class));
		waitForContent(plugin, UiResources.str_label_supported_bank);
		back(plugin);
		assertSame(form, content(plugin));

		// the agreement text opens the agreement page; back leaves it
		click(find(form, UiResources.str_btn_accept_agreement));
		assertNotNull(find(content(plugin), UiResources.str_user_agreement_title));
		back(plugin);
		assertNull(find(content(plugin), UiResources.str_user_agreement_title));
	}

	// the older flow's steps

	static PayActivity startOrder() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		UPPayAssistEx.startPayByJAR(caller, PayActivity.class, "SP01", "SYS01", ORDER, "00");
		Intent toPlugin = shadowOf(caller).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PayActivity.class, toPlugin).setup().get();
	}

	/** Loading, then the order detail; "pay now" opens the card form. */
	static View openCardForm(PayActivity plugin) {
		View order = waitForContent(plugin, UiResources.str_btn_pay_immediately);
		assertNotNull(find(order, "Game shop"));
		assertNotNull(find(order, "12.34" + UiResources.str_suffix_rmb));
		assertNotNull(find(order, "ORD001"));
		click(find(order, UiResources.str_btn_pay_immediately));
		return waitForContent(plugin, UiResources.str_btn_next_step);
	}

	static View agreementBox(View form) {
		return ((ViewGroup) find(form, UiResources.str_btn_accept_agreement).getParent()).getChildAt(0);
	}

	// helpers

	interface Condition {
		boolean holds();
	}

	public static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static boolean latestDialogShows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
	}

	static View waitForContent(final Activity activity, final String text) {
		waitFor(new Condition() {
			public boolean holds() {
				return content(activity) != null && find(content(activity), text) != null;
			}
		});
		return content(activity);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Idles the main looper until the condition holds; the plugin's tasks get 10 seconds. */
	static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	public static void click(View view) {
		assertNotNull(view);
		view.performClick();
		idle();
	}

	public static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	public static View first(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	public static EditText[] editTexts(View root) {
		List<EditText> list = new ArrayList<EditText>();
		collect(root, list);
		return list.toArray(new EditText[0]);
	}

	private static void collect(View view, List<EditText> list) {
		if (view instanceof EditText)
			list.add((EditText) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), list);
	}
}
