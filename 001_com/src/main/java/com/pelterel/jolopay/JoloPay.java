/*
 * Holds the constants the payment screens share and the two static calls a game uses to open those
 * screens. Each launcher puts its arguments into an Intent under the PAY_REQ_* or RECHARGE_* extra
 * names declared here. It then starts the screen for a result, so the outcome returns to the
 * calling Activity's onActivityResult under the same requestCode. The SP_* strings are key names
 * for stored settings, and the TICKET_* strings name a broadcast action and its extras.
 * payListener is a shared static slot for a result callback and starts out null.
 */
package com.pelterel.jolopay;

import android.app.Activity;
import android.content.Intent;

import com.pelterel.jolopay.utils.JoloPayJoloOrder;

public class JoloPay {
	public static final int PAY_CHANNEL_VERSION = 11;// 平台支付通道版本

	/**
	 * Not final, unlike most keys below, so any code may reassign it, and every reader sees
	 * whatever value was assigned last.
	 */
	public static String SP_CP_FILE_NAME = "SP_CP_FILE_NAME";
	public static String SP_CP_TIME_KEY = "SP_CP_TIME_KEY";
	/**
	 * The value differs from SP_ISFLOAT's value, so the two constants address different stored
	 * entries even though their names look alike.
	 */
	public static String SP_IS_FLOAT = "SP_CP_FLOAT";
	// 游戏客服电话号码
	public static String SP_CONTACT_KEY = "SP_CONTACT_KEY";
	// 游戏更新相关字段
	public static String SP_GAME_UPDATE_KEY = "SP_GAME_UPDATE_KEY";
	// 游戏悬浮窗相关字段
	public static String SP_ISFLOAT = "SP_ISFLOAT";

	public static String SP_ISFLOAT_KEY = "SP_CP_FLOAT_KEY";
	public static String SP_ISFLOAT_LASTTIME_KEY = "SP_CP_FLOAT_LASTTIME_KEY";
	public static final String SP_CP_NAME_KEY = "SP_CP_NAME_KEY";
	public static final String SP_CP_LOGO_URL_KEY = "SP_CP_LOGO_URL_KEY";
	public static final String SP_CP_PHONE_KEY = "SP_CP_PHONE_KEY";
	public static final String SP_CP_QQ_KEY = "SP_CP_QQ_KEY";
	public static String SP_CP_CONTACT_CONFIG = "SP_CP_CONTACT_CONFIG";
	public static final String SP_CP_WECHAT_KEY = "SP_CP_WECAHT_KEY";
	public static final String SP_CP_CONTACT_TYPE_KEY = "SP_CP_CONTACT_TYPE_KEY";
	// 游戏更新相关字段
	public static final String SP_CP_GAME_UPDATE_VERSION_KEY = "SP_CP_GAME_UPDATE_VERSION_KEY";
	public static final String SP_CP_GAME_UPDATE_TOOLTIP_KEY = "SP_CP_GAME_UPDATE_TOOLTIP_KEY";
	public static final String SP_CP_GAME_UPDATE_DOWNLOAD_URL_KEY = "SP_CP_GAME_UPDATE_DOWNLOAD_URL_KEY";
	public static final String SP_CP_GAME_UPDATE_GAMESIZE_KEY = "SP_CP_GAME_UPDATE_GAMESIZE_KEY";
	public static final String SP_CP_GAME_UPDATE_STATE_KEY = "SP_CP_GAME_UPDATE_STATE_KEY";
	public static final String SP_CP_USEPROTOCOL_URL_KEY = "SP_CP_USEPROTOCOL_URL_KEY";
	public static final String SP_CP_QUESTION_URL_KEY = "SP_CP_QUESTION_URL_KEY";
	public static final String SP_CP_APKDOWNLOAD_ISSHOW_KEY = "SP_CP_APKDOWNLOAD_ISSHOW_KEY";
	// 游戏悬浮窗相关字段
	public static final String SP_CP_FLOAT_LINGH_URL_KEY = "SP_CP_FLOAT_LINGH_URL_KEY";
	public static final String SP_CP_FLOAT_DARK_URL_KEY = "SP_CP_FLOAT_DARK_URL_KEY";
	public static final String SP_CP_FLOAT_LEFT_URL_KEY = "SP_CP_FLOAT_LEFT_URL_KEY";
	public static final String SP_CP_FLOAT_RIGHT_URL_KEY = "SP_CP_FLOAT_RIGHT_URL_KEY";

