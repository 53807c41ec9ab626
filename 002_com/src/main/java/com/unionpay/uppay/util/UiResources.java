/*
 * Holds the payment UI's Chinese text, colors, font sizes, margins and corner radii as public
 * static fields read by other classes. None of the fields is final, so any code can reassign them
 * at run time. Values computed from other fields, such as the radius arrays and
 * color_title_shadow, are copied once at class initialization and do not follow later changes.
 * Several names share the same text or number but are separate fields, so editing one leaves the
 * other unchanged.
 */
package com.unionpay.uppay.util;

public final class UiResources {

	// //////////////// UI 常量

	public static String str_warning_phone_unlocked = "您的手机已被解锁,存在安全隐患,是否继续支付？";
	public static String str_yes = "是";
	public static String str_no = "否";
	public static String str_user_agreement = "用户协议 ";
	public static String str_separator_dot = "·";

	/**
	 * Input prompts for card number, phone number, SMS code, password, CVN2 and expiry. The error
	 * messages below ask the user to re-enter these same fields.
	 */
	public static String str_input_card_number = "请输入银行卡卡号";
	public static String str_input_phone_number = "请输入手机号";
	public static String str_input_sms_code = "请输入短信验证码";
	public static String str_input_password = "请输入密码";
	public static String str_input_cvn2 = "请输入CVN2";
	public static String str_input_expiry = "请输入有效期";

	public static String str_msg_error_card_number = "银行卡卡号错误，请重新输入";
	public static String str_msg_error_phone_number = "手机号错误，请重新输入";
	public static String str_msg_error_sms_code = "短信验证码错误，请重新输入";
	public static String str_msg_error_password = "密码错误，请重新输入";
	public static String str_msg_error_cvn = "CVN2错误，请重新输入";
	public static String str_msg_error_expiry = "有效期错误，请重新输入";

	/**
	 * Progress and confirmation messages; the two processing texts end in an ellipsis and are
	 * meant for display while a request runs.
	 */
	public static String str_msg_read_agreement = "请阅读用户协议，并同意";
	public static String str_msg_confirm_new_card = "您确定需要用新的银行卡支付吗?";
	public static String str_msg_init_deal = "正在发起交易请求,请稍候...";
	public static String str_msg_processing = "正在处理,请稍候...";

	public static String str_msg_error_order_info = "订单信息错误，请退出重试";
	public static String str_msg_finish_old_order = "请先完成老订单的支付，然后进行新的订单支付！";

	/**
	 * The trailing spaces in the balance label and the leading space in str_unit_yuan pad the
	 * amount placed between them.
	 */
	public static String str_label_card_balance = "银行卡余额:   ";
	public static String str_unit_yuan = " 元";

	/**
	 * Followed by the phone number that the code is sent to.
	 */
	public static String str_prompt_sms_code = "短信验证码将发送至";
	public static String str_prompt_pay_notice = "请注意接收";

	public static String str_error_no_bank_card_support = "该商户不支持无卡支付！";
	public static String str_error_smart_card_not_found = "未发现支持此次交易的智能卡，请退出重试";
	public static String str_error_mobile_not_match = "手机号校验失败，请重新输入支付信息！";
	public static String str_warning_order_info = "交易尚未完成，确定放弃？";
	public static String str_select_for_next_pay = "记住银行卡卡号,下次无需再输入卡号和手机号";

	public static String str_btn_accept_agreement = "同意用户协议";
	/**
	 * Same text as str_input_card_number near the top.
	 */
	public static String str_prompt_card_number = "请输入银行卡卡号";
	public static String str_bank_not_support = "银行卡发卡行须在支持的列表中";
	public static String str_label_bank_list = "银行列表";

	/**
	 * Reads as one sentence with an amount placed between the two parts: a payment above that many
	 * yuan needs a verification code.
	 */
	public static String str_msg_amount_not_code = "支付金额大于";
	public static String str_msg_yuan_code = "元需验证码";
	public static String str_error_format_credit = "信用卡、借记卡须输入在银行预留的手机号";
	public static String str_error_format_prepaid = "预付费卡须输入常用手机号";
	public static String str_hint_phone_tip = "请输入在银行预留的手机号";
	public static String str_prompt_sms_code_input = "请输入短信验证码";
	public static String str_btn_sms_code_sent = "获取短信验证码";
	/**
	 * Follows a countdown number, so the whole text reads as that many seconds until the code can
	 * be requested again.
	 */
	public static String str_wait_second = "秒后再次获取";
	public static String str_prompt_trade_password_input = "请输入您的交易密码";
	public static String str_btn_confirm_payment = "确认付款";

