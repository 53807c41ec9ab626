/*
 * Distinct int codes, 1 through 5, naming the selection, card, Alipay, Visa and GBao payment
 * views.
 */
package com.pelterel.jolopay.units;

/**
 * 查看充值查看类型
 * 
 */
public class JoloPayViewType {

	public static final int SELECT_VIEW = 1;

	public static final int CARD_VIEW = 2;

	public static final int ALIPAY_VIEW = 3;

	public static final int VISA_VIEW = 4;

	public static final int GBAO_VIEW = 5;
}