	// 广播的Action
	public static final String TICKET_PAY_BROADCAST = "ticket_pay_broadcast";
	/**
	 * Sender and receiver of the ticket broadcast must use these same constants as extra names, or
	 * the values will not be found.
	 */
	public static final String TICKET_SELECT_GOOD_KEY = "ticket_select_good_key";
	public static final String TICKET_SELECT_NUMBER_KEY = "ticket_select_number_key";
	public static final String TICKET_REAL_AMOUNT = "ticket_real_amount";
	public static final String TICKET_SALE_AMOUNT = "ticket_sale_amount";
	public static final String TICKET_APPLY_GAME = "ticket_apply_game";
	public static final String TICKET_NAME = "ticket_name";

	// Intent 传递的KEY
	public static final String PAY_REQ_ORDER = "pay_req_order";
	public static final String PAY_REQ_SIGN = "pay_req_sign";
	public static final String PAY_RESP_ORDER = "pay_resp_order";
	public static final String PAY_RESP_SIGN = "pay_resp_sign";
	public static final String PAY_RESP_GBAO = "pay_resp_gbao";

	public static final String RECHARGE_ORDER = "recharge_order";
	public static final String RECHARGE_REQ_ORDER = "recharge_req_order";
	public static final String RECHARGE_REQ_AMOUNT = "recharge_req_amout";
	public static final String RECHARGE_RESP_GBAO = "recharge_resp_gbao";
	
	//玩家选择的券号码
	public static final String TICKET_RECHARGE_TICETCODE = "ticket_recharge_ticetcode";
	public static final String TICKET_RECEIVE_SUCCESS="ticket_receive_succcess";
	

	// 银联卡支付
	public static final String VISA_CODE = "00";

	/**
	 * Both stay empty and zero until some code assigns them, and the whole process shares them.
	 */
	public static String sdkversion = "";
	public static int sdkversioncode = 0;// sdk主版本号

	/**
	 * resCode carries the outcome code and data carries the Intent that comes back with it.
	 */
	public interface onPayResult {
		public void onPay(int resCode, Intent data);
	}

	/**
	 * The single listener for the process, null until assigned; assigning again replaces the
	 * earlier listener, so code that calls onPay must handle null.
	 */
	public static onPayResult payListener = null;

	/**
	 * 普通商品支付调起界面
	 * 
	 * @param activity
	 * @param order
	 * @param sign
	 * @param requestCode
	 */
	public static void startDirectPay(Activity activity, String order,
			String sign, int requestCode) {
		// The screen reads the order and the sign back by these extra names; requestCode only tags
		// the result delivered to the caller.
		Intent intent = new Intent(activity, JoloPayActivity.class);
		intent.putExtra(PAY_REQ_ORDER, order); // 必填，网游订单编号
		intent.putExtra(PAY_REQ_SIGN, sign); // 订单签名数据
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 普通的钱包充值支付进行界面
	 * 
	 * @param activity
	 * @param order
	 * @param amount
	 * @param requestCode
	 */
	public static void startRecharge(Activity activity, String order,
			int amount, int requestCode) {
		Intent intent = new Intent(activity, JoloRechargeActivity.class);
		intent.putExtra(RECHARGE_REQ_ORDER, order); // 必填，网游订单编号
		intent.putExtra(RECHARGE_REQ_AMOUNT, amount); // 付款金额
		// The order goes out twice, as the raw string and as an object built from it; putExtra
		// accepting that object means its type is Serializable or Parcelable.
		JoloPayJoloOrder order2 = new JoloPayJoloOrder(order);
		intent.putExtra(RECHARGE_ORDER, order2); // 充值订单
		activity.startActivityForResult(intent, requestCode);
	}
}
