/*
 * Holds one payment order as ten string fields and moves it between three forms. toJsonOrder and
 * the String constructor handle JSON text, and writeToParcel and the Parcel constructor used by
 * CREATOR handle an Android Parcel. Both Parcel methods handle the fields in the same fixed order,
 * which the Parcel format depends on. The JSON form matches fields by key, so its order does not
 * matter. Getters expose seven of the fields, and setAmount is the only mutator.
 */
package com.pelterel.jolopay.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class JoloPayJoloOrder implements Parcelable {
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
	 * Leaves every field null, so toJsonOrder then yields "{}".
	 */
	public JoloPayJoloOrder() {

	}

	public JoloPayJoloOrder(String game_name, String game_code,
			String game_order_id, String product_id, String product_name,
			String product_des, String amount, String notify_url,
			String user_code, String session_id) {
		m_game_name = game_name;
		m_game_code = game_code;
		m_game_order_id = game_order_id;
		m_product_id = product_id;
		m_product_name = product_name;
		m_product_des = product_des;
		m_amount = amount;
		m_notify_url = notify_url;
		m_user_code = user_code;
		m_session_id = session_id;
	}
	

	/**
	 * A null field is omitted from the JSON, because JSONObject.put with a null value removes the
	 * key. Reading the text back through the String constructor then yields null for that field
	 * again.
	 */
	public String toJsonOrder() {
		JSONObject jsonorder = new JSONObject();
		try {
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
			return null;
		}
	}

	/**
	 * Keys are read in a different order from toJsonOrder. A missing key leaves only that field
	 * null; if the text cannot be parsed, every field stays null and the error is only printed.
	 */
	public JoloPayJoloOrder(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			m_game_name = jsonObject.optString(GAME_NAME, null);
			m_game_order_id = jsonObject.optString(GAME_ORDER_ID, null);
			m_product_id = jsonObject.optString(PRODUCT_ID, null);
			m_product_name = jsonObject.optString(PRODUCT_NAME, null);
			m_product_des = jsonObject.optString(PRODUCT_DES, null);
			// optString also turns a non-string value into text, so an amount sent as the number
			// 10 is stored as "10".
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

	public String getOrderID() {
		return m_game_order_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here must match the read order in the Parcel constructor exactly,
		// because a Parcel carries values by position, not by name.
		out.writeString(m_game_name);
		out.writeString(m_game_code);
		out.writeString(m_game_order_id);
		out.writeString(m_product_id);
		out.writeString(m_product_name);
		out.writeString(m_product_des);
		out.writeString(m_amount);
		out.writeString(m_notify_url);
		out.writeString(m_user_code);
		out.writeString(m_session_id);
	}

	/**
	 * Reads the ten strings back in the order writeToParcel wrote them. A new field must be added
	 * at the same position in both methods.
	 */
	protected JoloPayJoloOrder(Parcel in) {
		m_game_name = in.readString();
		m_game_code = in.readString();
		m_game_order_id = in.readString();
		m_product_id = in.readString();
		m_product_name = in.readString();
		m_product_des = in.readString();
		m_amount = in.readString();
		m_notify_url = in.readString();
		m_user_code = in.readString();
		m_session_id = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild orders from a Parcel and to
	 * size arrays of them.
	 */
	public static final Parcelable.Creator<JoloPayJoloOrder> CREATOR = new Creator<JoloPayJoloOrder>() {

		@Override
		public JoloPayJoloOrder[] newArray(int size) {
			return new JoloPayJoloOrder[size];
		}

		@Override
		public JoloPayJoloOrder createFromParcel(Parcel source) {
			return new JoloPayJoloOrder(source);
		}
	};

	/**
	 * Changes only the amount; the rest of the order stays as it was built.
	 */
	public void setAmount(String amount) {
		m_amount = amount;
	}

}
