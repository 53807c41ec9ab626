package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.IntentParser;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.view.CardInfoView;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the card plugin's flows rest on: the card number and phone checks, the order parsing,
 * the routing of a tn against an XML order, and the result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPluginRulesTest {

	@Test
	public void cardNumberAndPhoneChecks() {
		assertTrue(CardInfoView.isValidCardNumber("6222021234567890128"));
		assertTrue(CardInfoView.isValidCardNumber("4111111111111111"));
		// a digit sum that is already a multiple of ten needs check digit 0
		assertTrue(CardInfoView.isValidCardNumber("6225880123456700"));
		assertFalse(CardInfoView.isValidCardNumber("6222021234567890121"));
		assertFalse(CardInfoView.isValidCardNumber("6222022134567890128"));
		assertFalse(CardInfoView.isValidCardNumber("4111111111111112"));

		assertTrue(CardInfoView.isValidPhone("13800138000"));
		assertFalse(CardInfoView.isValidPhone("23800138000"));
		assertFalse(CardInfoView.isValidPhone("1380013800"));
		assertFalse(CardInfoView.isValidPhone("138001380001"));
		assertFalse(CardInfoView.isValidPhone("1380013800a"));
	}

	@Test
	public void xmlOrderIsReadIntoTheOrderAndABrokenOneIsRefused() {
		Bundle extras = new Bundle();
		// the keys are matched ignoring case
		extras.putString("PayData", CardPluginJobsTest.ORDER);
		extras.putString("sysprovide", "SYS01");
		extras.putString("SPID", "SP01");
		extras.putInt("reqOriginalId", 2);
		PayData data = parse(extras, true);
		PAAInfo order = data.paaInfo;
		assertEquals("Purchase", order.getType());
		assertEquals("20240102030405", order.getSubmitTime());
		assertEquals("ORD001", order.getOrderId());
		assertEquals("game coins", order.getOrderContent());
		assertEquals("1234", order.getTransAmount());
		assertEquals("156", order.getTransCurrency());
		assertEquals("T01", order.getTerminalId());
		assertEquals("M01", order.getMerchantId());
		assertEquals("Game shop", order.getMerchantName());
		assertEquals("156", order.getMerchantCountry());
		assertEquals("c2ln", order.getSignature());
		assertEquals("SYS01", order.getSysProvide());
		assertEquals("SP01", order.getSpId());
		assertEquals(2, data.deviceSession.reqId);
		assertFalse(data.confirmed);

		// without its signature, or not well formed, an order is refused
		extras.putString("PayData", CardPluginJobsTest.ORDER.replaceAll("<senderSignature>.*</senderSignature>", ""));
		parse(extras, false);
		extras.putString("PayData", "<upomp><transaction type=\"Purchase.Req\">");
		parse(extras, false);
		extras.remove("PayData");
		parse(extras, false);
	}

	private static PayData parse(Bundle extras, boolean valid) {
		PayData data = new PayData();
		data.paaInfo = new PAAInfo();
		assertEquals(valid, IntentParser.parseBundle(data, extras));
		return data;
	}

	@Test
	public void tnGoesToTheCardScreensAndXmlOrderToTheOlderFlow() {
		// an app (reqOriginalId 0) with a tn: the card screens of the installed plugin app
		Intent toEx = shadowOf(start(extras(0, "201901010000001"))).getNextStartedActivityForResult().intent;
		assertEquals("com.unionpay.uppay", toEx.getComponent().getPackageName());
		assertEquals("com.unionpay.uppay.PayActivityEx", toEx.getComponent().getClassName());
		assertEquals("201901010000001", toEx.getStringExtra("tn"));

		// a browser (reqOriginalId 1) with a token uri: the same screens, with the uri
		Bundle browser = extras(1, null);
		browser.putString("uppayuri", "uppay://uppayservice/?style=token&paydata=T0K3N");
		browser.putString("resultIntentAction", "com.shop.RESULT");
		ShadowActivity.IntentForResult started = shadowOf(start(browser)).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		assertEquals("uppay://uppayservice/?style=token&paydata=T0K3N", started.intent.getStringExtra("uppayuri"));
		assertEquals("com.shop.RESULT", started.intent.getStringExtra("resultIntentAction"));

		// an XML order: the older flow in this screen, to the order detail
		PayActivity plugin = start(extras(2, CardPluginJobsTest.ORDER));
		CardPluginJobsTest.waitForContent(plugin, UiResources.str_btn_pay_immediately);
		assertNull(shadowOf(plugin).getNextStartedActivityForResult());

		// an order that can't be read: a message, and OK closes the screen
		plugin = start(extras(2, "<upomp/>"));
		assertNull(shadowOf(plugin).getNextStartedActivityForResult());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(CardPluginJobsTest.find(dialog, UiResources.str_msg_error_order_info));
		CardPluginJobsTest.click(CardPluginJobsTest.find(dialog, UiResources.str_btn_ok));
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void resultCodes() throws Exception {
		// a browser's original order: the result is broadcast as its ResultURL with 0, 1 or -1
		String order = "OrderId=ORD001,TransAmount=1234,ResultURL=" + URLEncoder.encode("http://shop/paid?r=", "UTF-8");
		String payData = URLEncoder.encode(Base64.encodeToString(order.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
		Bundle browser = extras(1, null);
		browser.putString("uppayuri", "uppay://uppayservice/?style=original&paydata=" + payData);
		browser.putString("resultIntentAction", "com.shop.RESULT");
		String[][] codes = { { "success", "0" }, { "fail", "1" }, { "cancel", "-1" } };
		for (String[] code : codes) {
			PayActivity plugin = start(browser);
			plugin.exitWithResult(code[0]);
			assertTrue(plugin.isFinishing());
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			Intent result = sent.get(sent.size() - 1);
			assertEquals("com.shop.RESULT", result.getAction());
			assertEquals("http://shop/paid?r=" + code[1], result.getStringExtra("ResultURL"));
		}

		// the card screens' answer to a browser is not handed on as an activity result
		browser.putString("uppayuri", "uppay://uppayservice/?style=token&paydata=T0K3N");
		PayActivity plugin = start(browser);
		ShadowActivity.IntentForResult toEx = shadowOf(plugin).getNextStartedActivityForResult();
		shadowOf(plugin).receiveResult(toEx.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertTrue(plugin.isFinishing());
		assertNull(shadowOf(plugin).getResultIntent());
	}

	private static Bundle extras(int reqOriginalId, String payData) {
		Bundle extras = new Bundle();
		extras.putInt("reqOriginalId", reqOriginalId);
		extras.putString("paydata", payData);
		extras.putString("SysProvide", "SYS01");
		return extras;
	}

	private static PayActivity start(Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtras(extras);
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}
}
