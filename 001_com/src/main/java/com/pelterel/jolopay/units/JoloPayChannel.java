/*
 * Payment channel code strings, each made of a numeric group prefix and a name, with predicates
 * that test whether a given string is a particular channel. Every predicate calls equalsIgnoreCase
 * on the constant, so a null channel returns false and "2_alipay" matches ALIPAY; the one
 * exception is noted at isWeiXinH5Second.
 */
package com.pelterel.jolopay.units;

public class JoloPayChannel
{

	// 广百宝
	public final static String GBAO = "0_GB";

	// 移动卡
	public final static String Y_SZX = "1_SZX";

	// 联通卡
	public final static String Y_UNICOM = "1_UNICOM";

	// 电信卡
	public final static String Y_TELECOM = "1_TELECOM";

	// 支付宝
	public final static String ALIPAY = "2_ALIPAY";

	// 银联卡
	public final static String DNA = "3_DNA";

	// 虚拟币
	public final static String S_SZX = "4_SZX";

	// 通信币
	public final static String S_UNICOM = "4_UNICOM";

	// 电信币
	public final static String S_TELECOM = "4_TELECOM";

	// 微信
	public final static String WEIXIN = "5_WEIXIN";

	// Ticket
	public final static String TICKET = "6_TICKET";

	// 微信H5支付
	private final static String CHANNEL_7_WEIXINH5 = "7_WEIXINH5";
	/**
	 * Has the same text as the private CHANNEL_7_WEIXINH5, so isWeiXinH5 matches both.
	 */
	public final static String WEIXIN_H5 = "7_WEIXINH5";

	// 微信H5支付二级渠道
	public final static String WEIXIN_H5_SEC = "8_WEIXINH5_PINGAN";

	// 微信H5支付三级渠道
	public final static String WEIXIN_H5_THIRD = "9_WEIXINH5_ZHANGLING";

	// 支付宝扫码
	public final static String ALIPAY_QRCODE = "10_ALIPAYQR";
	// 微信扫码
	public final static String WEIXIN_QRCODE = "11_WEIXINQR";

	/**
	 * Matches only the three "1_" card codes; "4_SZX" returns false even though it shares the SZX
	 * suffix.
	 */
	public static boolean isMobileCard(String channel)
	{
		return (Y_SZX.equalsIgnoreCase(channel)) || (Y_UNICOM.equalsIgnoreCase(channel))
				|| (Y_TELECOM.equalsIgnoreCase(channel));
	}

	public static boolean isAlipay(String channel)
	{
		return ALIPAY.equalsIgnoreCase(channel);
	}

	/**
	 * Matches only the "3_DNA" code.
	 */
	public static boolean isVISA(String channel)
	{
		return DNA.equalsIgnoreCase(channel);
	}

	public static boolean isGBAO(String channel)
	{
		return GBAO.equalsIgnoreCase(channel);
	}

	public static boolean isWeiXin(String channel)
	{
		return WEIXIN.equalsIgnoreCase(channel);
	}

	public static boolean isTICKET(String channel)
	{
		return TICKET.equalsIgnoreCase(channel);
	}

	/**
	 * 是否是微信H5支付
	 */
	public static boolean isWeiXinH5(String channel)
	{
		return WEIXIN_H5.equalsIgnoreCase(channel);
	}

	
	public static boolean isWeiXinH5Second(String channel)
	{
		// Only the first test ignores case; the second is exact, so "8_weixinh5_pingan" returns
		// true but "9_weixinh5_zhangling" returns false.
		return WEIXIN_H5_SEC.equalsIgnoreCase(channel)||WEIXIN_H5_THIRD.equals(channel);
	}
	/**
	 * 支付宝扫码支付
	 */
	public static boolean isAlipayQRcode(String channel)
	{
		return ALIPAY_QRCODE.equalsIgnoreCase(channel);
	}

	/**
	 * 微信扫码支付
	 */
	public static boolean isWeixinQRcode(String channel)
	{
		return WEIXIN_QRCODE.equalsIgnoreCase(channel);
	}
}