	public static String str_button_pay = "付款";
	public static String str_btn_clear = "清除";
	public static String str_title_account_manage = "账户管理";
	public static String str_btn_check_balance = "查询余额";
	public static String str_title_order_info = "订单信息";
	public static String str_label_order_merchand_name = "商户名称";
	public static String str_label_order_number = "订单编号";
	public static String str_label_order_time = "购买时间";
	public static String str_label_pay_time = "支付时间";
	public static String str_label_order_amount = "应付金额";
	public static String str_label_pay_amount = "支付金额";
	public static String str_suffix_rmb = "元  人民币";
	public static String str_label_credit_repay = "信用卡还款";
	/**
	 * Holds a spaced dash, not a colon, despite its name.
	 */
	public static String str_label_colon = " - ";
	public static String str_label_credit_number = "信用卡卡号";
	public static String str_label_repay_amount = "还款金额";
	public static String str_label_submit_time = "提交时间";
	public static String str_label_pay_result = "支付结果";
	public static String str_value_pay_success = "付款成功";
	public static String str_title_bank_list = "银行列表";
	public static String str_label_debit_bank_list = "借记卡所支持的银行";
	public static String str_label_credit_bank_list = "信用卡所支持的银行";
	public static String str_label_prepaid_bank_list = "预付卡所支持的银行";

	public static String str_prompt_cvn2 = "请输入CVN2";
	public static String str_prompt_expiry = "请输入有效期";
	/**
	 * Asks for the expiry as month then year in four digits, so 12/19 is entered as 1219. This
	 * matches the month-year order in str_msg_expiry.
	 */
	public static String str_hint_expiry_ddmm = "卡正面有效期,如12/19请输入1219";
	public static String str_msg_cvn2 = "CVN2为信用卡背栏末三位数字";
	public static String str_msg_expiry = "有效期为信用卡正面月年";

	public static String str_btn_view = "查看";
	public static String str_title_card_info = "银行卡信息";
	public static String str_title_balance_check = "余额查询";
	public static String str_label_bank_name = "发 卡 行 ";
	public static String str_label_bank_card_number = "银行卡卡号";
	public static String str_btn_nocard_pay = "无卡支付";
	public static String str_btn_direct_pay = "智能卡支付";
	public static String str_pay_immediately = "立即支付";
	public static String str_pay_not_now = "暂不支付";
	public static String str_label_type_debit = "(借记卡)";
	public static String str_label_type_credit = "(信用卡)";
	public static String str_label_type_prepaid = "(预付卡)";
	public static String str_more = "更多..";
	/**
	 * The text reads as the remaining transaction limit for this month, followed by a colon, and
	 * serves as a prefix for an amount.
	 */
	public static String str_label_remaining_percent = "本月剩余交易限额：";
	public static String str_msg_smart_card_read_failed = "智能卡读取失败，请退出重试";
	public static String str_msg_check_balance_failed = "查询余额操作失败";
	public static String str_msg_direct_pay_failed = "有卡支付失败";
	public static String str_msg_bank_card_not_found = "未发现银行卡，请退出重试";
	/**
	 * Spaces between the two characters widen the button labels.
	 */
	public static String str_btn_ok = "确    定";
	public static String str_btn_cancel = "取    消";
	public static String str_btn_exit = "退    出";
	public static String str_title_copyright = "© 2013 示例科技版权所有";

	public static String str_loading_processing = "正在提交订单信息，请稍候...";
	public static String str_title_order_confirm = "订单确认";
	public static String str_title_choose_bank_card = "选择银行卡";
	public static String str_title_fill_bank_card = "填写银行卡信息";
	public static String str_pay_success = "支付成功";
	public static String str_label_supported_bank = "支持银行";
	public static String str_user_agreement_title = "用户协议";

