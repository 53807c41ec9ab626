/*
 * Integer identifiers for payment screen types; the values are distinct, and 6 is not assigned
 * between GBAO_VIEW and WXPAY_VIEW.
 */
package com.pelterel.jolopay.units;

public class JoloPayViewType {

	public final static int SELECT_VIEW = 1;
	public final static int CARD_VIEW = 2;
	public final static int ALIPAY_VIEW = 3;
	public final static int VISA_VIEW = 4;
	public final static int GBAO_VIEW = 5;
	public final static int WXPAY_VIEW = 7;


	//扫码支付 界面
	public final static int ALIPAY_QRCODE_VIEW = 8;
	public final static int WXPAY_QRCODE_VIEW = 9;

}
