/*
 * Holds the string codes naming each payment channel. DialogHelper and JoloPayChannelAdapter match
 * codes against them case-insensitively and treat the 1_ and 4_ SZX, UNICOM and TELECOM codes
 * alike.
 */
package com.pelterel.jolopay.units;

/**
 * 充值渠道类型，不允许修改
 * 
 */
public class JoloPayChannel {
    // 果宝汇
    public static String GBAO = "0_GB";
    // 网游一卡通渠道
    public static String Y_SZX = "1_SZX";
    public static String Y_UNICOM = "1_UNICOM";
    public static String Y_TELECOM = "1_TELECOM";
    // Q币卡
    public static String QQCARD = "1_QQCARD";

    // 支付宝
    public static String ALIPAY = "2_ALIPAY";
    // VISA卡，DNA达拿
    public static String DNA = "3_DNA";

    // 盛付通
    public static String S_SZX = "4_SZX";
    public static String S_UNICOM = "4_UNICOM";
    public static String S_TELECOM = "4_TELECOM";
}