	/**
	 * Plain ints with no unit stated here; the code that reads them decides how to scale them.
	 */
	public static int FONT_SIZE_LARGE = 18;
	/**
	 * ARGB with alpha 0xFF, so the color is fully opaque.
	 */
	public static int COLOR_WHITE = 0xFFFFFFFF;
	public static int FONT_SIZE_MEDIUM_SMALL = 15;
	public static int height_button_large = 50;
	public static int height_title = 50;
	/**
	 * Every MARGIN_ value is 15 except MARGIN_NONE (0) and MARGIN_TINY (10).
	 */
	public static int MARGIN_SMALL = 15;
	public static int MARGIN_NORMAL = 15;

	public static String str_order_detail_title = "订单信息";
	public static String str_bank_card_phone_number_tip = "银行卡及手机号";
	public static String str_bank_card_transaction_title = "银行卡交易信息";
	/**
	 * Spaces around the colon separate a title from its value.
	 */
	public static String str_title_colon = " :   ";
	public static String str_friendly_tip = "友情提示";
	public static String str_what_is_cvn2 = "什么是 CVN2 ?";
	public static String str_bank_card_transaction_tip = "请仔细核对订单信息，以防虚假交易";
	public static String str_verify_plugin_tip = "初次或长时间未使用，请验证插件安全性";
	public static String str_verify_plugin_title = "插件安全验证";
	public static String str_prompt_expiry_tip = "有效期";
	public static String str_prompt_expiry_mon = "月";
	public static String str_prompt_expiry_year = "年";
	/**
	 * Same text as str_pay_immediately; likewise, str_btn_pay_not_now repeats str_pay_not_now.
	 */
	public static String str_btn_pay_immediately = "立即支付";
	public static String str_btn_pay_not_now = "暂不支付";
	public static String str_btn_order_info_return = "返回订单信息";
	public static String str_btn_next_step = "下一步";
	public static String str_btn_back = "返回";
	public static String str_btn_confirm_pay = "确认支付";
	public static String str_btn_query = "查询";
	public static String str_btn_return_merchand = "返回商户";

	/**
	 * Corner radius used to fill the arrays below. Reassigning it later leaves the arrays holding
	 * 10.
	 */
	public static int rounded = 10;
	/**
	 * Eight entries, read as four radius pairs. Here the first two pairs are rounded and the last
	 * two are zero; rounded_bottom is the reverse.
	 */
	public static float[] rounded_top = {rounded, rounded, rounded, rounded, 0,
			0, 0, 0};
	public static float[] rounded_bottom = {0, 0, 0, 0, rounded, rounded,
			rounded, rounded};
	public static float[] rounded_all = {rounded, rounded, rounded, rounded,
			rounded, rounded, rounded, rounded};
	/**
	 * Eight zeros give square corners.
	 */
	public static float[] rounded_none = {0, 0, 0, 0, 0, 0, 0, 0};

	public static int color_page_background = 0xfff0f0f0;
	public static int color_pure_blue = 0xff003054;
	public static int color_black = 0xff000000;
	/**
	 * Copied from color_black when the class loads, not linked to it afterwards.
	 */
	public static int color_title_shadow = color_black;
	public static int color_header_separator = 0xffbbbbbb;
	public static int color_text_white = 0xffffffff;
	public static int color_gray_dark = 0xff0a2d50;
	public static int color_blue_light = 0xff647791;
	public static int color_gray_light = 0xff797979;

	/**
	 * The numbered sizes shrink from 6 (22) to 1 (14), and pairs 6/5 and 3/2 are equal.
	 */
	public static int font_size_6 = 22;
	public static int font_size_5 = 22;
	public static int font_size_4 = 20;
	public static int font_size_3 = 16;
	public static int font_size_2 = 16;
	public static int font_size_1 = 14;
	public static int FONT_SIZE_SMALL = 14;
	public static int FONT_SIZE_SMALLER = 12;
	public static int FONT_SIZE_MEDIUM = 18;

	public static int font_size_base = 13;
	public static int font_size_default = 18;

	public static int height_row = 40;
	public static int height_edit = 25;
	public static int height_button_small = 38;
	public static int font_size_smallest = 13;

	public static int MARGIN_MEDIUM = 15;
	public static int MARGIN_LARGE = 15;
	public static int MARGIN_XLARGE = 15;
	public static int MARGIN_XXLARGE = 15;
	public static int PADDING_SMALL_ = 5;

	public static int MARGIN_NONE = 0;
	public static int MARGIN_TINY = 10;
}
