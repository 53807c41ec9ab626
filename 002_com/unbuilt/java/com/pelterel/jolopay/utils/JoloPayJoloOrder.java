/*
 * Holds the ten text fields of a game payment order and converts them to and from a flat JSON
 * object keyed by the constants below. OrderBean reads six of them through the getters. The order
 * id, product id, description and notify URL leave the object only through toJsonOrder.
 */
package com.pelterel.jolopay.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JoloPayJoloOrder {

	/**
	 * These key names are shared by toJsonOrder and the parsing constructor, so changing one
	 * changes both the written and the accepted format.
	 */
	private static final String GAME_NAME = "game_name";
	private static final String GAME_CODE = "game_code";
	private static final String GAME_ORDER_ID = "game_order_id";
	private static final String PRODUCT_ID = "product_id";
	private static final String PRODUCT_NAME = "product_name";
	private static final String PRODUCT_DES = "product_des";
	private static final String AMOUNT = "amount";
	private static final String NOTIFY_URL = "notify_url";
	private static final String USER_CODE = "user_code";
	private static final String SESSION_ID = "session_id";

	private String m_game_name;
	private String m_game_code;
	private String m_game_order_id;
	private String m_product_id;
	private String m_product_name;
	private String m_product_des;
	private String m_amount;
	private String m_notify_url;
	private String m_user_code;
	private String m_session_id;

	/**
	 * Values are stored as given with no checks; amount stays text and is parsed into an int only
	 * by OrderBean.
	 */
	public JoloPayJoloOrder(String game_name, String game_code,
			String game_order_id, String product_id, String product_name,
			String product_des, String amount, String notify_url,
			String user_code, String session_id) {
		this.m_game_name = game_name;
		this.m_game_code = game_code;
		this.m_game_order_id = game_order_id;
		this.m_product_id = product_id;
		this.m_product_name = product_name;
		this.m_product_des = product_des;
		this.m_amount = amount;
		this.m_notify_url = notify_url;
		this.m_user_code = user_code;
		this.m_session_id = session_id;
	}

	public String toJsonOrder() {
		JSONObject jsonorder = new JSONObject();
		try {
			// JSONObject.put removes the key when the value is null, so null fields are left out
			// of the output and read back as null.
			jsonorder.put(GAME_NAME, m_game_name);
			jsonorder.put(GAME_CODE, m_game_code);
			jsonorder.put(GAME_ORDER_ID, m_game_order_id);
			jsonorder.put(PRODUCT_ID, m_product_id);
			jsonorder.put(PRODUCT_NAME, m_product_name);
			jsonorder.put(PRODUCT_DES, m_product_des);
			jsonorder.put(AMOUNT, m_amount);
			jsonorder.put(NOTIFY_URL, m_notify_url);
			jsonorder.put(USER_CODE, m_user_code);
			jsonorder.put(SESSION_ID, m_session_id);
			return jsonorder.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws JSONException, so callers get null instead of text.
		return null;

	}

	/**
	 * Parses the text made by toJsonOrder. A missing key leaves only its own field null; keys
	 * are read in this order and game_code comes last.
	 */
	public JoloPayJoloOrder(String jsonStr) {
		// If jsonStr is not valid JSON, the exception is caught and every field stays null, yet
		// the object is still built.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			m_game_name = jsonObject.optString(GAME_NAME, null);
			m_game_order_id = jsonObject.optString(GAME_ORDER_ID, null);
			m_product_id = jsonObject.optString(PRODUCT_ID, null);
			m_product_name = jsonObject.optString(PRODUCT_NAME, null);
			m_product_des = jsonObject.optString(PRODUCT_DES, null);
			m_amount = jsonObject.optString(AMOUNT, null);
			m_notify_url = jsonObject.optString(NOTIFY_URL, null);
			m_user_code = jsonObject.optString(USER_CODE, null);
			m_session_id = jsonObject.optString(SESSION_ID, null);
			m_game_code = jsonObject.optString(GAME_CODE, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUsercode() {

		return m_user_code;
	}

	public String getSessionid() {
		return m_session_id;
	}

	public String getGameCode() {
		return m_game_code;
	}

	public String getGameName() {
		return m_game_name;
	}

	public String getProductName() {
		return m_product_name;
	}

	public String getAmount() {
		return m_amount;
	}
}
