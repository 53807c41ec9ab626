/*
 * Copies rule and configuration values from a JSON response into fields of the shared
 * PaymentSession and returns a status code: 0 when usable, 2 when required input is missing.
 */
package com.unionpay.mpay_2.uputils;

import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.uppay.PaymentSession;

import org.json.JSONObject;

public final class RulesParser {
	public static int parseRules(PaymentSession session, JSONObject root) {
		int result = 0;

		session.orderDetails = JsonUtils.getArray(root, "rules");
		session.productList = JsonUtils.getArray(root, "entrust_rules");
		session.title = JsonUtils.getString(root, "verify_flag");
		session.subtitle = JsonUtils.getString(root, "entrust_flag");
		String failContinue = JsonUtils.getString(root, "fail_continue");
		// Only a fail_continue value of "0", in any letter case, sets needPassword; any other
		// value or a missing key leaves the field unchanged.
		if (failContinue != null && failContinue.equalsIgnoreCase("0"))
			session.needPassword = true;

		// neither regular nor entrust rules present
		if ((session.orderDetails == null || session.orderDetails.length() <= 0)
				&& (session.productList == null || session.productList.length() <= 0))
			result = 2;

		// One non-empty list of either kind is enough to keep the result at 0.
		return result;
	}

	public static int parseConfig(PaymentSession session, JSONObject root) {
		int result = 0;

		if (root == null)
			result = 2;

		// These lookups run whether or not the null check above set the result to 2.
		session.bankIcons = JsonUtils.getList(root, "user_cards");
		session.menuItems = JsonUtils.getArray(root, "user_info");
		session.orderDetails = JsonUtils.getArray(root, "rules");
		session.userInfo = JsonUtils.getObject(root, "service_url");
		session.authInfo = JsonUtils.getObject(root, "bind_url");

		return result;
	}
}
